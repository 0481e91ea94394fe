/*
 * Shows featured home entries as image cards, filtering the given list once in the constructor so
 * that certain actions never appear. Binding depends on the owning HomeFragment for dp conversion
 * and the Glide lifecycle, and runs only while that fragment is attached. Each card's width
 * follows its action, and the action string reaches an optional click listener through the image's
 * tag.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.base2.FeedFragment2;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.feed.Featured;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

public class HomeFeaturedAdapter extends RecyclerView.Adapter<HomeFeaturedAdapter.ViewHolder> {

    /**
     * Filled by the constructor in input order. Positions in onBindViewHolder and getItemCount
     * refer to this filtered list.
     */
    public List<Featured> features = new ArrayList<>();
    public final HomeFragment homeFragment;
    public View.OnClickListener clickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.featuredItemCardview)
        public CardView featuredItemCardview;
        @BindView(R.id.featuredImage)
        public ImageView featuredImage;
        public ViewHolder(View itemView, FeedFragment2 uiHelper) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Featured currentFeature = features.get(position);

        // Every step below needs the fragment attached to an activity; otherwise the row is left
        // untouched.
        if (homeFragment.isAdded() && homeFragment.getActivity() != null){
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.featuredItemCardview.getLayoutParams();
            // Uses the same edge spacing as the contestant row: 24 dp at the outer ends and 4 dp
            // between cards. A single card takes the first branch.
            if (position == 0){
                layoutParams.setMargins(homeFragment.dpToPx(24),0,homeFragment.dpToPx(4),0);
            } else if(position == features.size() - 1)
            {
                layoutParams.setMargins(homeFragment.dpToPx(4),0,homeFragment.dpToPx(24),0);
            } else {
                layoutParams.setMargins(homeFragment.dpToPx(4),0,homeFragment.dpToPx(4),0);
            }

            Glide.with(homeFragment).load(currentFeature.getImage()).into(holder.featuredImage);

            RelativeLayout.LayoutParams cardViewLayoutParams = (RelativeLayout.LayoutParams) holder.featuredItemCardview.getLayoutParams();
            // Only the "poll_rect" action gets the wide 181 dp card; every other action, including
            // null, gets 86 dp. setLayoutParams is called after the width changes so that the card
            // is laid out again.
            if ("poll_rect".equals(currentFeature.getAction())){
                cardViewLayoutParams.width = homeFragment.dpToPx(181);
            }else {
                cardViewLayoutParams.width = homeFragment.dpToPx(86);
            }
            holder.featuredItemCardview.setLayoutParams(cardViewLayoutParams);

            if (clickListener != null){
                // The tag carries the action, which may be null, for the shared listener to
                // dispatch on. Rows bound before setClickListener get no listener.
                holder.featuredImage.setTag(currentFeature.getAction());
                holder.featuredImage.setOnClickListener(clickListener);
            }
        }

    }

    @NonNull
    @Override
    public HomeFeaturedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_featured_item, parent, false);
        return new ViewHolder(currentView, homeFragment);

    }

    public void setClickListener(View.OnClickListener positionListener){
        this.clickListener = positionListener;
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * Keeps only entries whose action is not one of the listed values and does not start with
     * "webpage_inside_big". An entry without an action is kept.
     */
    public HomeFeaturedAdapter(final HomeFragment homeFragment, List<Featured> features) {
        this.homeFragment = homeFragment;
        // The equals calls are made on string literals, so a null action never throws, and
        // startsWith is guarded by the null check.
        for (Featured feature : features){
            if (!"home_send_videos".equals(feature.getAction())
                    && !"home_send_phrases".equals(feature.getAction())
                    && !"store_credits".equals(feature.getAction())
                    && !(feature.getAction() != null && feature.getAction().startsWith("webpage_inside_big"))
                    && !"store_subscription".equals(feature.getAction())){
                this.features.add(feature);
            }

        }
    }
}
