package utils.proxies;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds proxies that hold their target only through a WeakReference, so the wrapper alone does
 * not keep the target alive.
 */
@SuppressWarnings("unchecked")
public class WeakWrapper {


    /**
     * Создает обертку над <code>pWeakTarget</code> с заданным интерфейсом.
     * Объект удерживается слабой ссылкой; после его уничтожения методы
     * обертки возвращают <code>null</code>
     * @param pWeakTarget  объект, удерживаемый слабой ссылкой
     * @param pWeakContext интерфейс
     * @return оболочка pWeakTarget с интерфейсом pWeakContext
     */
    public static <T> T createTyped(final T pWeakTarget, final Class<T> pWeakContext) {
        return (T) create(pWeakTarget, pWeakContext);
    }

    /**
     * Создает обертку над <code>pWeakTarget</code> с заданным интерфейсом.
     * При уничтожении <code>pWeakTarget</code> переданный
     * <code>onNullListener</code> получит уведомление. Методы обертки
     * возвращают <code>null</code> после уничтожения <code>pWeakTarget</code>
     *
     * @param pWeakTarget    объект, удерживаемый слабой ссылкой
     * @param pWeakContext   интерфейс
     * @param onNullListener слушатель, который получит уведомление о "смерти" pWeakTarget
     * @return оболочка pWeakTarget с интерфейсом pWeakContext
     */
    public static <T> T createTyped(final T pWeakTarget, final Class<T> pWeakContext,
                                    final Listener<T> onNullListener) {
        return (T) create(pWeakTarget, onNullListener, pWeakContext);
    }

    /**
     * Создает обертку над <code>pWeakTarget</code> с заданными интерфейсами.
     * Методы обертки возвращают <code>null</code> после уничтожения <code>pWeakTarget</code>
     *
     * @param pWeakTarget объект, удерживаемый слабой ссылкой
     * @param pInterfaces интерфейсы
     * @return оболочка pWeakTarget с интерфейсами pInterfaces
     */
    public static Object create(final Object pWeakTarget, final Class... pInterfaces) {
        // A no-op listener, so the handler can call it without a null check.
        return create(pWeakTarget, new Listener() {
            @Override
            public void call(Object target) {

            }
        }, pInterfaces);
    }

    /**
     * Создает обертку над <code>pWeakTarget</code> с заданными интерфейсами.
     * При уничтожении <code>pWeakTarget</code> переданный
     * <code>onNullListener</code> получит уведомление. Методы обертки
     * возвращают <code>null</code> после уничтожения <code>pWeakTarget</code>
     *
     * @param pWeakTarget    объект, удерживаемый слабой ссылкой
     * @param pInterfaces    интерфейсы
     * @param onNullListener слушатель, который получит уведомление о "смерти" pWeakTarget
     * @return оболочка pWeakTarget с интерфейсами pInterfaces
     */
    public static Object create(final Object pWeakTarget, final Listener onNullListener, Class... pInterfaces) {
        // The handler must exist before the proxy, since the proxy is built around it.
        final WeakHandler lWeakHandler = createHandler(pWeakTarget, onNullListener);

        // pInterfaces must not be empty. The first interface's class loader must be able to see
        // all of the interfaces.
        final Object lProxy = Proxy.newProxyInstance(
                pInterfaces[0].getClassLoader(),
                pInterfaces,
                lWeakHandler);

        // Set after creation so the listener receives the proxy itself rather than the collected
        // object.
        lWeakHandler.setTarget(lProxy);
        return lProxy;
    }


    private static <T> WeakHandler createHandler(final Object pWeakTarget, final OnNullListener<T> onNullListener) {
        return new WeakHandler(pWeakTarget, onNullListener);
    }

    public interface Listener<T> extends OnNullListener<T> {
    }

    /**
     * Обработчик-прослойка
     */
    private static class WeakHandler<T> implements InvocationHandler {

        private final WeakReference<Object> WEAK_OBJECT;
        private final OnNullListener<T> onNullListener;

        /**
         * Ссылка на оболочку, для передачи слушателю
         */
        private T target;

        /**
         * Once set, every later call returns null (or a primitive default) without touching the reference again. The
         * listener therefore fires at most once per handler.
         */
        private boolean wasNotified = false;


        WeakHandler(Object pWeakObject, final OnNullListener<T> onNullListener) {
            WEAK_OBJECT = new WeakReference<>(pWeakObject);
            this.onNullListener = onNullListener;
        }

        void setTarget(final T target) {
            this.target = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {

            Object lMethodResult = null;

            if (!wasNotified) {
                // The strong local reference keeps the target alive for the duration of this call.
                Object lStrongObject = WEAK_OBJECT.get();

                if (lStrongObject == null) {
                    wasNotified = true;
                    // The call that discovers the loss also returns null (or a primitive default); it is not forwarded
                    // anywhere.
                    onNullListener.call(target);
                } else {
                    // Exceptions from the target are unwrapped from InvocationTargetException
                    // and rethrown as originally thrown.
                    try {
                        lMethodResult = method.invoke(lStrongObject, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }

            return lMethodResult != null ? lMethodResult : defaultValue(method.getReturnType());
        }

        private static Object defaultValue(Class<?> type) {
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }


}
