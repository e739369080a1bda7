/*
 * Status bar for the question on screen on the answer page. It inflates its layout into itself and
 * forwards taps on the collect, ask, comment, evaluate and action controls to one registered
 * callback. Setters switch which controls are visible for different modes. State lives only in the
 * child views: the collected flag is kept in the collect icon's tag, and the question type, index
 * and total are kept as TextView text, which the getters read back. Several setters change the
 * same views' visibility, so whichever runs last decides each view.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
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
 * 答题界面当前问题状态条，如：收藏、答疑
 */
public class CurrentQuestionBar extends RelativeLayout {
    private ImageView iv_collect;//收藏
    private ImageView ivPj;//评价
    private ImageView iv_ask;//答疑
    private RelativeLayout rl_comment;//评论
    private TextView tv_count_comment;//评论数
    private TextView tv_questionType;//问题类型
    private LinearLayout llQuestionIndex;
    private TextView tv_currentIndex;//当前问题索引
    private TextView tv_totalQuesCount;//问题总数
    private TextView tvAction;
    private ImageView ivAction;

    /**
     * May be null; every click handler checks for null and then drops the tap.
     */
    CurrentQuestionBarCallback currentQuestionBarCallback;//问题状态条监听器

    public CurrentQuestionBar(Context context) {
        super(context);
        // initView has to run before setListener, because the listeners are attached to the views
        // it looks up.
        initView(context);
        setListener();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the layout's views become children of this bar, so the
        // findViewById calls below search that tree.
        LayoutInflater.from(context).inflate(R.layout.newexam_doquetion_view_current_question_bar, this,
                true);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_ask = (ImageView) findViewById(R.id.iv_ask);
        ivPj = (ImageView) findViewById(R.id.iv_pj);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        tv_count_comment = (TextView) findViewById(R.id.tv_count_comment);
        tv_questionType = (TextView) findViewById(R.id.tv_question_type);
        llQuestionIndex = (LinearLayout) findViewById(R.id.ll_question_index);
        tv_currentIndex = (TextView) findViewById(R.id.tv_tv_currentIndex);
        tv_totalQuesCount = (TextView) findViewById(R.id.tv_totalQuesCount);

        tvAction = (TextView) findViewById(R.id.tv_action);
        ivAction = (ImageView) findViewById(R.id.iv_action);
    }

