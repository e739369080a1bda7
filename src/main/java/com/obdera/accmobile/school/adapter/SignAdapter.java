/*
 * Shows a list of students for sign-in, each row with a name, a head image loaded through
 * Universal Image Loader, and a sign button. The button appears only when the student's sign-in
 * status is not "1". A tap passes the row position to the OnSignClickListener given through
 * setOnSignClickListener. setEntities stores the caller's list reference, and getCount treats a
 * null list as empty.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.gson.FaceSiginBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SignAdapter extends BaseAdapter {

    private Context context;
    private List<FaceSiginBean.StudentListBean> entities;
    private DisplayImageOptions displayOptions;
    private OnSignClickListener listener;

    public SignAdapter(Context context) {
        this.context = context;
        // A single options object is shared by every row. The default head covers loading, empty
        // URIs and failures. resetViewBeforeLoading clears a recycled ImageView so it does not
        // briefly show the previous student's head.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_nan)
                .showImageForEmptyUri(R.drawable.def_nan)
                .showImageOnFail(R.drawable.def_nan)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true).build();
    }

    public void setOnSignClickListener(OnSignClickListener listener) {
        this.listener = listener;
    }

    public void setEntities(List<FaceSiginBean.StudentListBean> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SignViewHolder holder = null;
        // Child views are looked up once per inflated row and kept in the tag. Recycled rows reuse
        // them.
        if(convertView == null){
            holder = new SignViewHolder();
            convertView = View.inflate(context,R.layout.school_sign_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.signView = (TextView) convertView.findViewById(R.id.tv_sign_sign);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_stu_icon);
            convertView.setTag(holder);
        }else{
            holder = (SignViewHolder) convertView.getTag();
        }

        FaceSiginBean.StudentListBean entity = entities.get(position);
        // Only the name and image binding are guarded. An exception there is printed, and the sign
        // button is still bound below.
        try {
            holder.nameView.setText(entity.getName());
            // A null image URL is passed through as null so the empty-URI default head is shown.
            String userImg = entity.getUserImg();
            ImageLoader.getInstance().displayImage(userImg == null ? null : userImg.trim(),holder.headView,displayOptions);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Status "1" hides the button with INVISIBLE, so it still takes up its space and rows stay
        // aligned. Any other status shows it and binds a click to this row's position. A null
        // status throws here.
        if(entity.getSignInStatus().equals("1")){
            holder.signView.setVisibility(View.INVISIBLE);
        }else {
            holder.signView.setVisibility(View.VISIBLE);
            holder.signView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The listener is called without a check, so setOnSignClickListener must run
                    // before any button can be tapped.
                    listener.onSignClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Receives the adapter position of the row whose sign button was tapped. The caller maps it
     * back to the list it passed to setEntities.
     */
    public interface OnSignClickListener{
        void onSignClick(int pos);
    }

    private static final class SignViewHolder {
        private TextView nameView;
        private ImageView headView;
        private TextView signView;
    }

}
