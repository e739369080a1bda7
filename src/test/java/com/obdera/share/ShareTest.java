/*
 * Checks the QQ and WeChat share helpers under Robolectric. Whether a client is installed is
 * controlled by adding a PackageInfo to the shadow package manager. What was shared is read back
 * from the lists returned by Tencent.sharedRequests() and WXAPIFactory.sentRequests(), taking the
 * last entry and comparing sizes with the count from before, so requests left over from other
 * tests do not matter.
 */
package com.obdera.share;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void appIsSharedToQqOnlyWhenQqIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app id is given with padding spaces, and the helper is expected to accept it.
        QQShareHelper helper = new QQShareHelper(activity, " 1101 ");
        int before = Tencent.sharedRequests().size();

        // With no QQ package installed, nothing is shared and a toast asks the user to install QQ
        // first.
        helper.shareAppToQq("课程", "简介", "https://m.example/c/1", "https://m.example/i.png", "App", null);
        assertEquals(before, Tencent.sharedRequests().size());
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        // The lite QQ package is enough for the helper to treat QQ as installed.
        qq.packageName = "com.tencent.qqlite";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        helper.shareAppToQq("课程", "简介", "https://m.example/c/1", "https://m.example/i.png", "App", null);

        // The last recorded Bundle is the one produced by this share.
        Bundle shared = Tencent.sharedRequests().get(Tencent.sharedRequests().size() - 1);
        assertEquals(before + 1, Tencent.sharedRequests().size());
        assertEquals("qq", shared.getString("target"));
        assertEquals("https://m.example/c/1", shared.getString("targetUrl"));
        assertEquals(6, shared.getInt("req_type"));
    }

    @Test
    public void webPageIsSharedToWeChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        WeChatShareHelper helper = new WeChatShareHelper(activity, "wx-app");
        helper.shareWebpageWithBitmap(SendMessageToWX.Req.WXSceneTimeline, "课程", "简介", "https://m.example/c/2",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0);

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests()
                .get(WXAPIFactory.sentRequests().size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("课程", req.message.title);
        assertEquals("https://m.example/c/2", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.transaction.startsWith("webpage"));
    }

    @Test(expected = RuntimeException.class)
    public void qqShareNeedsAnAppId() {
        // An empty app id is expected to make the constructor throw.
        new QQShareHelper(Robolectric.buildActivity(Activity.class).get(), "");
    }
}
