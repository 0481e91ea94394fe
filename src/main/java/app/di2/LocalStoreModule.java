/*
 * Builds a new CacheStorage over the given Context on every call.
 */
package app.di2;

import android.content.Context;

import app.data.local.CacheStorage;

public class LocalStoreModule {

    public CacheStorage provideLocalStore(Context context) {
        return new CacheStorage(context);
    }
}
