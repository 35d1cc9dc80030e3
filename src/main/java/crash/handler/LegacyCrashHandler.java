package crash.handler;

import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Handles uncaught exceptions only on API 26 and 27, by forwarding them to the thread pre-handler
 * found through reflection. kotlinx finds it through
 * META-INF/services/kotlinx.coroutines.CoroutineExceptionHandler.
 */
public final class LegacyCrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Cached getter of the pre-handler: {@code this} until looked up, null when unavailable.
     */
    private volatile Object _preHandler = this;

    public LegacyCrashHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    /**
     * <p>On API 26 and 27 passes the exception to the thread's uncaught exception pre-handler.
     * The getter is looked up by reflection once and cached.</p>
     *
     * @param context the context the exception was raised in
     * @param th      the exception that wasn't caught
     * @throws IllegalStateException if calling the getter fails
     */
    @Override
    public void handleException(final CoroutineContext context, final Throwable th) {
        if (VERSION.SDK_INT >= VERSION_CODES.O
                && VERSION.SDK_INT < VERSION_CODES.P) {
            final Object cached = _preHandler;
            Method m;
            if (cached != this) {
                m = (Method) cached;
            } else {
                // Any failure, including a missing method, is cached as null, so reflection is
                // never retried on later crashes.
                try {
                    m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // further limit
                    if (!Modifier.isPublic(m.getModifiers())
                            || !Modifier.isStatic(m.getModifiers())) {
                        m = null;
                    }
                } catch (final Throwable ignored) {
                    m = null;
                }
                _preHandler = m;
            }

            final Object pre;
            try {
                pre = m != null ? m.invoke(null) : null;
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // A null pre-handler, or one of another type, is skipped without error.
            final Thread.UncaughtExceptionHandler h = pre instanceof Thread.UncaughtExceptionHandler ?
                    (Thread.UncaughtExceptionHandler) pre : null;
            if (h != null) {
                h.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
