/*
 * Shows poll results as rows, each with a label, a rounded percentage and a bar scaled to its
 * share. loadResults turns a task's answers and response shares into PollResult entries and
 * records the highest share. bindResult uses that share to highlight the leading rows and size
 * each bar. Call clearResults before loading another task, because loadResults only appends.
 */
package pt.iol.bigbrother.ui.task.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base2.SettingsDialogFragment;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.task.PollResult;
import pt.iol.bigbrother.core.api.model.task.Task;

public class TasksPollResultsAdapter extends ArrayAdapter<PollResult> {

    public List<PollResult> results = new ArrayList<>();

    public Context context;
    public SettingsDialogFragment config;
    public int layoutRes;

    /**
     * Highest share among the loaded results; bindResult compares each row against it to choose
     * the highlight colour.
     */
    public double maxPercentage = 0;

    public TasksPollResultsAdapter(Context context, SettingsDialogFragment config, int layoutRes, List<PollResult> results){
        super(context, layoutRes, results);
        this.context = context;
        this.config = config;
        this.layoutRes = layoutRes;
        this.results = results;
    }

    /**
     * Results are appended to the list also held by the superclass. No change notification is sent
     * here, and calling it twice without clearResults duplicates every row.
     */
    public void loadResults(Task task) {
        HashMap<String, Double> responses = task.getResponses();

        maxPercentage = 0.0;

        for (PollResult result : task.getAnswers()) {
            // An answer with no entry in the responses map gets a share of 0.
            double porcentag = responses.get(result.getId()) != null ? responses.get(result.getId()) : 0.0d;
            results.add(new PollResult(result.getId(), result.getText(), porcentag));
            // Starts from 0, so when all shares are 0 every row later equals the maximum and is
            // highlighted.
            if (porcentag > maxPercentage)
                maxPercentage = porcentag;
        }
    }

    public void clearResults(){
        this.clear();
        // Empties the list shared with the superclass rather than replacing it.
        this.results.clear();
    }

    @Override
    public int getCount(){
        return results.size();
    }


    @Override
    public View getView(int position, View view, ViewGroup parent){

        final ViewHolder viewHolder;

        LayoutInflater vi = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        final PollResult result = results.get(position);

        // Reuses a recycled row's holder when one is given; otherwise it inflates layoutRes and
        // tags the new row with its holder.
        if (view == null) {
            view = vi.inflate(layoutRes, null, false);
            viewHolder = new ViewHolder(view, config);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        bindResult(viewHolder, result);

        view.setOnClickListener(null);

        return view;
    }

    public final void bindResult(ViewHolder viewHolder, PollResult result) {

        viewHolder.optionText.setText(result.getText());
        // Shares are fractions: 0.456 becomes Math.round(45.6), which shows "46%".
        viewHolder.optionVal.setText(Math.round(result.getPercentagem()*100) +"%");

        // Exact equality with the maximum. Ties all get the highlight colour: with shares 0.5, 0.5
        // and 0, both 0.5 rows are highlighted.
        if(result.getPercentagem() == maxPercentage) {
            viewHolder.optionVal.setTextColor(ContextCompat.getColor(context, R.color.exp_cffcc01));
            viewHolder.optionText.setTextColor(ContextCompat.getColor(context, R.color.exp_cffcc01));
        } else {
            viewHolder.optionVal.setTextColor(ContextCompat.getColor(context, R.color.exp_cfffff));
            viewHolder.optionText.setTextColor(ContextCompat.getColor(context, R.color.exp_cfffff));
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.optionLayout.getLayoutParams();
        // The bar width is the share times the measured width of the full-width view; for example,
        // 0.25 × 800 gives 200 px. Before that view has been measured, getMeasuredWidth returns 0
        // and the bar gets width 0.
        params.width = (int) (result.getPercentagem() * viewHolder.optionMaxLayout.getMeasuredWidth());
        viewHolder.optionLayout.setLayoutParams(params);


        // Notifies the adapter's observers on every bind, which asks the list to redraw and rebind
        // its rows.
        notifyDataSetChanged();

    }


    public static class ViewHolder {

        @BindView(R.id.option_text)
        public TextView optionText;

        @BindView(R.id.option_val)
        public TextView optionVal;

        @BindView(R.id.option_layout)
        public View optionLayout;

        @BindView(R.id.option_max_layout)
        public View optionMaxLayout;

        public ViewHolder(View view, SettingsDialogFragment config) {
            ButterKnife.bind(this, view);
            // Both TextViews take the config fragment's mediumFont, which must be loaded before
            // rows are created.
            optionText.setTypeface(config.mediumFont);
            optionVal.setTypeface(config.mediumFont);
        }
    }


}
