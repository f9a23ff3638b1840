/*
 * Android service that runs crystal gaining through GainCrystalsManager and keeps itself in the
 * foreground while it runs. Clients bind, then call start, stop or restart. start reads a stored
 * flag to choose alarm or thread mode, and the manager's callbacks either promote the service to
 * the foreground with its notification or drop that state.
 */
package com.prinevo.sociali.services.gainCrystals;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.prinevo.sociali.utils.FlagsPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ClassCanBeStatic")
public class GainCrystalsService extends Service {

    private final GainCrystalsManager gainCrystalsManager = new GainCrystalsManager();

    public GainCrystalsService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here.
        return Service.START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that wraps this service.
        return new GainCrystalsServiceBinder(this);
    }


    public void start() {
        final GainCrystalsMode gainCrystalsMode =
                FlagsPreferences.INSTANCE.get("is_alarm_mode_for_gaining_crystals")
                        ? GainCrystalsMode.ALARM
                        : GainCrystalsMode.THREAD;

        gainCrystalsManager.start(gainCrystalsMode, new GainCrystalsManager.Callback() {

            @Override
            public void onStarted(int notificationId, @NotNull Notification notification) {
                startForeground(notificationId, notification);
            }

            @Override
            public void onStopped() {
                stopForegroundService();
            }
        });
    }

    public void stop() {
        gainCrystalsManager.stop();
        stopForegroundService();

        // After the foreground notification is removed, the notifications of
        // GainCrystalsNotificationManager are cleared too.
        GainCrystalsNotificationManager.INSTANCE.cancelAll();
    }

    public void restart() {
        gainCrystalsManager.restart(new Function0() {

            @Override
            public Object invoke() {
                return runStop();
            }

            // Returns null as the Function0 result rather than a Unit instance.
            public Unit runStop() {
                stopForegroundService();

                return null;
            }
        });
    }

    private void stopForegroundService() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    public boolean isStarted() {
        return gainCrystalsManager.isStarted();
    }
}
