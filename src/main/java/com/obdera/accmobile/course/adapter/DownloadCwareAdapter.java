/*
 * Binds a list of downloaded Cware entries to list rows, showing each one's title, file count,
 * size rounded to megabytes and an image. The constructor fixes the row kind. Type 0 uses the
 * video layout, with a subject line and a remote cover image; any other value uses the audio
 * layout with a fixed icon. File count and size come from CourseCacheUtils, keyed by the cware ID,
 * the current UserSession user and the type as a string, and are looked up again each time a row
 * is bound. setCwares swaps the list and asks the list view to redraw.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 下载的二级课件目录（综合课件）
 */
public class DownloadCwareAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Cware> cwares;
    /**
     * Set only in the constructor, so every recycled row was inflated with the same layout and the
     * type 0 checks in getView always match the views that exist.
     */
    private int type;// 0为视频，其他为音频
    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    public DownloadCwareAdapter(Context context, ArrayList<Cware> cwares, int type) {
        this.type = type;
        inflater = LayoutInflater.from(context);
        this.cwares = cwares;
        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failure states all show the same class icon. Images are cached in
        // memory and on disk, and resetViewBeforeLoading clears a recycled row's old picture
        // before the new one arrives.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.main_class_icon)
                .showImageForEmptyUri(R.drawable.main_class_icon)
                .showImageOnFail(R.drawable.main_class_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Replaces the backing list by reference and triggers a redraw; getView and getCount read it
     * directly from then on.
     */
    public void setCwares(ArrayList<Cware> cwares) {
        this.cwares = cwares;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cwares.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        if (position < cwares.size()) {
            return cwares.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position < cwares.size()) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 0) {
                convertView = inflater.inflate(R.layout.download_my_video_item, null);
                // Only the video layout has a subject view, so holder.subject stays null on audio
                // rows and is only touched when type is 0.
                holder.subject = (TextView) convertView.findViewById(R.id.subjectName);
            } else {
                convertView = inflater.inflate(R.layout.download_my_audio_item, null);
            }
            holder.title = (TextView) convertView.findViewById(R.id.download_cware_name);
            holder.image = (ImageView) convertView.findViewById(R.id.grid_class_teaimg);
            holder.count = (TextView) convertView.findViewById(R.id.numTextView);
            holder.size = (TextView) convertView.findViewById(R.id.sizeTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Cware cware = cwares.get(position);
        // The title prefers cwTitle; when that is empty it falls back to cwareName, with null
        // shown as an empty string.
        String title = "";
        if (!TextUtil.isEmpty(cware.getCwTitle())) {
            title = cware.getCwTitle();
        } else {
            title = StringUtil2.nullToEmpty(cware.getCwareName());
        }
        holder.title.setText(title);
        if (type == 0) {
            holder.subject.setText(cware.getEduSubjectName());
        }
        // The count is followed by a Chinese unit word for videos or audios, e.g. a count of 3 on
        // a video row shows "3个视频".
        if (type == 0) {
            holder.count.setText(CourseCacheUtils.getFileCount(
                    cware.getCwID(), UserSession.getUserId(), type + "")
                    + "个视频");
        } else {
            holder.count.setText(CourseCacheUtils.getFileCount(
                    cware.getCwID(), UserSession.getUserId(), type + "")
                    + "个音频");
        }
        // The cached size is rounded to the nearest whole megabyte, so a size of 12.6 is shown as
        // "13M".
        holder.size.setText(Math.round(CourseCacheUtils.getCwareSize(cware.getCwID(),
                UserSession.getUserId(), type + "")) + "M");
        String img = cware.getCwareImg();
        if (type == 0) {
            // An empty cover URL shows the default icon; a non-empty one is only handed to the
            // image loader when HttpDownloader.isImageFile accepts it.
            if (!StringUtil2.isNotEmpty(img)) {
                holder.image.setImageResource(R.drawable.main_class_icon);
            } else {
                if (HttpDownloader.isImageFile(img)) {
                    try {
                        // Exceptions thrown by the call itself are caught and printed, so one bad
                        // URL does not break the whole list.
                        imageLoader.displayImage(img, holder.image, options, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Audio rows ignore the cover URL and always show the same icon.
            holder.image.setImageResource(R.drawable.list_kc_icon_tk);
        }
        return convertView;
    }

    /**
     * Caches a row's child views in the row tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView subject;
        public TextView count;
        public TextView size;
    }

}
