package com.elbedor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elbedor.sticker.service.StickerService;
import com.elbedor.sticker.service.StickerServiceBinder;
import com.elbedor.sticker.stickers.file.FileStickerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        Sticker.init();
    }

    @After
    public void tearDown() {
        Sticker.destroy();
        Sticker.enableAllLogs();
        idle();
    }

    @Test
    public void consoleStickerPrintsEnabledLevelsToLogcat() {
        Sticker.useConsoleSticker();
        Sticker.i("Net", "connected");
        Sticker.wtf("untagged");
        Sticker.setEnabledInfoLogs(false);
        Sticker.i("Net", "hidden");

        assertEquals(1, ShadowLog.getLogsForTag("Net").size());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Net").get(0);
        assertEquals(Log.INFO + " connected", item.type + " " + item.msg);
        item = ShadowLog.getLogsForTag("Sticker").get(0);
        assertEquals(Log.WARN + " untagged", item.type + " " + item.msg);
    }

    @Test
    public void fileStickerAppendsLogLinesToItsFile() throws Exception {
        Sticker.useFileSticker(new Sticker.FileStickerConfigCreator() {
            @Override
            public FileStickerConfig create() {
                FileStickerConfig.Builder builder = new FileStickerConfig.Builder();
                builder.setDirName("StickerTest");
                return builder.build();
            }
        });
        idle();
        Sticker.d("Net", "connected");
        Sticker.e("Net", "failed", new IllegalStateException("boom"));

        File dir = new File(Environment.getExternalStorageDirectory(), "StickerTest");
        String text = "";
        for (int i = 0; i < 100 && !text.contains("boom"); i++) {
            Thread.sleep(50);
            File[] files = dir.listFiles();
            if (files != null && files.length == 1) {
                text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            }
        }
        Sticker.dismissFileSticker();
        String name = dir.listFiles()[0].getName();
        assertTrue(name, name.matches("logs_\\(\\d\\d\\.\\d\\d\\.\\d{4}-\\d\\d:\\d\\d:\\d\\d\\)\\.txt"));
        assertTrue(text, text.contains(" D\\Net: connected\n"));
        assertTrue(text, text.contains(" E\\Net: failed\nboom\n"));
    }

    @Test
    public void windowStickerShowsLogsAndAppliesSettings() {
        StickerService service = Robolectric.buildService(StickerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StickerService.class), new StickerServiceBinder(service));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

        Sticker.useWindowSticker(app);
        idle();
        Sticker.i("Net", "connected");
        Sticker.d("Net", "second");
        idle();

        assertTrue(service.isShowed());
        assertEquals(1, windows.getViews().size());
        View sticker = windows.getViews().get(0);
        ListView console = sticker.findViewById(R.id.logs_list_view);
        assertEquals(2, console.getAdapter().getCount());
        assertEquals("Net$ connected", console.getAdapter().getItem(0).toString());
        assertEquals("Net$ second", console.getAdapter().getItem(1).toString());

        sticker.findViewById(R.id.settingsImageButton).performClick();
        View settings = windows.getViews().get(1);
        drag(settings.<SeekBar>findViewById(R.id.alphaSeekBar), 40);
        drag(settings.<SeekBar>findViewById(R.id.widthSeekBar), 20);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) sticker.getLayoutParams();
        assertEquals(0.5f, params.alpha, 0.001f);
        assertEquals((int) (130 * app.getResources().getDisplayMetrics().density) + 20, params.width);

        settings.findViewById(R.id.clearButton).performClick();
        idle();
        assertEquals(0, console.getAdapter().getCount());

        sticker.findViewById(R.id.exitImageButton).performLongClick();
        idle();
        assertFalse(service.isShowed());
        assertTrue(windows.getViews().isEmpty());
        assertFalse(Sticker.isWindowStickerUsing());
    }

    /** Moves a seek bar as the user's finger does. */
    private static void drag(SeekBar seekBar, int progress) {
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }
}
