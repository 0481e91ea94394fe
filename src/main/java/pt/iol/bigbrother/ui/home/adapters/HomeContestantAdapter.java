/*
 * Lists contestants for the home screen, building a fixed display order once in the constructor
 * and drawing each item from that order in onBindViewHolder. Contestants still in the house come
 * first: those with a positive IVR in ascending order, then those without one in input order.
 * Expelled contestants follow, in input order. Binding styles each item by state: expelled entries
 * are greyed with a filter overlay, nominees get a marker and another border, and leaders get a
 * marker. The FeedFragment2 passed in supplies the font, dp conversion, colours and the Glide
 * lifecycle.
 */
package pt.iol.bigbrother.ui.home.adapters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.base2.FeedFragment2;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.contestant.Contestant;

public class HomeContestantAdapter extends RecyclerView.Adapter<HomeContestantAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the ordered list. getItemCount and onBindViewHolder both
     * index into it, so positions refer to the display order, not the input order.
     */
    public List<Contestant> contestants = new ArrayList<>();
    public FeedFragment2 uiHelper;
    public View.OnClickListener clickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.contestantItem)
        public RelativeLayout contestantItem;
        @BindView(R.id.contestantImageFilter)
        public CircleImageView contestantImageFilter;
        @BindView(R.id.contestantImage)
        public CircleImageView contestantImage;
        @BindView(R.id.contestantImageNominated)
        public ImageView contestantImageNominated;
        @BindView(R.id.contestantImageLeader)
        public ImageView contestantImageLeader;
        @BindView(R.id.contestantName)
        public TextView contestantName;

        public ViewHolder(View itemView, FeedFragment2 uiHelper) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Needs a non-null uiHelper. The font is set once per holder, since it does not change
            // between contestants.
            contestantName.setTypeface(uiHelper.mediumFont);
        }
    }

    /**
     * The input list is only read; its elements are copied into new lists.
     */
    public HomeContestantAdapter(List<Contestant> contestants, FeedFragment2 uiHelper) {
        this.uiHelper = uiHelper;
        List<Contestant> houseContestants = new ArrayList<>();
        List<Contestant> expelledContestants = new ArrayList<>();

        for (Contestant contestant : contestants) {
            if (contestant.isExpel()) {
                expelledContestants.add(contestant);
            } else {
                houseContestants.add(contestant);
            }
        }


        List<Contestant> houseIvrContestants = new ArrayList<>();
        List<Contestant> houseNoIvrContestants = new ArrayList<>();

        // Contestants with an IVR number are kept sorted by it, ascending
        for (Contestant contestant : houseContestants) {
            // An IVR of zero or below counts as none. Ties go after existing equal values, since
            // only a strictly smaller IVR inserts earlier. For example, IVRs 3, 1, 2 give [3],
            // then [1, 3], then [1, 2, 3].
            if (contestant.getIvr() > 0) {
                boolean added = false;
                for (int i = 0; i < houseIvrContestants.size(); i++) {
                    Contestant ivrContestant = houseIvrContestants.get(i);
                    if (contestant.getIvr() < ivrContestant.getIvr()) {
                        houseIvrContestants.add(i, contestant);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    houseIvrContestants.add(contestant);
                }
            } else {
                houseNoIvrContestants.add(contestant);
            }
        }

        // The concatenation fixes the final order; expelled contestants are never sorted by IVR.
        List<Contestant> orderedContestants = new ArrayList<>();
        orderedContestants.addAll(houseIvrContestants);
        orderedContestants.addAll(houseNoIvrContestants);
        orderedContestants.addAll(expelledContestants);
        this.contestants = orderedContestants;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeContestantAdapter.ViewHolder holder, int position) {

        Contestant currentContestant = contestants.get(position);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.contestantItem.getLayoutParams();
        // The outer edges get 24 dp and the gaps between items get 4 dp on each side. A list of
        // one item takes the first branch, so it gets 24 dp on the left and only 4 dp on the
        // right.
        if (position == 0) {
            layoutParams.setMargins(uiHelper.dpToPx(24), 0, uiHelper.dpToPx(4), 0);
        } else if (position == contestants.size() - 1) {
            layoutParams.setMargins(uiHelper.dpToPx(4), 0, uiHelper.dpToPx(24), 0);
        } else {
            layoutParams.setMargins(uiHelper.dpToPx(4), 0, uiHelper.dpToPx(4), 0);
        }


        holder.contestantName.setText(currentContestant.getName());
        if (currentContestant.getPhoto() != null && !currentContestant.getPhoto().isEmpty()) {
            Glide.with(uiHelper).load(currentContestant.getPhoto()).into(holder.contestantImage);
        } else {
            Glide.with(uiHelper).load(R.drawable.ic_launcher_app).into(holder.contestantImage);
        }
        // The markers and the border are reset before every bind because holders are reused.
        // Without this, a recycled row could keep a previous contestant's nominee or leader state.
        holder.contestantImageNominated.setVisibility(View.GONE);
        holder.contestantImageLeader.setVisibility(View.GONE);
        holder.contestantImage.setBorderColor(uiHelper.getColor3(R.color.exp_cffcc01));

        if (currentContestant.isExpel()) {
            holder.contestantImageFilter.setVisibility(View.VISIBLE);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
            holder.contestantImage.setColorFilter(cf);
            holder.contestantImage.setBorderColor(uiHelper.getColor3(R.color.exp_c8a000000));


        } else {

            holder.contestantImageFilter.setVisibility(View.GONE);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 1 leaves colours as they are. Setting it explicitly replaces any grey
            // filter that an expelled contestant left on a reused holder.
            matrix.setSaturation(1);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
            holder.contestantImage.setColorFilter(cf);
            // The nominee and leader checks are independent, so one contestant can show both
            // markers; only the nominee case changes the border.
            if (currentContestant.isNominee()) {
                holder.contestantImageNominated.setVisibility(View.VISIBLE);
                holder.contestantImage.setBorderColor(uiHelper.getColor3(R.color.exp_cd92120));
            }
            if (currentContestant.isLeader()) {
                holder.contestantImageLeader.setVisibility(View.VISIBLE);
            }
        }

        // The listener is attached only if it was set before binding, because setClickListener
        // does not refresh rows already bound. The id tag lets one shared listener tell
        // contestants apart through getTag.
        if (clickListener != null) {
            holder.contestantImage.setTag(currentContestant.getId());
            holder.contestantImage.setOnClickListener(clickListener);
        }
    }

    @NonNull
    @Override
    public HomeContestantAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_contestants_item, parent, false);
        return new ViewHolder(currentView, uiHelper);

    }

    public void setClickListener(View.OnClickListener positionListener) {
        this.clickListener = positionListener;
    }

    @Override
    public int getItemCount() {
        return contestants.size();
    }
}
