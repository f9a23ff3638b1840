package com.elbedor.sticker.stickers.window.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoveEngineTest {

    private int x = 10;
    private int y = 0;

    private final MoveEngine engine = new MoveEngine(new MoveEngine.Callback() {
        @Override public void changePosition(int newX, int newY) { x = newX; y = newY; }
        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
        @Override public int getScreenWidth() { return 1080; }
        @Override public int getScreenHeight() { return 1920; }
        @Override public int getViewWidth() { return 200; }
        @Override public int getViewHeight() { return 400; }
    });

    private void touch(int action, float rawX, float rawY) {
        engine.onTouch(new View(RuntimeEnvironment.getApplication()), MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
    }

    @Test
    public void dragsByTheFingerOffsetWithinTheScreen() {
        touch(MotionEvent.ACTION_DOWN, 300f, 300f);
        touch(MotionEvent.ACTION_MOVE, 340f, 250f);
        assertEquals("50,-50", x + "," + y);

        // (1080 - 200) / 2 and (1920 - 400) / 2 bound the position around the screen centre.
        touch(MotionEvent.ACTION_MOVE, 3000f, -3000f);
        assertEquals("440,-760", x + "," + y);
    }
}
