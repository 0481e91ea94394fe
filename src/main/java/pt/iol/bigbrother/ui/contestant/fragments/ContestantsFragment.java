/*
 * Lists contestants in three sections, nominated, active and expelled, each split into left and
 * right columns of item views, and opens a ContestantFragment when an item is tapped. onCreateView
 * binds the views, sets the titles and fills the sections from userRepository's cached
 * contestants. A swipe, or any resume once onViewCreated has run, calls refresh, which shows the
 * spinner on the UI thread and subscribes to loadContestants. A non-empty result clears all six
 * columns and rebuilds them, while an error stops the spinner. The contestants map, reread from
 * the cache on each result, decides which tapped ids open.
 */
package pt.iol.bigbrother.ui.contestant.fragments;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chartbeat.androidsdk.Tracker;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import app.base.BaseActivity;
import app.community.events.LiveEvent;
import app.community.events.NewMessagesEvent;
import app.base2.FeedFragment2;
import app.util.NumberFormatter;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;

/**
 * Relies on members inherited from FeedFragment2, such as mediumFont, settingsProvider,
 * userRepository, disposables, presenter, bindToLifecycle and openFragment.
 */
public class ContestantsFragment extends FeedFragment2 implements View.OnClickListener {
  /**
   * Set by ButterKnife.bind in onCreateView. onDestroy nulls this one, contestantsList and
   * contestantsHeader, so callbacks check contestantsListRefresh for null before using it.
   */
  @BindView(R.id.contestantsListRefresh) public SwipeRefreshLayout contestantsListRefresh;
  @BindView(R.id.tabStoreButton) public ConstraintLayout tabStoreButton;
  @BindView(R.id.tabContestantsImage) public ImageView tabContestantsImage;
  @BindView(R.id.tabHomeButton) public ConstraintLayout tabHomeButton;
  @BindView(R.id.tabCommunitiesButton) public ConstraintLayout tabCommunitiesButton;
  @BindView(R.id.communitiesMessageNotification) public ConstraintLayout communitiesMessageNotification;
  @BindView(R.id.tabProfileButton) public ConstraintLayout tabProfileButton;
  @BindView(R.id.tviRealityButton) public TextView tviRealityButton;
  @BindView(R.id.contestantsList) public ScrollView contestantsList;
  @BindView(R.id.contestantsTitle) public TextView contestantsTitle;
  @BindView(R.id.contestantsHeader) public ConstraintLayout contestantsHeader;
  @BindView(R.id.nominatedContestantsTitle) public TextView nominatedContestantsTitle;
  @BindView(R.id.nominatedContestantsLeft) public LinearLayout nominatedContestantsLeft;
  @BindView(R.id.nominatedContestantsRight) public LinearLayout nominatedContestantsRight;
  @BindView(R.id.activeContestantsTitle) public TextView activeContestantsTitle;
  @BindView(R.id.activeContestantsLeft) public LinearLayout activeContestantsLeft;
  @BindView(R.id.activeContestantsRight) public LinearLayout activeContestantsRight;
  @BindView(R.id.expelledContestantsTitle) public TextView expelledContestantsTitle;
  @BindView(R.id.expelledContestantsLeft) public LinearLayout expelledContestantsLeft;
  @BindView(R.id.expelledContestantsRight) public LinearLayout expelledContestantsRight;

  /**
   * Keyed by contestant id; replaced from the repository cache in onCreateView and in every
   * showContestants, and consulted by openContestant.
   */
  public LinkedHashMap<String, Contestant> contestants;
  /**
   * Saved from onCreateView because populateSections inflates items with it later, on refresh
   * results too; it is null until onCreateView runs.
   */
  public LayoutInflater layoutInflater;

  /**
   * One instance per inflated contestants_item, stored as that view's tag by populateSections.
   */
  public static class ViewHolder {
    @BindView(R.id.contestantItem) public RelativeLayout contestantItem;
    @BindView(R.id.contestantImageFilter) public ImageView contestantImageFilter;
    @BindView(R.id.contestantImage) public CircleImageView contestantImage;
    @BindView(R.id.contestantImageNominated) public ImageView contestantImageNominated;
    @BindView(R.id.contestantImageLeader) public ImageView contestantImageLeader;
    @BindView(R.id.contestantFans) public TextView contestantFans;
    @BindView(R.id.contestantName) public TextView contestantName;

