package app.data.remote;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.data.local.CacheStorage;
import app.di2.ApiModule;
import app.di2.GenericServiceFactory;
import app.di2.GsonConverterProvider;
import app.di2.GsonFactory;
import app.di2.LocalStoreFactory;
import app.di2.LocalStoreModule;
import app.di2.NetworkModule;
import app.di2.OkHttpClientFactory;
import app.di2.PushServiceFactory;
import app.di2.RetrofitFactory;
import app.di2.RxJava3CallAdapterFactoryProvider;
import app.di2.SessionStoreFactory;
import app.di2.UserServiceFactory;
import app.errors.ErrorAction;
import app.errors.ErrorActionFactory;
import backend.BackendServer;
import retrofit2.Retrofit;

/**
 * Test helper: starts the backend replacement, points "api.base.url" at it and wires the data
 * layer with the factories the way AppComponent2.initialize does; every event posted on the bus is
 * recorded, and await runs the main looper until a result has arrived.
 */
public class DataGraph {

    public final BackendServer backend = BackendServer.start(0);
    public final Application app = RuntimeEnvironment.getApplication();
    public final EventBus bus = new EventBus();
    public final List<Object> events = new ArrayList<>();
    public final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    public final CacheStorage cache;
    public final AuthManager auth;
    public final ErrorAction errors;
    public final SettingsRepository settings;
    public final AdReporter user;
    public final PushRepository push;

    public DataGraph() {
        System.setProperty("api.base.url", backend.baseUrl());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        bus.register(this);

        ApiModule api = new ApiModule();
        Provider<Application> application = () -> app;
        Provider<Context> context = () -> app;
        Provider<EventBus> eventBus = () -> bus;
        Provider<SharedPreferences> preferences = () -> prefs;
        Provider<CompositeDisposable> disposables = DoubleCheck.provider(CompositeDisposable::new);
        Provider<Gson> gson = DoubleCheck.provider(GsonFactory.create(api));
        Provider<retrofit2.converter.gson.GsonConverterFactory> converter = DoubleCheck.provider(GsonConverterProvider.create(api, gson));
        Provider<retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory> adapter = DoubleCheck.provider(RxJava3CallAdapterFactoryProvider.create(api));
        Provider<CacheStorage> store = DoubleCheck.provider(LocalStoreFactory.create(new LocalStoreModule(), context));
        Provider<AuthManager> authManager = DoubleCheck.provider(AuthManagerFactory.create(application, converter, context, adapter, eventBus, preferences, store, gson, disposables));
        Provider<ErrorAction> errorAction = DoubleCheck.provider(ErrorActionFactory.create(authManager, preferences, eventBus, gson));
        Provider<Retrofit> retrofit = DoubleCheck.provider(RetrofitFactory.create(api,
                OkHttpClientFactory.create(new NetworkModule(), application, SessionStoreFactory.create(api, preferences, application)), converter, adapter));
        cache = store.get();
        auth = authManager.get();
        errors = errorAction.get();
        settings = SettingsRepositoryFactory.create(GenericServiceFactory.create(api, retrofit), store, eventBus, gson, errorAction, preferences, disposables).get();
        user = UserRepositoryFactory.create(UserServiceFactory.create(api, retrofit), store, preferences, errorAction, eventBus, gson, disposables).get();
        push = PushRepositoryFactory.create(PushServiceFactory.create(api, retrofit), preferences, errorAction, disposables).get();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @SuppressWarnings("unchecked")
    public <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) return (T) events.get(i);
        }
        return null;
    }

    /** Runs the main looper until done holds (the calls answer on OkHttp's threads). */
    public void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; events: " + events);
    }

    public <T> T awaitEvent(Class<T> type) {
        await(() -> last(type) != null);
        return last(type);
    }

    public void close() {
        backend.stop();
    }
}
