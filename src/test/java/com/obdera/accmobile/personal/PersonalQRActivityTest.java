/*
 * Opens the personal QR page for uid u42, takes the bitmap it put in the image view and decodes it
 * with ZXing, then checks the caption and the JSON carried in the code.
 */
package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.testing.FixedConfigTestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The personal card: a user's QR code carries the card scan type and the user's id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class PersonalQRActivityTest {

    @Test
    public void cardCodeCarriesTheUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalQRActivity.class).putExtra("uid", "u42");
        // Built with the uid extra; `setup()` runs the full create-to-resume path, so the code
        // image is already set when the view is read.
        PersonalQRActivity<?> activity = Robolectric.buildActivity(PersonalQRActivity.class, intent).setup().get();

        assertEquals("我的二维码名片", ((TextView) activity.findViewById(R.id.tv_qr)).getText().toString());
        // Assumes the image view holds a `BitmapDrawable`; any other drawable type fails here with
        // a ClassCastException instead of at the decode.
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_personal_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the ARGB pixels row by row with a stride equal to the width, which is the packed
        // layout `RGBLuminanceSource` expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white and QRCodeReader decodes it; if no
        // code is found, `decode` throws and the test fails.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        JSONObject card = new JSONObject(text);
        // The scan type is read as a string, so a numeric 1 in the JSON would also pass through
        // getString as "1".
        assertEquals("1", card.getString("scanType"));
        assertEquals("u42", card.getString("userID"));
    }
}
