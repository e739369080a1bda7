/*
 * Shows a full-screen reward popup whose content depends on an integer type passed in the
 * launching intent, together with gold, experience and chip counts. initData copies the extras
 * into fields, then findViews binds the views and calls showRewards, so the extras must be read
 * before the views are found. showRewards sets which layouts, labels and button are visible for
 * types 0 to 4. The view button later uses the same type to choose between the web account page
 * and the task list, then closes the popup.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.activity.views.TitleBarView;

public class RewardsDialog<S> extends BaseActivity implements View.OnClickListener {

    private ImageView bgImage;  //背景图片
    private ImageView closeImage;   //关闭dialog
    private TextView titleText; //标题（+金币+经验）
    private TextView goldNumText;  //金币的数量
    private TextView goldText;  //金币单位
    private TextView experNumText;  //经验的数量
    private TextView experText;  //经验单位
    private TextView lookButton; //查看
    private LinearLayout newPeopleLayout; //新用户的弹框
    private LinearLayout goldExperLayout;  //金币和经验值得弹框
    /**
     * Defaults to 0 when the extra is missing; a value outside 0 to 4 leaves every view in its
     * layout state.
     */
    private int rewardType;      //用来记录奖励的类型，0---错题错金币，1----新用户，2---中奖,3--错题60%
    private int goldValue;      //金币数量
    private int experValue;     //经验值
    private int chipCount;      //中奖数量


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_rewards_dialog);
        Window window = getWindow();
        // Stretches the window to the full width and height so the popup layout covers the whole
        // screen instead of wrapping its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    //获取标题栏对象
    @Override
    public TitleBarView getTitleBar() {
        // Returns null, so this screen supplies no title bar view of its own.
        return null;
    }

    /**
     * 获取加载失败的方式
     */
    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    /**
     * 获取底部控件
     */
    @Override
    public BottomBarView createBottomBar() {
        return null;
    }


    @Override
    protected void findViews() {
        bgImage = ((ImageView) findViewById(R.id.iv_rewards_bg));
        closeImage = ((ImageView) findViewById(R.id.iv_rewards_close));
        titleText = ((TextView) findViewById(R.id.tv_rewards_title));
        goldNumText = ((TextView) findViewById(R.id.tv_rewards_gold_num));
        goldText = ((TextView) findViewById(R.id.tv_rewards_gold));
        experNumText = ((TextView) findViewById(R.id.tv_rewards_experience_num));
        experText = ((TextView) findViewById(R.id.tv_rewards_experience));
        lookButton = ((TextView) findViewById(R.id.tv_rewards_look));
        newPeopleLayout = ((LinearLayout) findViewById(R.id.ll_rewards_new_people));
        goldExperLayout = ((LinearLayout) findViewById(R.id.ll_rewards_gold_and_experience));
        // Must stay after the lookups above, because showRewards writes to these views; it also
        // relies on initData having filled the four fields first.
        showRewards(rewardType, goldValue, experValue, chipCount);
    }

    @Override
    protected void setListeners() {
        closeImage.setOnClickListener(this);
        lookButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Each missing extra reads as 0, and a type of 0 selects the gold and experience layout.
        rewardType = getIntent().getIntExtra("type", 0);
        goldValue = getIntent().getIntExtra("goldValue", 0);
        experValue = getIntent().getIntExtra("experValue", 0);
        chipCount = getIntent().getIntExtra("chipCount", 0);
    }

    /**
     * 加载完数据后的处理
     */
    @Override
    protected void loadData() {

    }

    /**
     * 初始化所有完成后
     */
    @Override
    protected void release() {

    }

    /**
     * Every click goes to ViewClickTracker before the view id is checked; ids other than the two
     * cases below do nothing.
     */
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.iv_rewards_close:
                finish();
                break;
            case R.id.tv_rewards_look:
                // Type 2 opens the web account page; every other type opens the task list.
                if (rewardType == 2) {
                    jumpToWebAccount();
                } else {
                    jumpToMyTasks();
                }
                // Closes the popup after starting the target screen, so it does not remain beneath
                // that screen.
                finish();
                break;
        }

    }

    /**
     * 跳转到web端的我的账户
     */
    private void jumpToWebAccount() {
        Intent webAccount = new Intent(this, AccountWebActivity.class);
        startActivity(webAccount);
    }

    /**
     * 跳转到我的任务
     */
    private void jumpToMyTasks() {
        Intent MyTasks = new Intent(this, MyTaskActivity.class);
        startActivity(MyTasks);
    }


    /**
     * 用来显示不同样式的奖励弹框
     *
     * @param type  0---错题错金币，1----新用户，2---中奖
     * @param goldValue   金币
     * @param experValue  经验值
     * @param chipCount   抽奖卡数量
     */
    private void showRewards(int type, int goldValue, int experValue, int chipCount) {
        LogUtil.debug(">>>>mType= " + type);
        LogUtil.debug(">>>>mGoldValue= " + goldValue);
        LogUtil.debug(">>>>mExperValue= " + experValue);
        // Types 0 and 3 share the gold and experience layout and differ only in whether the view
        // button shows. Types 1 and 2 share the new-user layout, and type 2 also relabels the
        // button.
        switch (type) {
            //错题错金币
            case 0:
                titleText.setVisibility(View.VISIBLE);
                goldExperLayout.setVisibility(View.VISIBLE);
                newPeopleLayout.setVisibility(View.GONE);
                lookButton.setVisibility(View.VISIBLE);
                // A zero value leaves the number and unit views as the layout defines them; for
                // example, gold 20 with experience 0 fills in only "+20" and "金币".
                if (goldValue != 0) {   //金币
                    goldNumText.setVisibility(View.VISIBLE);
                    goldText.setVisibility(View.VISIBLE);
                    goldNumText.setText("+" + goldValue);
                    goldText.setText("金币");
                }
                if (experValue != 0) {
                    experNumText.setVisibility(View.VISIBLE);
                    experText.setVisibility(View.VISIBLE);
                    experNumText.setText("+" + experValue);
                    experText.setText("经验");
                }
                break;
            //网站新用户
            case 1:
                titleText.setVisibility(View.VISIBLE);
                goldExperLayout.setVisibility(View.GONE);
                newPeopleLayout.setVisibility(View.VISIBLE);
                lookButton.setVisibility(View.VISIBLE);
                break;
            //中奖
            case 2:
                titleText.setVisibility(View.VISIBLE);
                goldExperLayout.setVisibility(View.GONE);
                newPeopleLayout.setVisibility(View.VISIBLE);
                lookButton.setVisibility(View.VISIBLE);
                lookButton.setText("去查看");
                break;
            //错题60%随机
            case 3:
                titleText.setVisibility(View.VISIBLE);
                goldExperLayout.setVisibility(View.VISIBLE);
                newPeopleLayout.setVisibility(View.GONE);
                // With the view button hidden, the close icon is the only control this screen
                // wires up that can still be clicked.
                lookButton.setVisibility(View.GONE);
                if (goldValue != 0) {   //金币
                    goldNumText.setVisibility(View.VISIBLE);
                    goldText.setVisibility(View.VISIBLE);
                    goldNumText.setText("+" + goldValue);
                    goldText.setText("金币");
                }
                if (experValue != 0) {
                    experNumText.setVisibility(View.VISIBLE);
                    experText.setVisibility(View.VISIBLE);
                    experNumText.setText("+" + experValue);
                    experText.setText("经验");
                }
                break;
            //多个奖励
            case 4:
                titleText.setVisibility(View.VISIBLE);
                // Only this type replaces the title text; every other type keeps the text the
                // layout supplies.
                titleText.setText("您有多个奖励未领取");
                goldExperLayout.setVisibility(View.GONE);
                newPeopleLayout.setVisibility(View.GONE);
                lookButton.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, int type, int goldValue, int experValue, int chipCount) {

        // type 0--错题错金币，1--新用户，2--中奖

        Intent intent = new Intent(context, RewardsDialog.class);
        intent.putExtra("type", type);
        intent.putExtra("goldValue", goldValue);
        intent.putExtra("experValue", experValue);
        intent.putExtra("chipCount", chipCount);
        // The new-task flag lets a context that is not an Activity, such as the application
        // context, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
