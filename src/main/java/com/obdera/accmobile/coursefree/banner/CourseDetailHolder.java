/*
 * Builds the detail block of one free course by stacking generated views into a container. The
 * stack is a class-sign view, optional one-line choices for continuing education and for no-paper,
 * and a recommendation header followed by multi-select lists for paper books and e-books. The
 * constructor adds a loading view and an empty view to a separate container, and render hides
 * them. bindData renders only on the first bind or when it receives a different column object,
 * clearing the container first, so rebinding the same column keeps the views already built.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.gsonBean.ContinueEduBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.CourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.EBookListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.NoPaperBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.PaperBookListBean;
import com.obdera.accmobile.coursefree.widget.CourseFreeClassesLine;
import com.obdera.accmobile.coursefree.widget.CourseFreeClassesMultiSelect;
import com.obdera.accmobile.coursefree.widget.CourseFreeClassesSignView;
import com.obdera.accmobile.coursefree.widget.CourseFreeSingleLineSelectView;
import com.obdera.accmobile.home.utils.StateViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级体系holder
 */

public class CourseDetailHolder extends ColumnViewHolder {
    private Context context;
    private LinearLayout rootLayout;
    private LinearLayout itemContainer;
    private CourseDetailBean courseDetail;
    private ContinueEduBean continueEdu;
    private NoPaperBean noPaper;
    private CourseFreeClassesMultiSelect paperBookSelect;
    private CourseFreeClassesMultiSelect ebookSelect;
    private CourseFreeClassesLine recommendLine;
    private String courseId = "";
    private String courseName = "";
    private List<PaperBookListBean> paperBooks = new ArrayList<>();
    private List<EBookListBean> ebooks = new ArrayList<>();
    private List<FreeCourseListBean> freeCourses = new ArrayList<>();

    private FrameLayout loadingContainer;
    private StateViewHolder stateView;
    /**
     * Set on the first render. Together with boundClume it decides in bindData whether to rebuild.
     */
    private boolean isLoaded = false;
    /**
     * Compared by reference, not with equals, so an equal but distinct column object still
     * triggers a rebuild.
     */
    private CourseFreeClume boundClume;

    public CourseDetailHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
        itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_container);
        loadingContainer = (FrameLayout) itemView.findViewById(R.id.fl_loading_view_container);
        stateView = new StateViewHolder(itemView.getContext());
        // Both state views take full width and the loading height from resources, and they share
        // one LayoutParams instance.
        int loadheigh = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadheigh);
        loadingContainer.addView(stateView.getLoadingView().get_view(), layoutParams);
        loadingContainer.addView(stateView.getEmptyView().get_view(), layoutParams);
    }

    /**
     * Views are added to itemContainer without clearing it first, so bindData clears it before each
     * render.
     */
    private void render(FreeCourseDetailBean freeCourseDetailBean) {
        // The data is already in hand, so the items are shown and both state views are hidden
        // before any section is added.
        itemContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        stateView.hideEmptyView();
        stateView.hideLoading();
        // Each section field is overwritten from the bean. The checks below guard continueEdu,
        // noPaper and both book lists, while courseDetail and freeCourses go to the sign view as
        // they are.
        courseDetail = freeCourseDetailBean.getCourseDetail();
        continueEdu = freeCourseDetailBean.getContinuEdu();
        paperBooks = freeCourseDetailBean.getPaperbookList();
        freeCourses = freeCourseDetailBean.getFreeCourseList();
        ebooks = freeCourseDetailBean.getEbookList();
        noPaper = freeCourseDetailBean.getNoPaper();

        CourseFreeClassesSignView classesSignView = new CourseFreeClassesSignView(context, courseDetail, freeCourses);
        itemContainer.addView(classesSignView.getView());
        // A single-line section appears only if its bean exists and has a course id. The subtitle
        // is built by concatenation: for example, addition info "A" and price "98" give "A ¥ 98",
        // and the no-paper line puts two spaces before the sign.
        if (continueEdu != null && continueEdu.getCourseid() != null) {
            CourseFreeSingleLineSelectView continueEduView = new CourseFreeSingleLineSelectView(context, continueEdu.getCourseid(), context.getString(R.string.select_title_continue), continueEdu.getAdditionInfo() + " ¥ " + continueEdu.getPrice());
            itemContainer.addView(continueEduView.getView());
        }
        if (noPaper != null && noPaper.getCourseid() != null) {
            CourseFreeSingleLineSelectView noPaperView = new CourseFreeSingleLineSelectView(context, noPaper.getCourseid(), context.getString(R.string.select_title_no_paper), noPaper.getMobileTitle() + "  ¥ " + noPaper.getPrice());
            itemContainer.addView(noPaperView.getView());
        }

        // 处理为您推荐的行
        if ((paperBooks != null && paperBooks.size() > 0) || (ebooks != null && ebooks.size() > 0)) {
            recommendLine = new CourseFreeClassesLine(context, "为您推荐");
            itemContainer.addView(recommendLine.getView());
        }
        if (paperBooks != null && paperBooks.size() > 0) {
            paperBookSelect = new CourseFreeClassesMultiSelect(context, paperBooks, context.getString(R.string.select_title_paper_book));
            itemContainer.addView(paperBookSelect.getView());
        }
        if (ebooks != null && ebooks.size() > 0) {
            ebookSelect = new CourseFreeClassesMultiSelect(context, ebooks, context.getString(R.string.select_title_ebook));
            itemContainer.addView(ebookSelect.getView());
        }
    }

    /**
     * paperBooks, ebooks and freeCourses were replaced by the bean's lists in render, so fresh
     * lists are assigned instead of clearing the bean's lists. noPaper is not reset.
     */
    @Override
    public void clearData() {
        // Only model fields are reset. The built views and isLoaded stay, so a later bindData with
        // the same column does not rebuild anything.
        courseDetail = null;
        continueEdu = null;
        paperBooks = new ArrayList<>();
        ebooks = new ArrayList<>();
        freeCourses = new ArrayList<>();
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        // A recycled holder bound to a different column clears its views and renders again.
        if (!isLoaded || boundClume != courseFreeClume) {
            isLoaded = true;
            boundClume = courseFreeClume;
            itemContainer.removeAllViews();
            // The bean must not be null, because render reads it straight away.
            FreeCourseDetailBean freeCourseDetailBean = courseFreeClume.getFreeCourseDetailBean();
            render(freeCourseDetailBean);
        }
    }
}
