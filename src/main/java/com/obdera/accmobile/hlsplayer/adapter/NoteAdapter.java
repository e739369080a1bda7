/*
 * ListView adapter for notes, where each row shows the note text and delete, view-course and edit
 * buttons. Button taps are passed to a NoteActionListener with the row position and the tapped
 * view; the adapter never changes the list itself. Rows are recycled through a holder stored as
 * the view's tag.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.Note;

import java.util.List;

/**
 * 笔记适配器
 */
public class NoteAdapter extends BaseAdapter {

    private List<Note> notes;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    private NoteActionListener listener;

    public interface NoteActionListener {
        void onDeleteClick(int position,View view);

        void onSeeCourseClick(int position,View view);

        void onEditClick(int position,View view);
    }

    public NoteAdapter(Context context, List<Note> notes) {
        super();
        this.notes = notes;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for a position at or past the end instead of throwing, but a negative position
     * still reaches List.get.
     */
    public Note getNote(int position) {
        if (position < notes.size()) {
            return notes.get(position);
        }
        return null;
    }

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end map to id 0, so they share an id with the first row.
        return position < notes.size() ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Note note = notes.get(position);
        NoteViewHolder holder = null;
        if (convertView == null) {
            holder = new NoteViewHolder();
            // Inflated without a parent, so the layout root's layout_ attributes are not applied
            // when the view is inflated.
            convertView = inflater.inflate(R.layout.player_note_item, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.noteText);
            convertView.setTag(holder);
        } else {
            holder = (convertView.getTag() instanceof NoteViewHolder) ? (NoteViewHolder) convertView.getTag()
                    : holder;
        }
        holder.contentView.setText(note.getContent());
        // Listeners are reattached on every getView so a recycled row reports its current
        // position, not the position it was built for.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onDeleteClick(position,v);
            }
        });
        convertView.findViewById(R.id.see_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onSeeCourseClick(position,v);
            }
        });
        convertView.findViewById(R.id.edit_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onEditClick(position,v);
            }
        });
        return convertView;
    }

    /**
     * Caches only the text view; the three buttons are looked up again on every bind.
     */
    final class NoteViewHolder {
        public TextView contentView;
    }

}
