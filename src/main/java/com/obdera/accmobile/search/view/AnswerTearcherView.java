/*
 * Shows one teacher card in the search results. initViews inflates the layout, caches its child
 * views and creates a non-cancelable LoadingHelper. bind fills the price, avatar, name, topics,
 * VIP badge and introduction from a QateacherListBean. It also sets a card click that opens the
 * teacher's personal page and logs a tracking event with the current search keyword.
 */
package com.obdera.accmobile.search.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.search.entity.QateacherListBean;
import com.obdera.accmobile.search.manager.SearchHistoryManager;
import com.obdera.baseui.widget.CircleImageView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.common.util.ImageLoader2;
import com.telnofen.questionlibray.topic.util.LoadingHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AnswerTearcherView extends RelativeLayout {

    private Context context;

    private TextView priceView;

    private CircleImageView avatarView;

    private TextView nameView;
    private TextView vipView;
    private TextView attentionView;
    private TextView topicView;
    private TextView descView;
    private TextView introView;
    private LoadingHelper progressDialog;

    public AnswerTearcherView(Context context) {
        super(context);
        initViews(context);
    }

    public AnswerTearcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnswerTearcherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.search_anwser_tearch_item, this, true);
        introView = (TextView) findViewById(R.id.tv_info);
        vipView = (TextView) findViewById(R.id.tv_right);
        priceView = (TextView) findViewById(R.id.tv_price);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        topicView = (TextView) findViewById(R.id.tv_description2);
        descView = (TextView) findViewById(R.id.tv_description);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        // The helper is created and set non-cancelable once per view, not once per bind.
        progressDialog = new LoadingHelper(context);
        progressDialog.setCancelable(false);

    }

    @TargetApi(16)
    public void bind(final QateacherListBean bean) {
        // A null payMoney shows as "null元", since string concatenation turns null into that text.
        priceView.setText(bean.getPayMoney() + "元");
        ImageLoader2.loadImageWithPlaceholder(context, avatarView, bean.getHeadUrl(), R.drawable.image_mrtx);
        // The nickname is rendered as HTML here, while the tracking event below records the raw
        // string.
        nameView.setText(Html.fromHtml(bean.getNickName()));
        // An empty or null topic string gives blank text with no prefix.
        topicView.setText(TextUtils.isEmpty(bean.getTopicNameStr()) ? "" : "擅长领域： " + bean.getTopicNameStr());
        // Only "1" shows the VIP label; INVISIBLE keeps its space, so the layout does not shift.
        vipView.setVisibility("1".equals(bean.getIsVipFree()) ? VISIBLE : View.INVISIBLE);
        descView.setText(bean.getSimpleIntroduce());
        // This text is fixed and does not depend on the bean.
        introView.setText("可提问");

        /**
         * 设置跳转
         * */
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The teacher is identified to PersonalActivity by getUserID.
                PersonalActivity.goToMineActivityWithTag(context,"AnswerTearcherView", 2,bean.getUserID());
                Map<String, String> map = new HashMap<String, String>();
                map.put("搜索词", SearchHistoryManager.getInstance().getKeyword());
                map.put("标题", bean.getNickName());
                // The card name is the same "全部-问答" value that the question card sends.
                map.put("卡片名称", "全部-问答");
                map.put("URL", "");
                ZhuGeTracker.trackEventWithMap("点击-搜索结果页-搜索结果（会搜）", map);

            }
        });

    }

}
