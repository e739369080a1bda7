/*
 * Builds a course signup block: the title and price, a collapsible list of classes, and top and
 * bottom promotion banners driven by fields of the course detail. The constructor inflates the
 * layout, binds views, fills data, and only then attaches listeners. Picking a class is posted on
 * the EventBus under the tag "class_buy" and is not returned through this view. The bottom "rules"
 * text opens a dialog with the course's HTML message.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.coursefree.adapter.ClassSelectAdapter;
import com.obdera.accmobile.coursefree.entity.ClassBuyEvent;
import com.obdera.accmobile.coursefree.entity.gsonBean.CourseDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseListBean;
import com.obdera.accmobile.ebook.utils.CenterDialog;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CourseFreeClassesSignView extends RelativeLayout {

    private Context context;
    private View rootView;

    //子标题
    private TextView titleText;
    private TextView priceText;
    private TextView classButton;
    //RecycleView
    private RecyclerView classList;

    private TextView topMsgText;
    private TextView topMsgRightText;
    private TextView depositText;
    private TextView depositRightText;
    private TextView depositLabel;

    private RelativeLayout topBanner;
    private RelativeLayout bottomBanner;

    private CourseDetailBean courseDetail;
    private List<FreeCourseListBean> classes;

    private ClassSelectAdapter classAdapter;


    public CourseFreeClassesSignView(Context context, CourseDetailBean courseDetail,List<FreeCourseListBean> classes) {
        super(context);
        this.context = context;
        this.courseDetail = courseDetail;
        this.classes = classes;
        rootView = LayoutInflater.from(context).inflate(R.layout.coursefree_classes_sign_view, null, false);
        initViews();
        bindData();
        setListeners();
    }

    private void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        classButton = (TextView) rootView.findViewById(R.id.classButton);
        priceText = (TextView) rootView.findViewById(R.id.tv_course_price);
        classList = (RecyclerView) rootView.findViewById(R.id.classList);

        topBanner = (RelativeLayout) rootView.findViewById(R.id.rl_shuang_11_top);
        topMsgText = (TextView) rootView.findViewById(R.id.tv_shuang_11_top_msg);
        topMsgRightText = (TextView) rootView.findViewById(R.id.tv_shuang_11_top_msg_right);
        bottomBanner = (RelativeLayout) rootView.findViewById(R.id.rl_shuang_11_bottom);
        depositLabel = (TextView) rootView.findViewById(R.id.deposit);
        depositText = (TextView) rootView.findViewById(R.id.tv_shuang_11_bottom_deposit);
        depositRightText = (TextView) rootView.findViewById(R.id.tv_shuang_11_bottom_deposit_right);
    }

    private void bindData() {
        titleText.setText(courseDetail.getMobileTitle());
        priceText.setText(courseDetail.getPrice() + "元");


        // The expand icon is set first. setCompoundDrawables uses the drawable's bounds, so
        // setBounds must come before it, and the click handler repeats this pattern.
        Drawable drawable = getResources().getDrawable(R.drawable.mfx_btn_ghbc_zhankai);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        classButton.setCompoundDrawables(null,null,drawable,null);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //如果你的RecyclerView在垂直方向上可以滚动，请返回true
                return false;
            }
        };
        classList.setLayoutManager(layoutManager);
        // The adapter also receives the course id along with the class list.
        classAdapter = new ClassSelectAdapter(context, classes,courseDetail.getCourseid());
        classList.setAdapter(classAdapter);
        classAdapter.setListener(new ClassSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Subscribers must listen on the same "class_buy" tag. The event carries the
                // picked class and true.
                EventBus.getDefault().post(new ClassBuyEvent(classes.get(position),true),"class_buy");
            }
        });

        //双11
        Resources resources = context.getResources();
        // The banner starts hidden. A free-interest flag of 1 wins over a save price. For example,
        // savePrice "50" shows the save_mount string followed by "50". With neither, the right
        // text is cleared.
        topBanner.setVisibility(GONE);
        if (courseDetail.getIsFreeActi() == 1){
            topBanner.setVisibility(VISIBLE);
            topMsgRightText.setText(resources.getString(R.string.free_interest));
        } else if (!TextUtil.isEmpty(courseDetail.getSavePrice())){
            topBanner.setVisibility(VISIBLE);
            topMsgRightText.setText(resources.getString(R.string.save_mount) + courseDetail.getSavePrice());
        } else {
            topMsgRightText.setText("");
        }

        topMsgText.setText(!TextUtil.isEmpty(courseDetail.getDouble11Msg()) ? courseDetail.getDouble11Msg():"");
        // A non-empty Double11 message forces the banner visible even without a flag or save
        // price. An empty message keeps the visibility decided above.
        topBanner.setVisibility(!TextUtil.isEmpty(courseDetail.getDouble11Msg()) ?VISIBLE:topBanner.getVisibility());

        //bottom
        bottomBanner.setVisibility(GONE);
        // In the free-interest case the deposit label and amount stay hidden, and the banner
        // appears only when a front message exists. The returns below exit bindData only, so
        // setListeners still runs.
        if (courseDetail.getIsFreeActi() == 1){
            depositLabel.setVisibility(GONE);
            depositText.setVisibility(GONE);
            if (TextUtil.isEmpty(courseDetail.getFrontMsg())){
                return;
            }
            bottomBanner.setVisibility(VISIBLE);
            depositRightText.setText(resources.getString(R.string.free_interest_rules));
        } else {
            // A front money that is empty or exactly "0" keeps the bottom banner hidden.
            if (TextUtil.isEmpty(courseDetail.getFrontMoney()) || "0".equals(courseDetail.getFrontMoney())){
                return;
            }
            bottomBanner.setVisibility(VISIBLE);
            depositLabel.setVisibility(VISIBLE);
            depositText.setVisibility(VISIBLE);
            // The amount is followed by the yuan string. For example, "200" shows as 200 and then
            // that string.
            depositText.setText(courseDetail.getFrontMoney() + resources.getString(R.string.yuan));
            // Without a front message, the right text keeps its layout text and its click does
            // nothing.
            if (TextUtil.isEmpty(courseDetail.getFrontMsg())){
                return;
            }
            depositRightText.setText(resources.getString(R.string.preferential_rules));
        }
    }

    private void setListeners() {
        classButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Visibility decides the state. Gone means expand and switch to the collapse icon;
                // anything else collapses and restores the expand icon.
                if (classList.getVisibility() == GONE) {
                    classList.setVisibility(VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.mfx_btn_ghbc_shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    classButton.setCompoundDrawables(null, null, drawable, null);
                } else {
                    classList.setVisibility(GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.mfx_btn_ghbc_zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    classButton.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
        depositRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // With an empty front message, a tap does nothing. Otherwise the dialog title is
                // the right text as it currently reads, and the body is the message parsed as
                // HTML.
                if (TextUtil.isEmpty(courseDetail.getFrontMsg())) {
                    return;
                }
                CenterDialog.getInstance(context).setDialogTitle(
                                                depositRightText.getText().toString(),
                                                Html.fromHtml(courseDetail.getFrontMsg())).show();
            }
        });
    }

    public View getView() {
        return rootView;
    }
}
