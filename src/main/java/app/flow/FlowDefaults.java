package app.flow;

import kotlin.jvm.functions.Function3;

/**
 * Holds a shared three-argument emit function created once at class load.
 */
public abstract class FlowDefaults {

    public static final Function3 unconfined;

    static {
        EmitFunction function = EmitFunction.INSTANCE;
        // checks the function's arity before it is used as a three-argument function
        k8.g_2.f(3, function);
        unconfined = function;
    }
}
