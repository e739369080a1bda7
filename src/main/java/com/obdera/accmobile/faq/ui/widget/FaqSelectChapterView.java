/*
 * Form view for pointing a question at a chapter, a page, a question number and a unit, plus a
 * chapter picker button and a next button. The constructor inflates the layout and adds it as a
 * child of this FrameLayout. The text getters return trimmed input, and a single click listener is
 * shared by the controls, so it tells them apart by view.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;

/**
 * Description ：题号选择界面
 */
public class FaqSelectChapterView extends FrameLayout{
    private EditText etChapter;
    private RelativeLayout etChapterLL;
    private EditText etPage;
    private EditText etNumber;
    private EditText etMeasure;
    private Button btNext;
    private ImageButton btImageButton;

    public FaqSelectChapterView(Context context) {
        super(context);
        // Inflated without a parent, so the layout root's layout_ attributes are not applied
        // before addView.
        View view = View.inflate(context, R.layout.view_faq_select, null);

        etChapter = (EditText) view.findViewById(R.id.et_chapter);
        etChapterLL =  (RelativeLayout) view.findViewById(R.id.et_chapter_ll);
        etPage = (EditText) view.findViewById(R.id.et_page);
        etNumber = (EditText) view.findViewById(R.id.et_number);
        etMeasure = (EditText) view.findViewById(R.id.et_measure);
        btNext = (Button) view.findViewById(R.id.bt_next);
        btImageButton = (ImageButton) view.findViewById(R.id.bt_select_chapter);
        addView(view);
    }


    // ------------------------------- 获取控件 ---------------------------------------//

    public Button getBt_next() {
        return btNext;
    }

    /**
     * 获得章节编号
     *
     * @return 章节
     */
    public String getChapterNumber() {
        // Trimmed, so empty or whitespace-only input returns "".
        return etChapter.getText().toString().trim();
    }

    /**
     * Returns the same view as getEtchapterll.
     */
    public RelativeLayout getEtChapterLl() {
        return etChapterLL;
    }

    public EditText getEtchapter() {
        return etChapter;
    }

    public RelativeLayout getEtchapterll() {
        return etChapterLL;
    }

    public EditText getEtmeasure() {
        return etMeasure;
    }

    public EditText getEtnumber() {
        return etNumber;
    }

    public EditText getEtpage() {
        return etPage;
    }

    public ImageButton getImageButton() {
        return btImageButton;
    }

    /**
     * 获得计量单位
     *
     * @return 单位
     */
    public String getMeasureNumber() {
        return etMeasure.getText().toString().trim();
    }

    /**
     * 获得章节过程中，页的编号
     *
     * @return 练习或者习题所在页的编号
     */
    public String getPageNumber() {
        return etPage.getText().toString().trim();
    }

    /**
     * 获得章节过程中，试题的编号
     *
     * @return 题号
     */
    public String getQuestionrNumber() {
        return etNumber.getText().toString().trim();
    }

    // ----------------------- 设置文本内容 -----------------------------------//

    public void setETchapteText(CharSequence text) {
        etChapter.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the picker button, the next button and the chapter field rather
        // than to this frame, so a click on other parts of the view does not reach it; callers
        // compare view IDs to tell which control was clicked.
        btImageButton.setOnClickListener(l);
        btNext.setOnClickListener(l);
        etChapter.setOnClickListener(l);
    }

}
