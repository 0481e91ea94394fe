/*
 * Second prepare stage for DRM downloads, run on a helper made for the license request's media
 * item. Errors and unusable DRM data go to request.listener.onLicenseFailed. A usable DRM format
 * starts a LicenseFetchTask, which reports to the same listener.
 */
package com.longtailvideo.jwplayer.license;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Log;
import com.longtailvideo.jwplayer.tracks.DrmFormatResolver;

import java.io.IOException;

public final class LicenseRequestCallback implements DownloadHelper.Callback {
   public final LicenseRequest request;

   @Override
   public final void onPrepareError(DownloadHelper helper, IOException exception) {
      // Live content gets its own log message; the original exception is passed on either way.
      String logMessage = exception instanceof DownloadHelper.LiveContentUnsupportedException ? "Downloading live content unsupported"  : "Failed to start download";
      Log.e("LicenseFetcher",  logMessage, exception);
      this.request.listener.onLicenseFailed( exception);
   }

   @Override
   public final void onPrepared(DownloadHelper helper) {
      // Unlike the first prepare stage, a missing DRM format here is an error, since a license was
      // requested.
      Format format = DrmFormatResolver.findDrmFormat(helper);
      if (format == null) {
         Log.e("LicenseFetcher",  "No DRM init data found");
         this.request.listener.onLicenseFailed( new UnsupportedOperationException("No DRM init data found"));
      } else {
         if (!DrmFormatResolver.hasManifestSchemeData(format.drmInitData)) {
            Log.e("LicenseFetcher",  "Downloading content where DRM scheme data is not located in the manifest is not supported");
            this.request.listener.onLicenseFailed( new UnsupportedOperationException("Downloading content where DRM scheme data is not located in the manifest is not supported"));
         } else {
            // Needs mediaItem.localConfiguration.drmConfiguration to be non-null; the task is kept
            // on the request.
            this.request.fetchTask = new LicenseFetchTask(format, this.request.mediaItem.localConfiguration.drmConfiguration, this.request.dataSourceFactory, this.request.listener);
            // execute() runs the fetch on AsyncTask's default serial executor, and the result
            // returns on the main thread.
            this.request.fetchTask.execute();
         }

      }
   }

   public LicenseRequestCallback(LicenseRequest request) {
      this.request = request;
   }
}
