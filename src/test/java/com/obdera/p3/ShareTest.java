package com.obdera.p3;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.obdera.share.QQShareHelper;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void appIsSharedToQqOnlyWhenQqIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQShareHelper helper = new QQShareHelper(activity, " 1101 ");
        int before = Tencent.sharedRequests().size();

        helper.shareAppToQq("课程", "简介", "https://m.example/c/1", "https://m.example/i.png", "App", null);
        assertEquals(before, Tencent.sharedRequests().size());
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.qqlite";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        helper.shareAppToQq("课程", "简介", "https://m.example/c/1", "https://m.example/i.png", "App", null);

        Bundle shared = Tencent.sharedRequests().get(Tencent.sharedRequests().size() - 1);
        assertEquals(before + 1, Tencent.sharedRequests().size());
        assertEquals("qq", shared.getString("target"));
        assertEquals("https://m.example/c/1", shared.getString("targetUrl"));
        assertEquals(6, shared.getInt("req_type"));
    }

    @Test(expected = RuntimeException.class)
    public void qqShareNeedsAnAppId() {
        new QQShareHelper(Robolectric.buildActivity(Activity.class).get(), "");
    }
}
