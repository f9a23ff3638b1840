/*
 * Device and package checks: whether a package is installed, and a heuristic guess whether the app
 * runs on physical hardware rather than an emulator.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import java.util.List;

public class AppUtils {


    /**
     * @param packageName имя пакета для проверки
     * @return true если приложение с именем packageName установлено, false - иначе.
     */
    public static boolean isAppInstalled( String packageName, Context context ) {

        // getPackageInfo throws NameNotFoundException for an unknown package, which is the only
        // path to false; the returned info is not used.
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo( packageName, PackageManager.GET_ACTIVITIES );
        }
        catch ( PackageManager.NameNotFoundException e ) { return false; }
        return true;
    }


    public static boolean isRealDevice( @Nullable Context context ) {

        {
            // The pattern matches any value containing "sdk", since both underscores are optional;
            // e.g. "sdk_gphone_x86" lowercased matches and gives false.
            if ( ( Build.PRODUCT == null ) ||
                    Build.PRODUCT.toLowerCase().matches( ".*_?sdk_?.*" ) || Build.PRODUCT.contains( "vbox" ) ) return false;

            if ( Build.MODEL.toLowerCase().matches( ".*_?sdk_?.*" ) ||
                    Build.MODEL.equalsIgnoreCase( "Android SDK built for x86" ) ||
                    Build.MODEL.equalsIgnoreCase( "Emulator" ) ) return false;

            if ( Build.HARDWARE.equalsIgnoreCase( "goldfish" ) ) return false;

            if ( Build.MANUFACTURER.equalsIgnoreCase( "Genymotion" ) ||
                    Build.MANUFACTURER.equalsIgnoreCase( "unknown" ) ) return false;

            // With a null context only the Build fields are checked, and the sensor and telephony
            // tests are skipped.
            if ( context != null ) {

                final List<Sensor> ss = ( (SensorManager)context.getSystemService( Context.SENSOR_SERVICE ) )
                        .getSensorList( Sensor.TYPE_ALL );

                // A missing or empty sensor list is treated as an emulator, as is a network
                // operator named "Android" below.
                if ( ss == null || ss.isEmpty() ) return false;

                if ( ( (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE ) )
                        .getNetworkOperatorName().equalsIgnoreCase( "Android" ) ) return false;
            }
        }

        return true;

    }

}
