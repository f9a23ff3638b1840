/*
 * Carries five primitive values: splashStep, maxSplashStep, delay, secondsToNextSplash and
 * hasSplash. It converts them to and from a flat JSON object whose keys equal the field names. No
 * value is checked against another, and each field is copied as is in both directions.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class SplashState {

    private int splashStep;
    private int maxSplashStep;
    private int delay;
    /**
     * The only long field. It is written as a long and read back with takeLong, so values beyond
     * the int range survive the round trip.
     */
    private long secondsToNextSplash;
    private boolean hasSplash;

    /**
     * All numbers start at 0 and hasSplash starts at false.
     */
    public SplashState() {
    }

    public SplashState(int splashStep, int maxSplashStep, int delay, long secondsToNextSplash, boolean hasSplash) {
        this.splashStep = splashStep;
        this.maxSplashStep = maxSplashStep;
        this.delay = delay;
        this.secondsToNextSplash = secondsToNextSplash;
        this.hasSplash = hasSplash;
    }

    public int getSplashStep() {
        return splashStep;
    }

    public void setSplashStep(int splashStep) {
        this.splashStep = splashStep;
    }

    public int getMaxSplashStep() {
        return maxSplashStep;
    }

    public void setMaxSplashStep(int maxSplashStep) {
        this.maxSplashStep = maxSplashStep;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public long getSecondsToNextSplash() {
        return secondsToNextSplash;
    }

    public void setSecondsToNextSplash(long secondsToNextSplash) {
        this.secondsToNextSplash = secondsToNextSplash;
    }

    public boolean isHasSplash() {
        return hasSplash;
    }

    public void setHasSplash(boolean hasSplash) {
        this.hasSplash = hasSplash;
    }

    /**
     * Every field is primitive, so this never meets a null and works even after the no-argument
     * constructor.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("splashStep", splashStep);
        object.put("maxSplashStep", maxSplashStep);
        object.put("delay", delay);
        object.put("secondsToNextSplash", secondsToNextSplash);
        object.put("hasSplash", hasSplash);

        return object;
    }

    /**
     * Keys must match those written by toJSON. For example,
     * {"splashStep":2,"maxSplashStep":5,"delay":3,"secondsToNextSplash":60,"hasSplash":true}
     * becomes a SplashState holding those same five values.
     */
    public static SplashState parseFromJSON(JSONObject object) {
        int splashStep = JSONHelper.takeInt("splashStep", object);
        int maxSplashStep = JSONHelper.takeInt("maxSplashStep", object);
        int delay = JSONHelper.takeInt("delay", object);
        long secondsToNextSplash = JSONHelper.takeLong("secondsToNextSplash", object);
        boolean hasSplash = JSONHelper.takeBool("hasSplash", object);

        return new SplashState(splashStep, maxSplashStep, delay, secondsToNextSplash, hasSplash);
    }

    @Override
    public String toString() {
        return "SplashState{" +
                "splashStep=" + splashStep +
                ", maxSplashStep=" + maxSplashStep +
                ", delay=" + delay +
                ", secondsToNextSplash=" + secondsToNextSplash +
                ", hasSplash=" + hasSplash +
                '}';
    }
}
