/*
 * Handles the result of preparing a media item's DownloadHelper for MediaDownloader. A prepare
 * error is logged and passed to the download callback. Content with no DRM format goes directly to
 * track selection. DRM content must carry its scheme data in the manifest; it then needs a second
 * helper, prepared through LicenseRequestCallback, to fetch the offline license. When the license
 * arrives, the anonymous LicenseCallback stores the key set id and continues with track selection.
 */
package com.longtailvideo.jwplayer.downloader;

import android.content.Context;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Log;
import com.longtailvideo.jwplayer.license.LicenseCallback;
import com.longtailvideo.jwplayer.license.LicenseRequest;
import com.longtailvideo.jwplayer.license.LicenseRequestCallback;
import com.longtailvideo.jwplayer.tracks.DrmFormatResolver;

import sdk.player.media.offline.download.DownloadCallback;

import java.io.IOException;

public final class MediaDownloaderPrepareCallback implements DownloadHelper.Callback {
   public final MediaDownloader downloader;
   public final Context context;
   public final DownloadCallback callback;

   @Override
   public final void onPrepareError(DownloadHelper helper, IOException exception) {
      // Live content gets its own log message; either way, the original exception reaches the
      // callback.
      String message = exception instanceof DownloadHelper.LiveContentUnsupportedException
              ? "Downloading live content unsupported" : "Failed to start download";
      Log.e( "MediaDownloader", message, exception);
      this.callback.onError(exception);
   }

   /**
    * True as soon as one scheme data entry has data; zero entries give false. For example, with
    * two entries where only the second has data, the loop stops at index 1 and returns true.
    */
   private static final boolean hasManifestSchemeData(DrmInitData drmInitData) {
      boolean hasData = false;

      for(int index = 0; index < drmInitData.schemeDataCount; ++index) {
         if (drmInitData.get(index).hasData()) {
            hasData = true;
            break;
         }
      }

      return hasData;
   }

   @Override
   public final void onPrepared(DownloadHelper helper) {
      MediaDownloader.getDrmResolver(downloader);
      // A null result means no DRM format was found, so the content goes directly to track
      // selection.
      Format format = DrmFormatResolver.findDrmFormat(helper);
      if (format == null) {
         MediaDownloader.selectTracks(downloader,  this.context);
      } else {
         MediaDownloader.getDrmResolver(downloader);
         // Scheme data must come from the manifest; without it, the download fails with
         // UnsupportedOperationException and no license is requested.
         if (!hasManifestSchemeData(format.drmInitData)) {
            Log.e(  "MediaDownloader",  "Downloading content where DRM scheme data is not located in the manifest is not supported");
            this.callback.onError( new UnsupportedOperationException("Downloading content where DRM scheme data is not located in the manifest is not supported"));
         } else {
             // Fetch the offline license first; track selection continues once the key set id is known
             LicenseRequest licenseRequest = MediaDownloader.getLicenseRequest(downloader);
             MediaItem runRequest = MediaDownloader.getMediaItem(downloader);
             LicenseCallback licenseCallback =   new LicenseCallback() {
               @Override
               public final void onLicenseFetched(byte[] data) {
                  MediaDownloader.setKeySetId(downloader,data);
                  MediaDownloader.selectTracks(downloader, context);
               }
               @Override
               public final void onLicenseFailed(Exception exception) {
                  callback.onError(exception);
               }
            };
            // The shared request gets its media item and listener before prepare, because
            // LicenseRequestCallback reads both from it.
            licenseRequest.mediaItem = runRequest;
            licenseRequest.listener = licenseCallback;
            DownloadHelper.Callback callback = new LicenseRequestCallback( licenseRequest);
            // A separate helper is prepared with the license request's own factories;
            // downloader.helper is not touched here.
            DownloadHelper.forMediaItem(context,
                    runRequest, licenseRequest.renderersFactory, licenseRequest.dataSourceFactory).prepare(callback);
         }
      }
   }

   public MediaDownloaderPrepareCallback(MediaDownloader downloader, Context context, DownloadCallback callback) {
      this.downloader = downloader;
      this.context = context;
      this.callback = callback;
   }
}
