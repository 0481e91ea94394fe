/*
 * Builds the caption choices for a stream from the player's text formats and applies a chosen
 * entry to the player. loadFormats turns each format into a Caption and skips null and repeated
 * ones. It puts an "off" entry ahead of the first accepted caption, records which format index
 * each list entry came from, and picks the starting selection. selectCaption reads that map to
 * hand the chosen format index to the player, then reports the list index through the listener.
 * The selected label is shared state: selectCaption rewrites it, and a later loadFormats call uses
 * it to pick the starting selection.
 */
package com.longtailvideo.jwplayer.player.captions;

import com.google.android.exoplayer2.Format;
import com.jwplayer.pub.api.media.captions.Caption;
import com.longtailvideo.jwplayer.core.listeners.EventsBridge;
import com.longtailvideo.jwplayer.player.PlayerControls;
import com.longtailvideo.jwplayer.util.localization.StringProvider;

import common.collection.SparseIndexMap;
import sdk.shared.media.api.tracks.captions.CaptionKind;

import java.util.ArrayList;
import java.util.List;

public final class CaptionTrackManager
{
    public PlayerControls player;
    public EventsBridge listener;
    private String selectedLabel;
    public final List<Caption> captions;
    /**
     * selectedIndex is a position in captions, where 0 is the off entry. selectedFormatIndex is a
     * position in the formats list given to loadFormats. The two differ because of the off entry
     * and any skipped formats: if format 2 is the first accepted one, it becomes list index 1.
     */
    public int selectedIndex = 0;
    public int selectedFormatIndex = -1;
    private int closedCaptionFormatIndex = -1;
    /**
     * Maps a caption list index to the format index it was built from. selectCaption needs it
     * because the two positions drift apart.
     */
    private SparseIndexMap<Integer> captionToFormatIndex;
    private final StringProvider localization;

    /**
     * selectedLabel is the label to restore. If it is null or equals the localized off text,
     * loadFormats selects by each caption's default flag instead.
     */
    public CaptionTrackManager(StringProvider localization, PlayerControls player, EventsBridge listener, String selectedLabel)
    {
        this.player = player;
        this.listener = listener;
        this.selectedLabel = selectedLabel;
        this.captions = new ArrayList<>();
        this.captionToFormatIndex = new SparseIndexMap<>();
        this.localization = localization;
    }

    public final void loadFormats(List<Format> formats)
    {
        final String offText = localization.getOffText();
        final String unknownCc = localization.getUnknownCcText();
        // If a label is stored and is not the off text, selection matches captions by label.
        // Otherwise it falls back to default-flagged captions, and that includes the case where
        // the stored label is "off".
        final boolean shouldAttemptSelection = selectedLabel != null && !selectedLabel.equals(offText);
        for (int i = 0; i < formats.size(); i++)
        {
            Format format = formats.get(i);
            Caption caption = CaptionUtils.fromFormat(format, unknownCc);

            // List.contains uses Caption's equals, so a caption equal to one already listed gets
            // no entry and no index mapping.
            if (caption != null && !captions.contains(caption))
            {
                final boolean isDefault = caption.isDefault();
                final boolean caseTwo = selectedLabel != null && selectedLabel.equals(caption.getLabel());

                if(CaptionUtils.isClosedCaptionFormat(format))
                {
                    closedCaptionFormatIndex = i;
                }

                // the first entry is always the "off" option
                if (captions.isEmpty())
                {
                    // The off entry is added lazily, so if no format yields a caption the list
                    // stays empty and has no off entry at all.
                    captions.add(new Caption.Builder()
                            .file("off")
                            .kind(CaptionKind.CAPTIONS)
                            .label(offText)
                            .isDefault(false)
                            .build());
                }

                captions.add(caption);
                // The new caption's list index is paired with its format position. For example, if
                // formats 0 and 1 give null and format 2 is accepted, the map gets 1 -> 2.
                int index =  captions.size() - 1;

                captionToFormatIndex.put(index, i);

                // A later match overwrites an earlier one, so the last matching caption wins. If
                // nothing matches, selectedIndex keeps its previous value (0 at first) and
                // selectedFormatIndex stays -1.
                if ((shouldAttemptSelection && caseTwo) || (!shouldAttemptSelection && isDefault))
                {
                    selectedIndex = index;
                    selectedFormatIndex = i;
                }
            }
        }
    }

    public final void selectCaption(int index)
    {
        // An index outside the list is ignored, with no player call and no event.
        if (index >= 0 && index < captions.size())
        {
            selectedIndex = index;

            final boolean isOff = index == 0;

            if (isOff)
            {
                // The off path calls beginCaptionChange before sending -1 to the player, while the
                // other path calls endCaptionChange after sending the format. Turning captions off
                // leaves selectedFormatIndex at its old value.
                player.beginCaptionChange();
                selectedLabel = localization.getOffText();
                player.setProperty(2, -1);
            }
            else
            {
                // If the list index has no recorded format, -1 is used and passed to the player.
                selectedFormatIndex = captionToFormatIndex.get(index, -1);
                selectedLabel = captions.get(index).getLabel();
                player.setProperty(2, selectedFormatIndex);
                player.endCaptionChange();
            }
            // The listener gets the caption list index, not the format index.
            listener.sendCaptionsChanged( selectedIndex);
        }
    }
}
