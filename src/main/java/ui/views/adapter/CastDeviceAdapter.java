/*
 * List adapter that shows media-router cast routes by name. The public devices list is its only
 * data: getCount, getItem and getView all read it by position, so a caller that changes the list
 * must call notifyDataSetChanged for the change to show. Each row keeps its name view in a
 * DeviceViewHolder stored as the view's tag.
 */
package ui.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import com.longtailvideo.jwplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class CastDeviceAdapter extends BaseAdapter {
    public List<androidx.mediarouter.media.MediaRouter.RouteInfo> devices

            = new ArrayList<>();

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the route's toString text, so it stays the same only while that
        // text does, and two routes can share an id.
        return devices.get(position).toString().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;

        // A recycled row already carries its holder in the tag, so only new rows are inflated and
        // look up the TextView.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.components_cast_device_list_item, parent, false);
            holder = new DeviceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        androidx.mediarouter.media.MediaRouter.RouteInfo deviceName = (androidx.mediarouter.media.MediaRouter.RouteInfo) getItem(position);
        holder.nameView.setText(deviceName.getName());

        return convertView;
    }

    public final class DeviceViewHolder {
        public TextView nameView;

        public DeviceViewHolder(View root) {
            nameView = root.findViewById(R.id.device_name_list_item);
        }
    }
}
