/*
 * Sends a push token to the push service as a one-shot background request whose response is
 * ignored, keeping the subscription in a shared container so it can be cancelled.
 */
package app.data.remote;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import pt.iol.bigbrother.core.api.service.PushService;

import app.errors.ErrorAction;

public class PushRepository {

    public final PushService pushService;
    public final SharedPreferences preferences;
    public final ErrorAction errorConsumer;
    public final CompositeDisposable disposables;

    public PushRepository(PushService pushService, SharedPreferences preferences, ErrorAction errorConsumer, CompositeDisposable disposables) {
        this.pushService = pushService;
        this.preferences = preferences;
        this.errorConsumer = errorConsumer;
        this.disposables = disposables;
    }

    /**
     * The platform is fixed to "android". Errors go to errorConsumer. The subscription joins the
     * repository's disposables, so clearing that container cancels a pending registration.
     */
    public void registerPush(String token){
        // The call starts as soon as subscribe runs. The request is made on the io scheduler and
        // the callbacks run on the main thread.
        Disposable disposable = pushService.register("android", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement response) {
                        // The response is not used.
                    }
                }, errorConsumer);

        // If the container has already been disposed, CompositeDisposable disposes this
        // subscription at once instead of keeping it.
        disposables.add(disposable);
    }
}
