/*
 * Lists delivery options, each row showing a selection icon, name, price and an HTML description
 * whose links open inside the app. Binding parses the description with Html.fromHtml, then
 * rebuilds the text so that each URLSpan is replaced by a UrlClickSpan. A UrlClickSpan starts
 * PubH5DetailAcitivty with the link passed as the "url" extra. Taps on the name area go to a
 * MailTypeClickListener with the holder's position at click time. The context given to the
 * constructor is the one used to launch that activity.
 */
package com.obdera.accmobile.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.shopping.bean.MailType;

import java.util.ArrayList;
import java.util.List;

public class MailTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty; setMailTypes may replace it with null, which getItemCount counts as zero rows.
     */
    private List<MailType> mailTypes = new ArrayList<>();

    public MailTypeAdapter(Context context) {
        this.context = context;
    }

    public MailTypeViewHolder createMailTypeViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_mailtype_item, parent, false);
        MailTypeViewHolder couponViewHolder = new MailTypeViewHolder(itemView);
        return couponViewHolder;
    }

    private MailTypeClickListener listener;

    public interface MailTypeClickListener {
        void onMailTypeClick(View view, int position);
    }

    public void setOnMailTypeClickListener(MailTypeClickListener listener) {
        this.listener = listener;
    }

    public void bindMailTypeViewHolder(final MailTypeViewHolder holder, int position) {
        MailType mailType = mailTypes.get(position);
        // A null entry returns early, so the holder keeps showing whatever it last displayed.
        if (null == mailType) {
            return;
        }
        if (mailType.isSelect()) {
            holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_s);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.dd_pop_list_btn_rb_n);
        }

        try {
            String detailText = mailType.getSendTypeDesc();
            holder.nameText.setText(mailType.getSendTypeName());
            // The price gets a yuan sign prefix; for example, a graduated price of 12 shows as
            // "￥12".
            holder.priceText.setText("￥"+mailType.getGraduatedPrice());
            holder.detailText.setText(Html.fromHtml(detailText));
            // A TextView needs LinkMovementMethod to pass taps to its ClickableSpans; without it
            // UrlClickSpan.onClick would never run.
            holder.detailText.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence text = holder.detailText.getText();
            //去除说明里的URL添加点击效果
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) holder.detailText.getText();
                // Collects the URL spans and their positions from the current text before the
                // copy's spans are cleared.
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();//should clear old spans
                // Only links are added back; other spans from the HTML, such as bold, are removed
                // by clearSpans. The start and end positions come from sp, which works because
                // style holds the same characters.
                for (URLSpan url : urls) {
                    UrlClickSpan myURLSpan = new UrlClickSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.detailText.setText(style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only nameLayout is clickable, and only if a listener was registered before binding; the
        // position is read when the tap happens.
        if (listener != null) {
            holder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    int position = holder.getLayoutPosition();
                    listener.onMailTypeClick(holder.itemView, position);
                }
            });
        }
    }
    /**
     * URL监听
     */
    private class UrlClickSpan extends ClickableSpan {
        /**
         * The link target taken from the parsed HTML anchor.
         */
        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the link in PubH5DetailAcitivty through the adapter's context, instead of
            // URLSpan's default behaviour of sending a view intent to an outside app.
            Intent intent = new Intent(context, PubH5DetailAcitivty.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    public void setMailTypes(List<MailType> mailTypes) {
        this.mailTypes = mailTypes;
    }

    @Override
    public int getItemCount() {
        return mailTypes == null ? 0 : mailTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMailTypeViewHolder((MailTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMailTypeViewHolder(parent, viewType);
    }

    public class MailTypeViewHolder extends RecyclerView.ViewHolder {
        public MailTypeViewHolder(View view) {
            super(view);
            nameLayout = (RelativeLayout) view.findViewById(R.id.rl_name);
            selectIcon = ((ImageView) view.findViewById(R.id.iv_isSelect));
            priceText = ((TextView) view.findViewById(R.id.tv_mailtype_price));
            nameText = ((TextView) view.findViewById(R.id.tv_mailtype_name));
            detailText = ((TextView) view.findViewById(R.id.tv_mailtype_detail));
        }
        public RelativeLayout nameLayout;
        public ImageView selectIcon;
        public TextView priceText;
        public TextView nameText;
        public TextView detailText;
    }
}
