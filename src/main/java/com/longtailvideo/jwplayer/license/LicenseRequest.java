/*
 * Mutable holder for one offline license fetch. The factories and resolver are fixed at
 * construction. The caller sets mediaItem and listener before preparing a helper with
 * LicenseRequestCallback, which then stores the running fetchTask here.
 */
package com.longtailvideo.jwplayer.license;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.longtailvideo.jwplayer.tracks.DrmFormatResolver;

public final class LicenseRequest {
   /**
    * Receives the result; it must be set before prepare, since every outcome is reported through
    * it.
    */
   public LicenseCallback listener;
   /**
    * Its localConfiguration.drmConfiguration supplies the license URI and headers.
    */
   public MediaItem mediaItem;
   public final DataSource.Factory dataSourceFactory;

   public final RenderersFactory renderersFactory;

   public final DrmFormatResolver drmResolver;
   /**
    * Set by LicenseRequestCallback once the fetch starts.
    */
   public LicenseFetchTask fetchTask;

   public LicenseRequest(DataSource.Factory dataSourceFactory, RenderersFactory renderersFactory, DrmFormatResolver drmFormatResolver) {
      this.dataSourceFactory = dataSourceFactory;
      this.renderersFactory = renderersFactory;
      this.drmResolver = drmFormatResolver;
   }
}
