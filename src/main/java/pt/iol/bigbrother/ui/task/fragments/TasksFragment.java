/*
 * Lists polls in a swipe-to-refresh list that TasksAdapter fills with open and closed items. The
 * initial rows come from navigationManager's stored map. fetchTasks subscribes to a remote fetch
 * whose result goes to onTasksLoaded, which rebuilds the adapter and reloads the map, or to
 * onTasksError. An open-poll click opens TasksPollDetailFragment unless the vote limit is used up,
 * and a closed-poll click opens TasksPollResultsFragment; both take the poll id from the view tag
 * and check it against tasksByPollId. Event-bus events redraw, refetch or open the store.
 * onViewCreated sets a flag that onResume acts on.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chartbeat.androidsdk.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.base.BaseActivity;
import app.events.LoginEvent;
import app.base2.FeedFragment2;
import app.model.state.OfflineState;
import app.events.store.LoadingState;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.ui.store.fragments.StoreFragment;
import pt.iol.bigbrother.ui.task.adapters.TasksAdapter;

public class TasksFragment extends FeedFragment2 implements View.OnClickListener {

    public TasksAdapter adapter;
    /**
     * Poll ids mapped to tasks; reloaded on view creation and after each successful fetch, and
     * both click handlers require the clicked id to be a key here.
     */
    public LinkedHashMap<String, Task> tasksByPollId;
    /**
     * Both flags come from the fragment arguments and are read back only through the getters
     * below.
     */
    public boolean onlyShowClosed = false;
    public boolean onlyShowActive = false;

    @BindView(R.id.tasksBackButton)
    public ImageView tasksBackButton;

    @BindView(R.id.tasksTitle)
    public TextView tasksTitle;

    @BindView(R.id.tasksList)
    public ListView tasksList;

    @BindView(R.id.tasksListRefresh)
    public SwipeRefreshLayout tasksListRefresh;

    private Unbinder unbinder;

    /**
     * bindToLifecycle ties the subscription to this fragment's lifecycle; the disposable is also
     * kept in disposables. Success goes to onTasksLoaded and failure to onTasksError.
     */
    public final void fetchTasks(){

        Disposable observer = navigationManager.fetchTasks()
                .compose(bindToLifecycle())
                .subscribe(
                        TasksFragment.this::onTasksLoaded,
                        TasksFragment.this::onTasksError
                );

        disposables.add(observer);
    }

    public boolean getOnlyShowActive() {
        return onlyShowActive;
    }

    public boolean getOnlyShowClosed() {
        return onlyShowClosed;
    }

    public final void stopRefreshing() {
        tasksListRefresh.setRefreshing(false);
    }

    public final void onTasksLoaded(List<Task> items) {
        // Reloads the map so click lookups use what navigationManager holds after the fetch.
        tasksByPollId = navigationManager.getStoredTasks();
        // A null or empty result leaves the previous rows on screen; the refresh spinner stops
        // either way.
        if (items != null && !items.isEmpty()) {
            adapter.clearTasks();
            adapter.distributeTasks(items);
            adapter.notifyDataSetChanged();
        }

        stopRefreshing();
    }

    public final void onTasksError(Throwable error) {
        tasksListRefresh.setRefreshing(false);
        presenter.accept(error);
    }

    public final void onVoteClick(View view) {
        String pollId = (String) view.getTag();
        // The row's tag carries the poll id; an empty tag or an id missing from the map ignores
        // the click.
        if (TextUtils.isEmpty(pollId) || !tasksByPollId.containsKey(pollId)) {
            return;
        }

        Task task = tasksByPollId.get(pollId);
        // Remaining votes are limit minus votes cast. A limit of 0 means no cap: with limit 0 and
        // 3 votes the result is -3, but the check below needs a positive limit, so the vote goes
        // ahead. With limit 5 and 5 votes, 0 remain and a toast replaces the dialog.
        int voteLimit = 1;
        if (task != null) {
            voteLimit = task.getVoteLimit() - task.getVotedCount();
        }

        if (task != null && task.getVoteLimit() > 0 && voteLimit <= 0) {
            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("pollId", pollId);
        // Vote counts go to the detail screen only when a positive limit exists; otherwise it
        // receives the poll id alone.
        if (task != null && task.getVoteLimit() > 0) {
            bundle.putInt("pollVoteLimit", task.getVoteLimit());
            bundle.putInt("pollVotedCount", task.getVotedCount());
        }

        Fragment newFragment = new TasksPollDetailFragment();
        newFragment.setArguments(bundle);

        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, where a plain commit would throw.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(newFragment, "dialogFragment")
                    .commitAllowingStateLoss();
        }
    }

    public final void onResultsClick(View view) {
        String pollId = (String) view.getTag();
        if (TextUtils.isEmpty(pollId) || !tasksByPollId.containsKey(pollId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("pollId", pollId);

        Fragment newFragment = new TasksPollResultsFragment();
        newFragment.setArguments(bundle);

        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(newFragment, "dialogFragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Required by View.OnClickListener; row clicks arrive through the adapter's open and closed
     * listeners instead.
     */
    @Override
    public void onClick(View view) {
    }

    public final void refreshTasks() {
        // Posting to the view's queue runs the spinner start and the fetch on the UI thread after
        // the current message finishes.
        tasksListRefresh.post(new Runnable() {
            @Override
            public void run() {
                tasksListRefresh.setRefreshing(true);
                fetchTasks();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String pollId = getArguments().getString("pollId", "");
            int pollVoteLimit = getArguments().getInt("pollVoteLimit", 0);
            int pollVotedCount = getArguments().getInt("pollVotedCount", 0);
            onlyShowClosed = getArguments().getBoolean("onlyShowClosed", false);
            onlyShowActive = getArguments().getBoolean("onlyShowActive", false);

            // The savedInstanceState check opens the requested poll only on first creation, so
            // recreating the fragment does not show the dialog again. It applies the same limit
            // rule as onVoteClick.
            if (!pollId.isEmpty() && savedInstanceState == null) {
                if (pollVoteLimit > 0 && (pollVoteLimit - pollVotedCount) <= 0) {
                    Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "POLL_COINS_NO_MORE_VOTES", getResources().getString(R.string.POLL_COINS_NO_MORE_VOTES)), Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pollId", pollId);
                    bundle.putInt("pollVoteLimit", pollVoteLimit);
                    bundle.putInt("pollVotedCount", pollVotedCount);

                    TasksPollDetailFragment newFragment = new TasksPollDetailFragment();
                    newFragment.setArguments(bundle);

                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        newFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tasks, container, false);

        // The unbinder is kept so onDestroyView can release the view fields.
        unbinder = ButterKnife.bind(this, view);

        tasksTitle.setTypeface(mediumFont);
        tasksTitle.setText(TokenUtils.getTokenOrDefault(settingsProvider, "POLLS", getResources().getString(R.string.POLLS)));

        tasksByPollId = navigationManager.getStoredTasks();
        // Initial rows are the stored tasks in the map's insertion order.
        adapter = new TasksAdapter(getActivity(), this, R.layout.tasks_item, new ArrayList<>(tasksByPollId.values()));
        tasksList.setAdapter(adapter);

        tasksListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTasks();
            }
        });

        adapter.setOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVoteClick(view);
            }
        });
        adapter.setClosedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResultsClick(view);
            }
        });

        tasksBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back by popping the fragment back stack.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Subscribe
    public void onConsentReceivedEvent(LoginEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onTasksRefreshEvent(OfflineState offlineState) {
        refreshTasks();
    }

    @Subscribe
    public void onGoToStoreEvent(LoadingState payments) {
        // A null activity counts as services available. When Play services are unavailable, the
        // store opens with "votedShowAllPayments" set to true.
        boolean servicesAvailable = false;
        if (getActivity() == null || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
            servicesAvailable = true;
        }

        if (servicesAvailable) {
            openFragment(new StoreFragment());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("votedShowAllPayments", true);

            Fragment newFragment = new StoreFragment();
            newFragment.setArguments(bundle);

            openFragment(newFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.logPageView(getContext(), analytics, "Polls");

        if(getActivity() != null){
            Tracker.trackView(getActivity().getBaseContext(), "Polls", "Polls");
            ((BaseActivity)getActivity()).showMessage("Polls");
        }
        // Nothing here sets the flag back to false, so each resume after the view exists starts a
        // fetch.
        if (pendingRefresh) {
            refreshTasks();
        }
    }

    public boolean pendingRefresh;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks that the new view needs data; the fetch itself waits for onResume.
        pendingRefresh = true;
    }
}
