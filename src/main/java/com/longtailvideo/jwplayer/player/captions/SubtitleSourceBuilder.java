/*
 * Merges a media source with one single-sample source per sideloaded caption, so the player sees
 * those captions as extra text tracks. Each caption path is resolved through CaptionUtils and
 * tagged with the sideload track id that fromFormat later decodes. It is then read through an HTTP
 * data source or the default data source. When there are no captions, the method returns null
 * instead of a merge.
 */
package com.longtailvideo.jwplayer.player.captions;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.jwplayer.pub.api.media.captions.Caption;
import com.longtailvideo.jwplayer.player.UserAgentProvider;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleSourceBuilder {
    public static MergingMediaSource mergeSubtitles(Context appContext, MediaSource mediaSource, List<Caption> sideloadedCaptions) {
        if (sideloadedCaptions == null || sideloadedCaptions.isEmpty()) {
            return null;
        }
        List<MediaSource> subtitleSources = new ArrayList<>();
        // The main source goes first, so it is the first child of the merge. If every caption is
        // skipped for lacking a file, the merge holds only the main source.
        subtitleSources.add(mediaSource);
        for (int i = 0; i < sideloadedCaptions.size(); i++) {
            Caption caption = sideloadedCaptions.get(i);
            if (!(caption.getFile() == null || caption.getFile().isEmpty())) {
                Caption resolvedCaption = CaptionUtils.resolveCaptionUri(caption);
                // The HTTP check uses the unresolved file, and "https" also starts with "http".
                // Asset and local paths use the default factory, and both factories get the app's
                // user agent. Each sample's duration is left unset.
                subtitleSources.add(new SingleSampleMediaSource.Factory(caption.getFile().startsWith("http") ? new DefaultHttpDataSource.Factory().setUserAgent(UserAgentProvider.getUserAgent(appContext)) : new DefaultDataSourceFactory(appContext, UserAgentProvider.getUserAgent(appContext))).setTrackId(CaptionUtils.getSideloadId(resolvedCaption)).createMediaSource(CaptionUtils.toSubtitleConfiguration(resolvedCaption), C.TIME_UNSET));
            }
        }
        return new MergingMediaSource(subtitleSources.toArray(new MediaSource[0]));
    }
}
