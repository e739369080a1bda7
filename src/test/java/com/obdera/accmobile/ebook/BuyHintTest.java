package com.obdera.accmobile.ebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.ui.EbookHintBuyActivity;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.p1.P1TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A book not bought yet: the prompt shows its price, and buying asks a guest to log in first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class BuyHintTest {

    @Test
    public void promptShowsThePriceAndSendsAGuestToLogin() {
        UserSession.setLoggedIn(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EbookHintBuyActivity.class)
                .putExtra("bookId", 8).putExtra("bookInitPrice", 60).putExtra("bookPrice", 45.5d);
        EbookHintBuyActivity activity = Robolectric.buildActivity(EbookHintBuyActivity.class, intent).setup().get();
        assertEquals("45.5", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.bt_isshoppingCar).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
