package app.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import io.reactivex.rxjava3.core.Observable;

/**
 * Persistent key-value cache of the repositories: each value is stored as Gson JSON in the
 * "cache_storage" preferences file and read back with the class or type given.
 */
public class CacheStorage {

    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public CacheStorage(Context context) {
        this.store = context.getSharedPreferences("cache_storage", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key holds nothing.
     */
    public <T> T get(String key, Type type) {
        String json = store.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public void put(String key, Object value) {
        store.edit().putString(key, gson.toJson(value)).apply();
    }

    public void put(String key, Object value, Type type) {
        store.edit().putString(key, gson.toJson(value, type)).apply();
    }

    /**
     * The value now (when there is one), and again each time the key is written.
     */
    public <T> Observable<T> observe(String key, Type type) {
        return Observable.create(emitter -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, changed) -> {
                T value = key.equals(changed) ? get(key, type) : null;
                if (value != null) emitter.onNext(value);
            };
            listener.onSharedPreferenceChanged(store, key);
            store.registerOnSharedPreferenceChangeListener(listener);
            emitter.setCancellable(() -> store.unregisterOnSharedPreferenceChangeListener(listener));
        });
    }

    public void clear() {
        store.edit().clear().apply();
    }
}
