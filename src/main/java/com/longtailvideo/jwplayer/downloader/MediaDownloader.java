/*
 * Drives one offline download from a prepared DownloadHelper to completion. The caller fills in
 * mediaItem, helper and callback, which are public fields. After preparation,
 * MediaDownloaderPrepareCallback calls selectTracks, for DRM content only after a license fetch
 * has stored a key set id through setKeySetId. selectTracks either starts the whole stream at once
 * or hands video and audio options to callback.onOptionsReady. startDownload sends the request to
 * MediaDownloadService, with the serialized PlaylistItem as request data. The downloader listens
 * on the shared DownloadManager from construction onward; it follows only its own media id,
 * driving a progress timer and the callback until completion, when it unregisters.
 */
package com.longtailvideo.jwplayer.downloader;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.common.collect.ImmutableList;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.license.LicenseRequest;
import com.longtailvideo.jwplayer.tracks.DrmFormatResolver;
import com.longtailvideo.jwplayer.tracks.TrackOptionBuilder;

import app.player.ConfigReader;
import sdk.player.media.offline.download.DownloadCallback;
import sdk.player.media.offline.download.DownloadOption;
import sdk.player.media.offline.download.MediaDownloadService;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class MediaDownloader implements DownloadManager.Listener {
   public final LicenseRequest licenseRequest;
   public final ConfigReader playlistSerializer;
   /**
    * Its mediaId is both the download request id and the filter for manager events; its
    * localConfiguration tag must be a PlaylistItem.
    */
   public MediaItem mediaItem;
   /**
    * Must be prepared before selectTracks or startDownload use it.
    */
   public DownloadHelper helper;
   private final TrackOptionBuilder trackOptionBuilder;
   public DownloadCallback callback;
   public final DownloadManager downloadManager;
   public final RenderersFactory renderersFactory;
   public final DataSource.Factory dataSourceFactory;
   /**
    * At most one timer runs at a time; each new DOWNLOADING event replaces it.
    */
   public DownloadProgressTimer progressTimer;
   public boolean downloading;
   private final DrmFormatResolver drmResolver;
   /**
    * A period with at least one group of these types gets option lists instead of a whole-stream
    * download.
    */
   private static final ImmutableList<Integer> requiredTrackTypes = ImmutableList.of(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO);

   /**
    * Stays null for content that needs no license; the offline license fetch fills it in for DRM
    * content.
    */
   private byte[] keySetId;

   @Override
   public final void onDownloadChanged(DownloadManager manager, final Download download, Exception finalException) {
      // The manager is shared, so only this downloader's own download (its media id) is followed.
      if (mediaItem == null || !download.request.id.equals(mediaItem.mediaId)) {
         return;
      }
      switch (download.state) {
         // Reports 100% and then completion, stops the timer and unregisters, so later events for
         // this id no longer reach this downloader.
         case Download.STATE_COMPLETED:
            this.callback.onProgress(100.0F);
            this.callback.onComplete(download.request.id);
            if (this.progressTimer != null) {
               this.progressTimer.cancel();
            }
            this.downloading = false;
            manager.removeListener(this);
            return;
         // Each DOWNLOADING event restarts the timer so that it reports from the newest Download
         // snapshot.
         case Download.STATE_DOWNLOADING:
            this.downloading = true;
            if (this.progressTimer != null) {
               this.progressTimer.cancel();
            }
            this.progressTimer = new DownloadProgressTimer(download, callback);
            this.progressTimer.start();
            break;
         // Any other state stops progress reporting without calling the callback.
         case Download.STATE_QUEUED:
         case Download.STATE_FAILED:
         case Download.STATE_REMOVING:
         case Download.STATE_STOPPED:
         case Download.STATE_RESTARTING:
            if (this.progressTimer != null) {
               this.progressTimer.cancel();
            }
            this.downloading = false;
      }
   }

   @Override
   public void onDownloadRemoved(DownloadManager manager, Download download) {
      DownloadManager.Listener.super.onDownloadRemoved(manager, download);
   }

   @Override
   public void onDownloadsPausedChanged(DownloadManager manager, boolean downloadsPaused) {
      DownloadManager.Listener.super.onDownloadsPausedChanged(manager, downloadsPaused);
   }

   @Override
   public void onIdle(DownloadManager manager) {
      DownloadManager.Listener.super.onIdle(manager);
   }

   @Override
   public void onInitialized(DownloadManager manager) {
      DownloadManager.Listener.super.onInitialized(manager);
   }

   @Override
   public void onRequirementsStateChanged(DownloadManager manager, Requirements requirements, int notMetRequirements) {
      DownloadManager.Listener.super.onRequirementsStateChanged(manager, requirements, notMetRequirements);
   }

   @Override
   public void onWaitingForRequirementsChanged(DownloadManager manager, boolean waitingForRequirements) {
      DownloadManager.Listener.super.onWaitingForRequirementsChanged(manager, waitingForRequirements);
   }

   /**
    * The request id is mediaItem.mediaId, its data is the UTF-8 bytes of the serialized playlist
    * item's string form, and keySetId is attached, which may be null.
    */
   public final void startDownload(Context context) {
      PlaylistItem playlistItem = (PlaylistItem) this.mediaItem.localConfiguration.tag;
      DownloadService.sendAddDownload(context, MediaDownloadService.class,
              this.helper.getDownloadRequest(this.mediaItem.mediaId,
                      this.playlistSerializer.serialize(playlistItem).toString().getBytes(StandardCharsets.UTF_8))
              .copyWithKeySetId(this.keySetId), false);
   }

   /**
    * Asks the download service to remove the download with this id; the service is not started in
    * the foreground.
    */
   public static void removeDownload(Context context, String downloadId) {
      DownloadService.sendRemoveDownload(context, MediaDownloadService.class, downloadId, false);
   }

   /**
    * Registers with the manager at once, so it receives events for every download and filters them
    * in onDownloadChanged.
    */
   public MediaDownloader(RenderersFactory renderersFactory, DataSource.Factory dataSourceFactory,
                          DrmFormatResolver drmFormatResolver, LicenseRequest licenseRequest,
                          DownloadManager downloadManager, ConfigReader playlistSerializer,
                          TrackOptionBuilder trackOptionBuilder) {
      this.renderersFactory = renderersFactory;
      this.dataSourceFactory = dataSourceFactory;
      this.drmResolver = drmFormatResolver;
      this.licenseRequest = licenseRequest;
      this.downloadManager = downloadManager;
      this.playlistSerializer = playlistSerializer;
      this.trackOptionBuilder = trackOptionBuilder;
      this.downloadManager.addListener(this);
   }

   public static final DrmFormatResolver getDrmResolver(MediaDownloader downloader) {
      return downloader.drmResolver;
   }

   public static final MediaItem getMediaItem(MediaDownloader downloader) {
      return downloader.mediaItem;
   }

   /**
    * Returns the value it just stored.
    */
   public static final byte[] setKeySetId(MediaDownloader downloader, byte[] keySetId) {
      return downloader.keySetId = keySetId;
   }

   public static final LicenseRequest getLicenseRequest(MediaDownloader downloader) {
      return downloader.licenseRequest;
   }

   /**
    * Uses only the first period: with no period, or with no video or audio group there, it
    * downloads the whole stream and releases the helper.
    */
   public static final void selectTracks(MediaDownloader downloader, Context context) {
      if (downloader.helper.getPeriodCount() == 0) {
         Log.d( "MediaDownloader","No periods found. Downloading entire stream." );
         downloader.startDownload(context);
         downloader.helper.release();
         return ;
      }

      // Track groups of period 0 only; any later periods are not inspected.
      Tracks tracks = downloader.helper.getTracks(0);
      boolean hasTracksForDialog = false;

      for (Tracks.Group group : tracks.getGroups()) {
         if (requiredTrackTypes.contains(group.getType())) {
            hasTracksForDialog = true;
            break;
         }
      }

      // Without video or audio tracks there is nothing to choose, so the whole stream is downloaded
      if (!hasTracksForDialog) {
         Log.d(   "MediaDownloader", "No dialog content. Downloading entire stream.");
         downloader.startDownload(context);
         downloader.helper.release();
         return ;
      }

       // Options are handed to the callback, and no download starts on this path.
       List<DownloadOption> videoOptions = downloader.trackOptionBuilder.buildOptions(tracks, C.TRACK_TYPE_VIDEO);
       List<DownloadOption> audioOptions = downloader.trackOptionBuilder.buildOptions(tracks, C.TRACK_TYPE_AUDIO);
      downloader.callback.onOptionsReady(videoOptions, audioOptions);
   }
}
