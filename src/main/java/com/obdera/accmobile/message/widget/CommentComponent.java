/*
 * Shows a comment, reply or praise list for a message or question and lets the user post new
 * entries from a bottom input bar. Creating the view inflates a header layout holding an
 * XListView, attaches the input bar to a root view supplied by the CommentComponentEntity, and,
 * when that entity is present, requests the first page. Network answers return through
 * buildDataCallBack, which fills the shared lists field and redraws through refreshUI. The
 * refresh, load-more and submit paths all reuse initNetData, with paging numbers and one-shot
 * flags saying how the next response is handled. The inner adapter draws rows and sends like and
 * unlike requests.
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.CommentComponentEntity;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.model.impl.MessageModel;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseDetailActivity;
import com.obdera.accmobile.message.helper.DrawableHelper;
import com.obdera.accmobile.message.util.ListViewUtil;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.data.callback.DataCallback;
import com.obdera.framework.data.callback.DataResult;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论回复通用组件
 */

public class CommentComponent<S> extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.ListRefreshListener, DataCallback {
    private CommentAdapter adapter;
    private SaveSuccessCallback buildDataCallBack;
    /**
     * Becomes true after the first successful reply save, and nothing in this class sets it back
     * to false.
     */
    public boolean isSubmitSuccess;
    private Context mContext;
    private EditText mEtComment;
    private ImageLoader mImp;
    private DisplayImageOptions mOptions;
    private TextView mTvSubmit;
    private XListView mXlv;
    /**
     * 评论
     */
    private MessageModel<S> modelComment;
    /**
     * 请求返回的评论回复列表
     */
    private List<CommentAndPraise> lists = new ArrayList<>();
    /**
     * 取消赞
     */
    private MessageModel<S> modelNOGood;
    /**
     * Created on the first submit with the entity's submit type, then reused for every later
     * submit.
     */
    private MessageModel<S> modelSaveMassage;
    /**
     * One-shot flags set before a page request. The response callback reads them to decide between
     * append and replace and which XListView indicator to stop, then clears them.
     */
    private boolean isLoadMoreData;
    private boolean isRefresh;
    /**
     * 点赞
     */
    private MessageModel<S> modelYesGood;
    /**
     * Row range sent with each list request. Refresh and a successful submit reset it to 1..10,
     * and load more moves it forward.
     */
    private int pageNumStart = 1;
    private int pageNumEnd = 10;
    /**
     * 是否跳转来的
     */
    private boolean isJump;
    /**
     * Set after a successful submit so that the next list redraw jumps back to the first row, then
     * cleared there.
     */
    private boolean isSubmitNoScollBottom;
    /**
     * 构建布局参数
     */
    private CommentComponentEntity commentComponentEntity;
    /**
     * 是否显示输入框布局
     */
    private boolean isShowInpurLayout;
    private String type;
    /**
     * Supplies date and subject values for a question comment submit, so setDayTestSimpleObject
     * must be called before that path runs.
     */
    private DayTestSimpleObject dayTestExerciseObject;

    public CommentComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommentComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The fields are assigned before initView because initLayoutView reads type and the entity,
     * and initView only loads data when the entity is non-null. The two XML constructors leave all
     * of these unset, so they show no input bar and make no request.
     */
    public CommentComponent(Context context, CommentComponentEntity entity, boolean isShowInpurLayout, String type, boolean isJump) {
        super(context);
        this.isJump = isJump;
        this.commentComponentEntity = entity;//已经构成的参数实体
        this.isShowInpurLayout = isShowInpurLayout;//是否显示底部输入框布局
        this.type = type;// 列表类型
        initView(context);
    }

