/*
 * Shows Profile objects as one headed section. addItems appends a header marker with id "-1" and
 * then every profile stamped "h_item" to items, which getCount and getView read. getView inflates
 * a fresh header or profile row and fills profile rows through bindProfile, using the fragment's
 * fonts, language, chat filter and chatStore. A tap reports the profile id back to that fragment.
 */
package pt.iol.bigbrother.ui.show.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.show.fragments.ShowChooseChatFragment;

public class ShowFriendsListAdapter extends ArrayAdapter<Profile> {

    public LayoutInflater inflater;
    public Context context;
    public ShowChooseChatFragment fragment;

    /**
     * This list is separate from the one given to the ArrayAdapter superclass, and only this list
     * is counted and drawn.
     */
    public List<Profile> items = new ArrayList<>();

    public ShowFriendsListAdapter(Context context, ShowChooseChatFragment fragment, int resourceId, List<Profile> items) {
        super(context, resourceId, items);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        addItems(items);
    }

    /**
     * Appends rather than replaces: a header is added only for non-empty input, then the profiles
     * in input order, so [P1, P2] adds three rows. The passed Profile objects get their type
     * overwritten. Call reset first to avoid a second header and duplicate rows.
     */
    public void addItems(List<Profile> items) {
        if(!items.isEmpty()) {
            Profile profile = new Profile("-1", "h_title");
            this.items.add(profile);
        }
        for(int i = 0; i < items.size(); i++) {
            Profile profile = items.get(i);
            profile.setProfileType("h_item");
            this.items.add(profile);
        }
    }

    /**
     * Clears the ArrayAdapter's list and starts a new empty items list for the next addItems.
     */
    public void reset() {
        clear();
        items = new ArrayList<>();
    }


    public static class TitleViewHolder {
        @BindView(R.id.communityTitle) public TextView chatTitleText;

        public TitleViewHolder(View view, Context context, ShowChooseChatFragment fragment, int type) {
            ButterKnife.bind(this, view);
            chatTitleText.setTypeface(fragment.mediumFont);
            // Only "chat_all" and "chat_friends" set header text, each with a token key and a
            // bundled string as default. The background color is applied for any filter.
            if(fragment.getChatFilter().equals("chat_all")) {
                chatTitleText.setText(TokenUtils.getTokenOrDefault(fragment.language, "COMMUNITIES_HIGHLIGHTS", context.getResources().getString(R.string.COMMUNITIES_HIGHLIGHTS)));
            }
            else if(fragment.getChatFilter().equals("chat_friends")) {
                chatTitleText.setText(TokenUtils.getTokenOrDefault(fragment.language, "COMMUNITIES_FRIENDS_USING_APP", context.getResources().getString(R.string.COMMUNITIES_FRIENDS_USING_APP)));
            }
            chatTitleText.setBackgroundColor(fragment.resolveColor(R.color.exp_cffcc01));
        }
    }

    public static class ViewHolder {
        @BindView(R.id.communityItem) public RelativeLayout chatListItem;
        @BindView(R.id.communityImage) public ImageView itemImg;
        @BindView(R.id.communityName) public TextView itemName;
        @BindView(R.id.communityFans) public TextView itemFans;
        @BindView(R.id.communityArrow) public RelativeLayout chatItemArrow;
        @BindView(R.id.communityMessageNotification) public RelativeLayout tabMessageNotification;

        public ViewHolder(View view, ShowChooseChatFragment fragment) {
            ButterKnife.bind(this, view);

            itemName.setTypeface(fragment.regularFont);
            itemFans.setTypeface(fragment.regularFont);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than exactly "h_item", including the marker's, selects the header. A null
        // type throws NullPointerException from equals.
        String type = items.get(position).getProfileType();
        if(type.equals("h_item")) {
            return VIEW_TYPE_ITEM;
        }
        else {
            return VIEW_TYPE_TITLE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Profile item = items.get(position);
        // Both kinds inflate a new row on every call, so convertView is not reused and bindProfile
        // always works on a fresh holder.
        View view = convertView;
        switch (type) {
            case VIEW_TYPE_TITLE:
                view = inflater.inflate(R.layout.communities_title, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view, context, fragment, type);
                view.setTag(titleViewHolder);
                break;
            case VIEW_TYPE_ITEM:
                view = inflater.inflate(R.layout.communities_item, parent, false);
                ViewHolder itemViewHolder = new ViewHolder(view, fragment);
                view.setTag(itemViewHolder);
                bindProfile(itemViewHolder, item, position);
                break;
            default:
                break;
        }
        return view;
    }

    public final void bindProfile(ViewHolder viewHolder, Profile friend, int position) {
        // A null or empty photo URL falls back to the bundled contestant placeholder image.
        if(friend.getPhoto() != null && !friend.getPhoto().isEmpty()) {
            Glide.with(fragment).load(friend.getPhoto()).into(viewHolder.itemImg);
        }
        else {
            Glide.with(fragment).load(R.drawable.placeholder_concorrente).into(viewHolder.itemImg);
        }

        // The arrow is hidden only for the profile whose id matches the current show chat in
        // chatStore.
        if(fragment.chatStore.getShowChat() != null && fragment.chatStore.getShowChat().getId().equals(friend.getId())) {
            viewHolder.chatItemArrow.setVisibility(View.GONE);
        }
        else {
            viewHolder.chatItemArrow.setVisibility(View.VISIBLE);
        }

        viewHolder.itemName.setVisibility(View.VISIBLE);
        viewHolder.itemFans.setVisibility(View.GONE);

        viewHolder.itemName.setText(friend.getName());
        // The message dot is updated only under the "chat_friends" filter and only when the row
        // layout has that view, so the binding looks it up as optional. Otherwise it keeps its
        // inflated visibility.
        if(fragment.getChatFilter().equals("chat_friends")) {
            if(viewHolder.tabMessageNotification != null) {
                if(friend.hasMessages()) {
                    viewHolder.tabMessageNotification.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.tabMessageNotification.setVisibility(View.GONE);
                }
            }
        }

        // Each bind creates a new listener that captures this profile, so a tap passes
        // friend.getId() to the fragment directly rather than through a view tag.
        viewHolder.chatListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onFriendSelected(friend.getId());
            }
        });
    }

}
