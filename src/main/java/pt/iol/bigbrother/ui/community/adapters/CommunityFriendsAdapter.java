/*
 * Turns a list of friend Profiles into rows of the shared communities layout and sends row taps to
 * the fragment. Rows are counted and read from the adapter's own items list, which addItems fills,
 * not from the list ArrayAdapter was built with. getView builds a fresh row and ViewHolder on
 * every call, binds the profile, and wires the tap to openFriendCommunity with that friend's id
 * and name.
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

import java.util.ArrayList;
import java.util.List;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.community.fragments.CommunitiesFragment;

/**
 * Rows of the communities screen under the friends filter: photo, name and an unread badge. A tap
 * opens the private chat with that friend.
 */
public class CommunityFriendsAdapter extends ArrayAdapter<Profile> {

    public LayoutInflater inflater;
    public Context context;
    public CommunitiesFragment fragment;

    /**
     * The list that getCount and getView read; the constructor copies the given profiles into it.
     */
    public List<Profile> items = new ArrayList<>();

    public CommunityFriendsAdapter(Context context, CommunitiesFragment fragment, int resourceId, List<Profile> items) {
        super(context, resourceId, items);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        addItems(items);
    }

    /**
     * Appends without notifying the list view; rows change on screen only after the next
     * notifyDataSetChanged.
     */
    public void addItems(List<Profile> items) {
        this.items.addAll(items);
    }

    /**
     * clear() empties ArrayAdapter's base list and notifies; items is then replaced, so getCount
     * returns 0 until addItems runs again.
     */
    public void resetItems() {
        clear();
        items = new ArrayList<>();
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

            // Reads regularFont from the fragment, so it must be set before any row is built; only
            // the name gets it here.
            communityName.setTypeface(fragment.regularFont);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each call inflates a new row, so a row never carries over an
        // earlier friend's listener or badge.
        View view = inflater.inflate(R.layout.communities_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, fragment);
        // The row's tag is its ViewHolder, so code walking the list can find a row by holder type.
        view.setTag(viewHolder);
        bindProfile(viewHolder, items.get(position));
        return view;
    }

    public final void bindProfile(ViewHolder viewHolder, final Profile friend) {
        // A null or empty photo falls back to the contestant placeholder drawable.
        if (friend.getPhoto() != null && !friend.getPhoto().isEmpty()) {
            Glide.with(fragment).load(friend.getPhoto()).into(viewHolder.communityImage);
        } else {
            Glide.with(fragment).load(R.drawable.placeholder_concorrente).into(viewHolder.communityImage);
        }

        viewHolder.communityName.setText(friend.getName());
        // The shared layout's fan-count line is always hidden for friends.
        viewHolder.communityFans.setVisibility(View.GONE);
        viewHolder.communityMessageNotification.setVisibility(friend.hasMessages() ? View.VISIBLE : View.GONE);

        viewHolder.communityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.openFriendCommunity(friend.getId(), friend.getName());
            }
        });
    }
}
