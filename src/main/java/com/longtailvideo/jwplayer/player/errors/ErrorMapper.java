/*
 * Turns playback exceptions into a PlayerError holding a numeric code and a category. A static
 * table maps exact exception classes to ExceptionCode values. toPlayerError strips
 * ExoPlaybackException wrappers, looks up the remaining class, and a switch assigns the code and
 * category for that entry. A null input, an unlisted class or a subclass of a listed class all get
 * the fallback 270100 with technicalError. Codes are grouped by area: 2710xx and 2717xx for data
 * sources, 2720xx for decoders, 2741xx for audio, 2742xx for HLS and 2760xx for DRM.
 */
package com.longtailvideo.jwplayer.player.errors;

import android.media.MediaCodec;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashManifestStaleException;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import f.e.h.a.error.PlaybackError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ErrorMapper
{
    /**
     * The map is keyed by exact runtime class, because HashMap compares the Class objects
     * themselves. A subclass therefore never inherits its parent's entry. For example, an
     * IOException subclass missing from the table gets the fallback code, not the IOException
     * code.
     */
    private static Map<Class<? extends Throwable>, ExceptionCode> exceptionCodeMap = new HashMap<>();

    /**
     * Holds 34 entries. Each ExceptionCode placed here needs a matching case in the switch below,
     * or its exceptions silently get the fallback error.
     */
    static
    {
        exceptionCodeMap.put(HttpDataSource.InvalidResponseCodeException.class, ExceptionCode.HttpInvalidResponseCodeException);
        exceptionCodeMap.put(HttpDataSource.HttpDataSourceException.class, ExceptionCode.HttpDataSourceException);
        exceptionCodeMap.put(HttpDataSource.CleartextNotPermittedException.class, ExceptionCode.ClearTextNotPermitted);
        exceptionCodeMap.put(HttpDataSource.InvalidContentTypeException.class, ExceptionCode.InvalidContentTypeException);
        exceptionCodeMap.put(AssetDataSource.AssetDataSourceException.class, ExceptionCode.AssetDataSourceException);
        exceptionCodeMap.put(ContentDataSource.ContentDataSourceException.class, ExceptionCode.ContentDataSourceException);
        exceptionCodeMap.put(FileDataSource.FileDataSourceException.class, ExceptionCode.FileDataSourceException);
        exceptionCodeMap.put(RawResourceDataSource.RawResourceDataSourceException.class, ExceptionCode.RawResourceDataSourceException);
        exceptionCodeMap.put(MediaCodecRenderer.DecoderInitializationException.class, ExceptionCode.DecoderInitializationException);
        exceptionCodeMap.put(MediaCodecUtil.DecoderQueryException.class, ExceptionCode.DecoderQueryException);
        exceptionCodeMap.put(MediaCodec.CryptoException.class, ExceptionCode.DrmCryptoException);
        exceptionCodeMap.put(DefaultDrmSessionManager.MissingSchemeDataException.class, ExceptionCode.DrmMissingSchemeDataException);
        exceptionCodeMap.put(DrmSession.DrmSessionException.class, ExceptionCode.DrmSessionException);
        exceptionCodeMap.put(KeysExpiredException.class, ExceptionCode.DrmKeysExpiredException);
        exceptionCodeMap.put(UnsupportedDrmException.class, ExceptionCode.UnsupportedDrmException);
        exceptionCodeMap.put(DecoderException.class, ExceptionCode.AudioDecoderException);
        exceptionCodeMap.put(AudioProcessor.UnhandledAudioFormatException.class, ExceptionCode.AudioProcessorUnhandledFormatException);
        exceptionCodeMap.put(AudioSink.ConfigurationException.class, ExceptionCode.AudioSinkConfigurationException);
        exceptionCodeMap.put(AudioSink.InitializationException.class, ExceptionCode.AudioSinkInitializationException);
        exceptionCodeMap.put(AudioSink.WriteException.class, ExceptionCode.AudioSinkWriteException);
        exceptionCodeMap.put(DefaultAudioSink.InvalidAudioTrackTimestampException.class, ExceptionCode.InvalidAudioTrackTimestampException);
        exceptionCodeMap.put(SubtitleDecoderException.class, ExceptionCode.SubtitleDecoderException);
        exceptionCodeMap.put(SampleQueueMappingException.class, ExceptionCode.HlsSampleQueueMappingException);
        exceptionCodeMap.put(HlsPlaylistTracker.PlaylistResetException.class, ExceptionCode.HlsPlaylistResetException);
        exceptionCodeMap.put(HlsPlaylistTracker.PlaylistStuckException.class, ExceptionCode.HlsPlaylistStuckException);
        exceptionCodeMap.put(SsManifestParser.MissingFieldException.class, ExceptionCode.SsMissingFieldException);
        exceptionCodeMap.put(DashManifestStaleException.class, ExceptionCode.DashManifestStaleException);
        exceptionCodeMap.put(BehindLiveWindowException.class, ExceptionCode.BehindLiveWindowException);
        exceptionCodeMap.put(UnrecognizedInputFormatException.class, ExceptionCode.UnrecognizedInputFormatException);
        exceptionCodeMap.put(IllegalSeekPositionException.class, ExceptionCode.IllegalSeekPositionException);
        exceptionCodeMap.put(ParserException.class, ExceptionCode.ParserException);
        exceptionCodeMap.put(IllegalArgumentException.class, ExceptionCode.IllegalArgumentException);
        exceptionCodeMap.put(IOException.class, ExceptionCode.IOException);
        exceptionCodeMap.put(ExoPlaybackException.class, ExceptionCode.ExoPlaybackException);
    }

    public static PlayerError toPlayerError(Exception exception)
    {
        // This fallback is returned for null input, for unmapped classes, and for an
        // ExoPlaybackException that has no cause.
        PlayerError playerError = new PlayerError(270100, PlaybackError.technicalError);

        if (exception == null)
        {
            return playerError;
        }
        Throwable throwable = exception;

        // unwrap ExoPlaybackExceptions down to their underlying cause
        while (throwable.getCause() != null && throwable instanceof ExoPlaybackException)
        {
            // Unwrapping stops at the first throwable that is not an ExoPlaybackException or has
            // no cause. So an ExoPlaybackException wrapping an HttpDataSourceException, which in
            // turn wraps an IOException, is mapped as HttpDataSourceException, and the inner
            // IOException is never examined.
            throwable = throwable.getCause();
        }

        // getClass gives the exact runtime class, which is what the table is keyed on.
        final Class<? extends Throwable> throwableClass = throwable.getClass();
        ExceptionCode exceptionCode = exceptionCodeMap.get(throwableClass);

        if (exceptionCode == null)
        {
            return playerError;
        }
        else
        {
            switch (exceptionCode)
            {
                case HttpInvalidResponseCodeException:
                {
                    final HttpDataSource.InvalidResponseCodeException invalidResponseCodeException = (HttpDataSource.InvalidResponseCodeException) throwable;
                    // The HTTP status is added to the 271000 base, so 404 becomes 271404 and 503
                    // becomes 271503. The cast is valid because this code is only stored for that
                    // exact class.
                    playerError = new PlayerError(271000 + invalidResponseCodeException.responseCode, PlaybackError.technicalError);
                    break;
                }
                case HttpDataSourceException:
                    // A data source failure without a response code uses the bare base 271000.
                    playerError = new PlayerError(271000, PlaybackError.technicalError);
                    break;
                case ClearTextNotPermitted:
                    // Cleartext refusal (271010) and a bad content type (271020 below) share the
                    // 2710xx HTTP range with the response-code errors.
                    playerError = new PlayerError(271010, PlaybackError.technicalError);
                    break;
                case AssetDataSourceException:
                    // Local data source failures step by 10: asset 271710, content 271720, file
                    // 271730 and raw resource 271740.
                    playerError = new PlayerError(271710, PlaybackError.technicalError);
                    break;
                case ContentDataSourceException:
                    playerError = new PlayerError(271720, PlaybackError.technicalError);
                    break;
                case FileDataSourceException:
                    playerError = new PlayerError(271730, PlaybackError.technicalError);
                    break;
                case RawResourceDataSourceException:
                    playerError = new PlayerError(271740, PlaybackError.technicalError);
                    break;
                case InvalidContentTypeException:
                    playerError = new PlayerError(271020, PlaybackError.technicalError);
                    break;
                case DecoderInitializationException:
                    final MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) throwable;

                    // ExoPlayer leaves codecInfo null when no suitable decoder was found. That
                    // case is reported as cantPlayVideo 272002, while a found codec that failed to
                    // start gives technicalError 272001.
                    if (decoderInitializationException.codecInfo == null)
                    {
                        playerError = new PlayerError(272002, PlaybackError.cantPlayVideo);
                    }
                    else
                    {
                        playerError = new PlayerError(272001, PlaybackError.technicalError);
                    }
                    break;
                case DecoderQueryException:
                    // A failed decoder query stays in the 2720xx decoder range.
                    playerError = new PlayerError(272003, PlaybackError.technicalError);
                    break;
                case AudioDecoderException:
                    // Audio errors share the 2741xx range: decoder 274100, unhandled processor
                    // format 274101, then sink configuration, initialization and write at 274102
                    // to 274104, and an invalid track timestamp at 274105.
                    playerError = new PlayerError(274100, PlaybackError.technicalError);
                    break;
                case DrmCryptoException:
                    // Every DRM case here is in the 27600x range under the protectedContent
                    // category, with the crypto error at 276005 and the missing scheme, session,
                    // expired keys and unsupported cases at 276001 to 276004.
                    playerError = new PlayerError(276005, PlaybackError.protectedContent);
                    break;
                case DrmMissingSchemeDataException:
                    playerError = new PlayerError(276001, PlaybackError.protectedContent);
                    break;
                case DrmSessionException:
                    playerError = new PlayerError(276002, PlaybackError.protectedContent);
                    break;
                case DrmKeysExpiredException:
                    playerError = new PlayerError(276003, PlaybackError.protectedContent);
                    break;
                case UnsupportedDrmException:
                    playerError = new PlayerError(276004, PlaybackError.protectedContent);
                    break;
                case AudioProcessorUnhandledFormatException:
                    playerError = new PlayerError(274101, PlaybackError.technicalError);
                    break;
                case AudioSinkConfigurationException:
                    playerError = new PlayerError(274102, PlaybackError.technicalError);
                    break;
                case AudioSinkInitializationException:
                    playerError = new PlayerError(274103, PlaybackError.technicalError);
                    break;
                case AudioSinkWriteException:
                    playerError = new PlayerError(274104, PlaybackError.technicalError);
                    break;
                case InvalidAudioTrackTimestampException:
                    playerError = new PlayerError(274105, PlaybackError.technicalError);
                    break;
                case HlsSampleQueueMappingException:
                    // HLS errors use 2742xx. A stuck playlist is reported as liveStreamDown, while
                    // sample mapping and playlist reset are technical errors.
                    playerError = new PlayerError(274200, PlaybackError.technicalError);
                    break;
                case HlsPlaylistResetException:
                    playerError = new PlayerError(274201, PlaybackError.technicalError);
                    break;
                case HlsPlaylistStuckException:
                    playerError = new PlayerError(274202, PlaybackError.liveStreamDown);
                    break;
                case SsMissingFieldException:
                    // A missing field in a SmoothStreaming manifest is given 274300.
                    playerError = new PlayerError(274300, PlaybackError.technicalError);
                    break;
                case DashManifestStaleException:
                    // A stale DASH manifest is also reported as liveStreamDown. Falling behind the
                    // live window below is reported as badConnection with 274000.
                    playerError = new PlayerError(274600, PlaybackError.liveStreamDown);
                    break;
                case BehindLiveWindowException:
                    playerError = new PlayerError(274000, PlaybackError.badConnection);
                    break;
                case SubtitleDecoderException:
                    playerError = new PlayerError(373100, PlaybackError.technicalError);
                    break;
                case UnrecognizedInputFormatException:
                    // An unrecognized container is reported as cantPlayVideo, not as a technical
                    // error.
                    playerError = new PlayerError(274002, PlaybackError.cantPlayVideo);
                    break;
                case IllegalSeekPositionException:
                    // Seek position and parser errors take codes next to the fallback 270100.
                    playerError = new PlayerError(270101, PlaybackError.technicalError);
                    break;
                case ParserException:
                    playerError = new PlayerError(270102, PlaybackError.technicalError);
                    break;
                case IllegalArgumentException:
                    // The IllegalArgumentException and IOException codes apply only when the class
                    // matches exactly, per the table's keying.
                    playerError = new PlayerError(270000, PlaybackError.technicalError);
                    break;
                case IOException:
                    playerError = new PlayerError(270001, PlaybackError.technicalError);
                    break;
                case ExoPlaybackException:
                    // An ExoPlaybackException gets here only when it had no cause to unwrap, and
                    // its result equals the fallback.
                    playerError = new PlayerError(270100, PlaybackError.technicalError);
                    break;
            }
        }
        return playerError;
    }
}
