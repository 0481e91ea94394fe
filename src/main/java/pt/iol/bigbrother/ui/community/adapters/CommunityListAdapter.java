/*
 * Turns a list of Community objects into rows of the shared communities layout. Rows come from the
 * adapter's own items list, filled by addCommunities. Each getView call inflates a fresh row and
 * binds image, name, a localised fan count and the unread badge. It puts the community id in the
 * item view's tag, where the listener set through setOnItemClickListener reads it.
 */
package pt.iol.bigbrother.ui.community.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.util.NumberFormatter;
import app.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.ui.community.fragments.CommunitiesFragment;

/**
 * Rows of the communities screen under the "all" filter: image, name, fan count and an unread
 * badge. Each row's tag is the community id, which the shared click listener reads.
 */
public class CommunityListAdapter extends ArrayAdapter<Community> {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Shared by every row; rows bound while it is null get no click listener.
     */
    public View.OnClickListener itemClickListener;
    public CommunitiesFragment fragment;

    public List<Community> items = new ArrayList<>();

    public CommunityListAdapter(Context context, CommunitiesFragment fragment, int resourceId, List<Community> items) {
        super(context, resourceId, items);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        addCommunities(items);
    }

    /**
     * Appends to items without notifying the list view; the caller has to trigger a redraw.
     */
    public void addCommunities(List<Community> items) {
        this.items.addAll(items);
    }

    /**
     * Empties ArrayAdapter's base list, which notifies, and swaps in a new items list, so getCount
     * is 0 until addCommunities runs.
     */
    public void resetItems() {
        clear();
        items = new ArrayList<>();
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder {
        public RelativeLayout communityItem;
        public ImageView communityImage;
        public TextView communityName;
        public TextView communityFans;
        public RelativeLayout communityMessageNotification;

        public ViewHolder(View view, CommunitiesFragment fragment) {
            communityItem = view.findViewById(R.id.communityItem);
            communityImage = view.findViewById(R.id.communityImage);
            communityName = view.findViewById(R.id.communityName);
            communityFans = view.findViewById(R.id.communityFans);
            communityMessageNotification = view.findViewById(R.id.communityMessageNotification);

            communityName.setTypeface(fragment.regularFont);
            // Both name and fan count get the fragment's regularFont, which must be set before
            // rows are built.
            communityFans.setTypeface(fragment.regularFont);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call rather than reusing convertView, so rebinding never
        // meets a stale row.
        View view = inflater.inflate(R.layout.communities_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, fragment);
        view.setTag(viewHolder);
        bindCommunity(viewHolder, items.get(position));
        return view;
    }

    public final void bindCommunity(ViewHolder viewHolder, Community community) {
        Glide.with(fragment).load(community.getImage()).into(viewHolder.communityImage);

        viewHolder.communityName.setText(community.getName());
        // Singular token only for exactly one fan, as in the show's chat list.
        if (community.getLikesCount() == 1) {
            // formatTokenOrDefault receives the token name, the bundled string as default and the
            // compactly formatted count; the result is upper-cased.
            viewHolder.communityFans.setText(TokenUtils.formatTokenOrDefault(fragment.settingsProvider, "CONTESTANT_FAN", fragment.getResources().getString(R.string.CONTESTANT_FAN), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
        } else {
            // Every count other than 1, including 0, uses the CONTESTANT_FANS token.
            viewHolder.communityFans.setText(TokenUtils.formatTokenOrDefault(fragment.settingsProvider, "CONTESTANT_FANS", fragment.getResources().getString(R.string.CONTESTANT_FANS), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
        }
        // Only a positive unread count shows the badge; 0 or less hides it.
        viewHolder.communityMessageNotification.setVisibility(community.getUnread() > 0 ? View.VISIBLE : View.GONE);

        // The id goes on the item view, not on the row root whose tag is the ViewHolder, so the
        // click listener receives it as view.getTag().
        viewHolder.communityItem.setTag(community.getId());
        // Checked at bind time: a listener set later reaches only rows bound after it.
        if (itemClickListener != null) {
            viewHolder.communityItem.setOnClickListener(itemClickListener);
        }
    }
}
