/*
 * Immutable value for one downloadable track that the user can choose. It carries a display label,
 * the bitrate as text and the track type. It also keeps the media TrackGroup and the track's index
 * inside it, so a chosen option can point back to one exact format.
 */
package com.longtailvideo.jwplayer.downloader;

import com.google.android.exoplayer2.source.TrackGroup;

import sdk.player.media.offline.download.DownloadOption;
import sdk.player.media.offline.download.TrackType;

public final class MediaDownloadOption implements DownloadOption {
   private final String bitrate;
   private final String label;
   private final TrackType type;
   /**
    * Index of the track inside trackGroup; the pair identifies one format.
    */
   public final int trackIndex;
   public final TrackGroup trackGroup;

   @Override
   public final String getBitrate() {
      return this.bitrate;
   }

   @Override
   public final String getLabel() {
      return this.label;
   }

   @Override
   public final TrackType getType() {
      return this.type;
   }

   @Override
   public final String toString() {
      // Only the display fields are printed; the group and index are left out.
      return "MediaDownloadOption{label='" + this.label + '\'' + ", bitrate='" + this.bitrate + '\'' + ", type=" + this.type + '}';
   }

   /**
    * Takes the label before the bitrate, the same order TrackOptionBuilder passes them in.
    */
   public MediaDownloadOption(String label, String bitrate, TrackType type, TrackGroup trackGroup, int trackIndex) {
      this.label = label;
      this.bitrate = bitrate;
      this.type = type;
      this.trackGroup = trackGroup;
      this.trackIndex = trackIndex;
   }
}
