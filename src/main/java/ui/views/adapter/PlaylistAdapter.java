/*
 * RecyclerView adapter for the related-videos list. It shows poster tiles for playlist items, can
 * add a trailing "more videos" tile, and in next-up mode shows a next-up card with a countdown at
 * the item after the selected one. Together, the flags nextUpEnabled, startsAtCurrent and showMore
 * decide the row count, the view type at each position, and how an adapter position maps to a list
 * index. setItems replaces the items, resets the selection and redraws. Clicks and the countdown
 * are handed to the RelatedViewModel, and the shared artwork view gets the next-up row's image.
 */
package ui.views.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.player.util.ImageLoader;
import player.viewmodel.RelatedViewModel;
import ui.views.MoreVideosView;
import ui.views.NextUpCardView;
import ui.views.PlaylistPosterView;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; onCreateViewHolder switches on them.
     */
    public final int itemType = 0;
    public final int moreType = 1;
    public final int nextUpType = 2;


    public List<PlaylistItem> items = new ArrayList<>();
    public LifecycleOwner lifecycleOwner;
    public RelatedViewModel presenter;
    public boolean compact;
    public ImageLoader imageLoader;
    public boolean startsAtCurrent;
    /**
     * setItems sets this to 0, or to -1 in next-up mode, and nothing else here changes it.
     */
    public int selectedIndex;
    public boolean nextUpEnabled;
    public Runnable onMoreClick;
    public boolean showMore = false;

    public ImageView artwork;

    public boolean viewsCreated = false;
    /**
     * getItemViewType only returns the next-up card type while this is true.
     */
    public boolean hasNextUpCard = false;

    public PlaylistAdapter(RelatedViewModel presenter, ImageLoader imageLoader, LifecycleOwner lifecycleOwner, Runnable onMoreClick, ImageView artwork, boolean compact) {
        this.imageLoader = imageLoader;
        this.presenter = presenter;
        this.lifecycleOwner = lifecycleOwner;
        this.compact = compact;
        this.onMoreClick = onMoreClick;
        this.artwork = artwork;
    }

    private void onItemClick(int position, View view) {
        if (nextUpEnabled) {
            // When the list starts at the current item, row 0 shows items[1], so the position is
            // shifted by one to reach the shown item.
            presenter.playRelatedAt(startsAtCurrent ? position + 1 : position);
        } else {
            presenter.playOrWaitAt(position);
        }

    }

    private void onMoreTapped(View view) {
        if (this.onMoreClick != null) {
            this.onMoreClick.run();
        }
    }

    public final int getNextUpIndex() {
        // The item after the selected one, wrapping to 0 at the end: with 5 items, selectedIndex 4
        // gives 0, 2 gives 3, and -1 (next-up mode after setItems) gives 0.
        return (items.size() - 1 == selectedIndex) ? 0 : (int) selectedIndex + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The next-up card appears only at getNextUpIndex in next-up mode, with hasNextUpCard set
        // and neither showMore nor startsAtCurrent. The more tile appears only at the extra last
        // position, when showMore is on and next-up mode is off. Every other position is a poster.
        return nextUpEnabled && (position == getNextUpIndex()) && !showMore && !startsAtCurrent && hasNextUpCard
                ? nextUpType : (position == items.size() && showMore && !nextUpEnabled)
                ? moreType
                : itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case nextUpType:
                NextUpCardView cardView = new NextUpCardView(parent.getContext());

                holder = new ItemViewHolder(cardView);
                break;
            // Any unknown type also gets the more tile.
            case moreType:
            default:
                MoreVideosView view = new MoreVideosView(parent.getContext());
                holder = new ItemViewHolder(view);
                break;
            case itemType:
                PlaylistPosterView poster = new PlaylistPosterView(parent.getContext());
                holder = new ItemViewHolder(poster);
                break;
        }
        viewsCreated = true;
        return holder;
    }

    private void updateNextUp(NextUpCardView itemView, Boolean active) {
        if (active) {
            // The delay and remaining seconds go to startCountdown, which works out where the
            // progress starts from them.
            itemView.startCountdown(this.presenter.getAutoAdvanceDelay(), this.presenter.getCountdownSeconds());
        } else {
            itemView.cancelCountdown();
        }
    }

    private void onNextUpClick(int position, View itemView) {
        if (nextUpEnabled) {
            presenter.playRelatedAt(position);
        } else {
            presenter.playOrWaitAt(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);


        // With startsAtCurrent in next-up mode the first item is skipped, so position p shows
        // items[p + 1].
        int offset = startsAtCurrent && nextUpEnabled ? 1 : 0;
        // The more tile has no item, because its position equals items.size() and would be out of
        // range.
        PlaylistItem item = (type == moreType) ? null : items.get(offset == 0 ? position : position + 1);
        // In next-up mode, the row at the next-up index sets the artwork. Without startsAtCurrent
        // it uses this row's item; with it, it reads items at the unshifted position.
        if (position == getNextUpIndex()) {
            if (nextUpEnabled) {
                if (!startsAtCurrent) {
                    imageLoader.load2(artwork, item.getImage());
                } else {
                    imageLoader.load2(artwork, items.get(position).getImage());
                }
            }
        }

        switch (type) {
            case itemType:
                PlaylistPosterView itemView = (PlaylistPosterView) holder.itemView;
                String title = item.getTitle();
                itemView.titleView.setText(title == null ? "" : title);
                imageLoader.load2(itemView.posterView, item.getImage());
                Integer duration = item.getDuration();
                itemView.setDuration(duration != null ? duration : 0);
                itemView.setOnClickListener(view -> onItemClick(position, view));
                // The just-watched label is hidden in next-up mode; otherwise it shows only on the
                // row whose position equals the view model's start index. The int cast unboxes
                // that value, so a null start index throws.
                itemView.setJustWatchedVisibility(nextUpEnabled ? false : (int) presenter.getStartIndex().getValue() == position);
                break;
            case nextUpType:
                NextUpCardView nextUpView = (NextUpCardView) holder.itemView;
                nextUpView.setTitle(item.getTitle());
                // Observers are removed before new ones are added, so a rebound card is not also
                // driven by old ones; this removes every observer this lifecycle owner has on that
                // LiveData.
                presenter.getCountdownActive().removeObservers(lifecycleOwner);
                presenter.getCountdownActive().observe(lifecycleOwner, active -> updateNextUp(nextUpView, active));
                presenter.getCountdownText().removeObservers(lifecycleOwner);
                presenter.getCountdownText().observe(lifecycleOwner, (s) -> nextUpView.setNextUpText(s));
                nextUpView.setOnClickListener(v -> onNextUpClick(position, v));

                break;
            case moreType:
                MoreVideosView videosView = (MoreVideosView) holder.itemView;
                videosView.setOnClickListener(this::onMoreTapped);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Nothing is shown for a null list, or for a list of one item or none outside next-up
        // mode.
        if (items == null || (items.size() <= 1 && !nextUpEnabled)) {
            return 0;
        } else {
            // For example, 5 items with showMore on and next-up off give 6 rows, the last one
            // being the more tile; in next-up mode with startsAtCurrent, 5 items give 4 rows.
            int playlistItemCount = (showMore && !nextUpEnabled) ? items.size() + 1 : items.size();
            return ((nextUpEnabled && startsAtCurrent)
                    ? playlistItemCount - 1
                    : playlistItemCount);
        }
    }

    public void setItems(List<PlaylistItem> items, boolean nextUpEnabled) {

        // Null becomes an empty list; a non-null list is kept by reference, not copied.
        this.items = (items == null) ? new ArrayList<>() : items;
        this.nextUpEnabled = nextUpEnabled;
        this.selectedIndex = 0;
        if (nextUpEnabled) {
            selectedIndex = -1;
        }
        // The artwork gets a null image here; binding the next-up row loads a new one.
        imageLoader.load2(this.artwork, null);
        notifyDataSetChanged();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
