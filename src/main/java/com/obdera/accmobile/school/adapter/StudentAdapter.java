/*
 * Lists students with a head image, a name and an editable score field. Typing writes the trimmed
 * score back into that Student object and reports it to an optional OnScoreChangedListener. Each
 * inflated row owns one ScoreTextWatcher whose position is rebound on every getView. The
 * EditText's tag also carries the position, so a touch records the focused row and later binds
 * restore focus only there. findPositionByLetter finds the first student whose pinyin initial
 * matches a given character.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.Student;
import com.obdera.framework.util.StringUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class StudentAdapter extends BaseAdapter {

    private Context context;
    private List<Student> students;
    private DisplayImageOptions displayOptions;
    // 获焦position
    private int focusedPosition;
    private OnScoreChangedListener listener;

    public StudentAdapter(List<Student> students, Context context) {
        this.students = students;
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_nan)
                .showImageForEmptyUri(R.drawable.def_nan)
                .showImageOnFail(R.drawable.def_nan)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * Compares the upper-cased first character of each student's pinyin with the given char code
     * and returns the first match, or -1 when none matches. For example, 'B' (66) matches a
     * student whose pinyin is "bai". Every student needs a non-null, non-empty pinyin.
     */
    public int findPositionByLetter(int letter){
        int position = -1;
        for(int i = 0; i < students.size(); i++){
            Student stu = students.get(i);
            String firstPinYin = stu.getFirstPinYin();
            if(firstPinYin.toUpperCase().charAt(0)==letter){
                position = i;
                break;
            }
        }
        return position;
    }

    public void setScoreChangedListener(OnScoreChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.student_item, null);
            holder = new StudentViewHolder();
            holder.headView = (ImageView)convertView.findViewById(R.id.iv_user_head);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_user_name);
            holder.scoreView = (EditText)convertView.findViewById(R.id.et_user_score);
            // The tag read here is the position set during binding. Returning false lets the
            // EditText still handle the touch and take focus normally.
            holder.scoreView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    focusedPosition = (Integer) v.getTag();
                    return false;
                }
            });
            // Only one watcher is attached per inflated field. Recycling calls bindPosition
            // instead of adding another, so edits on a reused row reach only its current student.
            holder.watcher = new ScoreTextWatcher();
            holder.scoreView.addTextChangedListener(holder.watcher);
            holder.bindPosition(position);
            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
            holder.bindPosition(position);
        }

        Student student = students.get(position);
        holder.headView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(student.getUserImg(), holder.headView, displayOptions);
        holder.nameView.setText(student.getName());
        // bindPosition has already run, so the setText calls below fire the watcher for this same
        // position. That writes the shown score back into the same student and notifies the
        // listener once per bind.
        holder.scoreView.setTag(position);
        if (!StringUtil2.isEmpty(student.getUserScore())) {
            holder.scoreView.setText(student.getUserScore());
        } else {
            // Clears text left over from a recycled row when this student has no score.
            holder.scoreView.setText("");
        }

        // Only the last-touched row keeps focus across rebinds. The cursor moves to the end so
        // further typing appends.
        if (focusedPosition == position) {
            holder.scoreView.requestFocus();
            holder.scoreView.setSelection(holder.scoreView.getText().length());
        } else {
            holder.scoreView.clearFocus();
        }

        return convertView;
    }

    class StudentViewHolder {
        ImageView headView;
        TextView nameView;
        EditText scoreView;
        ScoreTextWatcher watcher;

        public void bindPosition(int position){
            watcher.setPosition(position);
        }

    }

    public interface OnScoreChangedListener {

        void onScoreChanged(int position, String score);

    }

    /**
     * Keeps the row's current position and pushes each finished edit into the backing list, so
     * scores survive when rows scroll away and are recycled.
     */
    class ScoreTextWatcher implements TextWatcher{

        private int position;

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text is stored even when empty. The listener receives the trimmed text,
            // or "" when StringUtil2 treats it as empty.
            students.get(position).setUserScore(s.toString().trim());
            if (!StringUtil2.isEmpty(s.toString().trim())) {
                if(listener!=null){
                    listener.onScoreChanged(position, s.toString().trim());
                }
            } else {
                if(listener!=null){
                    listener.onScoreChanged(position, "");
                }
            }
        }
    }

}
