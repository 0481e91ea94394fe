/*
 * Feeds tasks to an AdapterView as one flat row sequence. First come an optional open-section
 * title and the open tasks, then, for closed tasks, an optional placeholder row, a closed-section
 * title and the closed tasks. The constructor sorts the input by status through distributeTasks,
 * which tags each entry with a task type. getItemViewType maps that tag to one of six view types,
 * and getView inflates the matching layout and holder. bindTask fills task rows with text, image
 * and click listeners, ad rows go to the fragment to load, and the fragment's show-only flags
 * decide which sections appear.
 */
package pt.iol.bigbrother.ui.task.adapters;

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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.base2.FeedFragment2;

import app.util.TokenUtils;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.ui.task.fragments.TasksFragment;

public class TasksAdapter  extends ArrayAdapter<Task> {

    /**
     * The row sequence, including synthetic title and placeholder entries; getCount and getView
     * read this list, not the list passed to the superclass.
     */
    public List<Task> tasks = new ArrayList<>();

    public Context context;
    public TasksFragment fragment;
    public LayoutInflater inflater;

    public View.OnClickListener closedClickListener;
    public View.OnClickListener openClickListener;

    /**
     * The fragment must be assigned before distributeTasks runs, because that method reads the
     * fragment's show-only flags.
     */
    public TasksAdapter(Context context, TasksFragment fragment, int layoutRes, List<Task> tasks) {
        super(context, layoutRes,tasks);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        this.fragment = fragment;
        distributeTasks(tasks);
    }

