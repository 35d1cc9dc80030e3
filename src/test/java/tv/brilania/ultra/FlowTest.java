/*
 * Runs the app.flow and crash.handler classes against kotlinx.coroutines' own types under
 * Robolectric. One test sends a coroutine exception through the registered handler to the thread's
 * handler. Another checks FlowInvariantCheck's fold over the collector's context. A third checks
 * FailedContext's delegation and FlowDefaults.unconfined. A reflection helper reads private
 * fields, kotlinx internals included.
 */
package tv.brilania.ultra;

import static org.junit.Assert.*;

import android.os.Build;
import app.flow.*;
import crash.handler.LegacyCrashHandler;
import java.lang.reflect.Field;
import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.SafeCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The coroutine pieces (app.flow, crash.handler) on kotlinx's real types. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    /**
     * Reads a declared, possibly private, field; pass null for a static field.
     */
    static Object field(Class type, String name, Object of) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    @Config(sdk = {26, 35})
    public void uncaughtCoroutineExceptionGoesThroughLegacyHandler() throws Exception {
        // The first handler in kotlinx's internal list; its _preHandler is read below as a
        // LegacyCrashHandler field.
        Object handler = ((List) field(CoroutineExceptionHandlerImplKt.class, "handlers", null)).get(0);
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // Records the exception instead of letting the thread's default handling end the test; the
        // earlier handler is put back right after.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        RuntimeException crash = new RuntimeException("crash");
        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, crash);
        thread.setUncaughtExceptionHandler(previous);
        assertEquals(List.of(crash), uncaught);
        // API 26/27 look the pre-handler getter up (this JVM's Thread has none: null); other levels never do
        assertEquals(Build.VERSION.SDK_INT == 26 ? null : handler, field(LegacyCrashHandler.class, "_preHandler", handler));
    }

    @Test
    public void invariantCountsMatchesAndRejectsOtherJobs() {
        Job job = JobKt.Job(null);
        CoroutineName name = new CoroutineName("collect");
        SafeCollector collector = new SafeCollector((v, c) -> Unit.INSTANCE, job.plus(name));
        // A context with the collector's Job and name folds to 2, one per element; a different
        // CoroutineName gives Integer.MIN_VALUE instead.
        assertEquals((Object) 2, job.plus(name).fold(0, new FlowInvariantCheck(collector)));
        assertEquals((Object) Integer.MIN_VALUE, job.plus(new CoroutineName("other")).fold(0, new FlowInvariantCheck(collector)));
        try {
            // A context with another Job must throw IllegalStateException, so reaching fail()
            // means the check let it through.
            JobKt.Job(null).fold(0, new FlowInvariantCheck(collector));
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("Flow invariant is violated"));
        }
    }

    @Test
    public void failedContextDelegatesAndUnconfinedEmits() {
        Job job = JobKt.Job(null);
        RuntimeException cause = new RuntimeException();
        FailedContext failed = new FailedContext(job, cause);
        CoroutineName name = new CoroutineName("n");
        assertSame(cause, failed.cause);
        // get, minusKey, plus and fold act on the wrapped job: removing Job leaves the empty
        // context, and a fold counts its one element.
        assertSame(job, failed.get(Job.Key));
        assertSame(EmptyCoroutineContext.INSTANCE, failed.minusKey(Job.Key));
        assertSame(name, failed.plus(name).get(CoroutineName.Key));
        assertEquals((Object) 1, failed.fold(0, (n, e) -> (Integer) n + 1));
        List<Object> emitted = new ArrayList<>();
        FlowCollector collector = (value, c) -> emitted.add(value) ? Unit.INSTANCE : null;
        // unconfined passes the value straight to the collector's emit; the continuation is null
        // here.
        FlowDefaults.unconfined.invoke(collector, "value", null);
        assertEquals(List.of("value"), emitted);
    }
}
