/*
 * Subclasses the three base screens with stubs that log every hook into a shared static list. The
 * tests then check the hook order after Robolectric setup and how the show*View calls switch the
 * loading, error, empty and content views. ErrorView and Loading are minimal BottomBarView and
 * TitleTextView subclasses built in code, handed to the bases through their create* factories. In
 * both activities the error view also serves as the empty view. The static list is cleared at the
 * start of each test because it is shared across tests and instances.
 */
package com.obdera.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bases run their subclasses' hooks, under each name a subclass uses, in order; the state views switch. */
@RunWith(RobolectricTestRunner.class)
public class BaseLifecycleTest {

    /**
     * Static so hooks of instances that Robolectric creates can reach it.
     */
    static final List<String> calls = new ArrayList<>();

    /** Error view: message text and a retry button. */
    static class ErrorView extends BottomBarView {
        /**
         * Both fields are created in initView, and the setters below dereference them, so initView
         * must run before they are called.
         */
        TextView message;
        TextView retry;

        ErrorView(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            // The returned frame is the view the base shows and hides.
            FrameLayout frame = new FrameLayout(_context);
            message = new TextView(_context);
            retry = new TextView(_context);
            frame.addView(message);
            frame.addView(retry);
            return frame;
        }

        @Override
        public void setLeftClickListener(View.OnClickListener l) {
            retry.setOnClickListener(l);
        }

        @Override
        public void setLeftText(CharSequence text) {
            message.setText(text);
        }

        @Override
        public void setLeftEnabled(boolean bool) {
        }

        @Override
        public void setRightTextRes(int resid) {
        }

        @Override
        public void setRightText(CharSequence text) {
        }

