package com.prinevo.sociali.application

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.FileProvider
import com.prinevo.sociali.services.gainCrystals.GainCrystalsService
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric takes this class in place of the manifest's App (its Test<Name> rule) and plays the part of
 * Android that it leaves out: each test starts with FileProvider's path cache empty, as a new process would;
 * the manifest's content providers are created before Application.onCreate; and binding GainCrystalsService
 * creates it and hands its binder to the connection.
 */
class TestApp : App() {
    override fun onCreate() {
        // A new process starts with FileProvider's path cache empty; Robolectric keeps statics from test to test
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        GainCrystalsServiceHelper.service = null // a new process holds no bound service yet
        val service = Intent(this, GainCrystalsService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, GainCrystalsService::class.java),
                Robolectric.buildService(GainCrystalsService::class.java, service).create().get().onBind(service))
        super.onCreate()
    }
}
