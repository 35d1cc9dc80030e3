/*
 * Acts as the two-argument fold step run over an emission's coroutine context. It compares each
 * element with the element under the same key in the collector's collectContext. For ordinary
 * elements it counts matches and collapses the total on any mismatch. For the Job element it walks
 * up the emission job's scope chain and throws if that chain does not lead to the collecting job.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class FlowInvariantCheck extends Lambda implements Function2 {

    public final SafeCollector collector;

    public FlowInvariantCheck(SafeCollector flowCollector) {
        super(2);
        this.collector = flowCollector;
    }

    @Override
    public final Object invoke(Object count, Object element) {
        // The first argument is the running total carried through the fold; the second is the next
        // context element.
        int intValue = ((Number) count).intValue();
        CoroutineContext.Element contextElement = (CoroutineContext.Element) element;
        CoroutineContext.Key key = contextElement.getKey();
        CoroutineContext.Element collectElement = this.collector.collectContext.get(key);
        if (key == Job.Key) {
            Job collectJob = (Job) collectElement;
            Job emissionJob = (Job) contextElement;
            // walks up through scope coroutines until the collecting job or another job is reached
            while (true) {
                if (emissionJob == null) {
                    emissionJob = null;
                    break;
                } else {
                    if (emissionJob == collectJob) {
                        break;
                    }
                    if (!(emissionJob instanceof ScopeCoroutine)) {
                        break;
                    }
                    // Example: an emission job that is a scope coroutine whose parent handle
                    // points at collectJob takes one step up and ends the walk on collectJob. A
                    // missing parent handle ends it on null.
                    ChildHandle parentHandle = ((ScopeCoroutine) emissionJob).getParentHandle$kotlinx_coroutines_core();
                    if (parentHandle == null) {
                        emissionJob = null;
                    } else {
                        emissionJob = parentHandle.getParent();
                    }
                }
            }
            // The walk stops on collectJob, on null, or on the first ancestor that is not a
            // ScopeCoroutine.
            // Any result other than collectJob counts as emission from another coroutine.
            if (emissionJob != collectJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // A matching Job counts only when the collector has one; with no collecting job both
            // sides are null and the total stays unchanged.
            if (collectJob != null) {
                return intValue + 1;
            }
            return intValue;
        }
        // Any differing element sets the total to Integer.MIN_VALUE, and later increments of 1 per
        // element keep it far below any real element count.
        if (contextElement != collectElement) {
            return Integer.MIN_VALUE;
        }
        return intValue + 1;
    }
}
