package com.dorteza.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorteza.android.common.activities.CommonActivity;
import com.dorteza.android.common.fragmetns.CommonFragment;
import com.dorteza.android.common.fragmetns.ObservingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonScreensTest {

    private static final int CONTAINER_ID = 0x7f0e0001;
    private static final int CONTENT_ID = 0x7f0e0002;

    public static class HostActivity extends CommonActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER_ID);
            setContentView(container);
        }
    }

    public static class ScreenFragment extends CommonFragment {
        @Override
        public View createView() {
            TextView content = new TextView(getActivity());
            content.setId(CONTENT_ID);
            return content;
        }
    }

    private static class RecordingView extends ObservingFragment.HostedView {
        final List<String> calls = new ArrayList<>();
        @Override public void onCreate() { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    @Test
    public void fragmentViewIsWrappedAndLateHostedViewsCatchUpWithTheLifecycle() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        assertSame(activity, ActivityLifeCycleObserver.INSTANCE.getCurrentActivity());

        ScreenFragment fragment = new ScreenFragment();
        activity.getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commitNow();
        TextView content = fragment.find(CONTENT_ID);
        assertSame(fragment.getRootView(), content);
        assertSame(fragment.getRootViewWrapper(), content.getParent());
        assertSame(fragment.getRootViewWrapper(), fragment.getView());

        RecordingView hosted = new RecordingView();
        fragment.addHostedView(hosted);
        assertSame(activity, hosted.getActivity());
        assertEquals(Arrays.asList("create", "start", "resume"), hosted.calls);

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), hosted.calls);
        assertNull(fragment.getRootView());

        controller.pause().stop().destroy();
        assertNull(ActivityLifeCycleObserver.INSTANCE.getCurrentActivity());
    }
}
