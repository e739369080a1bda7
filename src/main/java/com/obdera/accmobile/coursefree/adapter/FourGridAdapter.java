/*
 * Shows one page of a paged grid: out of the full message list it takes the slice for its page
 * index, four per page, and binds either an icon row or an image card depending on the layout
 * style string. onCreateViewHolder and onBindViewHolder branch on the same style value, so the
 * holder cast in binding matches the holder that was created. Taps hand the row's message to the
 * optional listener.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.util.AppStatus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 * 描述:四个格子的适配器
 */


public class FourGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseMessage> messages;
    private List<CourseMessage> pageMessages;
    private Context context;
    /**
     * Four items make up one page.
     */
    private int spanCount = 4;
    private int page;
    private ItemListener<CourseMessage> listener;
    private String layoutStyle;
    private String logTag = "CourseFreeVPFourGridAdapter";


    public FourGridAdapter(int page, List<CourseMessage> messages, String style) {
        this.messages = messages;
        this.page = page;
        this.layoutStyle = style;
        pageMessages = new ArrayList<>();
        // Example: 10 messages, page 2 gives min(12, 10) = 10, so the loop copies indices 8 and 9;
        // page 0 copies 0 to 3.
        int maxCount = (messages.size() >= ((page + 1) * spanCount)) ? ((page + 1) * spanCount) : messages.size();
        for (int i = page * spanCount; i < maxCount; i++) {
            pageMessages.add(messages.get(i));
        }
    }

    public void setListener(ItemListener<CourseMessage> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 10 messages, page 1: 10/4 = 2 > 1 so the count is 4; page 2: 2 is not > 2, so
        // 10 − 8 = 2. With 3 messages on page 0 the count is 3, matching the slice built in the
        // constructor.
        int maxCount = messages == null ? 0 :
                (messages.size() < spanCount ? messages.size() :
                        (messages.size() - page * spanCount));
        return messages.size() / spanCount > page ? spanCount : maxCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            final CourseMessage message = pageMessages.get(position);
            // Only "4icon" selects the icon layout; any other style, the same one
            // onCreateViewHolder used, takes the image card branch.
            switch (layoutStyle) {
                case "4icon":
                    ItemViewHolder vo = (ItemViewHolder) holder;
                    vo.title.setText(message.getTitle());
                    vo.content.setText(message.getDescription());
                    String iconUrl = message.getContextImg();
                    if (!TextUtil.isEmpty(iconUrl)) {
                        Picasso.with(ModelApplication.getAppContext()).load(iconUrl)
                                .fit().centerCrop().error(R.drawable.mfx_image_mrt_xiao).into(vo.icon);
                    } else {
                        // Without a URL the default icon is set directly so no image load starts.
                        vo.icon.setImageResource(R.drawable.mfx_image_mrt_xiao);
                    }
                    break;
                default:
                    ImageViewHolder io = (ImageViewHolder) holder;
                    String imageUrl = message.getContextImg();
                    if (!TextUtil.isEmpty(imageUrl)) {
                        Picasso.with(ModelApplication.getAppContext()).load(imageUrl).fit().centerCrop()
                                .placeholder(R.drawable.mfx_image_mrt_xiao)
                                .error(R.drawable.mfx_image_mrt_xiao).into(io.image);
                    } else {
                        // With no URL the card shows a different default image from the one used
                        // for failed loads.
                        io.image.setImageResource(R.drawable.sy_dzs_image_mr);
                    }
                    // A description that is empty or the literal text "null" hides the name view.
                    if (message != null && !TextUtils.isEmpty(message.getDescription()) && !"null".equals(message.getDescription())) {
                        io.name.setText(message.getDescription());
                    } else {
                        io.name.setVisibility(View.GONE);
                    }

                    // Margins of 5dp on each side are set on the card's root layout params.
                    final int margin = AppStatus.dp2px(5);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(margin, margin, margin, margin);
                    io.itemView.setLayoutParams(params);

                    ViewGroup.LayoutParams params2 = io.image.getLayoutParams();
                    // The image takes half the screen width after 20dp, and the height keeps a
                    // 165:110 ratio. Example: 1080px screen at density 3 gives (1080 − 60) / 2 =
                    // 510 wide and 510 × 110 / 165 = 340 high.
                    params2.width = (ScreenUtils.getScreenWidth(context) - AppStatus.dp2px(20)) / 2;
                    params2.height = params2.width * 110 / 165;
                    io.image.setLayoutParams(params2);
                    break;
            }

            // The listener field is read at tap time, so one set after binding still receives
            // taps.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (listener != null) {
                        listener.onItem(message);
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while binding is only printed, leaving the row partly bound.
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context stored here is later used in binding to read the screen width, which works
        // because holders are created before they are bound.
        context = parent.getContext();
        switch (layoutStyle) {
            case "4icon":
                View itemView = LayoutInflater.from(context).inflate(R.layout.coursefree_choose_vp_four_item, parent, false);
                return new ItemViewHolder(itemView);
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.coursefree_choose_vp_four_img, parent, false);
                return new ImageViewHolder(view);
        }
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;//图标
        TextView title;
        TextView content;

        ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_vp_one_icon);
            title = view.findViewById(R.id.tv_vp_one_title);
            content = view.findViewById(R.id.tv_vp_one_content);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;//图标
        TextView name;//名称

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_1_bg);
            name = view.findViewById(R.id.tv_1_name);
        }
    }
}
