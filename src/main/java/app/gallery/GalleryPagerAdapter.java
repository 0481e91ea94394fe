/*
 * ViewPager adapter that turns a JSON array of media entries into pages, each with a thumbnail, a
 * premium badge and a video icon, and opens the media when the thumbnail is tapped.
 * instantiateItem inflates a fresh page for each position, loads the thumbnail with Glide and
 * attaches a click listener. The listener first checks premium expiry, then picks an intent by the
 * entry's type. Setting currentItem makes every page show that one entry instead of
 * items[position]. destroyItem removes the same View that instantiateItem returns as the page key.
 */
package app.gallery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.JWPlayerActivity;

public class GalleryPagerAdapter extends PagerAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public JsonArray items;
    public JsonObject currentItem;
    public String title;
    public boolean premium;
    public String expiryDate;

    public GalleryPagerAdapter(Context context, JsonArray items, String title, boolean premium, String expiryDate) {
        this.context = context;
        this.items = items;
        this.title = title;
        this.premium = premium;
        this.expiryDate = expiryDate;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Builds the page view for the given position and adds it to the container
    @Override public Object instantiateItem(ViewGroup collection, int position) {
        JsonObject viewObj;

        // Each entry must hold "type", "url" and "id"; a missing key makes get return null, and
        // the following getAsString then throws.
        viewObj = (currentItem == null) ? items.get(position).getAsJsonObject() : currentItem;
        String type = viewObj.get("type").getAsString();
        String url = viewObj.get("url").getAsString();
        final String id = viewObj.get("id").getAsString();

        View layout = inflater.inflate(R.layout.feed_post_gallery, collection, false);

        final ImageView image = (ImageView)layout.findViewById(R.id.galleryImage);
        final ImageView premiumBadge = (ImageView)layout.findViewById(R.id.premiumPostBadge);
        final ImageView videoIcon = (ImageView)layout.findViewById(R.id.galleryVideoIcon);

        if(this.premium){
            premiumBadge.setVisibility(View.VISIBLE);
        } else {
            premiumBadge.setVisibility(View.GONE);
        }

        // Only the non-image case changes the icon, since each page's layout is inflated fresh.
        if(!type.equals("image")){
            videoIcon.setVisibility(View.VISIBLE);
        }

        // The optional "thumb" replaces url for the preview only; a tap still opens url.
        String thumbUrl = (viewObj.get("thumb") != null) ? viewObj.get("thumb").getAsString() : url;

        Glide.with(context).load(thumbUrl).into(image);

        final String finalType = type;
        final String finalUrl = url;

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // premium, expiryDate and title are read from the adapter fields at tap time, not
                // when the page was built.
                if(premium && expiryDate !=null && !expiryDate.isEmpty()) {

                    // An expiryDate that fails to parse falls through the empty catch, and the
                    // media opens as if it had not expired.
                    try {

                        SimpleDateFormat postFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        postFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date dateExpiryPost = postFormat.parse(expiryDate);
                        // Formatting and then parsing "now" drops milliseconds, so both times are
                        // whole UTC seconds; a diff of exactly 0, expiring this very second,
                        // counts as expired.
                        Date now = postFormat.parse(postFormat.format(new Date()));
                        long diff = dateExpiryPost.getTime() - now.getTime();

                        if (diff <= 0) {
                            Toast.makeText(context, R.string.POST_EXPIRED_ALERT, Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } catch (ParseException e) {

                    }
                }


                Uri uri = Uri.parse(finalUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // "image" opens ACTION_VIEW typed image/jpeg. "youtube" and "vimeo" keep
                // ACTION_VIEW with no type. "video", "videotvi" and "facebook" go to
                // JWPlayerActivity with id, title and url extras. Any other type opens a plain
                // ACTION_VIEW on the url.
                if(finalType.equals("image")){
                    intent.setDataAndType(uri, "image/jpeg");
                }else if(finalType.equals("youtube") || finalType.equals("vimeo")){
                    intent.setDataAndType(uri, null);
                }else if(finalType.equals("video") || finalType.equals("videotvi") || finalType.equals("facebook")){
                    intent = new Intent(context, JWPlayerActivity.class);
                    intent.putExtra("video_id", id);
                    intent.putExtra("video_title", title);
                    intent.putExtra("video_url", finalUrl);
                }
                // If no activity can handle the intent, the exception is only logged and the tap
                // does nothing visible.
                try {
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("ShowViewer", "FeedPostGalleryAdapter ActivityNotFoundException", e);
                }

            }
        });

        collection.addView(layout);

        return layout;
    }

    // Whether the page view belongs to the given key object
    @Override public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough.
        return view == object;
    }

    // Page count
    @Override public int getCount() {
        // A null items list still reports one page, which renders only if currentItem is set,
        // because instantiateItem otherwise reads items.
        return items == null ? 1 : this.items.size();
    }

    // Removes the page view from the container
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the inflated layout returned by instantiateItem, so it can be cast to
        // View and removed.
        container.removeView(((View)object));
    }
}
