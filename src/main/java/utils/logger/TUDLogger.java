/*
 * Static logging facade that passes tags, messages and throwables on to the file logger's Logger.i
 * and Logger.e. The overloads differ only in how many arguments they take. Each one forwards the
 * tag, the message and, where given, the throwable.
 */
package utils.logger;

import com.torbelia.filelogger.Logger;

public class TUDLogger {


    /**
     * The argument order is reversed here: the message comes first, and fileName is passed to
     * Logger as the tag.
     */
    public static void m(String massage, String fileName) {
        Logger.i(fileName, massage);
    }

    public static void i(String logTag, String massage) {
        Logger.i(logTag, massage);
    }

    public static void i(String logTag, String massage, String codePath) {
        Logger.i(logTag, massage);
    }

    public static void i(String logTag, String massage, String codePath, String logFileName) {
        Logger.i(logTag, massage);
    }

    public static void e(String logTag, String massage) {
        Logger.e(logTag, massage);
    }

    public static void e(String logTag, String massage, String codePath) {
        Logger.e(logTag, massage);
    }

    public static void e(String logTag, String massage, String codePath, String logFileName) {
        Logger.e(logTag, massage);
    }

    /**
     * Logs the throwable with an empty message; in the throwable overloads the throwable is the
     * first argument.
     */
    public static void e(Throwable throwable, String logTag) {
        Logger.e(logTag, "", throwable);
    }

    public static void e(Throwable throwable, String logTag, String massage) {
        Logger.e(logTag, massage, throwable);
    }

    public static void e(Throwable throwable, String logTag, String massage, String codePath) {
        Logger.e(logTag, massage, throwable);
    }

    public static void e(Throwable throwable, String logTag, String massage, String codePath, String logFileName) {
        Logger.e(logTag, massage, throwable);
    }
}
