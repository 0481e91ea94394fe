/*
 * Turns Community objects into a sectioned list. populate splits them into highlighted and
 * ordinary groups and appends each non-empty group to items behind a marker entry, highlights
 * first. getItemViewType maps each entry's type string to one of four row kinds, and getView
 * inflates a title or item row, with item rows filled by bindChatItem. Rendering reads the owning
 * fragment's fonts, language, chat filter and chatStore.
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

import app.util.NumberFormatter;
import app.util.TokenUtils;

import java.util.ArrayList;
import java.util.List;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.Community;
import pt.iol.bigbrother.ui.show.fragments.ShowChooseChatFragment;

public class ShowChatListAdapter extends ArrayAdapter<Community> {

    public LayoutInflater inflater;
    public Context context;
    /**
     * bindChatItem attaches this to each item row's chatListItem; rows bound while it is null get
     * no click handler, so set it before rows are drawn.
     */
    public View.OnClickListener itemClickListener;
    public ShowChooseChatFragment fragment;

    /**
     * The list actually displayed: getCount and getView read this one, not the list handed to the
     * ArrayAdapter superclass, so entries reach the screen only through populate and its helpers.
     */
    public List<Community> items = new ArrayList<>();

    public ShowChatListAdapter(Context context, ShowChooseChatFragment fragment, int resourceId, List<Community> items) {
        super(context, resourceId, items);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        populate(items);
    }

    /**
     * Partitions by isHighlight, keeping input order inside each group. For input [A highlighted,
     * B, C highlighted], items grows by [h_title marker, A, C, c_title marker, B]. Entries are
     * appended, so call reset first to replace rather than extend the list.
     */
    public void populate(List<Community> items) {
        List<Community> hItems = new ArrayList<>();
        List<Community> cItems = new ArrayList<>();

        for (Community item : items) {
            if(item.isHighlight()) {
                hItems.add(item);
            }
            else {
                cItems.add(item);
            }
        }

        addHighlightItems(hItems);
        addChatItems(cItems);
    }

    /**
     * A marker Community built from "c_title" is added only when at least one item exists, so an
     * empty group gets no header. Each passed Community is then stamped "c_item", which changes
     * the caller's objects.
     */
    public final void addChatItems(List<Community> items) {
        if(!items.isEmpty()) {
            Community community = new Community("c_title");
            this.items.add(community);
        }
        for(int i = 0; i < items.size(); i++) {
            Community community = items.get(i);
            community.setCommunityType("c_item");
            this.items.add(community);
        }
    }

    /**
     * Same pattern as addChatItems with "h_title" and "h_item"; getItemViewType depends on these
     * exact strings.
     */
    public final void addHighlightItems(List<Community> items) {
        if(!items.isEmpty()) {
            Community community = new Community("h_title");
            this.items.add(community);
        }
        for(int i = 0; i < items.size(); i++) {
            Community community = items.get(i);
            community.setCommunityType("h_item");
            this.items.add(community);
        }
    }

    /**
     * clear() empties the ArrayAdapter's own list, and items is swapped for a new empty list so a
     * later populate starts from nothing.
     */
    public void reset() {
        clear();
        items = new ArrayList<>();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class TitleViewHolder {
        @BindView(R.id.communityTitle) public TextView chatTitleText;

        public TitleViewHolder(View view, Context context, ShowChooseChatFragment fragment, int type) {
            ButterKnife.bind(this, view);
            // Headers start hidden; the filter-dependent text and background below are still
            // applied to the view.
            chatTitleText.setVisibility(View.GONE);
            chatTitleText.setTypeface(fragment.mediumFont);

            // The text depends on the chat filter: "chat_all" and "chat_friends" pick different
            // token keys, each with a bundled string resource as the default. Any other filter
            // leaves the text as inflated. Both header kinds get the same background color.
            if(type == VIEW_TYPE_TITLE_HIGHLIGHT) {
                if(fragment.getChatFilter().equals("chat_all")) {
                    chatTitleText.setText(TokenUtils.getTokenOrDefault(fragment.language, "COMMUNITIES_HIGHLIGHTS", context.getResources().getString(R.string.COMMUNITIES_HIGHLIGHTS)));
                }
                else if(fragment.getChatFilter().equals("chat_friends")) {
                    chatTitleText.setText(TokenUtils.getTokenOrDefault(fragment.language, "COMMUNITIES_FRIENDS_USING_APP", context.getResources().getString(R.string.COMMUNITIES_FRIENDS_USING_APP)));
                }
                chatTitleText.setBackgroundColor(fragment.resolveColor(R.color.exp_cfffff));
            }
            else if(type == VIEW_TYPE_TITLE_CHAT) {
                if(fragment.getChatFilter().equals("chat_all")) {
                    chatTitleText.setText(TokenUtils.getTokenOrDefault(fragment.language, "COMMUNITIES_OTHER_CHATS", context.getResources().getString(R.string.COMMUNITIES_OTHER_CHATS)));
                }
                else if(fragment.getChatFilter().equals("chat_friends")) {
                    chatTitleText.setText(TokenUtils.getTokenOrDefault(fragment.language, "COMMUNITIES_OTHER_FRIENDS", context.getResources().getString(R.string.COMMUNITIES_OTHER_FRIENDS)));
                }
                chatTitleText.setBackgroundColor(fragment.resolveColor(R.color.exp_cfffff));
            }
        }
    }

    public static class ViewHolder {
        @BindView(R.id.communityItem) public RelativeLayout chatListItem;
        @BindView(R.id.communityImage) public ImageView itemImg;
        @BindView(R.id.communityMessageNotification) public RelativeLayout communityMessageNotification;
        @BindView(R.id.communityName) public TextView itemName;
        @BindView(R.id.communityFans) public TextView itemFans;
        @BindView(R.id.communityArrow) public RelativeLayout chatItemArrow;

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

    /**
     * These values must stay between 0 and getViewTypeCount() minus one, because ListView indexes
     * its recycled-view pools by them.
     */
    private static final int VIEW_TYPE_TITLE_HIGHLIGHT = 0; // h_title
    private static final int VIEW_TYPE_ITEM_HIGHLIGHT = 1; // h_item
    private static final int VIEW_TYPE_TITLE_CHAT = 2; // c_title
    private static final int VIEW_TYPE_ITEM_CHAT = 3; // c_item

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type makes the string switch throw NullPointerException. Any unrecognised string
        // falls back to the highlight header kind.
        String type = items.get(position).getCommunityType();
        switch (type) {
            case "h_title":
                return VIEW_TYPE_TITLE_HIGHLIGHT;
            case "h_item":
                return VIEW_TYPE_ITEM_HIGHLIGHT;
            case "c_title":
                return VIEW_TYPE_TITLE_CHAT;
            case "c_item":
                return VIEW_TYPE_ITEM_CHAT;
            default:
                break;
        }
        return VIEW_TYPE_TITLE_HIGHLIGHT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For the four known kinds, each call inflates a new row and convertView is not reused, so
        // every holder here is built fresh.
        int type = getItemViewType(position);
        Community item = items.get(position);
        View view = convertView;
        switch (type) {
            case VIEW_TYPE_TITLE_HIGHLIGHT:
                view = inflater.inflate(R.layout.show_chat_list_title, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view, context, fragment, type);
                view.setTag(titleViewHolder);
                break;
            case VIEW_TYPE_ITEM_HIGHLIGHT:
                view = inflater.inflate(R.layout.show_chat_list_item, parent, false);
                ViewHolder itemViewHolder = new ViewHolder(view, fragment);
                view.setTag(itemViewHolder);
                bindChatItem(itemViewHolder, item, position);
                break;
            case VIEW_TYPE_TITLE_CHAT:
                view = inflater.inflate(R.layout.show_chat_list_title, parent, false);
                TitleViewHolder title2ViewHolder = new TitleViewHolder(view, context, fragment, type);
                view.setTag(title2ViewHolder);
                break;
            case VIEW_TYPE_ITEM_CHAT:
                view = inflater.inflate(R.layout.show_chat_list_item, parent, false);
                ViewHolder item2ViewHolder = new ViewHolder(view, fragment);
                view.setTag(item2ViewHolder);
                bindChatItem(item2ViewHolder, item, position);
                break;
            default:
                break;
        }
        return view;
    }

    public final void bindChatItem(ViewHolder viewHolder, Community community, int position) {
        Glide.with(fragment).load(community.getImage()).into(viewHolder.itemImg);

        // Hides the arrow on the row whose id equals the chat held in chatStore, and shows it on
        // every other row, including when no show chat is set.
        if(fragment.chatStore.getShowChat() != null && fragment.chatStore.getShowChat().getId().equals(community.getId())) {
            viewHolder.chatItemArrow.setVisibility(View.GONE);
        }
        else {
            viewHolder.chatItemArrow.setVisibility(View.VISIBLE);
        }

        viewHolder.itemName.setText(community.getName());
        // Ordinary communities show a fan line. A likes count of exactly 1 uses the CONTESTANT_FAN
        // token, and any other count, including 0, uses CONTESTANT_FANS. The number is compacted
        // by NumberFormatter and the result is upper-cased. Highlighted communities hide both name
        // and fan text, leaving only the image.
        if(!community.isHighlight()){
            viewHolder.itemFans.setVisibility(View.VISIBLE);
            if(community.getLikesCount() == 1) {
                viewHolder.itemFans.setText(TokenUtils.formatTokenOrDefault(fragment.language, "CONTESTANT_FAN", fragment.getResources().getString(R.string.CONTESTANT_FAN), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
            }
            else {
                viewHolder.itemFans.setText(TokenUtils.formatTokenOrDefault(fragment.language, "CONTESTANT_FANS", fragment.getResources().getString(R.string.CONTESTANT_FANS), NumberFormatter.formatCompactPt(community.getLikesCount())).toUpperCase());
            }
        }
        else {
            viewHolder.itemName.setVisibility(View.GONE);
            viewHolder.itemFans.setVisibility(View.GONE);
        }

        // Storing the id as the row's tag lets the single shared listener tell which community was
        // tapped.
        if(itemClickListener != null) {
            viewHolder.chatListItem.setTag(community.getId());
            viewHolder.chatListItem.setOnClickListener(itemClickListener);
        }
    }

}
