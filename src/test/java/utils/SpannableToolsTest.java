/*
 * Robolectric tests of SpannableTools. One test builds a SpannableStringBuilder through the chain
 * with(...).color(...).image(...).append(...).get() and checks three things: each "[i]" marker
 * keeps its text and carries an ImageSpan, and the color ends where the text given to with() ends.
 * The other test checks that the scale and color calls put their spans onto a SpannableString that
 * is passed in. The Application config runs both tests under a plain Application.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannableToolsTest {

    @Test
    public void builderStylesTextAndPutsImagesInPlaceOfEveryMarker() {
        ColorDrawable icon = new ColorDrawable(Color.RED);
        // The bounds give the drawable a 10 by 10 size, because ImageSpan measures itself from the
        // drawable's bounds.
        icon.setBounds(0, 0, 10, 10);
        SpannableStringBuilder text = SpannableTools.INSTANCE.with("pay [i] or [i]")
                .color(Color.BLUE)
                .image("[i]", icon)
                .append(" now")
                .get();

        assertEquals("pay [i] or [i] now", text.toString());
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, images.length);
        // getSpans promises no order, so the starts are sorted before they are checked. "pay " is
        // 4 characters, so the first marker starts at 4; "pay [i] or " is 11, so the second starts
        // at 11.
        int[] starts = {text.getSpanStart(images[0]), text.getSpanStart(images[1])};
        java.util.Arrays.sort(starts);
        assertEquals(4, starts[0]);
        assertEquals(11, starts[1]);
        // The second marker covers 11 to 14, which is the end of the text before " now" is
        // appended.
        assertEquals(14, Math.max(text.getSpanEnd(images[0]), text.getSpanEnd(images[1])));
        // The span holds the very drawable object that was passed to image().
        assertSame(icon, images[0].getDrawable());
        // Text appended after color() stays plain.
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // An end of 14, not 18, means the color covers only the 14 characters given to with(), and
        // not the 4 characters of " now".
        assertEquals(14, text.getSpanEnd(color));
    }

    @Test
    public void colorAndScaleStyleAPassedSpannableInPlace() {
        SpannableString prefix = new SpannableString("d");
        // The return values are not used, so the checks below prove that both spans landed on
        // prefix itself.
        SpannableTools.INSTANCE.scale(prefix, 0.6f);
        SpannableTools.INSTANCE.color(prefix, Color.GRAY);

        assertEquals(Color.GRAY, prefix.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // A delta of 0 requires exactly the 0.6f that was passed to scale.
        assertEquals(0.6f, prefix.getSpans(0, 1, RelativeSizeSpan.class)[0].getSizeChange(), 0f);
    }
}
