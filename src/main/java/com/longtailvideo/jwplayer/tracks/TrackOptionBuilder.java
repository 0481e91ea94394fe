/*
 * Turns the track groups of one period into download options of one type, video or audio. Each
 * track in each matching group becomes one MediaDownloadOption. The option carries a display
 * label, the bitrate as text, and the group and index needed to find that format again. Video
 * labels come from height and bitrate. Audio labels use the format's label, then its localized
 * language, then its id, and otherwise the default label given at construction.
 */
package com.longtailvideo.jwplayer.tracks;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.longtailvideo.jwplayer.downloader.MediaDownloadOption;
import com.longtailvideo.jwplayer.util.LanguageLabels;

import sdk.player.media.offline.download.DownloadOption;
import sdk.player.media.offline.download.TrackType;

import java.util.ArrayList;
import java.util.List;

public final class TrackOptionBuilder {
    /**
     * Audio label used when a format has no label, language or id.
     */
    private final String defaultLabel;

    public TrackOptionBuilder(String defaultLabel) {
        this.defaultLabel = defaultLabel;
    }

    /**
     * Returns an empty list for a type other than video or audio, or when no group has that type.
     */
    public final List<DownloadOption> buildOptions(Tracks tracks, int type) {
        List<DownloadOption> options = new ArrayList<>();
        for (Tracks.Group trackGroup : tracks.getGroups()) {
            if (trackGroup.getType() == type) {
                // Every track in the group is listed; supported and unsupported tracks are not
                // told apart.
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    Format format = trackGroup.getTrackFormat(trackIndex);
                    if (type == C.TRACK_TYPE_VIDEO) {
                        TrackGroup group = trackGroup.getMediaTrackGroup();
                        // For example, height 720 and bitrate 2500000 give "720p (2500kbps)"; an
                        // unset bitrate of -1 shows as 0kbps through integer division.
                        String label = format.height + "p (" + (format.bitrate / 1000) + "kbps)";
                        options.add(new MediaDownloadOption(label, String.valueOf(format.bitrate), TrackType.VIDEO, group, trackIndex));
                    } else if (type == C.TRACK_TYPE_AUDIO) {
                        TrackGroup group = trackGroup.getMediaTrackGroup();
                        // Prefer the explicit label, then the localized language, then the track id
                        String label = defaultLabel;
                        // A format with a label uses it as is; the language is passed to
                        // LanguageLabels.localize along with the default label.
                        if (format.label != null) label = format.label;
                        else if (format.language != null) label = LanguageLabels.localize(format.language, label);
                        else if (format.id != null) label = format.id;
                        // The bitrate text may be "-1" when the format's bitrate is unset.
                        options.add(new MediaDownloadOption(label, String.valueOf(format.bitrate), TrackType.AUDIO, group, trackIndex));
                    }
                }
            }
        }
        return options;
    }
}
