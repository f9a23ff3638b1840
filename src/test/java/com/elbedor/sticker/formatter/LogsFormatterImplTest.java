package com.elbedor.sticker.formatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.elbedor.sticker.LogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogsFormatterImplTest {

    private final LogsFormatterImpl formatter = new LogsFormatterImpl();

    @Test
    public void colorsOnlyThePrefixByLevel() {
        Spanned log = (Spanned) formatter.format(LogLevel.ERROR, "failed", "Net", null);
        assertEquals("Net$ failed", log.toString());
        ForegroundColorSpan[] spans = log.getSpans(0, log.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(0, log.getSpanStart(spans[0]));
        assertEquals(5, log.getSpanEnd(spans[0]));

        assertEquals("$ plain", formatter.format(LogLevel.INFO, "plain", null).toString());
    }

    @Test
    public void appendsTimeAndThrowable() {
        formatter.useTimeFlag(true);
        String log = formatter.format(LogLevel.WTF, "failed", new IllegalStateException("boom")).toString();
        assertTrue(log, log.matches("(?s)\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\$ failed: java.lang.IllegalStateException: boom\n\\S.*"));
    }
}