    private void setListener() {
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap is reported to ViewClickTracker first and then forwarded, so tracking
                // happens even when no callback is set.
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onCollectClick();
                }
            }
        });

        iv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onAskClick();
                }
            }
        });

        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onComment();
                }
            }
        });

        // The text action and the icon action both raise onActionClick, so the callback cannot
        // tell which one was tapped.
        tvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onActionClick();
                }
            }
        });

        ivAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onActionClick();
                }
            }
        });

        ivPj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (currentQuestionBarCallback != null) {
                    currentQuestionBarCallback.onPjClick();
                }
            }
        });
    }

    public boolean currentQuesIsCollected() {//当前问题是否被收藏
        // The tag stays unset until setCollected runs, and that case reads as not collected.
        if (iv_collect.getTag() == null) {
            return false;
        } else {
            // The unboxing cast works because setCollected stores a Boolean here.
            return (boolean) iv_collect.getTag();
        }
    }

    public String getCurrentQuesIndex() {//获取当前问题索引
        // Returns the displayed text, for example "3" after updateQuestionTypeAndIndex(type, 3,
        // total); callers must parse it to get a number.
        return tv_currentIndex.getText().toString();
    }

    public String getCurrentQuesType() {//获取当前问题类型（单选、多选等）
        return tv_questionType.getText().toString();
    }

    public String getTotalQuesCount() {//获取当前试卷问题总数
        return tv_totalQuesCount.getText().toString();
    }

    public void pjImageShow(boolean isPj) {//评价按钮状态图片
        if (!isPj) {
            ivPj.setImageResource(R.drawable.new_exam_pj_n);
        } else {
            ivPj.setImageResource(R.drawable.new_exam_pj_p);
        }
    }

    public void setCanSupportCollect(boolean isSupportCollect) {//是否支持收藏当前问题
        iv_collect.setVisibility(isSupportCollect ? View.VISIBLE : View.GONE);
    }

    /**
     * @param question 收藏当前问题
     */
    public void setCollect(Question question) {
        // The question argument is not read. Only the icon changes, and the tag keeps its previous
        // value, so currentQuesIsCollected does not follow this call.
        iv_collect.setImageResource(R.drawable.doques_btn_collected);
    }

    public void setCollected(boolean isCollected) {//设置当前问题收藏状态
        iv_collect.setImageResource(isCollected ? R.drawable.doques_btn_collected : R.drawable.doques_btn_collect);
        // currentQuesIsCollected reads this tag, so the icon and the flag change together only
        // through this method.
        iv_collect.setTag(isCollected);
    }

    public void setCommentCountViewNum(int commentCount) {
        // Both branches leave the count hidden; a positive count only updates the text. To show
        // it, call setCommentCountViewVisible(true) after this method.
        if (commentCount > 0) {
            tv_count_comment.setVisibility(View.GONE);
            tv_count_comment.setText(String.valueOf(commentCount));
        } else {
            tv_count_comment.setVisibility(View.GONE);
        }
    }

    public void setCommentCountViewVisible(boolean isVisible) {
        tv_count_comment.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setCurrentQuestionBarCallback(CurrentQuestionBarCallback currentQuestionBarCallback) {
        this.currentQuestionBarCallback = currentQuestionBarCallback;
    }

    /**
     * Error-book mode hides collect, ask, index, comment and the text action, and shows only the
     * action icon, whose picture depends on isErrorStore.
     */
    public void setErrorStoreSolutionMode(boolean isErrorStore) {
        // 配置错题本句的访问模式
        iv_collect.setVisibility(View.GONE);
        iv_ask.setVisibility(View.GONE);
        llQuestionIndex.setVisibility(View.GONE);
        rl_comment.setVisibility(View.GONE);//评论
        tvAction.setVisibility(View.GONE);
        ivAction.setVisibility(View.VISIBLE);
        if (isErrorStore) {
            ivAction.setImageResource(R.drawable.vd_bj_btn_sc);
        } else {
            ivAction.setImageResource(R.drawable.doques_btn_collected);
        }
    }

    public void setPjShow(int status) {
        // Only status 23 has an effect: the evaluate icon and the index show and the other
        // controls hide. Any other value leaves every view as it was.
        if (status == 23) {
            iv_collect.setVisibility(View.GONE);
            iv_ask.setVisibility(View.GONE);
            rl_comment.setVisibility(View.GONE);//评论
            tvAction.setVisibility(View.GONE);
            ivAction.setVisibility(View.GONE);
            ivPj.setVisibility(View.VISIBLE);
            llQuestionIndex.setVisibility(View.VISIBLE);
        }
    }

    public void setTvActionText(String str) {
        tvAction.setText(str);
    }

    public void setTvActionVisibility(boolean isSubmit) {
        // Acts only on these two combinations. With isSubmit true and the text action hidden, the
        // icon appears. With isSubmit false and the text action visible, both hide. Any other
        // combination changes nothing, and neither branch shows the text action.
        if (isSubmit && tvAction.getVisibility() == View.GONE) {
            tvAction.setVisibility(View.GONE);
            ivAction.setVisibility(View.VISIBLE);
        } else if (!isSubmit && tvAction.getVisibility() == View.VISIBLE) {
            tvAction.setVisibility(View.GONE);
            ivAction.setVisibility(View.GONE);
        }
    }

    /**
     * Both numbers are stored as decimal text, which is what the string getters return.
     */
    public void updateQuestionTypeAndIndex(String questionType, int currentIndex, int quesTotalCount) {//更改问题类型、索引
        tv_questionType.setText(questionType);
        tv_currentIndex.setText(String.valueOf(currentIndex));
        tv_totalQuesCount.setText(String.valueOf(quesTotalCount));
    }

    /**
     * 点击回调接口
     */
    public interface CurrentQuestionBarCallback {
        void onCollectClick();

        void onAskClick();

        void onComment();

        void onActionClick();

        void onPjClick();
    }
}
