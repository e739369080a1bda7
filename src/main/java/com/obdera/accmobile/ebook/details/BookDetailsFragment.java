/*
 * Shows a book's detail page using only data passed in the arguments. onCreate unpacks the details
 * bean, product, recommended books, courseware and reviews; onInitView inflates the layout, looks
 * up the views and fills them. The product HTML goes into two WebViews, and the "more" button
 * switches which one is visible. Each of the three lists fills its RecyclerView when it has items
 * and hides its whole section when it is null or empty. Item clicks open another book's details or
 * play or explain a courseware. The publish button opens the speech screen, shows a notice dialog,
 * or sends the user to login. context, set in onAttach, is used by all of these.
 */
package com.obdera.accmobile.ebook.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.ui.widget.ActionDialog;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.ebook.adapter.CombinationBookAdapter;
import com.obdera.accmobile.ebook.adapter.GoodLessonAdapter;
import com.obdera.accmobile.ebook.adapter.ReviewAdapter;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.PublishSpeechActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.AppStatus;

import java.io.Serializable;
import java.util.List;

/**
 * 电子书 - 详情 - 详情
 */
public class BookDetailsFragment extends DisposableBaseFragment implements View.OnClickListener {

    /**
     * Shows the full description while expanded is true; smallWebView shows the same HTML while it
     * is false.
     */
    private WebView descWebView;
    private WebView smallWebView;
    /**
     * Assigned in onAttach from getActivity(), and used for the adapters, intents, dialogs and the
     * login page.
     */
    private Context context;
    private static BookDetailsFragment instance;
    private ImageView moreButton;
    /**
     * Starts false. The first tap on moreButton shows descWebView, hides smallWebView and sets it
     * to true.
     */
    private boolean expanded;
    private TextView publishSpeechButton; //发布发言
    private BookDetailsBean bookDetails;
    private BookDetailsBean.ProductListBean productBean;
    private List<BookDetailsBean.LikeBookListBean> likeBooks;
    private List<Cware> cwares;
    private List<BookDetailsBean.ReviewListBean> reviews;
    private RecyclerView recommendRecycler;
    private RecyclerView goodLessonRecycler;
    private RecyclerView evaluateRecycler;
    /**
     * Passed to CombinationBookAdapter to select the layout used for recommended-book items.
     */
    private final int layoutType = 1;

    private LinearLayout recommendLayout; //推荐View
    private LinearLayout goodLessonLayout; //优质课程View
    private LinearLayout evaluateLayout; //学生评论View

    private String eduSubjectId;

    /**
     * The three lists are cast to Serializable before being stored, so callers must pass
     * Serializable list types such as ArrayList, or the cast throws ClassCastException.
     */
    public static BookDetailsFragment newInstance(BookDetailsBean bookDetails,
                                                  BookDetailsBean.ProductListBean productListBean,
                                                  List<BookDetailsBean.LikeBookListBean> list,
                                                  List<Cware> cwareList,
                                                  List<BookDetailsBean.ReviewListBean> reviewList,
                                                  String eduSubjectID) {
        // A fresh instance is made on every call. The static field only keeps the latest one.
        instance = new BookDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookDetailsBean", bookDetails);
        bundle.putSerializable("productListBean", productListBean);
        bundle.putSerializable("likeBookList", (Serializable) list);
        bundle.putSerializable("cwList", (Serializable) cwareList);
        bundle.putSerializable("reviewList", (Serializable) reviewList);
        bundle.putString("eduSubjectID", eduSubjectID);
        instance.setArguments(bundle);
        return instance;
    }

