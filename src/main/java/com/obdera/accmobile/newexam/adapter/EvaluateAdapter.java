/*
 * Renders evaluation entries as RecyclerView rows with a name, a vip level, a title line and a
 * reply line; the name part of each line is coloured and tappable. createHolder keeps the parent's
 * Context in a field, and bindHolder uses it for the colour and the toasts, so bindHolder depends
 * on an earlier createHolder call. Both spans are built on each bind from the entry's title and
 * content text.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.entity.EvaluateBean;

import java.util.ArrayList;


public class EvaluateAdapter extends RecyclerView.Adapter {
    private ArrayList<EvaluateBean> evaluates;
    private Context context;

    public EvaluateAdapter(ArrayList<EvaluateBean> evaluates) {
        this.evaluates = evaluates;
    }

    public EvaluateHolder createHolder(ViewGroup parent, int viewType) {
        // Stored here for bindHolder and for the click toasts.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.newexam_myevaluate_adapter, parent, false);
        return new EvaluateHolder(inflate);
    }

    public void bindHolder(EvaluateHolder holder, final int position) {
        holder.nameText.setText(evaluates.get(position).getName());
        holder.levelText.setText(evaluates.get(position).getVip());

        // Must not be null, since indexOf is called on it directly.
        String evaTitle = evaluates.get(position).getEvaTitle();
        // The colon is searched for in this "@"-prefixed copy, but the span goes on the content
        // without "@", so the index is one past the colon's position there. For content "Amy:hi",
        // "@Amy:hi" gives 4, and the span covers "Amy:" including the colon. Content with no colon
        // gives -1 and no span.
        String content = "@" + evaluates.get(position).getContent();
        // The title needs a colon after position 2, since its span runs from 2 to titleIndex. For
        // "xxTom:ok" the colon is at 5, giving "Tom". Without such a colon the text is left
        // unstyled.
        int titleIndex = evaTitle.indexOf(":");
        int index = content.indexOf(":");

        SpannableStringBuilder builder = new SpannableStringBuilder(evaTitle);
        // Tapping a name only shows a toast; neither span reads position or the entry.
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EbookUtils.showShortToast(context, "点击了回复的名字!");

            }
        };

        final SpannableStringBuilder builderBy = new SpannableStringBuilder(evaluates.get(position).getContent());
        final ClickableSpan clickableByBy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EbookUtils.showShortToast(context, "点击了@回复的名字!");
            }
        };

        if (titleIndex > 2) {
            builder.setSpan(clickableSpan, 2, titleIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // When a colon exists the index is at least 1, because "@" takes position 0, so this test
        // only rules out content with no colon.
        if (index > 0) {
            builderBy.setSpan(clickableByBy, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same colour span object is attached to both builders.
        ForegroundColorSpan forSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.
                colorSkyBule));
        if (titleIndex > 2) {
            builder.setSpan(forSpan, 2, titleIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (index > 0) {
            builderBy.setSpan(forSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.titleText.setText(builder);
        holder.byText.setText(builderBy);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the spans
        // are coloured but do not react.
        holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.byText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return evaluates == null ? 0 : evaluates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EvaluateHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class EvaluateHolder extends RecyclerView.ViewHolder {
        private final ImageView headerView;
        private final TextView nameText;

        private final TextView titleText;
        private final TextView byText;
        private final TextView levelText;
        private final TextView dateText;

        public EvaluateHolder(View view) {
            super(view);
            headerView = (ImageView) view.findViewById(R.id.iv_praise_header);
            nameText = (TextView) view.findViewById(R.id.tv_praise_name);

            titleText = (TextView) view.findViewById(R.id.tv_praise_title);
            byText = (TextView) view.findViewById(R.id.tv_praise_by);
            levelText = (TextView) view.findViewById(R.id.level_tv);
            dateText = (TextView) view.findViewById(R.id.tv_praise_date);
        }
    }
}
