package app.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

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

    public void clear() {
        store.edit().clear().apply();
    }
}
