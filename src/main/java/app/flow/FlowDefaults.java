package app.flow;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.TypeIntrinsics;

/**
 * Holds a shared three-argument emit function created once at class load.
 */
public abstract class FlowDefaults {

    public static final Function3 unconfined;

    static {
        EmitFunction function = EmitFunction.INSTANCE;
        // checks the function's arity before it is used as a three-argument function
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, 3);
        unconfined = function;
    }
}
