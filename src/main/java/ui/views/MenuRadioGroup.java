/*
 * RadioGroup that builds one radio button per item and keeps two maps between button ids and
 * items, so that a checked id can be turned back into its item. populate clears the old buttons,
 * both maps and the checked-change listener, then inflates a new button for each item, labelled by
 * the subclass's itemLabel. Any listener has to be set again after populating. setVisibility moves
 * accessibility focus to the first button when the group is shown.
 */
package ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.longtailvideo.jwplayer.R;

import app.ui.controls.ViewVisibility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * RadioGroup that offers mapping between buttons and the items they represent
 *
 * @param <T> - The data type to associate with each radio button
 */
public abstract class MenuRadioGroup<T> extends RadioGroup implements ViewVisibility {
    /**
     * Maps a button id to its item; filled only by populate and emptied by populate and
     * clearItems.
     */
    public Map<Integer, T> idToItem;
    /**
     * Reverse map; items that are equal by equals and hashCode collapse to one entry, holding the
     * id added last.
     */
    public Map<T, Integer> itemToId;

    public MenuRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaps();
    }

    public final void populate(List<T> items, T currentItem) {
        removeAllViews();
        idToItem.clear();
        itemToId.clear();
        // With the listener removed, adding buttons that are already checked during the rebuild
        // fires no selection callback.
        setOnCheckedChangeListener(null);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            // equals is called on the list entry, so a null entry throws; a null currentItem
            // simply leaves every button unchecked.
            boolean checked = item.equals(currentItem);
            String text = itemLabel(item);
            if (text == null) {
                // A null label is replaced by random text, so the id calculation below still has a
                // string to hash.
                text = UUID.randomUUID().toString();
            }

            // The id is built from the position and the label hash; e.g. i = 2 with a label hash
            // of 100 gives 122.
            int id = Math.abs(11 * i + text.hashCode());
            RadioButton thisOptionRadio = (RadioButton) inflater.inflate(R.layout.components_menu_radio_button, this, false);
            thisOptionRadio.setText(text);
            thisOptionRadio.setId(id);
            thisOptionRadio.setChecked(checked);

            idToItem.put(id, item);
            itemToId.put(item, id);
            addView(thisOptionRadio);
        }
    }

    /**
     * Called from the constructor, so both maps exist before any populate or clearItems call.
     */
    public void initMaps() {
        idToItem = new HashMap<>();
        itemToId = new HashMap<>();
    }

    public final void clearItems() {
        removeAllViews();
        idToItem.clear();
        itemToId.clear();
        setOnCheckedChangeListener(null);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE && getChildCount() > 0) {
            // Tells accessibility services to focus the first option when the group becomes
            // visible.
            getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    public abstract String itemLabel(T item);

}
