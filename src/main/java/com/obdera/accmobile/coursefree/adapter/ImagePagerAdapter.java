/*
 * Builds one ViewPager page per course message, each an image sized to the screen width with an
 * optional caption below it, and loads the image asynchronously with Picasso. Pages are all
 * created in the constructor and kept in a list that instantiateItem and destroyItem add to and
 * remove from the pager. Tapping a page hands its message to the listener current at tap time.
 */
package com.obdera.accmobile.coursefree.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.accmobile.coursefree.listener.ItemListener;
import com.obdera.accmobile.coursefree.utils.ItemSizeCalc;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
  private Context context;
  private List<CourseMessage> messages;                               //图片集合
  private List<View> pageViews;                     //页面集合

  /**
   * With one item per page, page i shows message i.
   */
  private int itemsPerPage = 1;

  private ItemListener<CourseMessage> listener;
  /**
   * These fields are overwritten per page and end up pointing at the last page's views.
   */
  private ImageView image;
  private ImageView videoIcon;
  private TextView title;
  private String layoutStyle;

  public ImagePagerAdapter(Context context, List<CourseMessage> messages, String style) {
    this.context = context;
    this.messages = messages;
    this.layoutStyle = style;
    populatePages();
  }

  public void populatePages() {
    pageViews = new ArrayList<>();
    if (this.messages == null) {
      return;
    }
    if (context == null) {
      return;
    }

    // The count equals the list size, except that an empty list gives one page, whose lookup of
    // message 0 then fails inside the try, so that page is added without setup.
    for (int i = 0; i < (this.messages.size() - 1) / itemsPerPage + 1; i++) {
      View view = View.inflate(context, R.layout.coursefree_vp_image, null);
      image = (ImageView) view.findViewById(R.id.iv_1_bg);
      title = (TextView) view.findViewById(R.id.tv_1_name);
      videoIcon = (ImageView) view.findViewById(R.id.iv_1_videoIcon);
      // the load callbacks run later, so they must keep this page's image view
      final ImageView pageImage = image;
      try {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Width is the full screen width, and the height comes from ItemSizeCalc using the layout
        // style and that width.
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ItemSizeCalc.getItemWidth(layoutStyle, params.width);
        image.setLayoutParams(params);
        final CourseMessage message = this.messages.get(i);
        // With no image URL, no load is started and the image view keeps its layout default.
        if (message != null && !TextUtils.isEmpty(message.getContextImg())) {
          Picasso.with(ModelApplication.getAppContext()).load(message.getContextImg())
              .fit()
              .centerInside()
              .into(pageImage, new Callback() {
                @Override
                public void onSuccess() {
                  pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onError() {
                  pageImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                  pageImage.setImageResource(R.drawable.mfx_image_mrt_xiao);
                }

              });
        }
        // An empty description or the literal text "null" hides the caption.
        if (message != null && !TextUtils.isEmpty(message.getDescription()) && !"null".equals(message.getDescription())) {
          title.setText(message.getDescription());
        } else {
          title.setVisibility(View.GONE);
        }
        // The listener field is read at tap time, so setListener after construction still applies.
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (listener != null) {
              listener.onItem(message);
            }
          }
        });
      } catch (Exception e) {
        // A failure during setup is only printed; the page view is still added below, possibly
        // half set up.
        e.printStackTrace();
      }

      pageViews.add(view);
    }
  }

  public void setListener(ItemListener<CourseMessage> listener) {
    this.listener = listener;
  }


  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(pageViews.get(position));
  }

  @Override
  public int getCount() {
    // Zero until pages are built; null or missing context also leaves the list empty.
    return pageViews == null ? 0 : pageViews.size();
  }

  /**
   * 该方法返回一个对象，该对象能表明PagerAdapter适配器选择哪个对象放在当前的ViewPager中，
   * position是当前显示的页面，
   * 这里返回的是要显示的View对象本身
   *
   * @param container 容器，其实就是ViewPager本身
   * @param position 当前显示的界面
   * @return 返回的Object就是isViewFromObject方法的后一个参数Object
   */
  @Override
  public Object instantiateItem(View container, int position) {
    ((ViewPager) container).addView(pageViews.get(position));
    return pageViews.get(position);
  }

  /**
   * 判断页面View是否就是instantiateItem返回的对象
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

}
