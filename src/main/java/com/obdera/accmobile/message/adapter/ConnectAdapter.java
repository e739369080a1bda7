/*
 * Lists either teachers or classes, chosen by the userType fixed at construction: 1 counts and
 * binds from the teacher list, any other value from the class list. Teacher rows show a role-based
 * title and an avatar loaded with Glide, falling back to a bundled default drawable for an empty
 * path; class rows show the class name and one of three bundled icons picked by position. Rows
 * follow the holder pattern, with views cached in the tag of each inflated row.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.message.entity.gson.GsonClassList.ClassListEntity;
import com.obdera.accmobile.message.entity.gson.GsonTeacherList.TeacherListEntity;
import com.obdera.accmobile.personal.view.MoreAppDialogHelper;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ConnectAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Fades an image in over 1000 ms the first time its URI finishes loading; the URI list is
     * static and synchronized, so it is shared by all adapter instances and threads, and a URI
     * once recorded is not animated again.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is neither animated nor recorded, so a later successful load of that
            // URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    private static class ConnectHolder {
        View itemLayout;

        TextView nameText;

        TextView describeText;

        CircleImageView avatar;

        TextView rightDistance;

        TextView leftDistance;

        LinearLayout sunLayout;

        LinearLayout container;
    }

    private Context context;

    private List<TeacherListEntity> teachers;

    private List<ClassListEntity> classes;

    private int userType; // 用户身份 1 教师 2 班级

    /**
     * Class avatars, indexed by row position modulo their length of three.
     */
    private int[] classIcons = {R.drawable.msb_bjkm_image_cwgl,
            R.drawable.msb_bjkm_image_jjf, R.drawable.msb_bjkm_image_zjkjsw};

    private int[] teacherIcons = {R.drawable.msb_image_bzr1,
            R.drawable.msb_image_bzr2, R.drawable.msb_image_bzr3};

    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;

    private MoreAppDialogHelper loadingView;

    public ConnectAdapter(Context context, List<TeacherListEntity> teachers,
            List<ClassListEntity> classes, int userType) {
        this.context = context;
        this.teachers = teachers;
        this.userType = userType;
        this.classes = classes;
        loadingView = new MoreAppDialogHelper(context);

        // Decodes as RGB_565, which uses half the memory per pixel of ARGB_8888 but drops alpha,
        // and caches in memory and on disk.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_nan).showImageOnFail(R.drawable.def_nan).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
        imageListener = new FadeInImageListener();
    }

    @Override
    public int getCount() {
        // The list for the current mode must be non-null; the other list is not read here and may
        // be null.
        int count = 0;
        if (userType == 1) {
            count = teachers.size();
        } else {
            count = classes.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Callers get no item object; rows are bound from the lists directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConnectHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only for userType 1 or 2; only the teacher branch fills the
            // container and describeText holder fields.
            if (userType == 1) {
                convertView = View.inflate(context, R.layout.connect_teacher_new_item, null);
                holder = new ConnectHolder();
                holder.itemLayout = convertView.findViewById(R.id.item_layout);
                holder.container = (LinearLayout) convertView
                        .findViewById(R.id.ll_connect_teacher_item);
                holder.nameText = (TextView) convertView.findViewById(R.id.techer_name);
                holder.describeText = (TextView) convertView.findViewById(R.id.techer_name_describe);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.teacher_img);
                holder.leftDistance = (TextView) convertView.findViewById(R.id.teacher_left_distance);
                holder.rightDistance = (TextView) convertView.findViewById(R.id.teacher_right_distance);
                holder.sunLayout = (LinearLayout) convertView.findViewById(R.id.ll_sun);
                convertView.setTag(holder);
            } else if (userType == 2) {
                convertView = View.inflate(context, R.layout.connect_class_item, null);
                holder = new ConnectHolder();
                holder.itemLayout = convertView.findViewById(R.id.item_layout);
                holder.nameText = (TextView) convertView.findViewById(R.id.class_name);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.class_img);
                holder.leftDistance = (TextView) convertView.findViewById(R.id.class_left_distance);
                holder.rightDistance = (TextView) convertView.findViewById(R.id.class_right_distance);
                holder.sunLayout = (LinearLayout) convertView.findViewById(R.id.ll_sun);
                convertView.setTag(holder);
            }
        } else {
            // A recycled view is taken to have been inflated for the same userType, since the mode
            // does not change after construction.
            holder = (ConnectHolder) convertView.getTag();
        }

        // 设置数据
        if (userType == 1) {
            TeacherListEntity entity = teachers.get(position);
            int count = teachers.size();
            int widthPix = ScreenUtils.getScreenWidth(context);
            int heightPix = ScreenUtils.getScreenHeight(context);
            int widthBlock = widthPix / 4;
            int heightBlock = heightPix / 4;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.sunLayout
                    .getLayoutParams();
            if (entity != null) {
                String roleId = entity.getRoleID();
                // Role IDs "1" and "2" append a fixed role label to the class name; any other role
                // ID leaves the name text as it was.
                if ("1".equals(roleId)) {
                    holder.nameText.setText(entity.getClassName() + "班主任");
                } else if ("2".equals(roleId)) {
                    holder.nameText.setText(entity.getClassName() + "助教");
                }
                holder.describeText.setText("我是");

                String imgPath = entity.getTeacherImg();
                // An empty path loads the bundled default drawable through Glide, so a recycled
                // avatar gets a new image either way.
                if(StringUtils.isEmpty(imgPath)){
                    Glide.with(context).load(Integer.valueOf(R.drawable.def_nan)).into(holder.avatar);
                }else {
                    Glide.with(context).load(imgPath).into(holder.avatar);
                }
            }
        } else {
            ClassListEntity entity = classes.get(position);
            int count = classes.size();

            int widthPix = ScreenUtils.getScreenWidth(context);
            int heightPix = ScreenUtils.getScreenHeight(context);
            int widthBlock = widthPix / 4;
            int heightBlock = heightPix / 4;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.sunLayout
                    .getLayoutParams();

            if (entity != null) {
                holder.nameText.setText(entity.getClassName());
                // Example: positions 0 to 2 use their own icon; position 4 gives 4 % 3 = 1 and
                // reuses the second icon, position 5 the third.
                if (position < 3) {
                    holder.avatar.setImageResource(classIcons[position]);
                } else {
                    if (position % 3 < classIcons.length) {
                        holder.avatar.setImageResource(classIcons[position % 3]);
                    } else {
                        return convertView;
                    }
                }
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // The clicked view's tag must hold an Integer position; a missing or differently typed tag
        // makes this unboxing cast throw.
        int position = (Integer) v.getTag();
        v.getId();
    }
}
