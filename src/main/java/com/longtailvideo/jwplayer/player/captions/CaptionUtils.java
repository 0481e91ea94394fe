/*
 * Converts between Caption objects and ExoPlayer's track types. A sideloaded caption becomes a
 * subtitle configuration whose MIME type is guessed from its path, and its track id is
 * "SIDELOADED" followed by the caption's JSON. fromFormat recognises that prefix on a format id
 * and parses the JSON back, so a sideloaded caption keeps its fields through the player. Other
 * formats get their label from the format label, the language name or part of the id, and a
 * default flag from the selection flags.
 */
package com.longtailvideo.jwplayer.player.captions;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;
import com.jwplayer.pub.api.media.captions.Caption;
import com.longtailvideo.jwplayer.util.LanguageLabels;

import sdk.shared.api.parsers.CaptionParser;
import sdk.shared.media.api.tracks.captions.CaptionKind;

import java.util.Locale;

import org.json.JSONException;

public final class CaptionUtils {
    private static final CaptionParser captionParser = new CaptionParser();

    public static Caption resolveCaptionUri(Caption caption) {
        String data = caption.getFile();
        // relative paths are loaded from the app's assets
        return (data.startsWith("/") || data.contains("//")) ? caption : new Caption.Builder(caption).file("asset:///" + data).build();
    }

    public static MediaItem.SubtitleConfiguration toSubtitleConfiguration(Caption caption) {
        MediaItem.SubtitleConfiguration.Builder builder = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(caption.getFile()));
        String uri = caption.getFile();
        String mimeType = "";
        // The substring checks run in order, so a path containing both ".vtt" and ".srt" is taken
        // as VTT. A path that matches none of them, or is empty, keeps an empty MIME type.
        if (!(uri == null || uri.isEmpty())) {
            if (uri.contains(".vtt")) {
                mimeType = MimeTypes.TEXT_VTT;
            } else if (uri.contains(".srt") || uri.contains(".txt")) {
                mimeType = MimeTypes.APPLICATION_SUBRIP;
            } else if (uri.contains(".xml") || uri.contains(".dfxp")) {
                mimeType = MimeTypes.APPLICATION_TTML;
            }
        }
        // Selection flag 4 is set only for default captions. The language is left null and the
        // caption's label is carried over.
        return builder.setMimeType(mimeType).setSelectionFlags(caption.isDefault() ? 4 : 0).setLabel(caption.getLabel()).setLanguage(null).build();
    }

    public static String getSideloadId(Caption caption) {
        // The whole caption is embedded as JSON, so fromFormat can rebuild it from the track id
        // alone.
        return "SIDELOADED" + captionParser.toJson(caption);
    }

    public static boolean isClosedCaptionFormat(Format format) {
        // Returns true only for CEA-608 or CEA-708 sample MIME types. A null format or a null MIME
        // type gives false.
        return (format == null || format.sampleMimeType == null || (!format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA608) && !format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA708))) ? false : true;
    }

    public static Caption fromFormat(Format format, String fallbackLanguageName) {
        String captionLabel;
        // A format without a sample MIME type yields null, which loadFormats skips.
        boolean hasMimeType = (format == null || format.sampleMimeType == null) ? false : true;
        if (!hasMimeType) {
            return null;
        }
        boolean startsWith = (format == null || format.id == null) ? false : format.id.startsWith("SIDELOADED");
        Caption caption;
        if (startsWith) {
            try {
                // the id of a sideloaded track is "SIDELOADED" followed by the caption as JSON
                caption = captionParser.fromJson(format.id.substring(10));
                // A parsed caption without a label gets the fallback text. Malformed JSON is
                // logged and yields null, so that track never appears in the caption list.
                if (caption.getLabel() != null) {
                    return caption;
                }
                return new Caption.Builder(caption).label(fallbackLanguageName).build();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        String label = format.label;
        // The language name is computed even when the format has a label, because the default
        // check below compares against it.
        String languageName = LanguageLabels.getLanguageName(format.language, fallbackLanguageName);
        String defaultDisplayLanguageInEnglish = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        if (format.label == null) {
            captionLabel = languageName;
        } else {
            captionLabel = label;
        }
        // If the id contains ":", its second segment replaces the label when that segment contains
        // it. For example, id "1:English CC" with label "English" gives "English CC".
        if (!(format.id == null || !format.id.contains(":"))) {
            String idLabel = format.id.split(":")[1];
            if (idLabel.contains(captionLabel)) {
                captionLabel = idLabel;
            }
        }
        // When flag 4 is set, the caption is default only if its language name equals the device
        // language's English display name (device in English, track "English"). Otherwise flag 1
        // decides. The format id becomes the caption's file.
        boolean isDefault = (format.selectionFlags & 4) != 0 ? defaultDisplayLanguageInEnglish.equals(languageName) : (format.selectionFlags & 1) != 0;
        return new Caption.Builder().isDefault(isDefault).kind(CaptionKind.CAPTIONS).file(format.id).label(captionLabel).build();
    }
}
