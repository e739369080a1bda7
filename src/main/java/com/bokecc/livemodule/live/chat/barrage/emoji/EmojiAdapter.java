/*
 * Feeds a RecyclerView grid with one image cell per entry of EmojiUtils.emojiFiles, loading each
 * with Glide and reporting taps by adapter position to the listener set through
 * setOnEmojiClickListener. The item count follows that array's length, 0 when it is null, and
 * onCreateViewHolder always produces an EmojiViewHolder, which onBindViewHolder relies on when it
 * casts.
 */
package com.bokecc.livemodule.live.chat.barrage.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.chat.util.EmojiUtils;
import com.bokecc.livemodule.view.OnEmojiClickListener;
import com.bumptech.glide.Glide;

public class EmojiAdapter extends RecyclerView.Adapter {
    private Context context;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindEmojiItem((EmojiViewHolder) vh, position);
    }

    /**
     * The second argument is the view type RecyclerView passes in, not a position; the layout is
     * inflated with no parent, so it gets no layout params from the RecyclerView.
     */
    public EmojiViewHolder inflateEmojiItem(ViewGroup parent, int position) {
        View itemView = View.inflate(context, R.layout.live_item_emoji, null);
        return new EmojiViewHolder(itemView);
    }

    public void bindEmojiItem(EmojiViewHolder vh, final int position) {
        // Glide is given the application context, so loads are not bound to the lifecycle of the
        // hosting activity.
        Glide.with(context.getApplicationContext()).load(EmojiUtils.emojiFiles[position]).into(vh.emojiImage);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickListener is read at tap time, so a listener set after binding still
                // receives clicks for cells already bound.
                clickListener.onEmojiClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return EmojiUtils.emojiFiles == null ? 0 : EmojiUtils.emojiFiles.length;
    }

    private OnEmojiClickListener clickListener;

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateEmojiItem(viewGroup, i);
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        private final ImageView emojiImage;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiImage = (ImageView) itemView.findViewById(R.id.id_item_emoji);
        }
    }
}
