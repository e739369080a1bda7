/*
 * Shows the bottom strip of the question screen: the question type, the current index over the
 * total, collect, ask and comment icons, and a text action button. Each constructor inflates the
 * layout and then wires the listeners. Every click goes first to ViewClickTracker and then to the
 * callback, if one is set. The collected state lives in the collect icon's tag, which setCollected
 * and setCollect write and currentQuesIsCollected reads. setErrorStoreSolutionMode swaps the icons
 * and the index for the single action button.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.entity.Question;

/**
 * 做题界面底部题位和收藏条
 *
 */

public class NewExamCurrentQuestionBar extends RelativeLayout {


    private ImageView iv_collect, iv_ask, iv_comment;

    private TextView tv_questionType, tv_currentIndex, tv_totalQuesCount, tvAction;
    private LinearLayout llQuestionIndex;
    /**
     * Null until setCurrentQuestionBarCallback runs. Until then clicks are only reported to
     * ViewClickTracker, because each listener checks for null.
     */
    CurrentQuestionBarCallback currentQuestionBarCallback;


    /**
     * Implemented by the host screen. Each method matches one clickable child: the collect, ask
     * and comment icons, and the action text.
     */
    public interface CurrentQuestionBarCallback {

        void onCollectClick();

        void onAskClick();

        void onCommentClick();

        void onActionClick();
    }

    public NewExamCurrentQuestionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before setListener, which attaches listeners to the views that
        // initView looks up.
        initView(context);
        setListener();
    }

    public NewExamCurrentQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public NewExamCurrentQuestionBar(Context context) {
        super(context);
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_view_current_question_bar, this, true);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_ask = (ImageView) findViewById(R.id.iv_ask);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);

        tv_questionType = (TextView) findViewById(R.id.tv_question_type);
        llQuestionIndex = (LinearLayout) findViewById(R.id.ll_question_index);
        tv_currentIndex = (TextView) findViewById(R.id.tv_tv_currentIndex);
        tv_totalQuesCount = (TextView) findViewById(R.id.tv_totalQuesCount);
        tvAction = (TextView) findViewById(R.id.tv_action);
    }

    private void setListener() {
        // Tracking runs before the null check, so a click is recorded even when no callback is
        // set.
        iv_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onCollectClick();
                }
            }
        });

        iv_ask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onAskClick();
                }
            }
        });

        iv_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onCommentClick();
                }
            }
        });
        tvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onActionClick();
                }
            }
        });

    }

    public boolean currentQuesIsCollected() {
        // The tag is set only by setCollected and setCollect, so an untouched button reads as not
        // collected; any other tag type would make this cast throw.
        return iv_collect.getTag() == null ? false : (Boolean) iv_collect.getTag();
    }

    /**
     * Returns the text as shown. After updateQuestionTypeAndIndex(type, 3, 20) this gives "3" and
     * getTotalQuesCount gives "20"; before any update it returns whatever the layout holds.
     */
    public String getCurrentQuesIndex() {
        return tv_currentIndex.getText().toString();
    }

    public String getCurrentQuesType() {
        return tv_questionType.getText().toString();
    }

    public String getTotalQuesCount() {
        return tv_totalQuesCount.getText().toString();
    }

    /**
     * 是否能收藏，能收藏则显示收藏按钮，不能收藏，不显示收藏按钮
     */
    public void setCanSupportCollect(boolean flag){
        // Uses GONE rather than INVISIBLE, so the hidden icon also gives up its space in the row.
        iv_collect.setVisibility(flag?VISIBLE:GONE);
    }

    public void setCollect(Question question) {
        // Marks the current question as collected: the collected icon, and the tag that
        // currentQuesIsCollected reads.
        iv_collect.setImageResource(R.drawable.doques_btn_collected);
        iv_collect.setTag(true);
    }

    /**
     * 设置收藏按钮的状态：已收藏/未收藏
     */
    public void setCollected(boolean isCollected) {
        // Keeps the icon and the tag in step, so currentQuesIsCollected returns exactly the
        // isCollected passed last.
        if (isCollected) {
            iv_collect.setImageResource(R.drawable.doques_btn_collected);
        } else {
            iv_collect.setImageResource(R.drawable.doques_btn_collect);
        }
        iv_collect.setTag(isCollected);
    }

    public void setCurrentQuestionBarCallback(CurrentQuestionBarCallback currentQuestionBarCallback) {
        this.currentQuestionBarCallback = currentQuestionBarCallback;
    }

    /**
     * 设置错题模式下的操作按钮布局
     *
     * @param isDiyPaper true:删除错题，false:取消收藏
     */
    public void setErrorStoreSolutionMode(boolean isDiyPaper) {
        // Only setCanSupportCollect can bring the collect icon back. No method in this class makes
        // ask, comment or the index row visible again.
        iv_collect.setVisibility(View.GONE);
        iv_ask.setVisibility(View.GONE);
        iv_comment.setVisibility(View.GONE);
        llQuestionIndex.setVisibility(View.GONE);
        tvAction.setVisibility(View.VISIBLE);
        // true shows the delete-wrong-question label in the error_store_simple_bar_delete colours,
        // and false shows the cancel-collection label in main_color. Both colours are colour state
        // lists resolved against the current theme.
        if (isDiyPaper) {
            tvAction.setText("删除错题");
            tvAction.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.error_store_simple_bar_delete, getContext().getTheme()));
        } else {
            tvAction.setText("取消收藏");
            tvAction.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.main_color, getContext().getTheme()));
        }
    }

    /**
     * 设置action button的文字
     *
     * @param action 文字
     */
    public void setTvActionText(String action) {
        tvAction.setText(action);
    }

    /**
     * 设置action是否隐藏
     *
     * @param isDiyPaper true:显示
     */
    public void setTvActionVisibility(boolean isDiyPaper) {
        // Changes visibility only from GONE to VISIBLE or from VISIBLE to GONE. An INVISIBLE
        // action button stays INVISIBLE whichever flag is passed.
        if (isDiyPaper && tvAction.getVisibility() == View.GONE) {
            tvAction.setVisibility(View.VISIBLE);
        } else if (!isDiyPaper && tvAction.getVisibility() == View.VISIBLE) {
            tvAction.setVisibility(View.GONE);
        }
    }

    /**
     * 更新当前题目类型及题位
     *
     * @param currQuesType   当前题目类型
     * @param currQuesIndex  当前题目位置
     * @param totalQuesCount 总题数
     */
    public void updateQuestionTypeAndIndex(String currQuesType, int currQuesIndex, int totalQuesCount) {
        // The numbers are shown as plain decimal strings, so 7 becomes "7" with no padding.
        tv_questionType.setText(currQuesType);
        tv_currentIndex.setText(String.valueOf(currQuesIndex));
        tv_totalQuesCount.setText(String.valueOf(totalQuesCount));
    }

}