    public void addActiveTasks(List<Task> tasks){
        // The title entry is added only when at least one open task exists, so an empty open list
        // produces no heading.
        if(!tasks.isEmpty())
            this.tasks.add(new Task("active_title"));
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            // Mutates the caller's Task objects: each one's type is overwritten so getItemViewType
            // can recognise it later.
            task.setTaskType("active_item");
            this.tasks.add(task);
        }
    }

    public void addClosedTasks(List<Task> tasks){
        if(!tasks.isEmpty()) {
            // An odd number of closed tasks adds a "dummy" entry before the closed title. For
            // example, 3 closed tasks give dummy, closed_title and the 3 tasks, which is 5 rows; 2
            // closed tasks give 3 rows with no dummy.
            if(tasks.size()%2!=0)
                this.tasks.add(new Task("dummy"));
            this.tasks.add(new Task("closed_title"));
        }
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setTaskType("closed_item");
            this.tasks.add(task);
        }
    }

    /**
     * Splits by status in a single pass while keeping input order inside each section, then
     * appends the open section before the closed one. Entries are appended to the existing list,
     * so calling it twice without clearTasks repeats every section.
     */
    public void distributeTasks(List<Task> tasks){
        List<Task> activeTasks = new ArrayList<>();
        List<Task> closedTasks = new ArrayList<>();

        for (Task task : tasks) {
            // Only the exact status "open" counts as active; every other status value goes to the
            // closed section.
            if (task.getStatus().equals("open")) {
                // With onlyShowClosed set, open tasks are dropped; with onlyShowActive set, closed
                // ones are dropped below. Setting both leaves the adapter empty.
                if(!fragment.getOnlyShowClosed())
                    activeTasks.add(task);
            } else {
                if(!fragment.getOnlyShowActive())
                    closedTasks.add(task);
            }
        }
        addActiveTasks(activeTasks);
        addClosedTasks(closedTasks);
    }

    public void clearTasks(){
        this.clear();
        // Replaces the row list with a new empty one, so later distributeTasks calls start from
        // zero rows.
        this.tasks = new ArrayList<>();
    }

    public void setOpenClickListener(View.OnClickListener openClickListener) {
        this.openClickListener = openClickListener;
    }

    public void setClosedClickListener(View.OnClickListener closedClickListener) {
        this.closedClickListener = closedClickListener;
    }

    @Override
    public int getCount(){
        return tasks.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns, which are 0 to
        // 5.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each type tag to a view type: active_title 0, active_item 1, closed_title 2,
        // closed_item 3, task_ad 4, dummy 5.
        String taskType = tasks.get(position).getTaskType();
        switch(taskType){
            case "active_title":
                return 0;
            case "active_item":
                return 1;
            case "closed_title":
                return 2;
            case "closed_item":
                return 3;
            case "task_ad":
                return 4;
            case "dummy":
                return 5;
        }
        // A type tag not listed above is treated as an ad row.
        return 4;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){

        // Every view type in the switch inflates a fresh row, so vi is non-null for any value
        // getItemViewType can return.
        View vi = null;

        final int viewType = getItemViewType(position);
        Task task = tasks.get(position);

        switch (viewType){
            case 0:
                vi = inflater.inflate(R.layout.tasks_title, parent, false);
                // Title rows pass their view type so the holder can pick the open or closed
                // heading text.
                vi.setTag(new TitleViewHolder(vi, context, fragment, viewType));
                break;
            case 1:
                vi = inflater.inflate(R.layout.tasks_item, parent, false);
                ViewHolder activeViewHolder = new ViewHolder(vi, fragment);
                vi.setTag(activeViewHolder);
                bindTask(activeViewHolder, task, position);
                break;
            case 2:
                vi = inflater.inflate(R.layout.tasks_title, parent, false);
                vi.setTag(new TitleViewHolder(vi, context, fragment, viewType));
                break;
            case 3:
                vi = inflater.inflate(R.layout.tasks_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(vi, fragment);
                vi.setTag(viewHolder);
                bindTask(viewHolder, task, position);
                break;
            case 4:
                vi = inflater.inflate(R.layout.tasks_ad, parent, false);
                AdViewHolder adViewHolder = new AdViewHolder(vi);
                vi.setTag(adViewHolder);
                // Ad rows are not filled here; the fragment receives the container and the row
                // position and loads the ad itself.
                bindAd(adViewHolder, position);
                break;
            case 5:
                vi = inflater.inflate(R.layout.tasks_dummy, parent, false);
                vi.setTag(new DummyViewHolder());
                break;
        }

        return vi;
    }

    public final void bindAd(AdViewHolder viewHolder, int position) {
        fragment.loadFeedAd(viewHolder.taskAd, position);
    }

    public final void bindTask(ViewHolder viewHolder, Task task, int position) {

        // Binding is skipped while the fragment is detached or has no activity. In that case the
        // row keeps whatever the freshly inflated layout shows.
        if (fragment != null
                && fragment.isAdded()
                && fragment.getActivity() != null) {

            String id = task.getId();

            viewHolder.taskTitle.setText(task.getText());
            // The ribbon is hidden only for status "closed"; "open" and any other status show it.
            if(task.getStatus().equals("closed"))
                viewHolder.voteRibbon.setVisibility(View.GONE);
            else
                viewHolder.voteRibbon.setVisibility(View.VISIBLE);

            // Image choice: the url of the first media entry when media holds a non-empty array,
            // otherwise the task icon if present. When neither exists, no image is loaded.
            if(task.getMedia()!=null){
                JsonArray medias = task.getMedia().getAsJsonArray();

                if (medias != null && medias.size() > 0) {
                    JsonObject media = medias.get(0).getAsJsonObject();
                    if(media!=null) {
                        // Requires the first media object to carry a "url" member.
                        String mediaUrl = media.get("url").getAsString();
                        Glide.with(fragment).load(mediaUrl).into(viewHolder.taskImage);
                    }
                } else if (task.getIcon() != null){
                    Glide.with(fragment).load(task.getIcon()).into(viewHolder.taskImage);
                }
            }else {
                if (task.getIcon() != null) {
                    Glide.with(fragment).load(task.getIcon()).into(viewHolder.taskImage);
                }
            }

            // Click handling is attached only once a closed-click listener has been set, and that
            // check also gates the open listener below. The row's tag carries the task id for
            // whichever listener runs.
            if (closedClickListener != null) {

                viewHolder.taskItem.setTag(id);

                // Status "open" uses the open listener; every other status uses the closed
                // listener.
                if (task.getStatus().equals("open")) {

                    viewHolder.taskItem.setOnClickListener(openClickListener);


                } else {

                    viewHolder.taskItem.setOnClickListener(closedClickListener);

                }

            }

        }
    }

    public static class ViewHolder {

        @BindView(R.id.task_item_layout)
        public RelativeLayout taskItem;

        @BindView(R.id.task_img)
        public ImageView taskImage;

        @BindView(R.id.task_title)
        public TextView taskTitle;

        @BindView(R.id.vote_ribbon)
        public ImageView voteRibbon;

        /**
         * Expects a fragment whose regularFont is already loaded; the title gets that typeface at
         * construction.
         */
        public ViewHolder(View view, FeedFragment2 fragment) {
            ButterKnife.bind(this, view);
            taskTitle.setTypeface(fragment.regularFont);
        }
    }

    public static class DummyViewHolder {

        /**
         * Placeholder rows hold no views, so this holder only marks their tag.
         */
        public DummyViewHolder() {

        }
    }

    public static class AdViewHolder {

        @BindView(R.id.feedAd)
        public RelativeLayout taskAd;

        public AdViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class TitleViewHolder {

        @BindView(R.id.task_title_text)
        public TextView taskTitleText;

        public TitleViewHolder(View view, Context context, TasksFragment fragment, int type) {
            ButterKnife.bind(this, view);
            // The fragment's mediumFont must be set before title rows are created.
            this.taskTitleText.setTypeface(fragment.mediumFont);

            // Type 0 takes the "OPEN" setting token and type 2 the "CLOSED" token. The matching
            // string resource is passed as the default argument. Any other type leaves the
            // layout's text unchanged.
            if(type == 0)
                taskTitleText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "OPEN",context.getResources().getString(R.string.OPEN)));
            else if(type == 2){
                taskTitleText.setText(TokenUtils.getTokenOrDefault(fragment.settingsProvider, "CLOSED",context.getResources().getString(R.string.CLOSED)));
                // Only the closed heading gets a 27 dp top margin, with the other three margins
                // set to zero. The value is converted to pixels by the fragment.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) taskTitleText.getLayoutParams();
                int margin = fragment.dpToPx(27.0F);
                marginLayoutParams.setMargins(0,margin,0,0);
            }
        }
    }

}