    /**
     * Reads fragment.mediumFont, so the fragment's fonts must be ready before any item is built.
     */
    public ViewHolder(View view, FeedFragment2 fragment) {
      ButterKnife.bind(this, view);

      contestantFans.setTypeface(fragment.mediumFont);
      contestantName.setTypeface(fragment.mediumFont);
    }
  }

  /**
   * Set true in onViewCreated and never reset, so every later onResume triggers a refresh.
   */
  public boolean viewCreated;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view itself.
    View view = inflater.inflate(R.layout.contestants, container, false);

    this.layoutInflater = inflater;

    ButterKnife.bind(this, view);

    contestantsTitle.setTypeface(mediumFont);

    // Each section title takes the settings token for its key, with the bundled string resource
    // passed as the default.
    contestantsTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANTS", getResources().getString(R.string.CONTESTANTS)));

    nominatedContestantsTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANTS_NOMINATED", getResources().getString(R.string.CONTESTANTS_NOMINATED)));
    activeContestantsTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANTS_ACTIVE", getResources().getString(R.string.CONTESTANTS_ACTIVE)));
    expelledContestantsTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CONTESTANTS_EXPELLED", getResources().getString(R.string.CONTESTANTS_EXPELLED)));

    tviRealityButton.setTypeface(mediumFont);
    // The VIP label is upper-cased after the lookup, whichever source supplies the text.
    tviRealityButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "ACCESS_VIP", getResources().getString(R.string.ACCESS_VIP)).toUpperCase());

    // The dot is only ever shown here, never hidden; when disabled, the layout's own visibility
    // stands until a NewMessagesEvent arrives.
    if (isAppNotificationEnabled()) {
      communitiesMessageNotification.setVisibility(View.VISIBLE);
    }

    tabContestantsImage.setImageDrawable(getDrawable2(pt.iol.bigbrother.R.drawable.concorrentes));
    
    // The cache is read twice; the copied list keeps the map's iteration order, and nothing here
    // sorts it.
    contestants = userRepository.getCachedContestants();
    Collection<Contestant> contestantsList = userRepository.getCachedContestants().values(); 
    List<Contestant> contestantsSortedList = new ArrayList<>(contestantsList);
    populateSections(contestantsSortedList);

    // A pull-to-refresh gesture goes through the same refresh path as onResume.
    contestantsListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        ContestantsFragment.this.refresh();
      }
    });

    // The contestants tab button is not registered, and clicks on these five all end in
    // FeedFragment2.onClick.
    tabStoreButton.setOnClickListener(this);
    tabHomeButton.setOnClickListener(this);
    tabCommunitiesButton.setOnClickListener(this);
    tabProfileButton.setOnClickListener(this);
    tviRealityButton.setOnClickListener(this);

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Clearing these after super.onDestroy lets a runnable already posted by refresh see null
    // instead of a destroyed layout.
    contestantsListRefresh = null;
    contestantsList = null;
    contestantsHeader = null;
  }

  /**
   * Splits the given contestants into the three sections and appends one item per contestant to
   * that section's columns. It never removes existing items, so callers must clear the columns
   * first, as showContestants does. Expelled takes precedence over nominee: an expelled nominee
   * goes to the expelled section. A section with no contestants hides its title; one with any
   * contestants shows it.
   */
  public final void populateSections(List<Contestant> contestantsSortedList) {
    View item;
    ViewHolder viewHolder;
    int index;
    
    List<Contestant> nominatedContestantList = new ArrayList<>();
    List<Contestant> activeContestantList = new ArrayList<>();
    List<Contestant> expelledContestantList = new ArrayList<>();
    
    for (Contestant contestant : contestantsSortedList) {
      if (contestant.isExpel()) {
        expelledContestantList.add(contestant);
        continue;
      }
      
      if (contestant.isNominee()) {
        nominatedContestantList.add(contestant);
        continue;
      }
      
      activeContestantList.add(contestant);
    }

    // Items alternate between the left and right column of each section
    boolean rightSide = false;
    if (!nominatedContestantList.isEmpty()) {
      nominatedContestantsTitle.setVisibility(View.VISIBLE);
      for (index = 0; index < nominatedContestantList.size(); index++) {
        // Inflated without a parent; the item is attached to a column only after binding.
        item = layoutInflater.inflate(R.layout.contestants_item, null);
        viewHolder = new ViewHolder(item, this);
        item.setTag(viewHolder);

        Contestant contestant = nominatedContestantList.get(index);

        if (contestant != null) {
          bindContestant(viewHolder, contestant);

          if (rightSide)
            nominatedContestantsRight.addView(item);
          else
            nominatedContestantsLeft.addView(item);
        }

        // Flipping after every index fills left, right, left, and so on; for example, three
        // nominees put the first and third on the left and the second on the right.
        rightSide = !rightSide;
      }
    }
    else {
      nominatedContestantsTitle.setVisibility(View.GONE);
    }

    // Reset so the active section also starts in its left column; the expelled section below does
    // the same.
    rightSide = false;
    if (!activeContestantList.isEmpty()) {
      activeContestantsTitle.setVisibility(View.VISIBLE);
      for (index = 0; index < activeContestantList.size(); index++) {
        item = layoutInflater.inflate(R.layout.contestants_item, null);
        viewHolder = new ViewHolder(item, this);
        item.setTag(viewHolder);

        Contestant contestant = activeContestantList.get(index);

        if (contestant != null) {
          bindContestant(viewHolder, contestant);

          if (rightSide)
            activeContestantsRight.addView(item);
          else
            activeContestantsLeft.addView(item);
        }

        rightSide = !rightSide;
      }
    }
    else {
      activeContestantsTitle.setVisibility(View.GONE);
    }

    rightSide = false;
    if (!expelledContestantList.isEmpty()) {
      expelledContestantsTitle.setVisibility(View.VISIBLE);
      for (index = 0; index < expelledContestantList.size(); index++) {
        item = layoutInflater.inflate(R.layout.contestants_item, null);
        viewHolder = new ViewHolder(item, this);
        item.setTag(viewHolder);

        Contestant contestant = expelledContestantList.get(index);

        if (contestant != null) {
          bindContestant(viewHolder, contestant);

          if (rightSide)
            expelledContestantsRight.addView(item);
          else
            expelledContestantsLeft.addView(item);
        }

        rightSide = !rightSide;
      }
    }
    else {
      expelledContestantsTitle.setVisibility(View.GONE);
    }
  }

  /**
   * Posting to the refresh layout runs the spinner change and the new subscription on the UI
   * thread after pending work. Each call starts another subscription, whose result rebuilds the
   * sections.
   */
  public final void refresh() {
    contestantsListRefresh.post(new Runnable() {
      @Override
      public void run() {
        if (contestantsListRefresh != null) {
          contestantsListRefresh.setRefreshing(true);
        }

        subscribeContestants();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();

    // A page view is logged on every resume. The Tracker call and showMessage need an attached
    // activity, and the cast requires that activity to be a BaseActivity.
    AnalyticsTracker.logPageView(getContext(), analytics, "Feed: Contestant");
    if (getActivity() != null) {
      Tracker.trackView(getActivity().getBaseContext(), "Feed: Contestant", "Feed: Contestant");
      ((BaseActivity) getActivity()).showMessage("Feed: Contestant");
    }

    if (viewCreated) {
      refresh();
    }
  }

  @Override
  public void onClick(View view) {
    view.getId();

    // Navigation for the tab buttons and the VIP button is left entirely to FeedFragment2.onClick.
    super.onClick(view);
  }

  @Subscribe
  public void onCommunitiesMessageReceivedEvent(LiveEvent event) {
    // EventBus delivers LiveEvent here; handling is delegated to the base class with false as its
    // second argument.
    super.handleLiveEvent(event, false);
  }

  @Subscribe
  public void onCommunitiesShowMessageNotificationEvent(NewMessagesEvent event) {
    communitiesMessageNotification.setVisibility(View.VISIBLE);
  }

  /**
   * bindToLifecycle ties the load to the fragment lifecycle. A result goes to showContestants and
   * any failure to handleLoadError, and the disposable is kept in disposables.
   */
  public final void subscribeContestants() {
    Disposable disposable = userRepository.loadContestants().compose(bindToLifecycle()).subscribe(new Consumer<List<Contestant>>() {
      @Override
      public void accept(List<Contestant> result) throws Exception {
        showContestants(result);
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        handleLoadError(throwable);
      }
    });

    disposables.add(disposable);
  }

  public final void hideRefreshing() {
    // The null check covers results arriving after onDestroy cleared the field.
    if (contestantsListRefresh != null) {
      contestantsListRefresh.setRefreshing(false);
    }
  }

  /**
   * Rereads the cached map so openContestant checks taps against the repository's current cache. A
   * null or empty result leaves the current items and titles untouched and only stops the spinner.
   * Otherwise all titles are hidden and the six columns emptied before populateSections runs,
   * since it would otherwise append duplicates; it then re-shows only the titles of non-empty
   * sections.
   */
  public final void showContestants(List<Contestant> contestantsList) {
    contestants = userRepository.getCachedContestants();

    if (contestantsList != null && !contestantsList.isEmpty()) {
      nominatedContestantsTitle.setVisibility(View.GONE);
      nominatedContestantsLeft.removeAllViews();
      nominatedContestantsRight.removeAllViews();
      activeContestantsTitle.setVisibility(View.GONE);
      activeContestantsLeft.removeAllViews();
      activeContestantsRight.removeAllViews();
      expelledContestantsTitle.setVisibility(View.GONE);
      expelledContestantsLeft.removeAllViews();
      expelledContestantsRight.removeAllViews();

      populateSections(contestantsList);
    }

    hideRefreshing();
  }

  /**
   * Stops the spinner. The error is passed on only when presenter is set; otherwise it is
   * dropped.
   */
  public final void handleLoadError(Throwable throwable) {
    if (contestantsListRefresh != null) {
      contestantsListRefresh.setRefreshing(false);
    }

    if (presenter != null) {
      presenter.accept(throwable);
    }
  }

  /**
   * Fills one item with the name, the likes count in compact form, and the photo loaded by Glide
   * into the circular image. Both badges are hidden first, then shown by state. Expelled
   * contestants get the filter overlay, a grayscale photo and their own border color, and no
   * badges even if they are nominees or leaders. Others get the nominee badge and border when
   * nominated, a different border otherwise, and the leader badge whenever isLeader is true.
   */
  public final void bindContestant(ViewHolder holder, Contestant contestant) {
    holder.contestantName.setText(contestant.getName());
    holder.contestantFans.setText(NumberFormatter.formatCompact(contestant.getLikesCount()));

    Glide.with(this)
            .load(contestant.getPhoto())
            .into(holder.contestantImage);

    holder.contestantImageNominated.setVisibility(View.GONE);
    holder.contestantImageLeader.setVisibility(View.GONE);

    if (contestant.isExpel()) {
      holder.contestantImageFilter.setVisibility(View.VISIBLE);

      // Expelled contestants are shown in grayscale
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0);

      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      holder.contestantImage.setColorFilter(filter);
      holder.contestantImage.setBorderColor(getColor3(R.color.exp_c8a000000));
    }
    else {
      holder.contestantImageFilter.setVisibility(View.GONE);

      if (contestant.isNominee()) {
        holder.contestantImageNominated.setVisibility(View.VISIBLE);
        holder.contestantImage.setBorderColor(getColor3(R.color.exp_cd92120));
      }
      else {
        holder.contestantImage.setBorderColor(getColor3(R.color.exp_cffcc01));
      }

      if (contestant.isLeader()) {
        holder.contestantImageLeader.setVisibility(View.VISIBLE);
      }
    }

    // The id is stored as the item's tag because openContestant reads it back and casts it to
    // String.
    holder.contestantItem.setTag(contestant.getId());
    holder.contestantItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openContestant(view);
      }
    });
  }

  /**
   * Opens the detail fragment only for a non-empty tag that is a key of contestants, passing it as
   * the contestantId argument; any other tap is ignored.
   */
  public final void openContestant(View view) {
    String tag = (String) view.getTag();

    if (!TextUtils.isEmpty(tag)) {
      if (contestants.containsKey(tag)) {

        Bundle bundle = new Bundle();
        bundle.putString("contestantId", tag);

        ContestantFragment fragment = new ContestantFragment();
        fragment.setArguments(bundle);

        openFragment(fragment);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Marks that the view exists so onResume may refresh; onCreateView itself fills the sections
    // from the cache without calling loadContestants.
    super.onViewCreated(view, savedInstanceState);

    viewCreated = true;
  }
}
