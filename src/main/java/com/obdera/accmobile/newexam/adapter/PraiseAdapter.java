/*
 * Holds praise entries for a RecyclerView and inflates one row per entry; the row count follows
 * the list passed to the constructor. createHolder stores the parent's Context in a field that
 * bindHolder reads, so bindHolder depends on an earlier createHolder call. bindHolder fills no row
 * text from the entries; it only builds a colour span and sets byText's movement method.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.PraiseBean;

import java.util.ArrayList;


public class PraiseAdapter extends RecyclerView.Adapter {
    private ArrayList<PraiseBean> praises;
    private Context context;

    public PraiseAdapter(ArrayList<PraiseBean> praises) {
        this.praises = praises;
    }

    public PraiseHolder createHolder(ViewGroup parent, int viewType) {
        // Saved for bindHolder, which looks up the colour through it.
        context = parent.getContext();
        // Inflating against the parent with attachToRoot false keeps the row layout's own layout_
        // parameters without adding the view to the parent; RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.newexam_mypraiseadapter, parent, false);
        return new PraiseHolder(inflate);
    }

    public void bindHolder(PraiseHolder holder, final int position) {
        ForegroundColorSpan forSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.
                colorSkyBule));
            // LinkMovementMethod makes clickable spans in byText respond to taps.
            holder.byText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return praises == null ? 0 : praises.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PraiseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class PraiseHolder extends RecyclerView.ViewHolder {
        private final ImageView headerView;
        private final TextView nameText;

        private final TextView byText;
        private final TextView levelText;
        private final TextView dateText;

        public PraiseHolder(View view) {
            super(view);
            headerView = (ImageView) view.findViewById(R.id.iv_praise_header);
            nameText = (TextView) view.findViewById(R.id.tv_praise_name);
            byText = (TextView) view.findViewById(R.id.tv_praise_by);
            levelText = (TextView) view.findViewById(R.id.level_tv);
            dateText = (TextView) view.findViewById(R.id.tv_praise_date);
        }
    }
}
