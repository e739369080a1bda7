/*
 * Lets the user fill in the textbook chapter fields for a question in textbook mode, then opens
 * the ask screen with them. initData registers with EventBus and reads the ask info, chapter info,
 * titles and category type from the Intent. initViews builds the chapter adapter from that chapter
 * info, so it depends on initData having stored it. The next button checks that every adapter
 * value is filled, then packs the values into a FaqAskChapter attached to the ask info. The page
 * closes on an FAQ_UPLOAD_SECC event or when a started screen returns RESULT_OK.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.FaqViewModeAdapter;
import com.obdera.accmobile.faq.entity.FaqAskChapter;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.accmobile.faq.entity.FaqInfo;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 
 * 教材模式    选择 章节 的 Activity
 * 
 */

public class FaqSelectChapterActivity extends BaseModelActivity implements View.OnClickListener {

    /** 章节ListView */
    private ListView chapterList;

    /** 章节选择的ListView adapter  */
    private FaqViewModeAdapter chapterAdapter;

    /** 下一步按钮 */
    private Button nextButton;

    /** 上一个页面传递过来的提问信息 */
    private FaqAskInfo askInfo;

    /** 上一个页面传递过来的标题 */
    private String title;

    /**
     * 以下是跳入时填入的 各项的 参数列表
     */
    private String chapterNum = "";
    private String chapterName = "";
    private String pageNum = "";
    private String questionNum = "";
    private String measureNumber = "";
    private FaqChapterInfo chapterInfo;
    private List<FaqInfo> faqInfos;
    private String showTitle;
    private String categoryType;

    /**
     * 带上章节信息打开提问页面
     */
    private void submitChapter(FaqAskChapter chapter) {
        // The ask title comes from the Intent's title extra, not from showTitle, which only labels
        // the title bar.
        String title = this.title;
        askInfo.setAskTitle(title);
        askInfo.setAskType(1); // 1 表示:  教材模式下的提问
        askInfo.setUserName(UserSession.getUserName());
        askInfo.setFaqChapter(chapter);
        askInfo.setCategoryType(categoryType);
        FaqAskActivity.start(this, askInfo);
    }

    /**
     *  读取填入的值，如果有没有填入的内容，则 toast 出来提醒用户
     */
    private void submitSelection() {
        // Stops at the first empty value and puts its key into the toast. For example, key "page"
        // with an empty value formats faq_select_chapter_toast with "page" and returns without
        // leaving the screen. HashMap iteration order is unspecified, so which empty field is
        // named first can vary.
        HashMap<String, String> chapterValues = chapterAdapter.getChapterValues();
        for (Map.Entry<String, String> entry : chapterValues.entrySet()) {
            String key = entry.getKey();
            if (StringUtils.isEmpty(entry.getValue())) {
                String toast = String
                        .format(getString(R.string.faq_select_chapter_toast), key);
                ToastUtil.showShort(context.getApplicationContext(), toast);
                return;
            }
        }
        hideKeyboard();
        // 跳转问题填写页面
        FaqAskChapter chapter = new FaqAskChapter();
        // The five single fields travel together with the whole value map; only the map comes from
        // the adapter.
        chapter.setChapterName(chapterName);
        chapter.setChapterNum(chapterNum);
        chapter.setMeasureNumber(measureNumber);
        chapter.setPageNum(pageNum);
        chapter.setQuestionNum(questionNum);
        chapter.setChapterMap(chapterValues);

        submitChapter(chapter);
    }

    /**
     * 收到提问上传成功的消息后关闭本页面
     */
    @SuppressWarnings("unused")
    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void update(Bundle bundle) {
        closeActivity();
    }

    @Override
    protected void findViews() {
        chapterList = (ListView) findViewById(R.id.lv_chapter_view_mode);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * 关闭输入法
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing is hidden when no view has focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration comes before the null-Intent return, so the unregister in onDestroy always
        // has a matching registration.
        EventBus.getDefault().register(this);

        if (getIntent() == null) {
            return;
        }
        askInfo = (FaqAskInfo) getIntent().getParcelableExtra("askinfo");

        // 接收上一个页面传来的参数
        chapterInfo = getIntent().getParcelableExtra("chapterInfo");
        title = getIntent().getStringExtra("title");
        showTitle = getIntent().getStringExtra("showTitle");
        categoryType = getIntent().getStringExtra("faq_category_type");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a started screen is passed on to this page's caller and closes this
        // page as well, so both leave the back stack together.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_next) {
            submitSelection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // The adapter is built only when the chapter has FAQ entries; with none, the list gets no
        // adapter.
        faqInfos = chapterInfo.getFaqInfos();

        /** 初始化ChapterView的适配器 */
        if (!ListUtil.isEmpty(faqInfos)) {
            chapterAdapter = new FaqViewModeAdapter(context, chapterInfo);
            chapterList.setAdapter(chapterAdapter);
        }

        /** 从上一个页面传过来的showTitle，并设置 */
        titleBar.getTitle_text().setText(showTitle);

        //不显示右侧按钮
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setContentLayout() {

        /** 布局中内容的 初始化 */
        setContentView(R.layout.activity_faq_select);

    }

}
