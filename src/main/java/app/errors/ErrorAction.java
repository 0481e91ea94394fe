/*
 * A consumer for RxJava errors. Every failure is logged and followed by a ScrollEvent. A network
 * IOException then posts ErrorEvent, and an HTTP error with status 401, 403, 423 or 503 and a body
 * has that body parsed and passed to handleHttpError. Other statuses and other error types post
 * nothing more. handleHttpError either posts a session event or asks AuthManager to refresh with
 * the stored refresh token.
 */
package app.errors;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;

import javax.inject.Inject;

import app.base.event.BooleanEvent;
import app.data.remote.AuthManager;
import app.events.ErrorEvent;
import app.events.ScrollEvent;
import app.events.TitleEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class ErrorAction implements Consumer<Throwable> {

    /**
     * Set after construction by ErrorActionMembersInjector, so it is still null inside the
     * constructor.
     */
    @Inject
    Gson gson;

    private final AuthManager authManager;
    private final SharedPreferences preferences;
    private final EventBus eventBus;

    @Inject
    public ErrorAction(AuthManager authManager, SharedPreferences preferences, EventBus eventBus) {
        this.authManager = authManager;
        this.preferences = preferences;
        this.eventBus = eventBus;
    }

    @Override
    public void accept(Throwable error) {
        String TAG = "Showcase App";
        Log.e(TAG, "ErrorAction accept", error);
        eventBus.post(new ScrollEvent());
        if (error instanceof IOException) {
            eventBus.post(new ErrorEvent());
        } else if (error instanceof HttpException) {
            HttpException httpError = (HttpException) error;
            // Only these four codes are parsed; a 422 or 500, for example, posts nothing beyond
            // the ScrollEvent.
            if (httpError.response().errorBody() != null
                    && (httpError.code() == 401 || httpError.code() == 403 || httpError.code() == 423 || httpError.code() == 503)) {
                try {
                    // string() consumes the body. An empty body parses to null, which
                    // handleHttpError ignores; non-object JSON makes getAsJsonObject throw, and
                    // the generic catch below logs it.
                    JsonElement errorBody = gson.fromJson(httpError.response().errorBody().string(), JsonElement.class);
                    handleHttpError(errorBody, httpError);
                } catch (IOException e) {
                    Log.e(TAG, "ErrorAction accept error instanceof IOException", e);
                } catch (Exception e) {
                    Log.e(TAG, "ErrorAction accept error instanceof HttpException", e);
                }
            }
        }
    }

    /**
     * 401 with "access_denied" posts BooleanEvent(false). 403 or 423 with "access_locked" posts
     * BooleanEvent(true). 503 posts the server message, if any, as a TitleEvent. Anything else, such as a
     * 401 with another "error", falls through to a token refresh.
     */
    private void handleHttpError(JsonElement errorBody, HttpException httpError) {
        if (errorBody != null && errorBody.getAsJsonObject() != null) {
            JsonObject jsonError = errorBody.getAsJsonObject();

            if (httpError.code() == 401 && jsonError.has("error") && jsonError.get("error").getAsString().equals("access_denied")) {
                eventBus.post(new BooleanEvent(false));
            } else if ((httpError.code() == 403 || httpError.code() == 423) && jsonError.has("error") && jsonError.get("error").getAsString().equals("access_locked")) {
                eventBus.post(new BooleanEvent(true));
            } else if (httpError.code() == 503) {
                // A 503 without "message" posts nothing further.
                if (jsonError.has("message")) {
                    eventBus.post(new TitleEvent(jsonError.get("message").getAsString()));
                }
            } else {
                // For example, a 401 with error "invalid_token" lands here. With no stored refresh
                // token it posts BooleanEvent(false). With one, it calls AuthManager.refreshToken,
                // which posts that same event if the refresh fails with anything but an
                // IOException.
                String liveToken = preferences.getString("refresh_token", "");

                if (TextUtils.isEmpty(liveToken)) {
                    eventBus.post(new BooleanEvent(false));
                } else {
                    authManager.refreshToken(liveToken);
                }
            }
        }
    }

}
