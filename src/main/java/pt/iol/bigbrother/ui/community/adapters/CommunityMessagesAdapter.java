/*
 * Feeds a list view of community chat entries. It keeps its own ordered list of CommunityMessage
 * objects, picks one of four row layouts per entry, and fills each row with text, an author and
 * time label, and images loaded through Glide. The owning fragment changes the list through the
 * public mutators. None of them call notifyDataSetChanged, so the caller must refresh the view
 * afterwards. getView builds a fresh row and a ViewHolder on every call, and that holder binds the
 * views and applies the host fragment's fonts.
 */
package pt.iol.bigbrother.ui.community.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.DateHelper;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.CommunityMessage;
import pt.iol.bigbrother.ui.community.fragments.CommunityFragment;
import pt.iol.bigbrother.ui.show.fragments.ShowFragment;

public class CommunityMessagesAdapter extends ArrayAdapter<CommunityMessage> {

    public Context context;
    /**
     * Used to check that a row can still be built (isAdded, getActivity), as Glide's lifecycle
     * owner, and to pick fonts in ViewHolder.
     */
    public Fragment fragment;

    public int layoutResource;
    /**
     * Rows are read from this list, not from the list passed to super; index 0 is the top row, and
     * appended entries go to the end.
     */
    public List<CommunityMessage> messages;

    public String currentUserId;

    public View.OnClickListener onItemClickListener;

    /**
     * When set, labels show only the time, and the current user's own messages use the other-user
     * layout; together with hideAvatars it hides avatar images.
     */
    public boolean showTimeOnly = false;
    public boolean hideAvatars = false;

    /**
     * Both branches reverse the incoming order. With _new the list is replaced by a reversed copy:
     * [A,B,C] becomes [C,B,A]. Otherwise each entry is inserted at index 0 in turn, so adding
     * [A,B] in front of [X] gives [B,A,X].
     */
    public void setMessages(List<CommunityMessage> messages, boolean _new) {
        if (_new) {
            List<CommunityMessage> newList = new ArrayList<>();
            for (int i = messages.size()-1; i >= 0; i--) {
                newList.add(messages.get(i));
            }
            this.messages = newList;
        }
        else {
            for (int i = 0; i < messages.size(); i++) {
                this.messages.add(0, messages.get(i));
            }
        }
    }

    /**
     * Walks newMessages from last to first and appends each one only if its timestamp is strictly
     * later than the newest timestamped entry already held. lastDate is found again on each pass,
     * so an accepted entry raises the bar. Example: the list ends at 10:00 and the input is
     * [10:02, 10:01]. First 10:01 is appended, then 10:02 beats 10:01 and is appended. An input
     * entry at exactly 10:00 is dropped.
     */
    public void appendMessages(List<CommunityMessage> newMessages) {
        for (int i = newMessages.size()-1; i >= 0; i--) {
            CommunityMessage item = newMessages.get(i);
            Date newDate = DateHelper.parseIsoDate(item.getTimestamp());
            // Compares against the newest entry that has a timestamp; local copies of sent messages
            // have none until the server answers. Without one, the epoch: any date after 1970 is accepted.
            Date lastDate = new Date(0);
            for (int j = this.messages.size()-1; j >= 0; j--) {
                if (this.messages.get(j).getTimestamp() != null) {
                    lastDate = DateHelper.parseIsoDate(this.messages.get(j).getTimestamp());
                    break;
                }
            }
            if (newDate.after(lastDate))
                this.messages.add(getCount(), item);
        }
    }

    public void addMessage(CommunityMessage message) {
        this.messages.add(getCount(), message);
    }

    /**
     * Appends at the end, then keeps at most 100 entries by dropping the oldest ones from the
     * front. Example: with 103 entries, i runs from 2 down to 0 and removes three. Deleting the
     * highest index first keeps the lower indices pointing at the same items.
     */
    public void addMessageAndTrim(CommunityMessage message) {
        this.messages.add(getCount(),message);
        if (this.messages.size() > 100) {
            for (int i = this.messages.size() - 101; i >= 0 ; i--) {
                this.messages.remove(i);
            }
        }
    }

    /**
     * Scans the whole list from the end and copies the new text into every entry whose id matches;
     * entries without an id are skipped. The id written back equals the one matched.
     */
    public void updateMessage(CommunityMessage message) {
        int messagesLenght = getCount();
        for (int i = messagesLenght-1; i >= 0; i--) {
            String messageId = this.messages.get(i).getId();
            if (messageId != null && messageId.equals(message.getId())) {
                this.messages.get(i).setId(message.getId());
                this.messages.get(i).setMessage(message.getMessage());
            }
        }
    }

