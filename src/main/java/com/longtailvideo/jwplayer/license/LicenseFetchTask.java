/*
 * Fetches a Widevine offline license on an AsyncTask background thread and reports the result on
 * the main thread. doInBackground stores either the license bytes or a DrmSessionException.
 * onPostExecute then calls onLicenseFailed or onLicenseFetched, and a cancelled task reports
 * failure instead.
 */
package com.longtailvideo.jwplayer.license;

import android.os.AsyncTask;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.upstream.DataSource;

public final class LicenseFetchTask extends AsyncTask<Void, Void, Void> {
   private byte[] licenseBytes;
   private final Format format;
   private final DataSource.Factory dataSourceFactory;
   private final LicenseCallback listener;
   /**
    * Written in the background step and read in onPostExecute; non-null means the fetch failed.
    */
   private DrmSession.DrmSessionException exception;
   private final MediaItem.DrmConfiguration drmConfig;

   @Override
   public final Void doInBackground(Void... params) {
      return this.fetchLicense();
   }

   private Void fetchLicense() {
      // drmConfig.licenseUri must be non-null here, because toString() is called on it.
      OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
              this.drmConfig.licenseUri.toString(), this.drmConfig.forceDefaultLicenseUri, this.dataSourceFactory,
              this.drmConfig.licenseRequestHeaders, new DrmSessionEventListener.EventDispatcher());

      // downloadLicense returns the key set id bytes; the helper is released in the finally block
      // whether or not it throws.
      try {this.licenseBytes = offlineLicenseHelper.downloadLicense(this.format);
      } catch (DrmSession.DrmSessionException e) {  this.exception = e; } finally { offlineLicenseHelper.release();
      }
      return null;
   }

   @Override
   public final void onCancelled() {
      super.onCancelled();
      // Cancellation becomes an InterruptedException passed to onLicenseFailed.
      this.listener.onLicenseFailed( new InterruptedException("Offline license download was interrupted"));
   }

   @Override
   public final void onPostExecute(Void result) {
      // Only a DrmSessionException is captured; any other exception from the background step does
      // not reach this check.
      if (this.exception != null) {
         this.listener.onLicenseFailed( this.exception);
      } else {
         this.listener.onLicenseFetched( this.licenseBytes);
      }

   }


   public LicenseFetchTask(Format format, MediaItem.DrmConfiguration drmConfig, DataSource.Factory dataSourceFactory, LicenseCallback listener) {
      this.format = format;
      this.drmConfig = drmConfig;
      this.dataSourceFactory = dataSourceFactory;
      this.listener = listener;
   }
}
