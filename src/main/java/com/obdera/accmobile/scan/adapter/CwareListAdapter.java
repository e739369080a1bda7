/*
 * Backs a ListView of course items: getView inflates item_scan_course_list once per recycled row,
 * caches its child views in a CwareHolder stored as the view tag, then fills year, name, teacher,
 * source and duration text from the ScanCware at that position. The teacher icon is loaded
 * asynchronously through Universal Image Loader with display options shared by all rows, and
 * FadeInListener fades an image in only the first time its URI finishes loading while the class is
 * loaded.
 */
package com.obdera.accmobile.scan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.entity.ScanCware;
import com.obdera.baseui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 智能扫描课程列表Adapter
 *
 */
public class CwareListAdapter extends BaseAdapter {

    /**
     * Built once per adapter and reused for every row: teacher_icon is shown both while loading
     * and on failure, RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and images are
     * cached in memory and on disk.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private List<ScanCware> cwares;
    private Context context;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;

    public CwareListAdapter(List<ScanCware> cwares, Context context) {
        super();
        this.cwares = cwares;
        this.context = context;
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.teacher_icon)
                .showImageOnFail(R.drawable.teacher_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // One listener instance per adapter, but the record of faded URIs inside it is static and
        // shared by all instances.
        imageListener = new FadeInListener();
    }

    /**
     * Only replaces the list reference; the ListView does not redraw until notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(List<ScanCware> cwares) {
        this.cwares = cwares;
    }

    @Override
    public int getCount() {
        return cwares.size();
    }

    @Override
    public Object getItem(int position) {
        return cwares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CwareHolder holder;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children looked up once; recycled rows take the holder from the tag and skip repeated
        // findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_scan_course_list, null);
            holder = new CwareHolder();
            holder.teacherIcon = (CircleImageView) view.findViewById(R.id.course_teacher_icon);
            holder.yearText = (TextView) view.findViewById(R.id.course_year);
            holder.nameText = (TextView) view.findViewById(R.id.course_name);
            holder.teacherText = (TextView) view.findViewById(R.id.teacher_name);
            holder.sourceText = (TextView) view.findViewById(R.id.course_source);
            holder.durationText = (TextView) view.findViewById(R.id.course_duration);
            view.setTag(holder);
        } else {
            holder = (CwareHolder) view.getTag();
        }
        ScanCware cware = cwares.get(position);
        holder.yearText.setText(cware.getcYearName());
        holder.nameText.setText(cware.getVideoName());
        // Teacher and source strings are trimmed before display; year and video name are shown
        // exactly as returned.
        holder.teacherText.setText(cware.getTeacherList().trim());
        holder.sourceText.setText(cware.getCwareHomeName().trim());
        // The shown length is getVideoLen divided by 60 with integer division, so 125 becomes 2
        // and 59 becomes 0; if the call throws, the preset 10 is displayed instead.
        int duration = 10;
        try {
            duration = cware.getVideoLen() / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.durationText.setText(duration + "′");

        // 加载老师图标
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(cware.getCwareImg(), holder.teacherIcon, displayOptions, imageListener);
        return view;
    }

    static class CwareHolder {
        public CircleImageView teacherIcon;
        public TextView yearText;
        public TextView nameText;
        public TextView teacherText;
        public TextView sourceText;
        public TextView durationText;
    }

    /**
     * 图片加载监听，设置淡入动画
     */
    private static class FadeInListener extends SimpleImageLoadingListener {
        /**
         * Static, so the set of already-faded URIs is shared by every adapter and lives as long as
         * the class; the synchronized wrapper serializes the contains and add calls.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView2 = (ImageView) imageView;
                // A URI seen for the first time gets a 1000 ms fade-in and is then recorded; later
                // completions for the same URI show the bitmap without animation, and a null
                // bitmap is ignored entirely.
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView2, 1000);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
