/*
 * Shows a read-only result view for one poll task, chosen by the "pollId" argument. onCreate only
 * captures the id. onCreateView looks the task up in the navigator's stored tasks and fills the
 * question text and the first media thumbnail. It then shows either the results list or a
 * no-results notice, and wires the close icon. The dialog dismisses itself whenever the fragment
 * pauses, and each resume reports a "Poll: Results" page view to analytics and Chartbeat.
 */
package pt.iol.bigbrother.ui.task.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chartbeat.androidsdk.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.base2.SettingsDialogFragment;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.ui.task.adapters.TasksPollResultsAdapter;

public class TasksPollResultsFragment extends SettingsDialogFragment {

    /**
     * Key used to find the task among the navigator's stored tasks. It is empty when the argument
     * is absent and stays null when there are no arguments at all.
     */
    public String pollId;

    @BindView(R.id.options_list)
    public ListView optionsList;
    @BindView(R.id.poll_text)
    public TextView pollText;
    @BindView(R.id.poll_no_results)
    public TextView pollNoResults;
    @BindView(R.id.poll_close)
    public ImageView pollClose;
    @BindView(R.id.results_image)
    public ImageView resultsImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pollId = getArguments().getString("pollId", "");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tasks_poll_results, container, false);
        // Binding has to come before any view field is touched below, because the fields stay null
        // until it fills them.
        ButterKnife.bind(this, v);

        pollText.setTypeface(regularFont);
        pollNoResults.setTypeface(regularFont);

        // A token from the session wins, and the bundled string resource is only the fallback.
        pollNoResults.setText(TokenUtils.getTokenOrDefault(sessionManager, "POLL_RESULTS_SOON", getResources().getString(R.string.POLL_RESULTS_SOON)));

        // When no stored task matches the id, the whole block is skipped. The text, image and list
        // then keep what the layout declares, and only the close icon gets wired.
        Task task = navigator.getStoredTasks().get(pollId);

        if (task != null) {
            pollText.setText(task.getText());

            if (task.getMedia() != null) {

                // Only the first media entry is read, and its "thumb" value is loaded only when
                // present and non-empty. Gson's getAsJsonArray and getAsJsonObject throw if media
                // is not an array or that entry is not an object.
                JsonArray jArray = task.getMedia().getAsJsonArray();
                if (jArray != null && jArray.size() > 0) {
                    JsonObject jObject = jArray.get(0).getAsJsonObject();
                    if (jObject != null && jObject.get("thumb") != null) {
                        String s1 = jObject.get("thumb").getAsString();
                        if (s1 != null && !s1.isEmpty()) {
                            // use Glide to show image
                            Glide.with(this).load(s1).into(resultsImage);
                        }
                    }
                }
            }

            // The adapter starts with an empty list and is attached to the list before loadResults
            // fills it from the task. notifyDataSetChanged then makes the list redraw with the
            // loaded rows. A task with three responses takes this path; one with null or empty
            // responses shows the notice instead.
            if (task.getResponses() != null && !task.getResponses().isEmpty()) {
                // get adapter
                TasksPollResultsAdapter adapter = new TasksPollResultsAdapter(getActivity(), this, R.layout.tasks_poll_results_item, new ArrayList<>());
                // set adapter for listview
                optionsList.setAdapter(adapter);
                // clear data
                adapter.clearResults();
                // load results
                adapter.loadResults(task);
                // update adapter
                adapter.notifyDataSetChanged();

            } else {
                pollNoResults.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the list's space reserved in the layout while
                // the notice is shown.
                optionsList.setVisibility(View.INVISIBLE);
            }
        }

        pollClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Dismissing before super.onPause means this dialog never outlives the host going to the
        // background; it has to be opened again afterwards.
        dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logPageView(getContext(), analytics, "Poll: Results");
        // The Chartbeat view and the on-screen message need an attached activity, so they are
        // skipped when getActivity() is null. The analytics page view above is logged either way.
        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Poll: Results", "Poll: Results");
            ((BaseActivity) getActivity()).showMessage("Poll: Results");
        }
    }
}
