/*
 * Binds service notices into rows through the BindingAdapter holder flow, with each notice's type
 * deciding the layout: type "1" shows its HTML content in an expandable text view, type "2" shows
 * it as plain content with a link line beneath. The row icon comes from the topic title passed at
 * construction. Taps on the title or content are forwarded to the NoticeClickListener, and taps on
 * the link line only for type "2" notices.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.message.entity.SNTopic;
import com.obdera.accmobile.message.entity.SnMessage;
import com.obdera.accmobile.message.widget.ExpandableTextView;
import com.obdera.accmobile.message.widget.NoticeViewHolder;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

/**
 * Service Notice Adapter.
 */
public class ServiceNoticeAdapter extends BindingAdapter<SnMessage, NoticeViewHolder> {

    /**
     * Notice Click Listener.
     */
    public interface NoticeClickListener {
        /**
         * Event on ItemView Click.
         */
        void onNoticeClick(SnMessage noticeItem);
    }

    private SNTopic topic;
    /**
     * One array for the adapter's lifetime, passed with each row's position to the expandable view
     * so expand state can be looked up per position across recycled rows.
     */
    private SparseBooleanArray expandedState;
    private NoticeClickListener listener;

    /**
     * The topic must be non-null, since bindItem reads its title for every row.
     */
    public ServiceNoticeAdapter(Context context, List<SnMessage> items, SNTopic topic) {
        super(context, items);
        this.topic = topic;
        expandedState = new SparseBooleanArray();
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_no_item_new;
    }

    @Override
    public NoticeViewHolder createHolder(View convertView) {
        NoticeViewHolder holder = new NoticeViewHolder();
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_service_icon);
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_see_content);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_se_title);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_se_content);
        holder.readText = (TextView) convertView.findViewById(R.id.tv_se_read);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_se_time);
        holder.expandText = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
        return holder;
    }


    public void setListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(final SnMessage notice, NoticeViewHolder holder, int position) {
        holder.titleText.setText(notice.getTitle());
        holder.timeText.setText(notice.getReleaseTime());
        // Types other than "1" and "2" change no visibility, so the row keeps the layout's or a
        // recycled row's state.
        if ("1".equals(notice.getType())) {
            holder.contentText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            //设置ExpandableTextView控件
            holder.expandText.setVisibility(View.VISIBLE);
            holder.expandText.setTextWithExpandState( Html.fromHtml(notice.getContent()), expandedState, position);
            // Size 12 is in scaled pixels, the default unit of TextView.setTextSize(float).
            holder.expandText.getmTextView().setTextSize(12);
            holder.expandText.getmTextView().setTextColor(context.getResources().getColor(R.color.black_222222));
            holder.expandText.getmTv().setTextColor(context.getResources().getColor(R.color.black_999999));
        } else if ("2".equals(notice.getType())) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.contentText.setText(Html.fromHtml(notice.getContent()));
            holder.expandText.setVisibility(View.GONE);
            // The content view is made visible only when the HTML, reduced to plain text, is
            // non-empty; otherwise it keeps its earlier visibility.
            if (StringUtil2.isNotEmpty(Html.fromHtml(notice.getContent()).toString())) {
                holder.contentText.setVisibility(View.VISIBLE);
            }
            holder.readText.setVisibility(View.VISIBLE);
            holder.readText.setText("详情请戳");
        }
        // Only four fixed topic titles get an icon; any other title leaves the icon untouched.
        if ("直播提醒".equals(topic.getTitle())) {
            holder.iconView.setImageResource(R.drawable.xx_zbtx);
        } else if ("每日一练".equals(topic.getTitle())) {
            holder.iconView.setImageResource(R.drawable.xx_mryl);
        } else if ("最新资讯".equals(topic.getTitle())) {
            holder.iconView.setImageResource(R.drawable.xx_zxzx);
        } else if ("课程更新".equals(topic.getTitle())) {
            holder.iconView.setImageResource(R.drawable.xx_kcgx);
        }
        // setListener must be called before these rows are tapped, since the handlers call the
        // listener without a null check.
        holder.contentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onNoticeClick(notice);
            }
        });

        holder.titleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                listener.onNoticeClick(notice);
            }
        });

        holder.readText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // The link line forwards taps only for type "2" notices, the only type that makes
                // it visible here.
                if ("2".equals(notice.getType())) {
                    listener.onNoticeClick(notice);
                }
            }
        });
    }
}