    //填充数据
    private void fillData() {
        // Both views get the same HTML after EbookUtils.scaleImagesInHtml, loaded with no base
        // URL. productBean must be non-null here.
        descWebView.loadDataWithBaseURL(null, EbookUtils.scaleImagesInHtml(productBean.getContent()),
                "text/html", "utf-8", null);

        smallWebView.loadDataWithBaseURL(null, EbookUtils.scaleImagesInHtml(productBean.getContent()),
                "text/html", "utf-8", null);

        //组合推荐
        if (null != likeBooks && likeBooks.size() > 0) {
            DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(context);
            recommendRecycler.setLayoutManager(linearLayoutManager);
            // Recommended books scroll horizontally in a single row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            final CombinationBookAdapter bookAdapter = new CombinationBookAdapter(context, likeBooks, layoutType);
            recommendRecycler.setAdapter(bookAdapter);
            bookAdapter.setListener(new CombinationBookAdapter.CombinationListener() {
                @Override
                public void onItemClick(int position) {
                    // The opened details screen always gets isBook 1 and isbuy 0, with only
                    // productID taken from the clicked item.
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("isBook", 1);
                    // getIsEbook is only logged and is not passed to the intent.
                    Log.d("--->电子书里面的是否是电子书", "" + likeBooks.get(position).getIsEbook());
                    intent.putExtra("productID", likeBooks.get(position).getProductID());
                    intent.putExtra("isbuy", 0);
                    startActivity(intent);

                }

                @Override
                public void onSelectClick(ImageView imageView, int position) {

                }
            });

        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        //优质课程
        if (null != cwares && cwares.size() > 0) {
            // Returning false from canScrollVertically stops this list from taking vertical scroll
            // gestures itself.
            goodLessonRecycler.setLayoutManager(new DLLinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            final GoodLessonAdapter goodLessonAdapter = new GoodLessonAdapter(context, cwares);
            goodLessonRecycler.setAdapter(goodLessonAdapter);
            goodLessonAdapter.setListener(new GoodLessonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Only courseware whose getMobileOpen() equals "1" is played. Any other value,
                    // including null, shows the course's opening explanation in a dialog instead.
                    if (TextUtils.equals("1", cwares.get(position).getMobileOpen())) {
                        Cware cware = cwares.get(position);

                        if (cware != null) {
                            // Playback resumes automatically, using the courseware's IDs, name,
                            // board, URL, title, image and subject.
                            PlayerLauncher.startCourseWareAutoResume(context, cware.getCwID(), cware.getCwareID(),
                                    cware.getCwareName(), cware.getBoardid(),
                                    cware.getCwareUrl(), cware.getMobileTitle(), cware.getCwareImg(),
                                    cware.getEduSubjectID(), cware.getEduSubjectName(), "", "", "", false);
                        }
                    } else {
                        // The dialog is shown first and then configured, so its title, message,
                        // cancel and confirm views are changed while it is already visible.
                        final ActionDialog dialog = new ActionDialog(context);
                        dialog.show();
                        dialog.getCancelView().setVisibility(View.GONE); // 隐藏取消
                        dialog.getTitleView().setText(cwares.get(position).getCourseOpenExplain());
                        dialog.getTitleView().setGravity(Gravity.LEFT);
                        // Padding is converted from dp to pixels: left and right 15, top 20,
                        // bottom 40.
                        dialog.getTitleView().setPadding(AppStatus.dp2px(15), AppStatus.dp2px(20), AppStatus.dp2px(15), AppStatus.dp2px(40));
                        dialog.getMessageView().setVisibility(View.GONE); // 隐藏描述
                        // The confirm button only dismisses the dialog; the click is recorded with
                        // ViewClickTracker first.
                        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ViewClickTracker.onClick(view);
                                dialog.dismiss();
                            }
                        });
                        dialog.getCancelView().setVisibility(View.GONE);
                    }
                }
            });
        } else {
            goodLessonLayout.setVisibility(View.GONE);
        }

        //学生评论
        if (null != reviews && reviews.size() > 0) {
            // Reviews use a plain vertical list with no click handling.
            evaluateRecycler.setLayoutManager(new DLLinearLayoutManager(context));
            ReviewAdapter reviewAdapter = new ReviewAdapter(context, reviews);
            evaluateRecycler.setAdapter(reviewAdapter);
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Must run before fillData, which uses every view found here. It also wires the more and
     * publish buttons to onClick.
     */
    private void initViews() {
        titleText.hideView();
        recommendLayout = (LinearLayout) findView(R.id.recomment_layout);
        goodLessonLayout = (LinearLayout) findView(R.id.goodlesson_layout);
        evaluateLayout = (LinearLayout) findView(R.id.student_evaluate_layout);

        descWebView = (WebView) findView(R.id.webview);
        smallWebView = (WebView) findView(R.id.small_webview);
        moreButton = (ImageView) findView(R.id.tv_e_book_more);
        recommendRecycler = (RecyclerView) findView(R.id.details_recommend_recyclerView);
        goodLessonRecycler = (RecyclerView) findView(R.id.details_good_lesson_recyclerView);
        evaluateRecycler = (RecyclerView) findView(R.id.details_student_evaluate_recyclerView);
        publishSpeechButton = (TextView) findView(R.id.p_book_bt_publish_speech);

        moreButton.setOnClickListener(this);
        publishSpeechButton.setOnClickListener(this);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.bookdetails_into_details_fragmentlayout);
        initViews();
        // Runs after initViews, so all layouts and RecyclerViews are already bound.
        fillData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * getArguments() must be non-null, so the fragment has to be created through newInstance. The
     * list casts are unchecked and rely on newInstance having stored lists of those element types.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        bookDetails = (BookDetailsBean) bundle.getSerializable("bookDetailsBean");
        productBean = (BookDetailsBean.ProductListBean) bundle.getSerializable("productListBean");
        likeBooks = (List<BookDetailsBean.LikeBookListBean>) bundle.getSerializable("likeBookList");
        cwares = (List<Cware>) bundle.getSerializable("cwList");
        reviews = (List<BookDetailsBean.ReviewListBean>) bundle.getSerializable("reviewList");
        eduSubjectId = bundle.getString("eduSubjectID");
    }

    @Override
    public void onClick(View view) {
        // Every click is recorded before the view ID is checked.
        ViewClickTracker.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.tv_e_book_more:
                // Example: with expanded false, a tap shows descWebView, sets the shouqi icon and
                // sets expanded to true. The next tap restores smallWebView and the zhankai icon.
                if (expanded) {
                    smallWebView.setVisibility(View.VISIBLE);
                    descWebView.setVisibility(View.GONE);
                    moreButton.setImageResource(R.drawable.dzs_xq_btn_zhankai);
                    expanded = false;
                } else {
                    descWebView.setVisibility(View.VISIBLE);
                    smallWebView.setVisibility(View.GONE);
                    moreButton.setImageResource(R.drawable.dzs_xq_btn_shouqi);
                    expanded = true;
                }
                break;
            case R.id.p_book_bt_publish_speech: //发布发言
                // Login is checked first; a user who is not logged in is always sent to the login
                // page, whatever bookDetails holds.
                if (UserSession.isLogin()) {
                    // With a null bookDetails, the tap does nothing.
                    if (null != bookDetails) {
                        // Only flag 1 opens PublishSpeechActivity with the current product. Any
                        // other flag shows the notice dialog instead.
                        if (bookDetails.getFlag() == 1) {
                            Intent intent = new Intent(context, PublishSpeechActivity.class);
                            intent.putExtra("productListBean", productBean);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // The dialog uses a custom layout whose OK button only dismisses it.
                            View view1 = View.inflate(context, R.layout.speech_doalog_item, null);
                            Button button = (Button) view1.findViewById(R.id.speech_dialog_ok);
                            builder.setView(view1);
                            final AlertDialog dialog = builder.create();
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ViewClickTracker.onClick(view);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                } else {
                    LoginHelper.openLoginPage(context);
                }
                break;
        }
    }

}
