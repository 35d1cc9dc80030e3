/*
 * Adapts FlowCollector.emit to a Function3 so it can be passed as a plain function value; the
 * single shared INSTANCE holds no state.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * The collector's emit as a three-argument function: (collector, value, continuation).
 */
public final class EmitFunction extends Lambda implements Function3 {

    public static final EmitFunction INSTANCE = new EmitFunction();

    public EmitFunction() {
        // 3 is the arity that Lambda reports.
        super(3);
    }

    @Override
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((FlowCollector) collector).emit(value, (Continuation) continuation);
    }
}
