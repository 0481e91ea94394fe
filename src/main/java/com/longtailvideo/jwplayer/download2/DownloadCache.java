/*
 * Hands out process-wide shared pieces for offline media: one database provider, one download
 * directory, one HTTP factory, and a SimpleCache plus a cache-reading data source factory for each
 * profile. getDataSourceFactory builds its factory on top of getCache, and getCache creates the
 * cache in a per-profile folder under getDownloadDirectory, using the shared database provider.
 * Both per-profile maps hold at most three entries, and adding a fourth clears the map first.
 * Every method that touches this static state is synchronized on the class, so callers on
 * different threads see one instance of each piece.
 */
package com.longtailvideo.jwplayer.download2;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DownloadCache {
   /**
    * Open caches keyed by profile; a null profile is a valid HashMap key and shares the base
    * folder with the empty profile.
    */
   private static final Map<String, Cache> caches = new HashMap<>();
   /**
    * Cache-reading factories keyed by the same profile strings as the caches map.
    */
   private static final Map<String, DataSource.Factory> dataSourceFactories = new HashMap<>();
   /**
    * Created on first use and reused for every cache afterwards.
    */
   private static DatabaseProvider databaseProvider;
   private static File downloadDir;
   private static DataSource.Factory httpFactory;

   /**
    * The provider is built from the context of the first caller; later contexts are ignored.
    */
   public static synchronized DatabaseProvider getDatabaseProvider(Context context) {
      if (databaseProvider == null) {
         databaseProvider = new StandaloneDatabaseProvider(context);
      }

      return databaseProvider;
   }

   /**
    * Returns the open cache for the profile, or creates one and records it; callers must not
    * release the returned cache themselves, since it stays in the map.
    */
   public static synchronized Cache getCache(Context context, String profile) {
      Cache cache = caches.get(profile);
      if (cache == null) {
         // At most three caches stay open; reaching the limit releases all of them
         if (caches.keySet().size() == 3) {
            Iterator<Cache> cacheIterator = caches.values().iterator();

            while(cacheIterator.hasNext()) {
               Cache activeCache = cacheIterator.next();
               activeCache.release();
            }

            caches.clear();
         }

         // For example, profile "hd" gives folder "downloads/hd", while null or "" gives plain
         // "downloads".
         String cacheFolder = "downloads";
         if (profile != null && !profile.isEmpty()) {
            cacheFolder = cacheFolder + "/" + profile;
         }

         File dd = new File(getDownloadDirectory(context), cacheFolder);
         // NoOpCacheEvictor never evicts, so downloaded data stays on disk until it is removed
         // explicitly.
         cache = new SimpleCache(dd, new NoOpCacheEvictor(), getDatabaseProvider(context));
         caches.put(profile, cache);
      }

      return cache;
   }

   /**
    * Resolved once: app-specific external storage, or internal files when external storage is
    * unavailable and getExternalFilesDir returns null.
    */
   private static synchronized File getDownloadDirectory(Context context) {
      if (downloadDir == null) {
         downloadDir = context.getExternalFilesDir(null);
         if (downloadDir == null) {
            downloadDir = context.getFilesDir();
         }
      }

      return downloadDir;
   }

   /**
    * Returns the profile's factory that serves reads through that profile's cache, creating it on
    * first request.
    */
   public static synchronized DataSource.Factory getDataSourceFactory(Context context, String profile) {
      DataSource.Factory dataSourceFactory = dataSourceFactories.get(profile);
      if (dataSourceFactory == null) {
         // Only the factory map is cleared here; caches already open stay open.
         if (dataSourceFactories.keySet().size() == 3) {
            dataSourceFactories.clear();
         }

         // The stored factory keeps only the application context, not the caller's context.
         context = context.getApplicationContext();
         // DefaultDataSource handles non-network URIs itself and hands http(s) requests to the
         // shared HTTP factory.
         DataSource.Factory upstreamFactory = new DefaultDataSource.Factory(context, getHttpDataSourceFactory());
         CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
         cacheDataSourceFactory.setCache(getCache(context, profile));
         cacheDataSourceFactory.setUpstreamDataSourceFactory(upstreamFactory);
         // With no cache write sink, data read from upstream is not written into the cache by this
         // factory.
         cacheDataSourceFactory.setCacheWriteDataSinkFactory(null);
         cacheDataSourceFactory.setFlags(2);
         dataSourceFactories.put(profile, cacheDataSourceFactory);
         dataSourceFactory = cacheDataSourceFactory;
      }

      return dataSourceFactory;
   }

   /**
    * Builds a new factory on every call; nothing here is cached or shared.
    */
   public static RenderersFactory getRenderersFactory(Context context) {
      DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context.getApplicationContext());
      renderersFactory.setExtensionRendererMode(0);
      return renderersFactory;
   }

   /**
    * Drops every factory and releases and forgets every cache; a later getCache or
    * getDataSourceFactory starts fresh.
    */
   public static synchronized void releaseAll() {
      dataSourceFactories.clear();

      Cache cache;
      // The update clause releases the cache that the body just fetched, so each cache is released
      // exactly once.
      for(Iterator<Cache> cacheIterator = caches.values().iterator(); cacheIterator.hasNext(); cache.release()) {
         cache = cacheIterator.next();
      }

      caches.clear();
   }

   /**
    * Single HTTP factory shared as the upstream of every profile's data source factory.
    */
   public static synchronized DataSource.Factory getHttpDataSourceFactory() {
      if (httpFactory == null) {
         httpFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory();
      }

      return httpFactory;
   }
}
