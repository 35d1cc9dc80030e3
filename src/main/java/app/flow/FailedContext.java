/*
 * Pairs a coroutine context with a throwable. Each of the four context operations is forwarded
 * unchanged to the wrapped context, so the wrapper only adds the stored cause.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {

    public final Throwable cause;
    public final CoroutineContext context;

    public FailedContext(CoroutineContext executionContext, Throwable th) {
        this.cause = th;
        this.context = executionContext;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext executionContext) {
        // The result comes from the wrapped context, so it no longer carries the cause.
        return this.context.plus(executionContext);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key contextKey) {
        return this.context.minusKey(contextKey);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key contextKey) {
        return this.context.get(contextKey);
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        return this.context.fold(obj, function2);
    }
}
