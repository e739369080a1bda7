/*
 * Binds a list of Recommon tasks to rows in a RecyclerView, with an image, name, optional
 * subtitle, reward badges and an action label for each row. The label's look comes from the task's
 * finish flag, and its click handler is rebuilt on every bind. Flag "2" and a complete progress
 * row are reported to the registered OnTaskClickListener. Flag "3" sends the user to a screen
 * chosen from the task's use ID. The context, sourceType and QQ listener passed in at construction
 * are shared by binding, navigation and the share dialog.
 */
package com.obdera.accmobile.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.stat.ActivityLauncher;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.utils.RoundedCornersTransformation;
import com.obdera.accmobile.faq.activities.FaqPersonalActivity;
import com.obdera.accmobile.hlsplayer.cache.StudyTimeStore;
import com.obdera.accmobile.home.activities.HotVideoActivity;
import com.obdera.accmobile.home.activities.SignInWebActivity;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.BottomDialogItemBean;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogItemListener;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.newexam.ui.QBankFreeHomeActivity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.accmobile.personal.bean.Recommon;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.StringUtil2;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One view type only: onCreateViewHolder always returns a TaskViewHolder, which is why
 * onBindViewHolder can cast the holder without checking.
 */
public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, resolve colors and drawables, and start activities. It is also cast to
     * Activity when sharing, so it must be an Activity or the share tap throws ClassCastException.
     */
    private Context context;
    /**
     * Held by reference, not copied; getItemCount treats null as an empty list.
     */
    private List<Recommon> tasks;
    private OnTaskClickListener listener;
    /**
     * When this is "1" and the user is logged in, chip badges are shown and to-do labels use the
     * orange text color.
     */
    private String sourceType;
    /**
     * Handed unchanged to ActivityLauncher.shareTo as the callback for QQ and Qzone shares.
     */
    private IUiListener qqListener;

    /**
     * Leaves every field null, so getItemCount returns 0 until a list is supplied.
     */
    public TaskAdapter() {
    }

    public TaskAdapter(Context context, List<Recommon> tasks, String sourceType, IUiListener qqListener) {
        this.context = context;
        this.tasks = tasks;
        this.sourceType = sourceType;
        this.qqListener = qqListener;
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog() {
        // The share content is fixed, so every share made from this dialog sends the same link,
        // title and text.
        final ShareMessage shareMessage = new ShareMessage();
        shareMessage.setUrl("http://m.learnapp.example/zhuanti/2017newApp/index.shtml");
        shareMessage.setTitle("推荐会计学习应用");
        shareMessage.setContent("你对考试了解多少？这里有全面的备考资料，快来免费领取慢慢看~");

        // The first argument of each item is the type key that onItemClick forwards to shareTo, so
        // these strings must match what ActivityLauncher expects.
        List<BottomDialogItemBean> list = new ArrayList<>();
        list.add(new BottomDialogItemBean("WeChart", "微信好友", context.getResources().getDrawable(R.drawable.btn_share_wx), null, 0, null, null, null));
        list.add(new BottomDialogItemBean("WeChartCircle", "微信朋友圈", context.getResources().getDrawable(R.drawable.btn_share_pyq), null, 0, null, null, null));
        list.add(new BottomDialogItemBean("QQ", "QQ", context.getResources().getDrawable(R.drawable.btn_share_qq), null, 0, null, null, null));
        list.add(new BottomDialogItemBean("Qzone", "QQ空间", context.getResources().getDrawable(R.drawable.btn_share_qzone), null, 0, null, null, null));

        final BottomDialogBuilder dialog = new BottomDialogBuilder(context, 1);
        dialog.setTitle("分享到")
                .setTitleGravity(0)
                .setItems(list, new BottomDialogItemListener() {
                    @Override
                    public void onItemClick(BottomDialogItemBean bean) {
                        // A null bean skips the share, but the dialog is still dismissed below.
                        if (bean != null) {
                            String type = bean.getType();
                            // The type from the tapped item selects the target, for example
                            // "Qzone" for the fourth entry.
                            ActivityLauncher.shareTo("share_app", (Activity) context, shareMessage, type, qqListener);
                            // Created with the "fxyy" key and discarded, right after the share
                            // call on every tapped item.
                            new TaskLoader<>("fxyy", null);

                        }
                        // Outside the null check, so any tap closes the dialog.
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns off the
     * flag "2" and progress callbacks.
     */
    public void setOnTaskClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Safe only because onCreateViewHolder never returns another holder type.
        TaskViewHolder viewHolder = (TaskViewHolder) holder;

        final Recommon task = tasks.get(position);
        // The position at bind time is captured for the click handler, so a list change made
        // without rebinding reports the old index.
        final int pos = position;

        // Loads through the application context, not the adapter's context, with the same drawable
        // for placeholder and error and a corner radius of 6 passed to the transformation.
        Glide.with(ModelApplication.getInstance().getApplicationContext())
                .load(task.getImgUrl())
                .placeholder(R.drawable.wdrw_mrt)
                .error(R.drawable.wdrw_mrt)
                .bitmapTransform(new RoundedCornersTransformation(ModelApplication.getInstance().getApplicationContext(), 6))
                .into(viewHolder.ivTaskIcon);
        viewHolder.tvUseName.setText(task.getUseName());

        // Gold and experience badges are hidden for zero values by the "jindu" check below; the
        // chip badge is hidden here when it is not shown.
        if (task.getGoldValue() != 0) {
            // Only shows the badge here, for example gold 20 gives "+20" and "金币"; the zero case
            // is handled by the visibility reset further down.
            viewHolder.tvGoldNum.setVisibility(View.VISIBLE);
            viewHolder.tvGold.setVisibility(View.VISIBLE);
            viewHolder.tvGoldNum.setText("+" + task.getGoldValue());
            viewHolder.tvGold.setText("金币");
        }

        if (task.getExperValue() != 0) {
            viewHolder.tvExperienceNum.setVisibility(View.VISIBLE);
            viewHolder.tvExperience.setVisibility(View.VISIBLE);
            viewHolder.tvExperienceNum.setText("+" + task.getExperValue());
            viewHolder.tvExperience.setText("经验");
        }

//        判断是否登录成功 来确定 是否有 碎片
        if (task.getChipCount() != 0 && UserSession.isLoggedIn() && "1".equals(sourceType)) {
            viewHolder.tvChipNum.setVisibility(View.VISIBLE);
            viewHolder.tvChip.setVisibility(View.VISIBLE);
            viewHolder.tvChipNum.setText("+" + task.getChipCount());
            viewHolder.tvChip.setText("碎片");
        } else {
            viewHolder.tvChipNum.setVisibility(View.GONE);
            viewHolder.tvChip.setVisibility(View.GONE);
        }

        // The literal text "null" is treated like an empty description, so the subtitle is hidden
        // rather than showing that word.
        if (StringUtils.isEmpty(task.getDescribe()) || "null".equals(task.getDescribe())) {
            viewHolder.tvSubhead.setVisibility(View.GONE);
        } else {
            viewHolder.tvSubhead.setVisibility(View.VISIBLE);
            viewHolder.tvSubhead.setText(task.getDescribe());
        }
//        考课学习任务 自动完成
        if ("kk_1".equals(task.getUseID()) || "kk_2".equals(task.getUseID())) {
            // This check runs each time a "kk_1" or "kk_2" row is bound, not only on click.
            int time = StudyTimeStore.getStudyTime(UserSession.getUserId());
//            额外加 5 分钟后换算成分钟数
            time = time + 5 * 60;

            // Integer division truncates. For example, 1500 stored gives 1800, then 30 minutes,
            // which reaches the threshold; 1490 gives 1790, then 29, which does not.
            int minutes = time / 60;
            minutes = minutes < 5 ? 0 : minutes;
//            考课学习 大于等于 30分钟
            if (minutes >= 30) {
                // Both "kk_1" and "kk_2" rows create the loader with the "kk_1" key.
                new TaskLoader<>("kk_1", null);
            }
        }

        // The progress row has no icon and no gold or experience badges. The else branch makes the
        // icon visible again for recycled holders and shows the gold and experience views only for
        // nonzero values.
        if ("jindu".equals(task.getUseID())) {
            viewHolder.ivTaskIcon.setVisibility(View.GONE);
            viewHolder.tvGoldNum.setVisibility(View.GONE);
            viewHolder.tvGold.setVisibility(View.GONE);
            viewHolder.tvExperienceNum.setVisibility(View.GONE);
            viewHolder.tvExperience.setVisibility(View.GONE);

        } else {
            // Every view hidden in the "jindu" branch is set again here, so rows reused from a
            // progress row come back with their icon and correct badges.
            viewHolder.ivTaskIcon.setVisibility(View.VISIBLE);
            viewHolder.tvGoldNum.setVisibility(task.getGoldValue() != 0 ? View.VISIBLE : View.GONE);
            viewHolder.tvGold.setVisibility(task.getGoldValue() != 0 ? View.VISIBLE : View.GONE);
            viewHolder.tvExperienceNum.setVisibility(task.getExperValue() != 0 ? View.VISIBLE : View.GONE);
            viewHolder.tvExperience.setVisibility(task.getExperValue() != 0 ? View.VISIBLE : View.GONE);
        }


        // A flag other than "1", "2" or "3" matches no case, and the label keeps whatever text,
        // color and background it had before.
        if (!StringUtil2.isEmpty(task.getFinishFlag())) {
            switch (task.getFinishFlag()) {
                // Finished state: grey text on a grey circle. Tapping it does nothing, because the
                // click handler only acts on "2" and "3".
                case "1":
                    viewHolder.tvFinishFlag.setTextColor(context.getResources().getColor(R.color.text_black3_color));
                    viewHolder.tvFinishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_grey_circle));
                    viewHolder.tvFinishFlag.setText("已完成");
                    break;
                // Claimable state: white text on a yellow circle. A tap is passed to the
                // OnTaskClickListener.
                case "2":
                    viewHolder.tvFinishFlag.setTextColor(context.getResources().getColor(R.color.main_bg_white_color));
                    viewHolder.tvFinishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_yellow_circle));
                    viewHolder.tvFinishFlag.setText("领取");
                    break;
                case "3":
                    // Same text and background in both branches; only the text color depends on
                    // login and sourceType.
                    if (UserSession.isLoggedIn() && "1".equals(sourceType)) {
                        viewHolder.tvFinishFlag.setTextColor(context.getResources().getColor(R.color.color_ff9a49));
                        viewHolder.tvFinishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
                        viewHolder.tvFinishFlag.setText("去完成");
                    } else {
                        viewHolder.tvFinishFlag.setTextColor(context.getResources().getColor(R.color.white_ffffff));
                        viewHolder.tvFinishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
                        viewHolder.tvFinishFlag.setText("去完成");
                        // A progress row outside the logged-in, source "1" case shows its
                        // percentage instead of an action. For example, snCount 60 gives "已完成60%"
                        // in grey with no background.
                        if ("jindu".equals(task.getUseID())) {
                            viewHolder.tvFinishFlag.setBackground(null);
                            viewHolder.tvFinishFlag.setTextColor(context.getResources().getColor(R.color.grey_999999));
                            viewHolder.tvFinishFlag.setText("已完成" + task.getSnCount() + "%");
                        }
                    }
                    break;
            }


        }
        // setOnClickListener replaces the listener from an earlier bind, so each tap acts on the
        // task currently bound to this holder.
        viewHolder.tvFinishFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the tracker before any flag check, so taps on finished
                // rows are recorded too.
                ViewClickTracker.onClick(v);
                if (task != null) {
                    LogUtil.debug(">>>>taskID = " + task.getUseID());
                    // Flags are compared as strings, so a null flag simply matches neither branch.
                    if ("2".equals(task.getFinishFlag())) {
                        if (null != listener) {
                            listener.onTaskClick(task, pos);
                        }

                    } else if ("3".equals(task.getFinishFlag())) {
                        Intent intent = null;
                        int value = -1;
                        // Turns the use ID into a destination code. Unmatched IDs keep -1 and fall
                        // to the default MainActivity below. Several IDs share a code, for example
                        // "mrqd", "qdyz" and "qdygy" all map to 5.
                        switch (task.getUseID()) {

                            case "ydzx_1":
                                value = 0;
                                break;
                            case "mryl":
                            case "mryldd_1":
                                value = 9;
                                break;
                            case "kk_1":
                                value = 1;
                                break;
                            case "kk_2":
                                value = 4;
                                break;
                            case "mrqd":
                            case "qdyz":
                            case "qdygy":
                                value = 5;
                                break;
                            case "ydzx_2":
                                value = 3;
                                break;
                            case "ztlj_wgk":
                                value = 10;
                                break;
                            case "ztlj_ygk":
                                value = 13;
                                break;
                            case "kklj_wgk":
                                value = 11;
                                break;
                            case "kklj_ygk":
                                value = 12;
                                break;
                            case "twcs_wgk":
                                value = 15;
                                break;
                            case "twcs_ygk":
                                value = 14;
                                break;
                            case "fxyy":
                                value = 16;
                                break;
                            case "fxsp":
                                value = 17;
                                break;
                            case "yhfk":
                                value = 18;
                                break;
                            case "wszl":
                                value = 19;
                                break;
                            case "dzsyd":
                                value = 20;
                                break;
                            case "zb":
                                value = 21;
                                break;
                            case "jindu":
                                value = 22;
                                break;
                            case "jbsc":
                                value = 23;
                                break;

                            case "ckzx":
                                value = 2;
                                break;
                            case "xx":
                                value = 24;
                                break;

                        }
                        // Cases that launch a screen themselves, show a dialog or only notify the
                        // listener leave intent null, so the start call at the end does not run
                        // for them. For example, "kk_2" maps to 4 and opens MainActivity on the
                        // course tab.
                        switch (value) {
                            case 0:  //首页
                                intent = new Intent(context, MainActivity.class);
                                break;
                            case 1:  //我的课程
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", "tab_course");
                                break;
                            case 2:
                                intent = new Intent(context, MainActivity.class);
                                break;
                            case 3:
                                intent = new Intent(context, MainActivity.class);
                                break;
                            case 4:
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", "tab_course");
                                break;
                            case 5:
                            case 6:
                            case 7:
                                // Launches the sign-in screen directly, so no intent is built.
                                SignInWebActivity.launch(context);
                                break;
                            case 8:
                            case 9:
                                // Opens the daily test screen with "from" set to "1" and the major
                                // ID read from AppPreferences at tap time. For example, "mryl"
                                // maps to 9 and ends here.
                                intent = new Intent(context, DayTestMainActivity.class);
                                intent.putExtra("from", "1");
                                intent.putExtra("majorID", AppPreferences.getInstance2().getTutorshipCourseEduId());
                                break;
                            case 10:
                                intent = new Intent(context, QBankFreeHomeActivity.class);
                                break;
                            case 11:
                            case 12:
                            case 13:
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", "tab_course");
                                break;
                            case 14:
                            case 15:
                                intent = new Intent(context, FaqPersonalActivity.class);
                                break;
                            case 16:  //分享应用

                                // Opens the share dialog defined above; any share from it creates
                                // the "fxyy" loader.
                                showShareDialog();
                                break;
                            case 17:  //热门视频
                                intent = new Intent(context, HotVideoActivity.class);
                                ColunmBean bean = new ColunmBean();
                                bean.setDisID("100");
                                bean.setDisItemName("热门视频");
                                intent.putExtra("columnBean", bean);
                                break;
                            case 18:  // 反馈
                                intent = new Intent(context, FeedBackFixActivity.class);
                                break;
                            case 19:  //完善资料
                                ActivityNavigator.openMyInfoWithHome(context, UserSession.getUserId(), (MyHomeInfo) null);
                                break;
                            case 20: //电子书
                                intent = new Intent(context, BookCityActivity.class);
                                intent.putExtra("fromType", 1);
                                break;
                            case 21:/*直播*/
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", "tab_live");
                                break;
                            case 22: //学习进度
                                // Only a progress row at exactly 100 is reported to the listener;
                                // any other count makes the tap do nothing.
                                if (task.getSnCount() == 100) {
                                    if (null != listener) {
                                        LogUtil.debug(">>>>useID " + task.getUseID() + " position = " + pos);
                                        listener.onTaskClick(task, pos);
                                    }
                                }
                                break;
                            case 23://金币商城
                                intent = new Intent(context, StoreActivity.class);
                                break;
                            case 24://我的消息
                                intent = new Intent(context, NewMessageActivity.class);
                                break;
                            // Reached for -1 and any code the first switch does not produce, so an
                            // unknown use ID opens MainActivity with no extras.
                            default:
                                intent = new Intent(context, MainActivity.class);
                                break;
                        }


                        // Checked so that branches which leave intent null start no activity.
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed when inflating, so the root's layout attributes from task_item are
        // not applied against the RecyclerView.
        View view = View.inflate(context, R.layout.task_item, null);
        return new TaskViewHolder(view);
    }


    /**
     * Each view is looked up once per holder and reused on every bind. Binding sets visibility on
     * each view it shows, because reused holders keep the state of their last task.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvUseName;
        ImageView ivTaskIcon;
        TextView tvExperienceNum;
        TextView tvExperience;
        TextView tvGoldNum;
        TextView tvGold;
        TextView tvChipNum;
        TextView tvChip;
        TextView tvMin;
        TextView tvSubhead;
        TextView tvFinishFlag;

        TaskViewHolder(View view) {
            super(view);
            this.rootView = view;
            tvUseName = (TextView) view.findViewById(R.id.tv_use_name);
            ivTaskIcon = (ImageView) view.findViewById(R.id.iv_task_icon);
            tvExperienceNum = (TextView) view.findViewById(R.id.tv_experience_num);
            tvExperience = (TextView) view.findViewById(R.id.tv_experience);
            tvGoldNum = (TextView) view.findViewById(R.id.tv_gold_num);
            tvGold = (TextView) view.findViewById(R.id.tv_gold);
            tvChipNum = (TextView) view.findViewById(R.id.tv_chip_num);
            tvChip = (TextView) view.findViewById(R.id.tv_chip);
            tvMin = (TextView) view.findViewById(R.id.tv_min);
            tvSubhead = (TextView) view.findViewById(R.id.tv_title_subhead);
            tvFinishFlag = (TextView) view.findViewById(R.id.tv_finish_flag);
        }

    }

    /**
     * Called for a claimable task (flag "2") and for a progress row at 100; the position is the
     * one captured when the row was bound.
     */
    public interface OnTaskClickListener {
        void onTaskClick(Recommon task, int position);
    }
}
