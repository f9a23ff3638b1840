/*
 * Callback that WeakWrapper calls with its proxy once the target is collected.
 */
package utils.proxies;

public interface OnNullListener<T> {

    void call(final T target);

}
