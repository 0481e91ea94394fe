/*
 * Builds an OkHttpClient with a body-level logger, the given AuthHeaderInterceptor, a disk cache
 * under the app cache directory, and 40-second timeouts; provideOkHttpClient just forwards to the
 * static createOkHttpClient.
 */
package app.di2;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.network.AuthHeaderInterceptor;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkModule {

    public OkHttpClient provideOkHttpClient(Application application, AuthHeaderInterceptor authHeaderInterceptor) {
        return createOkHttpClient(application, authHeaderInterceptor);
    }

    public static OkHttpClient createOkHttpClient(final Application app, AuthHeaderInterceptor authHeaderInterceptor) {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so the logger records each
        // request before AuthHeaderInterceptor changes it.
        builder.addInterceptor(interceptor);
        builder.addInterceptor(authHeaderInterceptor);

        final File baseDir = app.getCacheDir();
        final File cacheDir = new File(baseDir, "http");
        // 75 * 1024 * 1024 = 78,643,200 bytes (75 MiB), stored in the "http" folder of the cache
        // directory.
        builder.cache(new Cache(cacheDir, (long) (75 * 1024 * 1024)));
        // 40000 ms is 40 seconds for both connecting and reading.
        builder.connectTimeout(40000, TimeUnit.MILLISECONDS);
        builder.readTimeout(40000, TimeUnit.MILLISECONDS);
        return builder.build();
    }
}
