/*
 * Exercises the payment module under Robolectric with EmptyConfigTestApp: an Alipay order run
 * through AliPayer, the parsing of WeChat pay requests and study-card recharge results, and the
 * study-card password dialog. The payment backends are fakes passed into the payer constructors,
 * and they answer by posting to the dispatcher or handler they are given, so the tests idle the
 * main looper to let those answers reach the callbacks. Dialog input is simulated through
 * Robolectric's shadow of the latest AlertDialog.
 */
package com.obdera.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.obdera.pay.alipay.AliPayer;
import com.obdera.pay.json.ResultParser;
import com.obdera.pay.wechat.WxPayParser;
import com.obdera.testing.EmptyConfigTestApp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EmptyConfigTestApp.class)
public class PayTest {

    /** An Alipay order goes to the pay SDK; nobody pays, so the payment ends cancelled. */
    @Test
    public void alipayPaymentEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The task stands in for the pay SDK call and hands the dispatcher an order string as the
        // result; the payer is expected to report this as an error, not a success.
        AliPayer payer = new AliPayer(activity, new AliPayer.Task() {
            public void execute(AliPayer.AliPayHandler dispatcher) {
                dispatcher.sendResult("partner=\"2088\"&out_trade_no=\"o1\"&total_fee=\"0.01\"");
            }
        });
        final List<String> outcome = new ArrayList<>();
        payer.setListener(new AliPayer.PayCallback() {
            public void onPaySuccess() {
                outcome.add("paid");
            }

            public void onPayError(String error) {
                outcome.add(error);
            }
        });
        payer.execute();
        // Poll up to 100 times, 20 ms apart (about 2 s), idling the main looper each round so a
        // posted result is delivered; the loop stops as soon as a callback has added to outcome.
        for (int i = 0; i < 100 && outcome.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one entry, the cancel message passed to onPayError; a call to onPaySuccess would
        // have added "paid" as well.
        assertEquals("[支付已取消]", outcome.toString());
    }

    @Test
    public void wechatPayRequestIsParsedFromBothReplyFormats() {
        // jsonBody holds the pay fields as a JSON string inside JSON, hence the double escaping;
        // the appid value is padded with spaces and is expected back trimmed.
        PayReq req = WxPayParser.parsePayReq("{\"jsonBody\":\"{\\\"appid\\\":\\\" wx1 \\\",\\\"partnerid\\\":\\\"p\\\","
                + "\\\"prepayid\\\":\\\"pre\\\",\\\"noncestr\\\":\\\"n\\\",\\\"timestamp\\\":\\\"7\\\",\\\"sign\\\":\\\"s\\\"}\"}");
        assertEquals("wx1", req.appId);
        assertEquals("pre", req.prepayId);
        // This format sends no package field, so the parser is expected to fill in "Sign=WXPay".
        assertEquals("Sign=WXPay", req.packageValue);

        // The second format nests an object under "data" with camel-case keys and its own package
        // value, which is kept as given.
        PayReq data = WxPayParser.parseDataPayReq("{\"data\":{\"appId\":\"wx2\",\"partnerId\":\"p2\",\"prepayId\":\"pre2\","
                + "\"noncestr\":\"n2\",\"timestamp\":\"8\",\"sign\":\"s2\",\"package\":\"pkg\"}}");
        assertEquals("wx2", data.appId);
        assertEquals("pkg", data.packageValue);
        assertEquals("8", data.timeStamp);

        // An empty jsonBody and text that is not JSON both give null rather than a half-filled
        // request.
        assertNull(WxPayParser.parsePayReq("{\"jsonBody\":\"\"}"));
        assertNull(WxPayParser.parseDataPayReq("not json"));
    }

    @Test
    public void rechargeResultIsParsed() {
        // code "1" maps to status "true", and the recharge amount is copied under the key
        // recharegeMoney, spelled as the server sends it.
        HashMap<String, String> ok = new ResultParser().parse("{\"code\":\"1\",\"cardMoney\":\"10\",\"recharegeMoney\":\"90\"}");
        assertEquals("true", ok.get("status"));
        assertEquals("90", ok.get("recharegeMoney"));
        // Any other code gives status "false", with the code and the message kept for the caller.
        HashMap<String, String> refused = new ResultParser().parse("{\"code\":\"3\",\"msg\":\"卡号无效\"}");
        assertEquals("false", refused.get("status"));
        assertEquals("3", refused.get("code"));
        assertEquals("卡号无效", refused.get("msg"));
        assertEquals("0", new ResultParser().parse("{\"code\":\"1\"}").get("code"));
        // Null input does not throw; it yields status "false".
        assertEquals("false", new ResultParser().parse(null).get("status"));
    }

    /** The card dialog hands the card to the caller; the server's answer reaches the callback. */
    @Test
    public void studyCardRechargeReportsTheServerAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] sent = new String[1];
        // Held in an array so the fake caller reads whichever reply the test sets before each
        // attempt.
        final String[] reply = {"{\"code\":\"1\",\"cardMoney\":\"0\",\"recharegeMoney\":\"50\"}"};
        StudyCardPayer payer = new StudyCardPayer(activity, new StudyCardPayer.RechargeCaller() {
            @Override
            public void startCharge(Context context, Handler handler, String cardNo, String token, String passwd) {
                sent[0] = cardNo + "/" + token + "/" + passwd;
                handler.obtainMessage(1, reply[0]).sendToTarget();
            }
        });
        // result[0] counts failures and result[1] counts successes.
        final int[] result = new int[2];
        payer.setCallback(new StudyCardPayer.RechargeCallback() {
            public void onRechargeFailed() {
                result[0]++;
            }

            public void onRechargeSucceeded() {
                result[1]++;
            }
        });

        payer.startRecharge("card-1", "token-1");
        enterAndConfirm("pw-1");
        // The password typed in the dialog reaches startCharge together with the card number and
        // token given to startRecharge.
        assertEquals("card-1/token-1/pw-1", sent[0]);
        assertEquals(1, result[1]);

        reply[0] = "{\"code\":\"2\",\"msg\":\"已使用\"}";
        payer.startRecharge("card-2", "token-1");
        enterAndConfirm("pw-2");
        // code "2" counts as a failure, and the success count from the first attempt stays
        // unchanged.
        assertEquals(1, result[0]);
        assertEquals(1, result[1]);
    }

    /** An empty try keeps the card dialog open; the next try with a card number closes it. */
    @Test
    public void cardDialogClosesAfterAnEmptyTry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StudyCardPayer payer = new StudyCardPayer(activity, new StudyCardPayer.RechargeCaller() {
            @Override
            public void startCharge(Context context, Handler handler, String cardNo, String token, String passwd) {
            }
        });
        payer.startRecharge("card-1", "token-1");
        // Kept from before the first try, so both checks below look at this dialog even if another
        // one were shown later.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        enterAndConfirm("");
        assertTrue(dialog.isShowing());
        enterAndConfirm("pw-1");
        assertFalse(dialog.isShowing());
    }

    @Test(expected = RuntimeException.class)
    public void rechargeNeedsAToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A token that is only whitespace is expected to make startRecharge throw.
        new StudyCardPayer(activity, null).startRecharge("card", " ");
    }

    /**
     * Types text into the latest dialog, whose view is the EditText, and presses its positive
     * button; performClick returns true only if a click listener was attached. Idling the main
     * looper afterwards delivers any message the fake caller posted, so the callback has run when
     * this returns.
     */
    private static void enterAndConfirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
