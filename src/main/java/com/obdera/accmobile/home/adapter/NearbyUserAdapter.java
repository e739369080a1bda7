/*
 * Shows nearby users in a grid with an avatar, name, sex icon and a bucketed distance label.
 * Avatars load through the shared ImageLoader using one set of display options built in the
 * constructor. Each user's location string is parsed as an integer and passed to formatDistance to
 * pick a label. Rows reuse views through a holder stored in the view's tag.
 */
package com.obdera.accmobile.home.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.UserLocation;
import com.obdera.accmobile.home.widget.RotateInImageLoader;
import com.obdera.framework.log.Logger;

import java.util.List;

public class NearbyUserAdapter extends BaseAdapter implements ListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UserLocation> users;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener loadingListener;

    public NearbyUserAdapter(List<UserLocation> users, Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.imageLoader = ImageLoader.getInstance();

        // The default boy head image is shown while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk and scaled EXACTLY, and the view is reset before
        // each load so a recycled cell does not briefly show the previous avatar.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_gender_boy)
                .showImageForEmptyUri(R.drawable.head_gender_boy).showImageOnFail(R.drawable.head_gender_boy).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
                .build();

        loadingListener = new RotateInImageLoader();
    }

    /**
     * 距离格式化
     *
     * @param location
     * @return xxm/km内
     */
    public String formatDistance(int location) {
        // Thresholds are upper-exclusive: 99 gives "100m内", 100 gives "300m内", 9999 gives "10km内",
        // and 10000 or more gives "10km以外". Negative values fall into the first bucket. The last
        // branch covers every remaining int, so the initial value is always replaced.
        String distance = "未知";
        if (location < 100) {
            distance = "100m内";
        } else if (location < 300) {
            distance = "300m内";
        } else if (location < 500) {
            distance = "500m内";
        } else if (location < 700) {
            distance = "700m内";
        } else if (location < 1000) {
            distance = "1km内";
        } else if (location < 2000) {
            distance = "2km内";
        } else if (location < 3000) {
            distance = "3km内";
        } else if (location < 5000) {
            distance = "5km内";
        } else if (location < 7000) {
            distance = "7km内";
        } else if (location < 10000) {
            distance = "10km内";
        } else if (location >= 10000) {
            distance = "10km以外";
        }
        return distance;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every cell is clickable, regardless of its data.
        return true;
    }

    @Override
    public int getCount() {
        // users must be non-null; the count is not guarded.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NearbyUserViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, and the holder caches the four child views for reuse.
            convertView = inflater.inflate(R.layout.nearby_user_gridview_item,
                    null);
            holder = new NearbyUserViewHolder();
            holder.name = convertView.findViewById(R.id.user_name);
            holder.sexIcon = convertView.findViewById(R.id.im_find_sex);
            holder.distance = convertView
                    .findViewById(R.id.user_distance);
            holder.avatar = convertView.findViewById(R.id.head_image);
            convertView.setTag(holder);
        } else {
            holder = (NearbyUserViewHolder) convertView.getTag();
        }

        String avatarUrl = users.get(position).getIconUrl();

        // Logs each bind with its position and avatar URL.
        Logger.log("info","position:" + position + "  url:" + avatarUrl);

        // An empty URL sets the default image directly. Exceptions thrown by displayImage are only
        // printed.
        if (!TextUtils.isEmpty(avatarUrl)) {
            try {
                imageLoader.displayImage(avatarUrl, holder.avatar, displayOptions,
                        loadingListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.avatar.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.head_gender_boy));
        }

        holder.name.setText(users.get(position).getUsername());

        holder.sexIcon.setVisibility(View.VISIBLE);

        if ("男".equals(users.get(position).getSex())) {
            holder.sexIcon.setImageResource(R.drawable.find_icon_nan);
        } else if ("女".equals(users.get(position).getSex())) {
            holder.sexIcon.setImageResource(R.drawable.find_icon_nv);
        } else {
            // An unknown sex hides the icon; it is made visible again above for every row.
            holder.sexIcon.setVisibility(View.INVISIBLE);
        }
        // 100000 is the fallback when the location is missing or not an integer, so such users
        // show "10km以外".
        int distance = 100000;
        try {
            distance = Integer.parseInt(users.get(position).getLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.distance.setText(formatDistance(distance));

        return convertView;
    }

    /**
     * Caches the four child views of a grid cell so getView does not search for them again on
     * reuse.
     */
    static class NearbyUserViewHolder {
        ImageView avatar;
        TextView name;
        TextView distance;
        ImageView sexIcon;
    }
}
