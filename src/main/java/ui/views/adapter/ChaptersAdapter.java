/*
 * RecyclerView adapter that lists chapter cues, each with an optional thumbnail, a title and a
 * start time. Rows are bound from the chapters list, and each row's view is tagged with its cue,
 * so one shared click handler can pass that cue to the playlist view model and then close the
 * list. Start times are formatted with ExoPlayer's Util, using the formatter and builder given by
 * the caller, and those two objects are reused on every bind.
 */
package ui.views.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Util;
import com.longtailvideo.jwplayer.R;

import app.cue.model.Cue;
import player.viewmodel.PlaylistViewModel;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Formatting util's time formatter
     */
    public Formatter formatter;

    /**
     * Formatting util's string builder
     */
    public StringBuilder builder;

    /**
     * List of chapters to display
     */
    public List<Cue> chapters;

    /**
     * Supplies the thumbnails and receives chapter selections.
     */
    public PlaylistViewModel listener;

    public ChaptersAdapter(PlaylistViewModel listener, Formatter formatter, StringBuilder builder) {
        this.formatter = formatter;
        this.builder = builder;
        // Starts empty; callers fill or replace it and then notify the adapter.
        this.chapters = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.components_chapters_item, group, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
        Cue chapter = chapters.get(position);
        // The tag lets onChapterClick find the cue without tracking positions, which can shift
        // after binding.
        chapterViewHolder.itemView.setTag(chapter);
        chapterViewHolder.itemView.setOnClickListener(this::onChapterClick);

        Bitmap thumbnail = listener.getThumbnail(chapter);
        // Rows without a thumbnail hide the image view entirely, so the text takes up its space.
        if (thumbnail != null) {
            chapterViewHolder.imageView.setVisibility(View.VISIBLE);
            chapterViewHolder.imageView.setImageBitmap(thumbnail);
        } else {
            chapterViewHolder.imageView.setVisibility(View.GONE);
        }
        chapterViewHolder.titleView.setText(chapter.getTitle());
        // The start is treated as seconds and turned into milliseconds for Util; e.g. 75 becomes
        // 75000 ms and shows as 1:15.
        chapterViewHolder.timestampView.setText(Util.getStringForTime(builder, formatter, TimeUnit.SECONDS.toMillis(chapter.getStart())));
    }

    @Override
    public int getItemCount() {
        // Covers the case where chapters has been set to null from outside.
        if (chapters == null) {
            return 0;
        }

        return chapters.size();
    }

    private void onChapterClick(View view) {
        Cue cue = (Cue) view.getTag();
        // Selects first so playback moves to the cue, then closes the list.
        listener.selectItem(cue);
        listener.close();
    }

    public final class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timestampView;
        public ImageView imageView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.chapter_title);
            timestampView = itemView.findViewById(R.id.chapter_timestamp);
            imageView = itemView.findViewById(R.id.chapter_img);
        }
    }
}
