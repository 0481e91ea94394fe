/*
 * Shows poll options as rows and forwards a tap on an option to the detail fragment. getView
 * reuses a recycled row through its tagged holder, or inflates a new one. That new row uses the
 * grid layout when there are more than 4 options and the supplied layout otherwise. Each bind sets
 * the upper-cased option text and a listener that captures the current option.
 */
package pt.iol.bigbrother.ui.task.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.task.PollResult;
import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;

public class TasksPollAdapter extends ArrayAdapter<PollResult> {

    public List<PollResult> options;

    public Context context;
    public TasksPollDetailFragment fragment;
    public int layoutRes;


    public TasksPollAdapter(Context context, TasksPollDetailFragment fragment, int layoutRes, List<PollResult> options){
        super(context, layoutRes, options);
        this.context = context;
        this.fragment = fragment;
        this.layoutRes = layoutRes;
        this.options = options;
    }

    @Override
    public int getCount(){
        return options.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){

        final ViewHolder viewHolder;

        LayoutInflater vi = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // A recycled row keeps the layout chosen when it was first inflated.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // The option count picks the layout: 5 or more options use tasks_poll_grid_item, and 4
            // or fewer use layoutRes.
            if(options.size()>4)
                view = vi.inflate(R.layout.tasks_poll_grid_item, null, false);
            else
                view = vi.inflate(layoutRes, null, false);

            viewHolder = new ViewHolder(view, fragment);
            view.setTag(viewHolder);
        }

        // Clears any listener on the whole row, so only the inner option container responds to
        // taps.
        view.setOnClickListener(null);

        final PollResult item = options.get(position);

        viewHolder.option.setText(item.getText().toUpperCase());

        // A new listener is created on each bind, so a reused row always reports the option now at
        // its position.
        viewHolder.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.selectOption(item);
            }
        });

        return view;
    }

    public static class ViewHolder {

        @BindView(R.id.option_layout)
        public RelativeLayout optionLayout;

        @BindView(R.id.option)
        public TextView option;

        public ViewHolder(View view, TasksPollDetailFragment fragment) {
            ButterKnife.bind(this, view);
            option.setTypeface(fragment.mediumTypeface);
        }
    }

}
