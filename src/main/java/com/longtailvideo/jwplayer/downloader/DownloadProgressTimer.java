/*
 * Reports a download's percent complete to a callback every 500 ms until it is cancelled. The
 * countdown length is so large that, in practice, only cancel() or a missing download or callback
 * stops it.
 */
package com.longtailvideo.jwplayer.downloader;

import android.os.CountDownTimer;

import com.google.android.exoplayer2.offline.Download;

import sdk.player.media.offline.download.DownloadCallback;

public final class DownloadProgressTimer extends CountDownTimer {
   private Download download;
   private DownloadCallback listener;

   @Override public final void onFinish() {
      this.download = null;
      this.listener = null;
   }

   @Override public final void onTick(long millisUntilFinished) {
      // Once either reference is cleared, the next tick stops the timer rather than calling back.
      if (this.download != null && this.listener != null) {
         this.listener.onProgress( this.download.getPercentDownloaded());
      } else {
         this.cancel();
         this.listener = null;
         this.download = null;
      }
   }

   public DownloadProgressTimer(Download download, DownloadCallback listener) {
      // Long.MAX_VALUE total with a 500 ms interval means onFinish is practically never reached.
      super(Long.MAX_VALUE, 500L);
      this.download = download;
      this.listener = listener;
   }
}
