package com.obdera.accmobile.home.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.MedalBean;

import java.util.List;

/**
 * Backs a ListView of medals in which each row shows an image, a name, a description and one
 * status label, with taps forwarded to a MedalActionListener. getView reuses rows through a
 * MedalItemViewHolder kept in the view's tag and loads the image with Universal Image Loader. It
 * then picks the status from giveStatus and medalType. setMedals only swaps the list and does not
 * notify, so the caller has to refresh the view.
 */
public class MedalAdapter2 extends BaseAdapter {

    private List<MedalBean> medals = null;

    private Context context;
    private DisplayImageOptions imageOptions;
    private MedalActionListener listener;

    public MedalAdapter2(Context context, List<MedalBean> medals ,  MedalActionListener listener ) {
        this.context = context;
        this.medals = medals ;

        // One default drawable is used while loading, for empty URIs and on failure, with memory
        // and disk caching. resetViewBeforeLoading clears a recycled row's old image first.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.xunz_icon_moren)
                .showImageForEmptyUri(R.drawable.xunz_icon_moren)
                .showImageOnFail(R.drawable.xunz_icon_moren).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();

        this.listener = listener;
    }

    public void setMedals(List<MedalBean> medals) {
        this.medals = medals;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById; the holder is stored in
     * the row's tag.
     */
    public class MedalItemViewHolder {
        RelativeLayout rlLeft;
        TextView name;
        TextView detail;
        TextView had;
        TextView cannot;
        TextView can;
        ImageView icon;
    }

    @Override
    public int getCount() {
        return medals == null ? 0 : medals.size();
    }

    @Override
    public Object getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID follows the slot, not the medal, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedalItemViewHolder holder;
        View view;
        // A new row is inflated only when no convertView is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            holder = new MedalItemViewHolder();
            view = View.inflate(context, R.layout.info_medal_list_item, null);
            holder.name = (TextView) view.findViewById(R.id.tv_medal_name);
            holder.detail = (TextView) view.findViewById(R.id.tv_medal_detail);
            holder.had = (TextView) view.findViewById(R.id.tv_medal_had);
            holder.cannot = (TextView) view.findViewById(R.id.tv_medal_cannot);
            holder.can = (TextView) view.findViewById(R.id.tv_medal_can);
            holder.icon = (ImageView) view.findViewById(R.id.iv_medal_icon);
            holder.rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MedalItemViewHolder) view.getTag();
        }
        try {
            final MedalBean medal = medals.get(position);

            //Universal Image Loader （ImageLoader）图片加载器，属于第三方框架
            ImageLoader.getInstance().displayImage(medal.getMedalImg(), holder.icon,  imageOptions);

            holder.name.setText(medal.getMedalName());
            holder.detail.setText(medal.getMedalDesccrible());
            // All three labels are hidden first because rows are recycled; the branch below then
            // shows exactly one of them.
            holder.cannot.setVisibility(View.GONE);
            holder.can.setVisibility(View.GONE);
            holder.had.setVisibility(View.GONE);
            // The checks run in order. giveStatus 1 shows the had label as lit and giveStatus 2
            // shows it as under review. Otherwise medalType 1 shows the can button, and anything
            // else shows not lit. For example, giveStatus 0 with medalType 1 shows only the can
            // button. A null status or type throws and is caught below.
            if (medal.getGiveStatus().equals("1")) {
                holder.had.setVisibility(View.VISIBLE);
                holder.had.setText("已点亮");
                holder.had.setTextColor(context.getResources().getColor(R.color.text_black3_color));
            } else if (medal.getGiveStatus().equals("2")) {
                holder.had.setVisibility(View.VISIBLE);
                holder.had.setText("审核中");
                holder.had.setTextColor(context.getResources().getColor(R.color.button_bg_warn_color));
            } else if (medal.getMedalType().equals("1")) {
                holder.can.setVisibility(View.VISIBLE);
            } else {
                holder.had.setVisibility(View.VISIBLE);
                holder.had.setText("未点亮");
                holder.had.setTextColor(context.getResources().getColor(R.color.text_black2_color));
            }

            // Listeners are set on every bind, so a recycled row always reports the medal it shows
            // now.
            holder.rlLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onItemClick(medal);
                }
            });
            // The can button gets its handler even while hidden; it only receives taps when the
            // medalType branch has made it visible.
            holder.can.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    listener.onActionClick(medal);
                }
            });

        } catch (Exception e) {
            // Any failure during binding is printed and the row is still returned, possibly
            // showing values from its previous use.
            e.printStackTrace();
        }

        return view;
    }

    public interface MedalActionListener {
        void onItemClick(MedalBean medal);
        void onActionClick(MedalBean medal);
    }
}
