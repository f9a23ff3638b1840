/*
 * Forwards app log messages to TUDLogger under the fixed tag "applog", optionally with a class
 * name.
 */
package com.prinevo.sociali.base.logs;

import utils.logger.TUDLogger;

public class Loger {
    public static void i(String massage){
        TUDLogger.i("applog",massage);
    }
    public static void i(String massage,String className){
        TUDLogger.i("applog",massage,className);
    }
}
