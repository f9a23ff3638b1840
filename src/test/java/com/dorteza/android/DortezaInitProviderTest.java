package com.dorteza.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContentProviderClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DortezaInitProviderTest {

    @Test
    public void manifestProviderFillsContextProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts a manifest provider when its authority is first resolved.
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("com.prinevo.sociali.dorteza_init");
        assertNotNull("the manifest declares DortezaInitProvider", client);
        assertSame(app, ContextProvider.INSTANCE.getApplicationContext());
        client.release();
    }
}
