/*
 * Full-screen guide that builds one FIT_XY ImageView per drawable in imgIds and pages through them
 * with a ViewPager whose adapter hands out those same views. The constructor inflates the layout,
 * builds the images, looks up the pager and then sets the adapter. That order matters because the
 * pager lookup needs the inflated layout and the adapter needs the finished image list.
 * dispatchTouchEvent watches raw touches to move one page forward on each lift and to report
 * completion through OnGuideFinishedListener while the last page is showing.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends RelativeLayout {
    private ViewPager viewPager;
    private int[] imgIds = new int[]{R.drawable.operation_ydy1, R.drawable.operation_ydy2, R.drawable.operation_ydy3, R.drawable.operation_ydy4, R.drawable.operation_ydy5};
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private OnGuideFinishedListener callBack;
    private int lastTouchX = 0;
    private Context context;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initViewPager();
        initAdapter();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.app_activity_gold_store_guide_layout, this);
        initImages();
    }

    private void initAdapter() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the stored ImageView for that position; it is the same instance
                // instantiateItem returned, so the object argument is not needed.
                container.removeView(imageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void initViewPager() {
        viewPager = ((ViewPager) findViewById(R.id.viewpager_guide));
        // The offscreen limit equals the image count, e.g. 5 here, so the pager keeps every page
        // attached instead of recreating them.
        viewPager.setOffscreenPageLimit(imgIds == null ? 0 : imgIds.length);

    }

    private void initImages() {

        for (int image : imgIds) {
            ImageView iv_image = new ImageView(context);
            iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_image.setImageResource(image);
            imageViews.add(iv_image);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On the last page, any press reports completion immediately, before any swipe is
            // judged.
            if (viewPager.getCurrentItem() == imgIds.length - 1) {
                if (callBack != null) {
                    callBack.onGuideFinished();
                }
            }
            lastTouchX = (int) ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (viewPager.getCurrentItem() == imgIds.length - 1) {
                // A leftward drag of more than 30 px on the last page reports completion and
                // consumes the event, so the pager never sees that move. For example, down at x
                // 200 and move at x 160 gives 40.
                if (lastTouchX - (int) ev.getX() > 30) {
                    if (callBack != null) {
                        callBack.onGuideFinished();
                    }
                    lastTouchX = 0;
                    return true;
                }
            }

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (viewPager.getCurrentItem() == imgIds.length - 1) {
                if (lastTouchX - (int) ev.getX() > 30) {
                    if (callBack != null) {
                        callBack.onGuideFinished();
                    }
                }
            }

            // Every lift resets the start point and requests the next page, in addition to
            // whatever the pager itself does with the same event below.
            lastTouchX = 0;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }


        return super.dispatchTouchEvent(ev);

    }

    public interface OnGuideFinishedListener {
        public void onGuideFinished();
    }

    public void setGuideViewCallBack(OnGuideFinishedListener callBack) {
        this.callBack = callBack;
    }

    public void setmImgIds(int[] imgIds) {
        this.imgIds = imgIds;
    }
}