    /**
     * Gives the last entry the server's id and timestamp. Requires a non-empty list; on an empty
     * one get(-1) throws IndexOutOfBoundsException.
     */
    public void updateLastMessageId(CommunityMessage message) {
        this.messages.get(getCount()-1).setId(message.getId());
        this.messages.get(getCount()-1).setTimestamp(message.getTimestamp());
    }

    /**
     * String concatenation turns a null timestamp into the text "null"; an empty list makes
     * get(-1) throw.
     */
    public String getLastTimestamp() {
        return ""+this.messages.get(this.messages.size()-1).getTimestamp();
    }

    /**
     * Replaces the list rather than clearing it, so a reference to the old list taken earlier
     * keeps its contents.
     */
    public void clearMessages() {
        this.messages = new ArrayList<>();
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    /**
     * Starts with an empty list and loads objects through setMessages with _new true, so rows
     * appear in the reverse of the given order; showTimeOnly and hideAvatars stay false.
     */
    public CommunityMessagesAdapter(Context context,
                                    Fragment fragment,
                                    int layoutResource,
                                    ArrayList<CommunityMessage> objects,
                                    String currentUserId) {
        super(context, layoutResource, objects);
        this.context = context;
        this.fragment = fragment;
        this.showTimeOnly = false;
        this.hideAvatars = false;
        this.layoutResource = layoutResource;
        this.currentUserId = currentUserId;
        this.messages = new ArrayList<>();
        setMessages(objects, true);
    }

    /**
     * Same as the other constructor, but showTimeOnly and hideAvatars come from the caller.
     */
    public CommunityMessagesAdapter(Context context,
                                    Fragment fragment,
                                    int layoutResource,
                                    ArrayList<CommunityMessage> objects,
                                    String currentUserId,
                                    boolean showTimeOnly,
                                    boolean hideAvatars) {
        super(context, layoutResource, objects);
        this.context = context;
        this.fragment = fragment;
        this.showTimeOnly = showTimeOnly;
        this.hideAvatars = hideAvatars;
        this.layoutResource = layoutResource;
        this.currentUserId = currentUserId;
        this.messages = new ArrayList<>();
        setMessages(objects, true);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four row kinds 0 to 3 produced by getItemViewType.
        return 4;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the row kind. "post" gives 3. "text" gives 2 for the admin id, 1 for the current
        // user's own text unless showTimeOnly is set, and 0 otherwise. Any other type gives -1.
        // Example: with currentUserId "42", a text by user "42" gives 1, but 0 when showTimeOnly
        // is true.
        if (this.messages.get(position).getType().equals("post")) {
            return 3;
        }
        else if (this.messages.get(position).getType().equals("text")) {
            // user id "1" is the admin account
            if ("1".equals(this.messages.get(position).getUser().getId())) {
                return 2;
            }
            if (this.currentUserId != null && this.currentUserId.equals(this.messages.get(position).getUser().getId()) && !this.showTimeOnly) {
                return 1;
            }
            else {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the fragment is detached or has no activity, no row is built and convertView is
        // returned as is, which may be null.
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            View view    = convertView;
            ViewHolder holder = null;
            LayoutInflater inflater = null;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CommunityMessage currentMessage = this.messages.get(position);
            int viewType = getItemViewType(position);

            // A fresh row is inflated on every call and convertView is not reused, so each row
            // gets a new ViewHolder and binding. Unknown kinds fall back to the other-user layout.
            switch (viewType) {

                case 0: // OTHER COMMUNITY MESSAGE TYPE
                    view = inflater.inflate(R.layout.community_message_other, null, false);
                    break;
                case 1: // CURRENT USER COMMUNITY MESSAGE TYPE
                    view = inflater.inflate(R.layout.community_message_user, null, false);
                    break;
                case 2: // ADMIN COMMUNITY MESSAGE TYPE
                    view = inflater.inflate(R.layout.community_message_admin, null, false);
                    break;
                case 3: // POST TYPE
                    view = inflater.inflate(R.layout.community_message_post, null, false);
                    break;
                default:
                    view = inflater.inflate(R.layout.community_message_other, null, false);
                    break;
            }

            if (view != null) {
                // Clears any click listener on the row root; only post rows set one, and on
                // messageItem.
                view.setOnClickListener(null);
            }

            holder = new ViewHolder(view, this.fragment, this.hideAvatars);

            // Author label, filled for types 0 and 2 only; it stays empty for other kinds.
            String userDetail = "";
            switch (viewType) {

                case 0:
                case 2:
                    if (holder.messageContent != null)
                        holder.messageContent.setText(currentMessage.getMessage());

                    // Only text that names that host with an http or https scheme is linkified and
                    // made clickable; other text stays plain.
                    if (currentMessage.getMessage() != null && currentMessage.getMessage().contains(".media.example") && (currentMessage.getMessage().contains("https://") || currentMessage.getMessage().contains("http://"))) {
                        holder.messageContent.setLinkTextColor(Color.BLUE);
                        Linkify.addLinks(holder.messageContent, Linkify.WEB_URLS);
                        holder.messageContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    if (currentMessage.getMessage() != null && currentMessage.getMessage().contains(".media.example") && (currentMessage.getMessage().contains("https://") || currentMessage.getMessage().contains("http://"))) {
                        holder.messageContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    if (currentMessage.getUser() != null) {
                        // The @username part is added only when a name is present, even an empty
                        // one. Example: name "Ana" with username "ana" gives "Ana @ana", and name
                        // "" gives " @ana".
                        if (currentMessage.getUser().getName() != null) {
                            String userName = currentMessage.getUser().getName();
                            if (!userName.isEmpty()) {
                                userDetail += userName;
                            }
                            if (currentMessage.getUser().getUsername() != null && !currentMessage.getUser().getUsername().isEmpty()) {
                                userDetail += " @" + currentMessage.getUser().getUsername();
                            }
                        }
                        if (holder.messageImage != null) {
                            holder.messageImage.setVisibility(View.VISIBLE);
                            String messageThumb = currentMessage.getUser().getPhoto();
                            // Admin rows load the avatar into messageImageCircle, while
                            // messageImage is only made visible; other rows load into
                            // messageImage. A null or empty photo uses the placeholder drawable.
                            if (viewType == 2) { // admin has messageImageCircle
                                if (holder.messageImageCircle != null) {
                                    if (messageThumb == null || messageThumb.isEmpty()) {
                                        Glide.with(this.fragment).load(R.drawable.placeholder_concorrente).into(holder.messageImageCircle);
                                    } else {
                                        Glide.with(this.fragment).load(currentMessage.getUser().getPhoto()).into(holder.messageImageCircle);
                                    }
                                }
                            } else {
                                if (messageThumb == null || messageThumb.isEmpty()) {
                                    Glide.with(this.fragment).load(R.drawable.placeholder_concorrente).into(holder.messageImage);
                                } else {
                                    Glide.with(this.fragment).load(currentMessage.getUser().getPhoto()).into(holder.messageImage);
                                }
                            }
                            // Avatars are hidden only when showTimeOnly and hideAvatars are both
                            // set.
                            if (this.showTimeOnly && this.hideAvatars) {
                                if (holder.messageImage != null) {
                                    holder.messageImage.setVisibility(View.GONE);
                                }
                                if (holder.messageImageCircle != null) {
                                    holder.messageImageCircle.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // Repeats the hiding for admin rows, reaching those whose user is null and so
                    // skipped the block above.
                    if (viewType == 2 && this.showTimeOnly && this.hideAvatars) {
                        if (holder.messageImage != null) {
                            holder.messageImage.setVisibility(View.GONE);
                        }
                        if (holder.messageImageCircle != null) {
                            holder.messageImageCircle.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 1:
                    if (holder.messageContent != null)
                        holder.messageContent.setText(currentMessage.getMessage());

                    if (currentMessage.getMessage() != null && currentMessage.getMessage().contains(".media.example") && (currentMessage.getMessage().contains("https://") || currentMessage.getMessage().contains("http://"))) {
                        holder.messageContent.setLinkTextColor(Color.BLUE);
                        Linkify.addLinks(holder.messageContent, Linkify.WEB_URLS);
                        holder.messageContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    // Same avatar and hiding rules as other users' rows, but no name label is
                    // built.
                    if (holder.messageImage != null) {
                        holder.messageImage.setVisibility(View.VISIBLE);
                        String messageThumb = currentMessage.getUser().getPhoto();
                        if (messageThumb == null || messageThumb.isEmpty()) {
                            Glide.with(this.fragment).load(R.drawable.placeholder_concorrente).into(holder.messageImage);
                        } else {
                            Glide.with(this.fragment).load(currentMessage.getUser().getPhoto()).into(holder.messageImage);
                        }
                        if (this.showTimeOnly && this.hideAvatars) {
                            if (holder.messageImage != null) {
                                holder.messageImage.setVisibility(View.GONE);
                            }
                            if (holder.messageImageCircle != null) {
                                holder.messageImageCircle.setVisibility(View.GONE);
                            }
                        }
                    }

                    break;
                case 3:
                    if (holder.messageContent != null)
                        holder.messageContent.setText(currentMessage.getPost().getTitle());

                    if (holder.messageImage != null) {
                        String messageThumb = currentMessage.getUser().getPhoto();
                        if (messageThumb == null || messageThumb.isEmpty()) {
                            Glide.with(this.fragment).load(R.drawable.placeholder_concorrente).into(holder.messageImage);
                        } else {
                            Glide.with(this.fragment).load(currentMessage.getUser().getPhoto()).into(holder.messageImage);
                        }
                    }

                    // Only the first media entry's "thumb" string is shown as the post preview.
                    if (currentMessage.getPost().getMedia() != null) {
                        JsonArray medias = currentMessage.getPost().getMedia().getAsJsonArray();
                        if (medias != null && medias.size() > 0) {
                            JsonObject firstMedia = medias.get(0).getAsJsonObject();
                            if (firstMedia != null) {
                                String thumbUrl = firstMedia.get("thumb").getAsString();
                                if (holder.messagePostImage != null) {
                                    Glide.with(this.fragment).load(thumbUrl).into(holder.messagePostImage);
                                }
                            }
                        }
                    }

                    // The post id goes in the tag so the one shared listener can tell which post
                    // was tapped.
                    if (this.onItemClickListener != null) {
                        if (currentMessage.getPost() != null) {
                            if (holder.messageItem != null) {
                                holder.messageItem.setTag(currentMessage.getPost().getId());
                                holder.messageItem.setOnClickListener(this.onItemClickListener);
                            }
                        }
                    }

                    if (this.showTimeOnly && this.hideAvatars) {
                        if (holder.messageImage != null) {
                            holder.messageImage.setVisibility(View.GONE);
                        }
                        if (holder.messageImageCircle != null) {
                            holder.messageImageCircle.setVisibility(View.GONE);
                        }
                    }

                    break;
                default:
                    break;
            }

            // The date comes from getDate, not from the timestamp that appendMessages uses for
            // ordering.
            Date messageDate = DateHelper.parseIsoDate(currentMessage.getDate());
            String messageTime = "";
            try {
                // If formatting throws, the error is logged and the time stays empty, so the label
                // ends in a space.
                messageTime = DateHelper.formatIsoWithPattern(currentMessage.getDate(), "HH:mm");
            } catch (Exception exception) {
                Log.e("ShowApp", "parseDateStringWithFormat", exception);
            }
            String userDate = "";

            // userDetail is filled only for types 0 and 2, so other rows get a label that starts
            // with a space. Example: "N @u 14:05" when showTimeOnly is set or the date is today;
            // otherwise DateHelper.formatIsoDateTime gives the date and time.
            if (this.showTimeOnly) {
                userDate = userDetail+" "+messageTime;
            }
            else {
                // isToday checks against the device clock and time zone; older entries get both
                // date and time.
                if (DateUtils.isToday(messageDate.getTime())) {
                    userDate = userDetail+" "+messageTime;
                } else {
                    userDate = userDetail+" "+ DateHelper.formatIsoDateTime(currentMessage.getDate());
                }
            }
            if (holder.messageUserInfo != null) {
                holder.messageUserInfo.setText(userDate);
            }

            return view;
        }

        return convertView;
    }

    /**
     * Holds one row's views; a field stays null when the inflated layout lacks its id.
     */
    public static class ViewHolder {

        @BindView(R.id.communityMessageUserInfo)
        public TextView messageUserInfo;

        @BindView(R.id.communityMessageContent)
        public TextView messageContent;

        @BindView(R.id.communityMessageImageCircle)
        public ImageView messageImageCircle;

        @BindView(R.id.communityMessageImage)
        public ImageView messageImage;

        @BindView(R.id.communityMessagePostImage)
        public ImageView messagePostImage;

        @BindView(R.id.messageItem)
        public RelativeLayout messageItem;

        /**
         * Binds the views, then sets fonts from the host fragment: medium for the label and light
         * for the content. Under a ShowFragment with hideAvatars, both texts also get a fixed
         * colour. Other fragments keep the layout's fonts.
         */
        public ViewHolder(View rowView, Fragment fragment, boolean hideAvatars) {
            ButterKnife.bind(this, rowView);
            if (fragment instanceof CommunityFragment) {
                if (messageUserInfo != null)
                    messageUserInfo.setTypeface(((CommunityFragment)fragment).mediumFont);
                if (messageContent != null)
                    messageContent.setTypeface(((CommunityFragment)fragment).lightFont);
            }
            else if (fragment instanceof ShowFragment) {
                if (messageUserInfo != null)
                    messageUserInfo.setTypeface(((ShowFragment)fragment).mediumTypeface);
                if (messageContent != null)
                    messageContent.setTypeface(((ShowFragment)fragment).lightTypeface);
                if (hideAvatars) {
                    if (messageUserInfo != null)
                        messageUserInfo.setTextColor(((ShowFragment) fragment).getColorCompat(R.color.exp_cfffff));
                    if (messageContent != null)
                        messageContent.setTextColor(((ShowFragment) fragment).getColorCompat(R.color.exp_cfffff));
                }
            }

        }
    }
}
