/*
 * Checked exception that AesCrypt uses to wrap its security failures, keeping the cause.
 */
package utils.crypt;

public class AesException extends Exception {
    public AesException(String msg, Throwable e) {
        super(msg, e);
    }
}
