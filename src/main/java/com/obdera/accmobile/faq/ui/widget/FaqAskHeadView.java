/*
 * Builds the top part of the ask-question screen: the scene caption, the question text field, the
 * recording row and a category icon. The constructor stores the context before initView inflates
 * the layout and adds it as the only child. Callers use the getters to wire the recording views,
 * and the setters to fill the hint, the text, the scene and the icon.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
所在问题描述界面上面部分的自定义view
 */
public class FaqAskHeadView extends RelativeLayout {

    private Context context;
    private TextView tv_faq_sece;
    private EditText et_faq_content;
    private RelativeLayout rl_record;
    private TextView tv_faq_record_time;
    private TextView tv_faq_record_timeall;
    private ImageView iv_faqVoice;
    private ImageView iv_faqIcon;
    @SuppressLint("InflateParams")
    private void initView() {
        // Inflating with a null root means the layout_ attributes on the XML root are not applied;
        // addView then gives the view default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_faq_ask_head,
                null);
        tv_faq_sece = (TextView) view.findViewById(R.id.tv_faq_scece);
        et_faq_content = (EditText) view.findViewById(R.id.et_faq_content);
        rl_record = (RelativeLayout) view.findViewById(R.id.rl_record);
        tv_faq_record_time = (TextView) view.findViewById(R.id.tv_faq_record_time);
        tv_faq_record_timeall = (TextView) view.findViewById(R.id.tv_faq_record_timeall);
        iv_faqVoice = (ImageView) view.findViewById(R.id.iv_faq_record);
        iv_faqIcon = (ImageView) view.findViewById(R.id.iv_faq_icon);
        addView(view);
    }

    public FaqAskHeadView(Context context) {
        super(context);
        // Must be assigned before initView, which uses this field to get the inflater.
        this.context = context;
        initView();
    }

    public EditText getEt_faq_content() {
        return et_faq_content;
    }

    public ImageView getIv_faqVoice() {
        return iv_faqVoice;
    }

    /**
     * 获取问题内容
     *
     * @return 问题内容
     */
    public String getQuestion() {
        // Leading and trailing whitespace is removed, so a question made only of spaces comes back
        // as "".
        return et_faq_content.getText().toString().trim();
    }

    public RelativeLayout getRl_record() {
        return rl_record;
    }

    public TextView getTv_all() {
        return tv_faq_record_timeall;
    }

    public TextView getTv_vl() {
        return tv_faq_record_time;
    }

    /**
     * 设置答疑图标
     *
     * @param type
     *            图标的类型
     */
    public void setFaqIcon(int type) {
        // Type codes 1, 2, 3, 5 and 6 each select their own tag drawable; any other value, for
        // example 0 or 4, falls back to tags_other.
        switch (type) {
            case 5:
                iv_faqIcon.setBackgroundResource(R.drawable.tags_custom);
                break;
            case 6:
                iv_faqIcon.setBackgroundResource(R.drawable.tags_dream);
                break;
            case 2:
                iv_faqIcon.setBackgroundResource(R.drawable.tags_course);
                break;
            case 3:
                iv_faqIcon.setBackgroundResource(R.drawable.tags_education);
                break;
            case 1:
                iv_faqIcon.setBackgroundResource(R.drawable.tags_practice);
                break;
            default:
                iv_faqIcon.setBackgroundResource(R.drawable.tags_other);
                break;
        }
    }

    /**
     * 设置提问内容的提示
     * @param content 提问问题
     */
    public void setHint(String content) {
        et_faq_content.setHint(content);
    }

    /**
     * 设置提问内容
     *
     * @param quesHint
     *            提问内容
     */
    public void setQuesHint(String quesHint) {
        // Sets the hint, just as setHint does, not the field's text.
        et_faq_content.setHint(quesHint);
    }

    /**
     * 编辑问题文本
     *
     * @param content
     *            问题内容
     */
    public void setQuestion(String content) {
        et_faq_content.setText(content);
    }

    /**
     * 所在场景
     *
     * @param statInfo
     *            场景文本
     */

    public void setSence(String statInfo) {
        // A null scene returns early and leaves the caption as it was.
        if (statInfo == null) {
            return;
        }
        // Single ">" separators become "-", so "A>B" shows as "针对#A-B#提问"; a string containing
        // ">>" is shown unchanged, for example "A>>B".
        if (statInfo.contains(">") && !statInfo.contains(">>")) {
            statInfo = statInfo.replaceAll(">", "-");
            tv_faq_sece.setText("针对#" + statInfo + "#提问");
        } else {
            tv_faq_sece.setText("针对#" + statInfo + "#提问");
        }
    }
}
