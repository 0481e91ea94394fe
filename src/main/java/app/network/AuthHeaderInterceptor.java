/*
 * Adds headers to each request passing through an OkHttp client: a bearer Authorization header
 * when "access_token" is stored, plus device id, a fixed User-Agent, JSON content type and the
 * client platform. The rebuilt request is then forwarded. The token is read from preferences on
 * every request, so a token written under that key to the same preferences applies from the next
 * call without rebuilding the client.
 */
package app.network;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    private final Application application;

    private final SharedPreferences preferences;

    @Inject
    public AuthHeaderInterceptor(SharedPreferences preferences, Application application) {
        this.preferences = preferences;
        this.application = application;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl originalHttpUrl = request.url();

        Request.Builder requestBuilder = request.newBuilder();
        String accessToken = null;

        //Adicionar Headers que são obrigatórias para toda a aplicação
        HttpUrl url = originalHttpUrl.newBuilder()
                .build();
        requestBuilder.url(url);

        // Adicionar o header authorization[bearer] apenas se existir o token e o headers [x-mobile-id] e [User-Agent]

        accessToken = preferences.getString("access_token", null);
        // Only a missing key, which returns the null default, skips the header; the request then
        // goes out with no Authorization at all.
        if (accessToken != null) {
            requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
        }
        requestBuilder.addHeader("x-mobile-id", Settings.Secure.getString(application.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        requestBuilder.addHeader("User-Agent", "Showcase App");
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("x-client-platform", "android");

        requestBuilder.method(request.method(), request.body());
        Request newRequest = requestBuilder.build();

        return chain.proceed(newRequest);

    }
}
