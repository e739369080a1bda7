/*
 * Checks the continuing-education region list in RegionActivity against a local server serving a
 * generated XML list of 16 provinces, three regions each. The screen is fixed at 360x640 dp,
 * xhdpi, and layout() measures the decor view to those 720x1280 pixels so positions can be
 * computed. One test touches the side index and reads the list's top group; the other joins two
 * regions with a logged-in user and checks the areaId of the second AddUser request. tearDown
 * clears the server override, the login flag and the server.
 */
package com.obdera.accmobile.jijiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.jijiao.entity.Province;
import com.obdera.accmobile.jijiao.ui.RegionActivity;
import com.obdera.accmobile.jijiao.view.CourseDialog;
import com.obdera.accmobile.newliving.LiveRoomEntryTest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Continuing-education region list: touching a letter on the side index brings that letter's
 * province to the top of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RegionIndexTest {

    /** Index letter and title of each province, in the server's order. */
    private static final String[][] PROVINCES = {{"A", "安徽"}, {"B", "北京"}, {"C", "重庆"}, {"F", "福建"},
            {"G", "甘肃"}, {"H", "河北"}, {"J", "江苏"}, {"J", "吉林"}, {"L", "辽宁"}, {"N", "宁夏"}, {"Q", "青海"},
            {"S", "山东"}, {"T", "天津"}, {"X", "新疆"}, {"Y", "云南"}, {"Z", "浙江"}};

    /**
     * The login flag is reset because the second test sets it.
     */
    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        AppPreferences.getInstance2().setLogin(false);
        LocalServer.stop();
    }

    private static void layout(View root) {
        // 720x1280 px is 360x640 dp at xhdpi's density of 2, the size the config qualifiers give.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The server's region list: three regions a province, each open to joining with a school account. */
    private static String areas() {
        // Ids join the province number and the region number as text: province 1 region 2 gives
        // "12", province 10 region 1 gives "101"; areaId repeats the same value.
        StringBuilder areas = new StringBuilder("<ret><code>0</code>");
        for (int i = 0; i < PROVINCES.length; i++) {
            areas.append("<a><id>").append(i + 1).append("</id><index>").append(PROVINCES[i][0])
                    .append("</index><title>").append(PROVINCES[i][1]).append("</title><alist>");
            for (int j = 1; j <= 3; j++) {
                areas.append("<aShow><id>").append(i + 1).append(j).append("</id><areaId>").append(i + 1).append(j)
                        .append("</areaId><IsShowReg>1</IsShowReg><isOpenAllFuncs>1</isOpenAllFuncs><title>")
                        .append(PROVINCES[i][1]).append(j).append("区</title></aShow>");
            }
            areas.append("</alist></a>");
        }
        return areas.append("</ret>").toString();
    }

    /** Opens the screen as ContinueEduHomeActivity does (a bundle with isAddJiJiao) and waits for the list. */
    private static RegionActivity<?> openRegions(boolean addJiJiao) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAddJiJiao", addJiJiao);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionActivity.class).putExtras(bundle);
        RegionActivity<?> activity = Robolectric.buildActivity(RegionActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.regionList);
        // Waits until all 16 provinces appear as groups.
        assertTrue(LocalServer.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == PROVINCES.length));
        return activity;
    }

    @Test
    public void touchingALetterBringsItsProvinceToTheTop() throws Exception {
        final String body = areas();
        LocalServer.start(hit -> new Object[]{200, "text/xml; charset=utf-8", body});
        BaseVolleyApplication.serverOverride = LocalServer.base();

        RegionActivity<?> activity = openRegions(false);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.regionList);
        View root = activity.getWindow().getDecorView();
        layout(root);

        // the finger on J, the side index's 7th letter (rows of 18dp from its top)
        View sideBar = activity.findViewById(R.id.regon_sidebar);
        // At xhdpi density 2: (6*18+9)*2 = 234 px, the middle of the 7th row; the distinct letters
        // A B C F G H J make J the 7th.
        float y = (6 * 18 + 9) * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, y, 0);
        sideBar.dispatchTouchEvent(down);
        // Laid out again so the scroll the touch asked for takes effect before the first visible
        // position is read.
        layout(root);

        // The first visible flat position is turned into a packed position, then into its group
        // index.
        int top = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition()));
        // Two provinces share J; 江苏 comes first in server order, so it is the one brought to the
        // top.
        assertEquals("江苏", ((Province) list.getExpandableListAdapter().getGroup(top)).getTitle());
        assertNotNull(LiveRoomEntryTest.find(list.getChildAt(0), "江苏"));
    }

    @Test
    public void joiningASecondRegionAfterARefusalSendsThatRegionsAreaId() throws Exception {
        final String body = areas();
        // Every AddUser reply is a refusal (code "0" with a message); every other path gets the
        // region list.
        LocalServer.start(hit -> hit.uri.contains("/AddUser")
                ? new Object[]{200, "application/json", "{\"code\":\"0\",\"msg\":\"未开通\"}"}
                : new Object[]{200, "text/xml; charset=utf-8", body});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AppPreferences.getInstance2().setLogin(true);

        RegionActivity<?> activity = openRegions(true);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.regionList);
        // 安徽1区 (areaId 11), refused; then 安徽2区 (areaId 12), each joined with the school account (是)
        for (int column = 0; column < 2; column++) {
            // The child row of 安徽; its child_liner holds one view for each region, taken by
            // column.
            ViewGroup row = (ViewGroup) list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
            ((ViewGroup) row.findViewById(R.id.child_liner)).getChildAt(column).performClick();
            ((CourseDialog) ShadowDialog.getLatestDialog()).getCourseView().deleteButton.performClick();
            // Copied to a final local so the lambda below can capture it; after column 0 one
            // AddUser hit is expected, after column 1 two.
            final int joins = column + 1;
            assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().filter(h -> h.uri.contains("/AddUser")).count() == joins));
        }
        // Reducing to the last element gives the most recent AddUser request, the second region's.
        String second = LocalServer.hits.stream().filter(h -> h.uri.contains("/AddUser")).reduce((a, b) -> b).get().uri;
        // areaId=12 must be a whole parameter: areaId=11 or areaId=120 does not match, and the URI
        // is the failure message.
        assertTrue(second, second.matches(".*[?&]areaId=12(&.*)?"));
    }
}
