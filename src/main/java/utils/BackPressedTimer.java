/*
 * Detects a second press within a timeout: isTime returns true when called within timeoutMillis of
 * the last call that returned false.
 */
package utils;

public class BackPressedTimer {


    private long timeoutMillis;
    private long lastPressTime;


    public boolean isTime() {

        final long t = System.currentTimeMillis();
        // A true result does not move lastPressTime; e.g. with timeout 2000, calls at 0, 1500 and
        // 2500 give false, true, false.
        if ( t - lastPressTime <= timeoutMillis ) return true;
        else {
            lastPressTime = t;
            return false;
        }
    }


    public BackPressedTimer(long timeoutMillis) {

        if ( timeoutMillis == 0 ) throw new IllegalArgumentException( "Timeout = 0!" );
        this.timeoutMillis = timeoutMillis;
        // Starting two timeouts in the past makes the first call return false.
        lastPressTime = System.currentTimeMillis() - 2 * timeoutMillis;
    }
}
