/*
 * Exposes offline download operations over a shared MediaDownloader session and a DownloadTracker
 * index of ExoPlayer downloads. prepareMediaDownload must run first: it starts the download
 * service, maps the playlist item to a MediaItem and prepares the session's DownloadHelper, with a
 * callback that reports back to the caller. downloadMedia then applies the chosen audio and video
 * tracks to that same helper and starts the download only when a request would contain stream
 * keys. Lookups read the tracker's downloadsById map and treat a download in state 4
 * (Download.STATE_FAILED) as absent. getDownloadedPlaylistItem rebuilds a playable item from the
 * JSON stored in the request plus its offline license key set id.
 */
package com.longtailvideo.jwplayer.download;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.jwplayer.pub.api.configuration.DrmConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.download2.DownloadTracker;
import com.longtailvideo.jwplayer.license.LicenseRequest;
import com.longtailvideo.jwplayer.downloader.MediaDownloadOption;
import com.longtailvideo.jwplayer.downloader.MediaDownloader;
import com.longtailvideo.jwplayer.download.settings.DownloadSettings;
import com.longtailvideo.jwplayer.mapping.PlaylistMediaItemMapper;

import app.player.ConfigReader;

import app.player.sdk.download.DownloadCallback;
import app.player.sdk.download.DownloadOption;
import app.player.sdk.download.MediaDownloadApi;
import app.player.sdk.download.MediaDownloadService;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.json.JSONException;

public final class MediaDownloadManager implements MediaDownloadApi {
   private final ConfigReader parser;
   private final LicenseRequest serializer;
   public final MediaDownloader session;
   public final DownloadTracker store;

   public Context context;
   public final DownloadSettings config;

   public MediaDownloadManager(LicenseRequest serializer, MediaDownloader session, DownloadTracker store, ConfigReader parser, Context context, DownloadSettings config) {
      this.serializer = serializer;
      this.session = session;
      this.store = store;
      this.parser = parser;
      this.context = context;
      this.config = config;
   }

   /**
    * Does nothing unless both options are non-null, and each must be a MediaDownloadOption or the
    * casts throw ClassCastException. It relies on session.helper and session.mediaItem, which
    * prepareMediaDownload sets, so calling it before preparation has nothing to work on.
    */
   public final void downloadMedia(Context context, DownloadOption audio_option, DownloadOption video_option) {
      MediaDownloader session = this.session;
      if (!(audio_option == null || video_option == null)) {
         MediaDownloadOption audioOption = (MediaDownloadOption)audio_option;
         MediaDownloadOption videoOption = (MediaDownloadOption)video_option;
         // Starts from the default parameters, re-enables audio (type 1) and video (type 2) and
         // clears earlier overrides of both types, so only the two chosen track groups with their
         // listed indices end up selected.
         TrackSelectionParameters.Builder builder = DownloadHelper.getDefaultTrackSelectorParameters(context).buildUpon();
         builder.setTrackTypeDisabled(1, false);
         builder.setTrackTypeDisabled(2, false);
         builder.clearOverridesOfType(1);
         builder.clearOverridesOfType(2);
         builder.addOverride(new TrackSelectionOverride(audioOption.trackGroup, audioOption.trackIndices));
         builder.addOverride(new TrackSelectionOverride(videoOption.trackGroup, videoOption.trackIndices));
         TrackSelectionParameters parameters = builder.build();
         // Apply the chosen tracks to every period of the prepared media
         for (int i = 0; i < session.helper.getPeriodCount(); i++) {
            session.helper.clearTrackSelections(i);
            session.helper.addTrackSelection(i, parameters);
         }
         MediaItem mediaItem = session.mediaItem;
         PlaylistItem tag = (PlaylistItem)mediaItem.localConfiguration.tag;
         // The request is built here only as a check: its data is the PlaylistItem tag serialized
         // to UTF-8 JSON, and an empty stream-key list leaves the download unstarted.
         if (!session.helper.getDownloadRequest(mediaItem.mediaId, session.itemSerializer.toJson(tag).toString().getBytes(StandardCharsets.UTF_8)).streamKeys.isEmpty()) {
            session.startDownload(context);
         }
      }
   }

   /**
    * Returns the id of every tracked download, including failed ones, which isDownloaded and
    * getDownloadedPlaylistItem treat as missing.
    */
   public final Set<String> getAllDownloads() {
      return this.store.downloadsById.keySet();
   }

   public final PlaylistItem getDownloadedPlaylistItem(String media_id) {
      DownloadTracker downloadTracker = this.store;
      Download download = downloadTracker.downloadsById.get(media_id);
      DownloadRequest request;
      // Only state 4 is excluded, so queued or still-downloading entries count and yield a
      // request.
      if (download != null && download.state != 4) {
         request = download.request;
      } else {
         request = null;
      }
      if (request == null) {
         return null;
      }
      // Decoded as UTF-8, matching how downloadMedia encodes the item JSON before asking for a
      // request.
      String json = new String(request.data, StandardCharsets.UTF_8);

      try {
         PlaylistItem playlistItem = this.parser.readPlaylistItem(json);
         // Copies the item's DRM config with the request's keySetId added, so playback can use the
         // stored offline license; a JSON parse failure yields null instead.
         DrmConfig drmConfig = new DrmConfig.b_2(playlistItem.c()).d(request.keySetId).c();
         return new PlaylistItem.b_2(playlistItem).h(drmConfig).d();
      } catch (JSONException e) {
         e.printStackTrace();
         return null;
      }
   }

   public final boolean isDownloaded(String media_id) {
      Download download = this.store.downloadsById.get(media_id);
      return download != null && download.state != 4;
   }

   public final void prepareMediaDownload(Context context, PlaylistItem obj, DownloadCallback callback) {
      // When start throws IllegalStateException, which Android raises if a background app may not
      // start a service, the service is started in the foreground instead.
      MediaDownloadService.configure(obj.k());
      try {
         DownloadService.start(context, MediaDownloadService.class);
      } catch (IllegalStateException e) {
         DownloadService.startForeground(context, MediaDownloadService.class);
      }
      MediaItem mediaItem = PlaylistMediaItemMapper.toMediaItem(obj);
      MediaDownloader session = this.session;
      session.mediaItem = mediaItem;
      session.callback = callback;

      // Prepare the download helper for the media item
      session.helper = DownloadHelper.forMediaItem(context, mediaItem, session.renderersFactory, session.dataSourceFactory);
      session.helper.prepare(new MediaDownloader.PrepareCallback(session, context, callback));
   }

   public final void removeDownload(Context context, String str) {
      // The same content id is removed through both the downloader and the tracker's manager.
      MediaDownloader.removeDownload(context, str);
      DownloadTracker downloadTracker = store;

      // Removes a downloaded or ongoing download with the provided content id.
      downloadTracker.manager.removeDownload(str);
   }
}
