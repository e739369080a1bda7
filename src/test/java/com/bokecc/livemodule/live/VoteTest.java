/*
 * Opens a vote through LiveManager.onVoteStart and lets the VoteController attached to an activity
 * build the card. It then clicks options and submit, and checks the VoteResult the listener
 * receives. start() idles the main looper after onVoteStart, so the card is expected to be added
 * by a posted task. Option views are the children of live_vote_options in order, and picked
 * options are reported by letter, with index 0 as A.
 */
package com.bokecc.livemodule.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.function.VoteController;
import com.bokecc.livemodule.live.function.vote.VoteListener;
import com.bokecc.livemodule.live.function.vote.bean.VoteResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    private Activity activity;
    private VoteResult result;

    @Before
    public void setUp() {
        LiveTestRoom.enter(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoteController votes = new VoteController();
        votes.attach(activity);
        votes.setListener(new VoteListener() {
            public void onVoteSubmitted(VoteResult voteResult) {
                result = voteResult;
            }
        });
        controller = votes;
    }

    private VoteController controller;

    private void start(int count, int type) {
        // As the two tests use them, type 0 is a single-choice vote and type 1 is multiple-choice;
        // count is the number of options.
        LiveManager.getInstance().onVoteStart("v1", count, type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int option) {
        ((LinearLayout) activity.findViewById(R.id.live_vote_options)).getChildAt(option).performClick();
    }

    @Test
    public void singleChoiceKeepsLastPickAndSubmits() {
        start(3, 0);
        pick(0);
        pick(2);
        activity.findViewById(R.id.live_vote_submit).performClick();

        assertEquals("v1", result.getVoteId());
        // Picking index 2 after index 0 leaves only C chosen: one answer out of three options, and
        // the statistics count C once.
        assertEquals("C", result.getUserAnswer());
        assertEquals(1, result.getAnswerCount());
        assertEquals(3, result.getVoteCount());
        assertEquals("{A=0, B=0, C=1}", result.getStatisics().toString());
        // Submitting removes the option list from the activity.
        assertNull(activity.findViewById(R.id.live_vote_options));
    }

    @Test
    public void multipleChoiceAndCardSurvivesPause() {
        start(4, 1);
        controller.pause();
        assertNull(activity.findViewById(R.id.live_vote_options));
        View root = activity.findViewById(android.R.id.content);
        // Resume takes the content root to put the same vote back, so the picks below still reach
        // a live card.
        controller.resume(root);
        assertNotNull(activity.findViewById(R.id.live_vote_options));

        pick(0);
        pick(3);
        activity.findViewById(R.id.live_vote_submit).performClick();
        // In multiple choice both picks are kept, and they are joined with a comma.
        assertEquals("A,D", result.getUserAnswer());
        assertEquals(2, result.getAnswerCount());
    }
}
