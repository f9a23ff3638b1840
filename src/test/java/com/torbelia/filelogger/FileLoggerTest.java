/*
 * Tests the file logger on a plain Application. setUp creates LogsFileProvider as the system would
 * at start-up, and that step initialises the logger. Tests turn logging on with
 * LoggerManager.setEnabled, write through Logger and find the results in
 * LoggerManager.getDirFile(). File contents appear later than the log calls, so waitFor polls them
 * with the main looper idled on each round. FilesActivity and LogsActivity are checked by building
 * them from the intents the library starts, then driving their rows and menus.
 */
package com.torbelia.filelogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLoggerTest {

    /**
     * waitFor tries up to 100 rounds 50 ms apart, about five seconds in all, and then fails with
     * the given description. Each round first runs the main looper's pending work and then sleeps,
     * so writing done elsewhere can finish.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out: " + what);
    }

    private static File[] logFiles() {
        // listFiles returns null if the directory is missing, and the [0] reads below then fail.
        return LoggerManager.getDirFile().listFiles();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Before
    public void setUp() {
        // The system creates the manifest's logs provider at start-up, which initialises the logger.
        ProviderInfo info = new ProviderInfo();
        // This authority must match the one the share URIs carry, which
        // filesActivityListsSharesOpensAndClearsLogFiles checks.
        info.authority = "com.prinevo.sociali.logs_provider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(LogsFileProvider.class).create(info);
    }

    @After
    public void tearDown() {
        // Logging goes off after each test so nothing more is written into later tests.
        LoggerManager.setEnabled(false);
    }

    @Test
    public void loggerWritesLinesToALogFile() throws Exception {
        LoggerManager.setEnabled(true);
        Logger.i("Net", "connected");
        Logger.e("Net", "failed", new IllegalStateException("boom"));

        // The file exists as soon as logging starts, but its lines may not be written yet, hence
        // the wait below.
        final File file = logFiles()[0];
        assertEquals(1, logFiles().length);
        // The name is log_sociali_ followed by digits, a capital letter with two small ones, and
        // three two-digit groups.
        assertTrue(file.getName(), file.getName().matches("log_sociali_\\d+_[A-Z][a-z]{2}-\\d\\d:\\d\\d:\\d\\d\\.txt"));
        waitFor("lines written", () -> read(file).contains("boom"));
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("----- begin -----", lines.get(0));
        // Info lines start with an arrow and a timestamp and end in a space after the message.
        assertTrue(lines.get(1), lines.get(1).matches("-> \\d+-[A-Z][a-z]{2} \\d\\d:\\d\\d:\\d\\d I/Net: connected "));
        // An error line holds the message, then the exception's message, its class and its message
        // again.
        assertTrue(lines.get(2), lines.get(2).endsWith(" E/Net: failed boom java.lang.IllegalStateException: boom"));
    }

    @Test
    public void crashHandlerWritesACrashLog() throws Exception {
        // The JVM-wide handler is saved and restored in finally, so later tests keep it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] delegated = new Throwable[1];
        try {
            // The recording handler is installed before setUp runs again, so the logger takes it
            // as the handler to pass crashes on to.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> delegated[0] = e);
            setUp();
            IllegalStateException crash = new IllegalStateException("boom");
            // Calls whatever handler setUp left as the default, just as an uncaught exception
            // would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            File file = logFiles()[0];
            assertTrue(file.getName(), file.getName().startsWith("crash_sociali_"));
            // A crash file is written even though logging was never enabled in this test.
            assertTrue(read(file).startsWith("boom: java.lang.IllegalStateException: boom\n\tat "));
            // After logging, the crash must still reach the handler that was there before.
            assertEquals(crash, delegated[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void filesActivityListsSharesOpensAndClearsLogFiles() throws Exception {
        LoggerManager.setEnabled(true);
        LoggerManager.setEmailInfo(new LoggerManager.EmailInfo("help@support.example", "logs", ""));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // openLogs only records an intent on the host; the test builds FilesActivity from it.
        LoggerManager.openLogs(host);
        FilesActivity files = Robolectric.buildActivity(FilesActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView list = files.findViewById(R.id.recyclerView);
        waitFor("one file listed", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        View row = list.getChildAt(0);
        String name = logFiles()[0].getName();
        row.findViewById(R.id.shareImageButton).performClick();
        // The share intent is wrapped inside another intent, so it is read from EXTRA_INTENT.
        Intent share = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.prinevo.sociali.logs_provider", uri.getAuthority());
        // Share URIs name the file under log_files on the logs provider, not its path on disk.
        assertEquals("/log_files/" + name, uri.getPath());
        assertEquals("help@support.example", share.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        row.performClick();
        // Tapping a row passes the file's full path in the path extra.
        assertEquals(logFiles()[0].getPath(), shadowOf(files).getNextStartedActivity().getStringExtra("path"));

        LoggerManager.setEnabled(false);
        shadowOf(files).clickMenuItem(R.id.clear_all);
        // Both the directory and the list must be empty before the wait ends.
        waitFor("files cleared", () -> logFiles().length == 0 && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void logsActivityShowsUpdatesAndScrollsALogFile() throws Exception {
        LoggerManager.setEnabled(true);
        for (int i = 1; i <= 40; i++) {
            Logger.i("Net", "line " + i);
        }
        final File file = logFiles()[0];
        // Waiting for the last line ensures all forty are on disk before the screen reads them.
        waitFor("lines written", () -> read(file).contains("line 40 "));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogsActivity.class).putExtra("path", file.getPath());
        LogsActivity logs = Robolectric.buildActivity(LogsActivity.class, intent).setup().get();
        final RecyclerView list = logs.findViewById(R.id.recyclerView);
        waitFor("lines shown", () -> list.getAdapter().getItemCount() == 40
                && list.findViewHolderForAdapterPosition(0) != null);
        String newest = ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        // Position 0 holds the newest line, so the list runs newest first.
        assertTrue(newest, newest.endsWith("I/Net: line 40 "));

        Logger.w("Net", "line 41");
        waitFor("line 41 written", () -> read(file).contains("line 41 "));
        shadowOf(logs).clickMenuItem(R.id.update);
        // Update reads the file again and must pick up the line written after opening.
        waitFor("update shown", () -> list.getAdapter().getItemCount() == 41);

        final LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        shadowOf(logs).clickMenuItem(R.id.up);
        // Up scrolls to the oldest line, which is at position 40 once there are 41 lines.
        waitFor("scrolled up", () -> layout.findLastVisibleItemPosition() == 40);
        shadowOf(logs).clickMenuItem(R.id.down);
        // Down goes back to the newest line at position 0.
        waitFor("scrolled down", () -> layout.findFirstVisibleItemPosition() == 0);
    }
}