    /**
     * Image options fall back to the same default drawable while loading, on an empty URI and on
     * failure, and cache in memory and on disk.
     */
    private void initView(Context context) {
        mContext = context;
        mImp = ImageLoader.getInstance();
        //初始化显示图片的配置
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.obdera.accmobile.R.drawable.def_nan).showImageForEmptyUri(com.obdera.accmobile.R.drawable.def_nan).showImageOnFail(com.obdera.accmobile.R.drawable.def_nan)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)//把图片缩小到指定大小
                .resetViewBeforeLoading(true)
                .build();

        // Order matters: initListViewAdapter registers listeners on mXlv and mTvSubmit, which
        // exist only after initLayoutView has inflated them.
        initLayoutView();
        initListViewAdapter();
        if (commentComponentEntity != null) {
            initNetData();
        }

    }

    /**
     * 控件布局代码构建
     */
    private void initLayoutView() {
        //底部输入框布局
        View submitLayoutView = View.inflate(mContext, com.obdera.accmobile.R.layout.bottom_comment_layout, null);

        //listview上面的评论和回复布局
        View titleView = View.inflate(mContext, com.obdera.accmobile.R.layout.comment_line_title, null);
        // The list view lives inside the header layout, so it is added to this component together
        // with the header.
        mXlv = (XListView) titleView.findViewById(com.obdera.accmobile.R.id.lv_comment_and_praise);
        //如果不显示评论切换布局
        if (!"2".equals(type)) {
            //隐藏了评论切换布局  也要隐藏底部那根滑动线，
            titleView.findViewById(com.obdera.accmobile.R.id.rl_comment_layout).setVisibility(GONE);
            // Only type "2" keeps the comment switcher and its divider. Any other value, null
            // included, hides both.
            titleView.findViewById(com.obdera.accmobile.R.id.v_line).setVisibility(GONE);
        } else {
            //如果显示评论切换布局  增大底部间隙
            titleView.findViewById(com.obdera.accmobile.R.id.ll_root_layout).setPadding(0, 0, 0, PhoneUtil.dpToPx(mContext, 20));
        }
        LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewLayoutParams.addRule(ALIGN_PARENT_TOP);
        addView(titleView, viewLayoutParams);//添加listview布局

        //输入框文本布局
        LayoutParams inputTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputTextParams.addRule(ALIGN_PARENT_BOTTOM);

        //获取底部输入框、发送按钮
        mTvSubmit = (TextView) submitLayoutView.findViewById(com.obdera.accmobile.R.id.tv_submit);
        mEtComment = (EditText) submitLayoutView.findViewById(com.obdera.accmobile.R.id.et_comment_content);
        // Only afterTextChanged does work. On each edit it sets the parent's bottom padding to the
        // input bar's current height so the bar does not cover the list.
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (getParent() != null) {
                    //给父布局底部留出输入框布局的间隙
                    ((ViewGroup) getParent()).setPadding(0, 0, 0, submitLayoutView.getHeight());
                }
            }
        });

        //是否显示底部输入框布局
        if (commentComponentEntity != null && commentComponentEntity.getRootView() != null && isShowInpurLayout) {
            // The input bar goes into the entity's root view, not into this component. It is added
            // only when that root exists and the caller asked for it.
            commentComponentEntity.getRootView().addView(submitLayoutView, inputTextParams);
        }

    }


    /**
     * The model is built once, bound to the entity's get type, and reused. The page range is added
     * on every call, and the remaining parameters depend on the type: a question ID and site ID
     * for comments, a message ID for praise and reply lists.
     */
    private void initNetData() {
        //查询评论
        if (modelComment == null) {
            modelComment = new MessageModel<>(commentComponentEntity.getModelGetType(), this);
        }
        //评论列表构成参数
        modelComment.getParams().addParam("pageNumStart", "" + pageNumStart);
        modelComment.getParams().addParam("pageNumEnd", "" + pageNumEnd);
        switch (commentComponentEntity.getModelGetType()) {
            case MESSAGE_GET_NEWS_BY_QUESTION:
                //获取评论列表
                modelComment.getParams().addParam("questionID", commentComponentEntity.getQuestionID());
                modelComment.getParams().addParam("siteID", SourceIdResolver.getSourceId());
                break;
            case MESSAGE_GET_GOOD_LIST_BY_MSID:
            case MESSAGE_GET_REPLAY_LIST:
                //获取点赞列表、回复列表
                modelComment.getParams().addParam("messageID", commentComponentEntity.getMessageID());
                break;
        }
        // The result arrives asynchronously in buildDataCallBack, which is why the caller's intent
        // travels in the isRefresh and isLoadMoreData flags.
        modelComment.request();
    }

    private void initListViewAdapter() {
        // This component handles pull events, row clicks and the send button itself.
        mXlv.setListRefreshListener(this);
        mXlv.setOnItemClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the tracker before any handling.
        ViewClickTracker.onClick(view);

        switch (view.getId()) {
            case com.obdera.accmobile.R.id.tv_submit:
                //如果登录了
                if (UserSession.isLogin()) {
                    // Signed-in users submit right away. Everyone else is sent to the login page,
                    // and the typed text is kept.
                    submitCommentRequest();
                } else {//没登录
                    LoginHelper.openLoginPage(mContext);
                }
                break;
        }
    }

    /**
     * 提交评论
     */
    private void submitCommentRequest() {
        // Empty text and a missing network each only show a toast, and no request is made.
        String commentContent = mEtComment.getText().toString();
        if (!StringUtil2.isEmpty(commentContent)) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                MessageApi submitType = commentComponentEntity.getModelSubmitType();
                // The model keeps the type it was built with, and the switch reads the entity's
                // current submit type. Each submit adds its parameters again on the same model.
                if (modelSaveMassage == null) {
                    modelSaveMassage = new MessageModel<>(submitType, this, 1);
                }
                switch (commentComponentEntity.getModelSubmitType()) {
                    case MESSAGE_SAVE_REPLY_MASSAGE_BYMSID:
                        modelSaveMassage.getParams().addParam("messageID", commentComponentEntity.getMessageID());
                        modelSaveMassage.getParams().addParam("beUid", commentComponentEntity.getBeUid());
                        modelSaveMassage.getParams().addParam("commentContext", commentContent);
                        break;
                    case MESSAGE_SAVE_MASSAGE_BY_MSID:
                        //提交评论
                        //提交参数
                        modelSaveMassage.getParams().addParam("questionID", commentComponentEntity.getQuestionID());
                        modelSaveMassage.getParams().addParam("messageContext", commentContent);
                        modelSaveMassage.getParams().addParam("siteID", SourceIdResolver.getSourceId());
                        modelSaveMassage.getParams().addParam("qvContext", "题干");
                        modelSaveMassage.getParams().addParam("moduleName", "每日一练");
                        // Reads dayTestExerciseObject without a null check, which is why
                        // setDayTestSimpleObject has to come first on this path.
                        modelSaveMassage.getParams().addParam("quesDate", dayTestExerciseObject.getQuesDate());
                        modelSaveMassage.getParams().addParam("type", "1");
                        modelSaveMassage.getParams().addParam("subjectID", dayTestExerciseObject.getSubjectID());
                        modelSaveMassage.getParams().addParam("subjectName", dayTestExerciseObject.getSubjectName());
                        break;
                }
                modelSaveMassage.request();
            } else {
                ToastUtil.showShort(mContext, getResources().getString(com.obdera.accmobile.R.string.no_net));
            }
        } else {
            ToastUtil.showShort(mContext, getResources().getString(com.obdera.accmobile.R.string.no_comment_content));
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ViewClickTracker.onItemClick(this, adapterView, view, i, l);
        // Row clicks open the detail screen only in type "2" and only while data is loaded. The
        // index is shifted down by one, so a click reported at position 1 opens lists.get(0).
        if (lists.size() > 0 && "2".equals(type)) {
            CommentAndPraise commentOrPraiseEntity = lists.get(i - 1);
            Intent intent = new Intent(mContext, CommentAndPraiseDetailActivity.class);
            intent.putExtra("commentAndPraise", commentOrPraiseEntity);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void buildDataCallBack(DataResult data) {
        // Branches on the enum name. Failures reach only the else-if below, and only for the
        // list-loading type.
        if (data.isSuccess()) {
            switch (data.getType().name()) {
                case "MESSAGE_GET_NEWS_BY_QUESTION":
                case "MESSAGE_GET_GOOD_LIST_BY_MSID":
                case "MESSAGE_GET_REPLAY_LIST"://查询评论信息

                    if (data.isSuccess()) {
                        List<CommentAndPraise> list = (List<CommentAndPraise>) data.getData();
                        // A plain load or refresh replaces the list, while a load more appends to
                        // it. Example: after load more, page two's rows follow the ten rows
                        // already shown. Each branch stops its own indicator and clears its flag
                        // so the next response is not mistaken for the same kind.
                        if (!isLoadMoreData) {//不是加载跟多数据
                            if (isRefresh) {//如果是刷新
                                mXlv.stopRefresh();
                                isRefresh = false;
                            }
                            lists.clear();
                        } else {
                            mXlv.stopLoadMore();
                            isLoadMoreData = false;
                        }
                        // A null page still clears the list on a plain load, but the adapter is
                        // not notified in that case.
                        if (list != null) {
                            lists.addAll(list);
                            refreshUI();
                        }
                    }
                    break;
                case "MESSAGE_SAVE_MASSAGE_BY_MSID"://提交评论信息成功
                case "MESSAGE_SAVE_REPLY_MASSAGE_BYMSID":
                    // Only a reply save sets isSubmitSuccess. A question comment save skips this
                    // and goes straight to the reload.
                    if ("MESSAGE_SAVE_REPLY_MASSAGE_BYMSID".equals(data.getType().name())) {
                        if (!isSubmitSuccess) {
                            isSubmitSuccess = true;
                        }
                    }

                    // After a save, the component returns to the first page and reloads it. It
                    // also clears the input, tells the listener and shows a success toast.
                    isSubmitNoScollBottom = true;//提交评论后 不用滑动到底部
                    pageNumStart = 1;
                    pageNumEnd = 10;
                    initNetData();//再刷新一下
                    mEtComment.setText("");
                    if (buildDataCallBack != null) {
                        buildDataCallBack.onSaveSuccess();
                    }
                    ToastUtil.showShort(mContext, "评论成功");
                    break;
            }
        } else if (data.getType() == commentComponentEntity.getModelGetType()) {
            if (isRefresh) {
                mXlv.stopRefresh();
                isRefresh = false;
            }
            if (isLoadMoreData) {
                mXlv.stopLoadMore();
                isLoadMoreData = false;
            }
        }
    }

    public interface SaveSuccessCallback {
        void onSaveSuccess();
    }

    /**
     * 刷新界面
     */
    private void refreshUI() {
        // The adapter is created on the first data arrival. After that it is only notified,
        // because it reads the lists field directly.
        if (adapter == null) {
            adapter = new CommentAdapter();
            mXlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Pull-to-load-more is turned on once the total list has 10 or more rows. Example: a first
        // page of 7 rows leaves it off.
        if (lists.size() >= 10) {
            mXlv.setPullLoadEnable(true);
        } else {
            mXlv.setPullLoadEnable(false);
        }
        //提交评论后不用滑动到底部
        if (isSubmitNoScollBottom) {
            // The flag is used once, so only the redraw after a submit scrolls to the top.
            isSubmitNoScollBottom = false;
            mXlv.setSelection(0);
        }
        //如果是跳过来的   那么调整列表
        if (isJump) {
            // Only screens opened through a jump resize the list through ListViewUtil.
            ListViewUtil.adjustListView(mXlv);
        }
    }


    /**
     * Draws rows from the outer lists field and handles like and unlike. textView and
     * clickGoodItem keep the most recently tapped praise view and its item, and the shared
     * callback updates them.
     */
    class CommentAdapter extends BaseAdapter implements DataCallback {
        private TextView textView;
        private CommentAndPraise clickGoodItem;

        /**
         * Each adapter builds the outer like and unlike models with itself as callback. Only one
         * adapter is ever made, the first time refreshUI runs.
         */
        public CommentAdapter() {
            modelYesGood = new MessageModel<>(MessageApi.MESSAGE_ADD_GOOD, this);
            modelNOGood = new MessageModel<>(MessageApi.MESSAGE_DEL_GOOD, this);
        }

        @Override
        public void buildDataCallBack(DataResult data) {
            if (data.isSuccess()) {
                switch (data.getType().name()) {
                    case "MESSAGE_ADD_GOOD"://点赞
                        // On a successful like, the component shows the liked icon, marks the item
                        // with "1" and adds one to its count. Example: 4 becomes 5.
                        DrawableHelper.applyTextViewIcon(mContext, textView, com.obdera.accmobile.R.drawable.btn_yizan, 10);
                        clickGoodItem.setIsGood("1");
                        clickGoodItem.setGoodCnt(clickGoodItem.getGoodCnt() + 1);
                        textView.setText(clickGoodItem.getGoodCnt() + "");
                        break;
                    case "MESSAGE_DEL_GOOD"://取消点赞
                        DrawableHelper.applyTextViewStateIcon(mContext, textView, com.obdera.accmobile.R.drawable.btn_zan_n, com.obdera.accmobile.R.drawable.btn_zan_s, 10);
                        clickGoodItem.setIsGood("0");
                        // An unlike restores the two-state icon, marks the item "0" and takes one
                        // off its count. Example: 5 becomes 4.
                        clickGoodItem.setGoodCnt(clickGoodItem.getGoodCnt() - 1);
                        textView.setText(clickGoodItem.getGoodCnt() + "");
                        break;
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists == null || lists.size() == 0 ? null : lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder _holder = null;
            // A new row view is inflated only when no recycled one is given. The holder is stored
            // in the view's tag so later calls can skip the lookups.
            if (convertView == null) {
                _holder = new ViewHolder();
                convertView = View.inflate(mContext, com.obdera.accmobile.R.layout.comment_component_item, null);
                _holder.iv_contact_head = (ImageView) convertView.findViewById(com.obdera.accmobile.R.id.iv_head);
                _holder.tv_username = (TextView) convertView.findViewById(com.obdera.accmobile.R.id.tv_username);
                _holder.tv_date = (TextView) convertView.findViewById(com.obdera.accmobile.R.id.tv_date);
                _holder.tv_chat = (TextView) convertView.findViewById(com.obdera.accmobile.R.id.tv_send_msg);
                _holder.tv_comment_conent = (TextView) convertView.findViewById(com.obdera.accmobile.R.id.tv_other_comment_conent);
                _holder.tv_grade_cur = (TextView) convertView.findViewById(com.obdera.accmobile.R.id.tv_grade_cur);
                _holder.tv_praise = (TextView) convertView.findViewById(com.obdera.accmobile.R.id.tv_praise_cnt);
                _holder.tv_reply = (TextView) convertView.findViewById(com.obdera.accmobile.R.id.tv_reply_cnt);
                _holder.ll_up = (RelativeLayout) convertView.findViewById(com.obdera.accmobile.R.id.up_layout);
                _holder.ll_bottom = (RelativeLayout) convertView.findViewById(com.obdera.accmobile.R.id.bottom_layout);
                _holder.rl_root_layout = (RelativeLayout) convertView.findViewById(com.obdera.accmobile.R.id.root_layout);

                convertView.setTag(_holder);
            } else {
                _holder = (ViewHolder) convertView.getTag();
            }
            // Click listeners are replaced on every bind, so on a recycled view they always refer
            // to the current item.
            final CommentAndPraise item = lists.get(position);
            //头像
            _holder.iv_contact_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);

                    ActivityNavigator.openMyInfo(mContext, item.getBeUid());
                }
            });
            // The praise view is hidden for every row. The icon and text set below still apply to
            // it.
            _holder.tv_praise.setVisibility(View.GONE);

            //类型为空或为 2
            if (StringUtil2.isEmpty(type) || type.equals("2")) {
                //评论内容
                _holder.tv_comment_conent.setText(item.getMessageContext());
                //回复按钮图标
                DrawableHelper.applyTextViewStateIcon(mContext, _holder.tv_reply, com.obdera.accmobile.R.drawable.btn_huifu_n, com.obdera.accmobile.R.drawable.btn_huifu_s, 10);

                //可以点赞（判断是否点过赞）
                if ("1".equals(item.getIsGood())) {
                    DrawableHelper.applyTextViewIcon(mContext, _holder.tv_praise, com.obdera.accmobile.R.drawable.btn_yizan, 10);
                } else {
                    DrawableHelper.applyTextViewStateIcon(mContext, _holder.tv_praise, com.obdera.accmobile.R.drawable.btn_zan_n, com.obdera.accmobile.R.drawable.btn_zan_s, 10);
                }

            } else {
                _holder.tv_reply.setVisibility(View.GONE);
                //回复内容
                _holder.tv_comment_conent.setText(item.getReplyContext());

                if (type.equals("0")) {
                    // Type "0" rows hide the bottom bar and rebuild the top area with only the
                    // username and the grade.
                    _holder.ll_bottom.setVisibility(View.GONE);
                    //移除所有布局
                    _holder.ll_up.removeAllViews();
                    _holder.ll_up.setPadding(0, PhoneUtil.dpToPx(mContext, 5), 0, 0);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(CENTER_VERTICAL);
                    layoutParams.leftMargin = PhoneUtil.dpToPx(mContext, 10);
                    // removeAllViews has detached both views first, so they can be added back with
                    // new layout params. The grade is placed to the right of the username.
                    _holder.ll_up.addView(_holder.tv_username, layoutParams);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(CENTER_VERTICAL);
                    layoutParams2.leftMargin = PhoneUtil.dpToPx(mContext, 5);
                    layoutParams2.addRule(RIGHT_OF, com.obdera.accmobile.R.id.tv_username);
                    _holder.ll_up.addView(_holder.tv_grade_cur, layoutParams2);
                    //添加分割线
                    View view = new View(mContext);
                    view.setBackgroundColor(mContext.getResources().getColor(com.obdera.accmobile.R.color.space_line_color));
                    // A 1-pixel line matching the color space_line_color, aligned to the avatar's
                    // bottom and inset by 50 dp, is added to the row's root layout.
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    layoutParams3.addRule(ALIGN_BOTTOM, com.obdera.accmobile.R.id.iv_head);
                    layoutParams3.leftMargin = PhoneUtil.dpToPx(mContext, 50);
                    _holder.rl_root_layout.addView(view, layoutParams3);
                }
            }
            //设置控件以及数据
            mImp.displayImage(item.getMemImg(), _holder.iv_contact_head, mOptions);
            // FIT_XY is applied after the load call, so the avatar is stretched to fill the view.
            _holder.iv_contact_head.setScaleType(ImageView.ScaleType.FIT_XY);
            _holder.tv_username.setText(item.getUserName().trim());
            _holder.tv_date.setText(DateUtil.format(item.getCreateTime()));
            _holder.tv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);

                    //不能给自己发消息
                    if (item.getBeUid().equals(UserSession.getUid())) {
                        ToastUtil.showShort(mContext, "不能给自己发消息");
                    } else {//进入聊天界面与被评论的人聊天

                        // Opens a one-to-one chat with the commented user, unless that user's ID
                        // equals the signed-in user's ID.
                        ChatActivity.start(mContext, item.getBeUid(), TIMConversationType.C2C);
                    }
                }
            });
            _holder.tv_grade_cur.setText("LV" + item.getGradeCur());
            _holder.tv_praise.setText(item.getGoodCnt() + "");
            _holder.tv_reply.setText(item.getRecyleCnt() + "");
            //点赞
            _holder.tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);

                    // Stores the tapped view and item for the callback before the request goes
                    // out. If a second tap comes before the reply, the response updates the later
                    // row.
                    textView = (TextView) v;
                    clickGoodItem = item;
                    MessageModel goodImp;
                    // The item's current IsGood value decides the request: "1" sends an unlike,
                    // and anything else sends a like.
                    if ("1".equals(clickGoodItem.getIsGood())) {//如果已经点赞了 就取消赞
                        modelNOGood.getParams().addParam("messageID", item.getMessageID());
                        goodImp = modelNOGood;
                    } else {//否则直接点赞
                        modelYesGood.getParams().addParam("messageID", item.getMessageID());
                        goodImp = modelYesGood;
                    }
                    goodImp.request();
                }
            });
            //回复
            _holder.tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);

                    // The reply button opens the same detail screen as a row click and also passes
                    // type "1".
                    Intent intent = new Intent(mContext, CommentAndPraiseDetailActivity.class);
                    intent.putExtra("commentAndPraise", item);
                    intent.putExtra("type", "1");
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv_contact_head;
            TextView tv_username;
            TextView tv_date;
            TextView tv_chat;
            TextView tv_reply;
            TextView tv_comment_conent;
            TextView tv_grade_cur;
            TextView tv_praise;
            RelativeLayout ll_up;
            RelativeLayout ll_bottom;
            RelativeLayout rl_root_layout;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh resets paging to rows 1 to 10 and flags the response to replace the list and
        // stop the refresh indicator.
        isRefresh = true;
        pageNumStart = 1;
        pageNumEnd = 10;
        initNetData();
    }

    @Override
    public void onLoadMore() {
        //加载更多的时候          是否加载更多数据
        isLoadMoreData = true;
        // Each load more moves the start forward by 10 and sets the end 10 past the new start.
        // Example: from 1..10 the next request asks for 11..21.
        pageNumStart += 10;
        pageNumEnd = pageNumStart + 10;
        initNetData();
    }

    /**
     * The listener runs after each successful save, right after the reload request is sent.
     */
    public void setSaveSuccessCallback(SaveSuccessCallback buildDataCallBack) {
        this.buildDataCallBack = buildDataCallBack;
    }

    public void setDayTestSimpleObject(DayTestSimpleObject dayTestExerciseObject) {
        this.dayTestExerciseObject = dayTestExerciseObject;
    }

    /**
     * Replaces the list reference that the adapter and callbacks read. The adapter is not notified
     * here.
     */
    public void setLists(List<CommentAndPraise> lists) {
        this.lists = lists;
    }
}
