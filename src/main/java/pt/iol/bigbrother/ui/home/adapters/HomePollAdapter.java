/*
 * Binds poll tasks to item cards: the title, one image, edge margins and, for open polls, a vote
 * ribbon. Clicks on open and on closed polls go to two separate listeners, with the poll id stored
 * in the item's tag. No click handling is wired until both listeners are set.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.base2.FeedFragment2;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

public class HomePollAdapter extends RecyclerView.Adapter<HomePollAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself.
     */
    public List<Task> polls = new ArrayList<>();
    /**
     * Used for the attach check, the dp conversion and Glide loads tied to its lifecycle.
     */
    public final HomeFragment fragment;
    public final Context context;
    public View.OnClickListener openClickListener;
    public View.OnClickListener closedClickListener;

    public HomePollAdapter(Context context, HomeFragment fragment, List<Task> polls) {
        this.context = context;
        this.fragment = fragment;
        this.polls = polls;
    }

    @Override
    public void onBindViewHolder(@NonNull HomePollAdapter.ViewHolder viewHolder, int i) {

        Task poll = polls.get(i);

        // Nothing is bound while the fragment is detached or has no activity.
        if (!fragment.isAdded() || fragment.getActivity() == null) return;

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) viewHolder.pollItemCardview.getLayoutParams();
        // Margins go on the card, not on the item layout. The first and last items get 24dp on
        // their outer side; a list of 3 gives 24/4, 4/4 and 4/24.
        if (i == 0) {
            layoutParams.setMargins(fragment.dpToPx(24), 0, fragment.dpToPx(4), 0);
        } else if (i == polls.size() - 1) {
            layoutParams.setMargins(fragment.dpToPx(4), 0, fragment.dpToPx(24), 0);
        } else {
            layoutParams.setMargins(fragment.dpToPx(4), 0, fragment.dpToPx(4), 0);
        }

        viewHolder.pollTitle.setText(poll.getText());

        // Clearing first drops the recycled holder's previous image, so a poll with no media and
        // no icon shows no image.
        Glide.with(fragment).clear(viewHolder.pollImage);
        // The image source is the first media entry's url, or else the icon when the media array
        // is empty or absent.
        if (poll.getMedia() != null) {
            JsonArray medias = poll.getMedia().getAsJsonArray();
            if (medias != null && medias.size() > 0) {
                JsonObject media = medias.get(0).getAsJsonObject();
                if (media != null) {
                    String url = media.get("url").getAsString();
                    Glide.with(fragment).load(url).into(viewHolder.pollImage);
                }
            } else if (poll.getIcon() != null) {
                Glide.with(fragment).load(poll.getIcon()).into(viewHolder.pollImage);
            }
        } else if (poll.getIcon() != null) {
            Glide.with(fragment).load(poll.getIcon()).into(viewHolder.pollImage);
        }

        // With either listener unset, the tag, the ribbon and the click handler are left as they
        // were.
        if (openClickListener != null && closedClickListener != null) {
            viewHolder.pollItem.setTag(poll.getId());
            // Only the status open shows the ribbon and routes clicks to openClickListener; any
            // other status uses the closed listener.
            if (poll.getStatus().equals("open")) {
                viewHolder.voteRibbon.setVisibility(View.VISIBLE);
                viewHolder.pollItem.setOnClickListener(openClickListener);
            } else {
                viewHolder.voteRibbon.setVisibility(View.GONE);
                viewHolder.pollItem.setOnClickListener(closedClickListener);
            }
        }
    }

    @NonNull
    @Override
    public HomePollAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_polls_item, viewGroup, false);
        // The HomeFragment is passed where the holder expects a FeedFragment2, which supplies its
        // font.
        return new ViewHolder(v, fragment);
    }

    public void setOpenClickListener(View.OnClickListener onItemClickListener) {
        this.openClickListener = onItemClickListener;
    }

    public void setClosedClickListener(View.OnClickListener onItemClickListener) {
        this.closedClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.poll_item_layout) public RelativeLayout pollItem;
        @BindView(R.id.poll_item_cardview) public CardView pollItemCardview;
        @BindView(R.id.poll_img) public ImageView pollImage;
        @BindView(R.id.poll_title) public TextView pollTitle;
        @BindView(R.id.vote_ribbon) public ImageView voteRibbon;

        /**
         * Only the title font is set once per holder; the other views are set on each bind.
         */
        public ViewHolder(@NonNull View itemView, FeedFragment2 fragment) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            pollTitle.setTypeface(fragment.regularFont);
        }
    }
}
