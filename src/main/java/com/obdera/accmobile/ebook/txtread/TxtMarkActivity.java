/*
 * Builds the bookmark list for one book from the cursor returned by the mark helper. Columns are
 * mapped in fixed order: begin, text, time, progress, book id, book name, product name. Tapping a
 * row returns its begin position with result code RESULT_JUMP and finishes.
 */
package com.obdera.accmobile.ebook.txtread;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.ebook.txtread.adapter.BookmarkAdapter;
import com.obdera.accmobile.ebook.txtread.bean.MarkVo;
import com.obdera.accmobile.ebook.txtread.db.MarkHelper;

import java.util.ArrayList;

/**
 * TXT 书签列表：列出本书（bookpath）的书签，点一条把它的位置（begin，结果码 202）交回阅读页
 */
public class TxtMarkActivity extends Activity {
    /**
     * The caller must check for this code, not RESULT_OK, before reading the begin extra.
     */
    public static final int RESULT_JUMP = 202;

    private final ArrayList<MarkVo> marks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("bookpath");
        Cursor cursor = new MarkHelper().queryMarks(path);
        // A null cursor just shows an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MarkVo mark = new MarkVo();
                mark.setPath(path);
                // Column 0 is read as text and parsed; a non-numeric value throws and aborts
                // onCreate.
                mark.setBegin(Integer.parseInt(cursor.getString(0)));
                mark.setText(cursor.getString(1));
                mark.setTime(cursor.getString(2));
                mark.setProgressValues(cursor.getString(3));
                mark.setBookId(cursor.getString(4));
                mark.setBookName(cursor.getString(5));
                mark.setProductName(cursor.getString(6));
                marks.add(mark);
            }
            cursor.close();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new BookmarkAdapter(this, marks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes marks directly, since the adapter was given this same list and
                // it is never changed after onCreate fills it.
                setResult(RESULT_JUMP, new Intent().putExtra("begin", marks.get(position).getBegin()));
                finish();
            }
        });
        setContentView(listView);
    }
}
