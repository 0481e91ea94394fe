package pt.iol.bigbrother.ui.feed.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.feed.FeedFilter;
import pt.iol.bigbrother.ui.feed.fragments.FeedPremiumFragment;

/**
 * Feed filter list adapter
 */
public class FeedFilterAdapter extends RecyclerView.Adapter<FeedFilterAdapter.ViewHolder> {

    /**
     * The constructor and setFilters keep the caller's list itself, not a copy. setActiveType
     * therefore changes the caller's FeedFilter objects.
     */
    public List<FeedFilter> filters;

    public final Context context;
    public final FeedPremiumFragment fragment;

    /**
     * Adapter constructor
     *
     * @param context the context
     * @param fragment the feed fragment
     * @param filters the filters to show
     */
    public FeedFilterAdapter(Context context, FeedPremiumFragment fragment, List<FeedFilter> filters) {
        this.filters = new ArrayList<>();

        this.context = context;

        this.fragment = fragment;

        // This replaces the empty list made above. Later changes to the caller's list show up on
        // the next bind or count.
        this.filters = filters;
    }

    /**
     * Setter for filters array
     *
     * @param filters the filters to show
     */
    public void setFilters(List<FeedFilter> filters) {
        this.filters = new ArrayList<>();
        this.filters = filters;
    }

    /**
     * Clear the filters array
     */
    public void clearFilters() {
        // Nothing is notified here. Rows keep showing the old filters until the caller notifies
        // the adapter.
        this.filters = new ArrayList<>();
    }

    /**
     * Binds the item filter data and its view
     *
     * @param viewHolder item view holder
     * @param i position of the item
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Declared final so the click listener below selects this exact item.
        final FeedFilter filter = filters.get(i);

        // avoid getting Context from NULLs
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            // Leaving early keeps whatever text, padding and colors the holder had from its last
            // bind.
            return;
        }

        viewHolder.filterTitle.setText(filter.getName());

        // A one-item list takes this branch, so its only item gets start padding and no end
        // padding.
        if (i == 0) { // adds padding 24 dp
            viewHolder.filterItem.setPadding(fragment.dpToPx(24.0F), fragment.dpToPx(10.0F), fragment.dpToPx(0.0F), fragment.dpToPx(0.0F));
        } else if (i == filters.size() - 1) { // last item, adds end padding
            viewHolder.filterItem.setPadding(fragment.dpToPx(0.0F), fragment.dpToPx(10.0F), fragment.dpToPx(24.0F), fragment.dpToPx(0.0F));
        } else { // only top padding
            viewHolder.filterItem.setPadding(fragment.dpToPx(0.0F), fragment.dpToPx(10.0F), fragment.dpToPx(0.0F), fragment.dpToPx(0.0F));
        }

        if (filter.isActive()) { // handles active items
            viewHolder.filterTitle.setTextColor(fragment.getColor3(R.color.exp_cfffff));
            viewHolder.filterLine.setVisibility(View.VISIBLE);
        } else { // handles non active items
            viewHolder.filterTitle.setTextColor(fragment.getColor3(R.color.exp_cb3fffff));
            viewHolder.filterLine.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind, so a recycled holder selects the filter it now
        // shows.
        viewHolder.filterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.selectFilter(filter);
            }
        });
    }

    /**
     * Defines the item layout to load
     *
     * @param parent the parent view component
     * @param i type of the view
     * @return the view holder with the item layout to load
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_filter_item, parent, false);

        return new ViewHolder(view, this.fragment);
    }

    /**
     * Assigns to the active filter the parameter type, and sets the others to inactive
     *
     * @param type the active filter type
     */
    public void setActiveType(String type) {
        for (FeedFilter filter : filters) {
            // type may be null. Every filter whose type matches becomes active, and views only
            // update after a notify.
            filter.setActive(TextUtils.equals(type, filter.getType()));
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Holds the views of a single filter item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.filterItem)
        public ConstraintLayout filterItem;

        @BindView(R.id.filterLayout)
        public LinearLayout filterLayout;

        @BindView(R.id.filterTitle)
        public TextView filterTitle;

        @BindView(R.id.filterLine)
        public View filterLine;

        /**
         * The fragment is used only for mediumFont. bind must run first, because filterTitle is
         * null until then.
         */
        public ViewHolder(View itemView, FeedPremiumFragment fragment) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            filterTitle.setTypeface(fragment.mediumFont);
        }
    }
}
