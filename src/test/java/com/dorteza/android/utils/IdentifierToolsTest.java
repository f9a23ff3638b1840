package com.dorteza.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentifierToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void identifierIsGeneratedOnceAndStaysTheSame() {
        String first = IdentifierTools.INSTANCE.init(context);
        assertTrue(first, first.matches("[A-Za-z0-9]{64}"));
        assertEquals(first, IdentifierTools.INSTANCE.init(context));
        assertEquals(first, IdentifierTools.INSTANCE.getIdentifier());

        IdentifierTools.INSTANCE.reset(context);
        assertNotEquals(first, IdentifierTools.INSTANCE.init(context));
    }

    @Test
    public void storedIdentifierThatDoesNotMatchItsHashIsRejected() {
        IdentifierTools.INSTANCE.init(context);
        SharedPreferences prefs = context.getSharedPreferences("dasfnjadftysvfnvasvfnshbvhjadsff_v3", Context.MODE_PRIVATE);
        String forged = Base64.encodeToString(new String(new char[64]).replace('\0', 'A').getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        prefs.edit().putString("bhjefbewfbrckythjwfhjrbf_v3", forged).commit();
        try {
            IdentifierTools.INSTANCE.init(context);
            fail("a stored identifier that does not match its hash must not be used");
        } catch (Error expected) {
            // the integrity check stops the start
        }
    }
}
