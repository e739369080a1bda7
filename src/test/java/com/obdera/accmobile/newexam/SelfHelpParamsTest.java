/*
 * Opens the paper-parameter screen with question types "1,2,3", a time of 30 and a count of 30 in
 * its intent. The test then ticks the indefinite-choice box, taps the title bar's right button,
 * and reads the result the screen set through its Robolectric shadow.
 */
package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.ui.chapaterexam.ModificationPaperParameterActivity;
import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The self-help practice's paper settings (修改试卷参数) hand the chosen question types back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class SelfHelpParamsTest {

    @Test
    public void theFourthQuestionTypeIsHandedBack() {
        // as SelfHelpSectionPointActivity.openParamsEditor opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModificationPaperParameterActivity.class)
                .putExtra("questionTypes", "1,2,3").putExtra("questionTime", "30").putExtra("questionNum", "30");
        // setup() runs create, start and resume, so the views exist and the intent's values are
        // applied before the box is ticked.
        ModificationPaperParameterActivity page = Robolectric.buildActivity(ModificationPaperParameterActivity.class, intent).setup().get();
        ((CheckBox) page.findViewById(R.id.cb_indefiniteness_choose)).setChecked(true);
        // This one tap both sets the result and finishes the screen, as the isFinishing check
        // shows.
        page.findViewById(R.id.bar_right).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        // The result comes back with code 0, which is the value of Activity.RESULT_CANCELED and
        // not RESULT_OK.
        assertEquals(0, shadow.getResultCode());
        // Ticking the box adds 5 after the types given in the intent, so "1,2,3" comes back as
        // "1,2,3,5" inside the paperParam bundle.
        assertEquals("1,2,3,5", shadow.getResultIntent().getBundleExtra("paperParam").getString("questionTypes"));
    }
}
