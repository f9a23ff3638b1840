/*
 * One-shot latch: inited() returns false on its first call, setting the flag, and true on every
 * later call; isInited() only reads it.
 */
package utils;

public class InitFlag {


    private boolean isInited = false;


    public boolean inited() {

        if ( isInited ) return true;

        isInited = true;
        return false;
    }


    @Override
    public String toString() {

        return "InitFlag{" +
                "flag=" + isInited +
                '}';
    }


    public boolean isInited() { return isInited; }
}
