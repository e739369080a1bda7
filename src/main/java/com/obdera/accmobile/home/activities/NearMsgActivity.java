/*
 * Shows the current user's stored interaction messages from nearby users in a swipeable list, and
 * lets the user send a praise, encourage or disagree action back from a swiped row. onCreate
 * builds the title bar and the list, then calls onRefresh. onRefresh reads the logged-in uid's
 * rows from NearMsgContentProvider into interactItems, the same list the adapter was built on, and
 * notifies the adapter. Row callbacks go through submitAction, which cancels any earlier task,
 * calls ReportApi.praise on an AsyncTask and toasts the outcome; clearMessages deletes the stored
 * rows and empties the list.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.adapter.InteractAdapter;
import com.obdera.accmobile.home.service.NearMsgContentProvider;
import com.obdera.accmobile.home.widget.swipelistview.SwipeListView;
import com.obdera.accmobile.report.ReportApi;
import com.obdera.accmobile.report.sdk.gson.GsonInteractItem;
import com.obdera.accmobile.report.sdk.util.CodecUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 附近的人消息
 *
 */
public class NearMsgActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Scales by densityDpi / 160 and truncates toward zero, e.g. 60 dp at 480 dpi gives 60 * 3.0 =
     * 180 px.
     */
    public static int dpToPx(Context context, float dp) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi / 160.0F;
        return (int) (dp * densityDpi);
    }

    private SwipeListView swipeListView;
    private InteractAdapter adapter;

    /**
     * Shared with the adapter and only assigned in initListView; reloads clear and refill it in
     * place so the adapter keeps seeing the same list.
     */
    private List<GsonInteractItem> interactItems;
    /**
     * Kept so a new submitAction call can cancel the previous request before starting its own.
     */
    private AsyncTask<String, Void, Integer> actionTask;

    /**
     * Checked by the row callbacks before they submit; showResult sets it back to false when a
     * request finishes.
     */
    protected boolean actionInProgress = false;

    private void initListView() {
        swipeListView = (SwipeListView) this.findViewById(R.id.id_swipelistview);
        interactItems = new ArrayList<GsonInteractItem>();
        adapter = new InteractAdapter(this, interactItems);
        // Each callback maps to an action code sent to the server: praise is 1, encourage is 2,
        // disagree is 3.
        adapter.setListener(new InteractAdapter.InteractListener() {

            @Override
            public void onPraise(long uid) {
                if (!actionInProgress) {
                    submitAction(1, uid);
                }
                // Runs whether or not a request was started, so the swiped row closes even when
                // the action is skipped.
                swipeListView.closeOpenedItems();

            }

            @Override
            public void onEncourage(long uid) {
                if (!actionInProgress) {
                    submitAction(2, uid);
                }

                swipeListView.closeOpenedItems();

            }

            @Override
            public void onDisagree(long uid) {
                if (!actionInProgress) {
                    submitAction(3, uid);
                }
                swipeListView.closeOpenedItems();

            }
        });
        // The offset is the screen width minus three 60 dp widths, e.g. a 1080 px screen at 480
        // dpi gives 1080 - 540 = 540.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int swipeBackWidth = dpToPx(this, 60) * 3;
        int offsetLeft = screenWidth - swipeBackWidth;
        swipeListView.setOffsetRight(offsetLeft);
        swipeListView.setAdapter(adapter);

    }

    private void initTitleBar() {
        TextView titleView = (TextView) this.findViewById(R.id.bar_title);
        titleView.setText("消息");

        View leftView = this.findViewById(R.id.bar_left);
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        ((TextView) this.findViewById(R.id.bar_right)).setText("清空");
        View rightView = this.findViewById(R.id.bar_right);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                clearMessages();

            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears first so repeated refreshes don't append duplicates of rows already shown.
        interactItems.clear();
        // Only rows whose my_uid equals the logged-in uid are read, newest date first.
        Cursor cursor = this.getContentResolver().query(NearMsgContentProvider.CONTENT_URI, null,
                "my_uid=?",
                new String[]{UserSession.getUid()},
                "date DESC");

        if (cursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GsonInteractItem item = new GsonInteractItem();
                item.actiontype = cursor
                        .getInt(cursor
                                .getColumnIndex("type"));
                item.iconurl = cursor
                        .getString(cursor
                                .getColumnIndex("her_icon"));
                item.praiseUserID = cursor
                        .getLong(cursor
                                .getColumnIndex("her_uid"));
                // The date column holds epoch milliseconds, turned into a Date through Calendar.
                long time = cursor
                        .getLong(cursor
                                .getColumnIndex("date"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                item.updatetime = calendar.getTime();
                item.username = cursor
                        .getString(cursor
                                .getColumnIndex("her_name"));
                item.userID = cursor
                        .getLong(cursor
                                .getColumnIndex("_id"));

                interactItems.add(item);

                cursor.moveToNext();
            }

            cursor.close();
        }

        // Reorders by updatetime, newest first, since the comparator compares rhs to lhs.
        Collections.sort(this.interactItems, new Comparator<GsonInteractItem>() {

            @Override
            public int compare(GsonInteractItem lhs, GsonInteractItem rhs) {
                return rhs.updatetime.compareTo(lhs.updatetime);

            }
        });
        adapter.notifyDataSetChanged();

        // After the descending sort the first item is the newest, so its formatted date is stored
        // per uid under "lasttime_<uid>"; nothing is written when there are no messages.
        if (interactItems != null && !interactItems.isEmpty()) {
            this.getSharedPreferences("nearmsg", Context.MODE_PRIVATE)
                    .edit()
                    .putString("lasttime_" + UserSession.getUid(),
                            CodecUtil.formatDate(interactItems.get(0).updatetime))
                    .commit();
        }
    }


    protected void submitAction(final int actionType, final long uid) {
        // Cancels a request still in flight so only the latest task's onPostExecute is likely to
        // report a result.
        if (actionTask != null) {
            actionTask.cancel(true);
        }
        actionTask = null;
        actionTask = new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                int errorCode = 0;
                ReportApi reportApi = ReportApi.getInstance();
                try {
                    // Parameter order matches the array built below: own uid, user name, own icon
                    // URL, target uid, action type, app version and the fixed "1".
                    errorCode = reportApi.praise(params[0], params[1], params[2],
                            params[3],
                            Integer.valueOf(params[4]),// ActionType
                            params[5],// Version
                            params[6]);
                } catch (NumberFormatException e) {
                    // A non-numeric action type leaves errorCode at 0, which showResult reports as
                    // failure.
                    e.printStackTrace();
                    Log.e("zan", e.toString());
                }
                return errorCode;
            }

            @Override
            protected void onPostExecute(Integer errorCode) {
                showResult(errorCode);
            }

            protected void showResult(Integer errorCode) {
                super.onPostExecute(errorCode);
                actionInProgress = false;
                String msg;
                // 1 means success; 2 means the action was already done, worded by action type,
                // with any type other than 1 or 2 taking the disagree wording; every other code is
                // a failure.
                if (errorCode == 1) {
                    msg = "成功";
                } else if (2 == errorCode) {
                    if (actionType == 1) {
                        msg = "已赞过";
                    } else if (actionType == 2) {
                        msg = "已鼓励";
                    } else {
                        msg = "已踩过";
                    }
                } else {
                    msg = "失败";
                }
                ToastUtil.showToast(getApplicationContext(), msg, 0);
            }
        };
        AppPreferences appPreferences = AppPreferences.getInstance2();
        String username = UserSession.getUid();
        String iconurl = appPreferences.getImageUrl(username);
        actionTask.execute(new String[]{
                username,
                UserSession.getUserName(),
                iconurl,
                String.valueOf(uid),
                String.valueOf(actionType),
                PhoneUtil.getVersionName(getApplicationContext()), "1"});
    }

    /**
     * Deletes only the current uid's rows, then empties the in-memory list so the view clears
     * without a new query.
     */
    protected void clearMessages() {
        String username = UserSession.getUid();
        this.getContentResolver().delete(NearMsgContentProvider.CONTENT_URI,
                "my_uid=?",
                new String[]{username});
        interactItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods look up views, and initListView must run
        // before onRefresh because onRefresh uses interactItems and the adapter it creates.
        this.setContentView(R.layout.activity_near_msg);
        initTitleBar();
        initListView();
        this.onRefresh();

    }

}
