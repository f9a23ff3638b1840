package com.dorteza.android;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DortezaInitProviderTest {

    @Test
    public void manifestProviderFillsContextProviderAtStart() {
        assertSame(RuntimeEnvironment.getApplication(), ContextProvider.INSTANCE.getApplicationContext());
    }
}