        /**
         * setRetryVisible(false) arrives here and leaves retry INVISIBLE rather than GONE.
         */
        @Override
        public void setRightEnabled(boolean bool) {
            retry.setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A bare text view whose text setters do nothing; the tests only check its visibility.
     */
    static class Loading extends TitleTextView {
        Loading(Context context) {
            super(context);
        }

        @Override
        public View initView() {
            // Fills the base's textView field and returns the same view.
            return textView = new TextView(_context);
        }

        @Override
        public void setTextRes(int resid) {
        }

        @Override
        public void setText(CharSequence text) {
        }
    }

    /**
     * Logs each hook by name; setLayout sets a real layout so views exist, and loadData shows
     * loading, so the state right after setup is loading.
     */
    public static class Screen extends BaseActivity {
        @Override public BottomBarView createBottomBar() { return new ErrorView(this); }
        @Override public TitleTextView createTitleTextView() { return new Loading(this); }
        @Override protected void readIntentExtras() { calls.add("readIntentExtras"); }
        @Override protected void setLayout() { calls.add("setLayout"); setContentView(R.layout.notice_item); }
        @Override protected void initView() { calls.add("initView"); }
        @Override protected void initViews() { calls.add("initViews"); }
        @Override protected void bindListeners() { calls.add("bindListeners"); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void initContent() { calls.add("initContent"); }
        @Override protected void loadData() { calls.add("loadData"); showLoadingView(); }
        /**
         * Shows the error view; the accessors below expose the base's protected fields to the
         * tests.
         */
        void fail() { showErrorView(); }
        TitleTextView loading() { return loadingView; }
        BottomBarView error() { return errorView; }
        BottomBarView empty() { return emptyView; }
    }

    /**
     * fail shows the empty view, which is the same object as the error view, so the test checks
     * error visibility.
     */
    public static class FragmentScreen extends BaseFragmentActivity {
        @Override public BottomBarView createErrorView() { return new ErrorView(this); }
        @Override public TitleTextView createLoadingView() { return new Loading(this); }
        @Override protected void readExtras() { calls.add("readExtras"); }
        @Override protected void initContentView() { calls.add("initContentView"); setContentView(R.layout.notice_item); }
        @Override protected void findViews() { calls.add("findViews"); }
        @Override protected void initListener() { calls.add("initListener"); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void loadData() { calls.add("loadData"); showLoadingView(); }
        void fail() { showEmptyView(); }
        TitleTextView loading() { return loadingView; }
        BottomBarView error() { return errorView; }
        BottomBarView empty() { return emptyView; }
    }

    /**
     * initContent sets the content layout before showing loading; fail shows the empty view and
     * done shows the content.
     */
    public static class Page extends BaseFragment {
        @Override protected BottomBarView createBottomBar() { return new ErrorView(getContext()); }
        @Override protected TitleTextView createTitleTextView() { return new Loading(getContext()); }
        @Override protected void onInitView(Bundle savedInstanceState) { calls.add("onInitView"); }
        @Override protected void initContent(Bundle savedInstanceState) {
            calls.add("initContent");
            setContentLayout(R.layout.notice_item);
            showLoadingView();
        }
        void fail() { showEmptyView(); }
        void done() { showContentView(); }
        TitleTextView loading() { return loadingView; }
        TitleTextView state() { return stateView; }
        BottomBarView error() { return errorView; }
        /**
         * The empty view lives in emptyViewHelper.
         */
        BottomBarView empty() { return emptyViewHelper; }
    }

    @Test
    public void activityRunsItsHooksInOrderAndSwitchesStateViews() {
        calls.clear();
        // setup() drives the activity through create, start and resume, firing all hooks.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // initData runs before the view hooks, and loadData runs last.
        assertEquals(Arrays.asList("readIntentExtras", "setLayout", "initData", "initView", "initViews",
                "bindListeners", "initContent", "loadData"), calls);
        assertEquals(View.VISIBLE, screen.loading().get_view().getVisibility());
        ErrorView error = (ErrorView) screen.error();
        // The bases reuse the error view as the empty view, hence one instance.
        assertSame(error, screen.empty());
        error.setMessage("no data");
        error.setRetryVisible(false);
        screen.fail();
        // Showing the error view hides loading with GONE.
        assertEquals(View.GONE, screen.loading().get_view().getVisibility());
        assertEquals(View.VISIBLE, error.get_view().getVisibility());
        assertEquals("no data", error.message.getText().toString());
        assertEquals(View.INVISIBLE, error.retry.getVisibility());
    }

    @Test
    public void fragmentActivityRunsItsHooksInOrderAndSwitchesStateViews() {
        calls.clear();
        // The fragment activity uses other hook names but the same overall order: extras, layout,
        // data, views, listeners, load.
        FragmentScreen screen = Robolectric.buildActivity(FragmentScreen.class).setup().get();
        assertEquals(Arrays.asList("readExtras", "initContentView", "initData", "findViews", "initListener",
                "loadData"), calls);
        assertEquals(View.VISIBLE, screen.loading().get_view().getVisibility());
        final int[] retries = {0};
        // Set on the empty view but fired by the error view's retry, since they are the same
        // object.
        screen.empty().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });
        screen.fail();
        assertEquals(View.GONE, screen.loading().get_view().getVisibility());
        assertEquals(View.VISIBLE, screen.error().get_view().getVisibility());
        ((ErrorView) screen.error()).retry.performClick();
        assertEquals(1, retries[0]);
    }

    @Test
    public void fragmentRunsItsCreationHooksAndSwitchesStateViews() {
        calls.clear();
        // The host's own hooks are logged during setup, so the list is cleared again before the
        // fragment is added.
        FragmentScreen host = Robolectric.buildActivity(FragmentScreen.class).setup().get();
        calls.clear();
        Page page = new Page();
        // commit() is asynchronous; idling the main looper runs the transaction and the fragment's
        // hooks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        ShadowLooper.idleMainLooper();
        // Only the two fragment hooks run, in this order.
        assertEquals(Arrays.asList("onInitView", "initContent"), calls);
        assertEquals(View.VISIBLE, page.loading().get_view().getVisibility());
        page.fail();
        // Showing the empty view hides stateView with GONE.
        assertEquals(View.GONE, page.state().get_view().getVisibility());
        assertEquals(View.VISIBLE, page.empty().get_view().getVisibility());
        page.done();
        // Showing content hides the error view.
        assertEquals(View.GONE, page.error().get_view().getVisibility());
    }
}
