/*
 * Runs a model evaluation as a background task. submit builds an input and an output through the
 * two abstract factory methods, zips them with the well-log model's clamped range and a
 * ModelEvaluator that wraps the metric function for the given MetricType, then starts the
 * resulting Thunk through a ComputeRunner on ExecutionMonitor's executor and records it. The
 * constructor's two flags are read from outside only through the static accessors isActive and
 * isCached. The shared pool and the name prefix are static state, set up once when the class
 * loads.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.MetricType;
import com.valrinix.experimental.viewer.model.TraceMatch;
import com.valrinix.util.ExecutionMonitor;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncTaskBase {

    private static final ThreadFactory threadFactory;
    protected static final Executor executor;
    protected final WellLogModel context;
    protected final SeismicViewerModel info;
    private final boolean transposed;
    private final boolean cached;
    /**
     * Each Thunk returned by submit is appended here, and nothing in this class removes entries,
     * so the list grows by one per call.
     */
    private final List tasks = new ArrayList();
    /**
     * True when assertions are off for this class, which short-circuits the checks in submit so
     * they cost nothing at run time.
     */
    static final boolean assertionsDisabled = !AsyncTaskBase.class.desiredAssertionStatus();
    private static String strings;

    static {
        strings = decodeString(decodeChars(""));
        threadFactory = new NamedThreadFactory(decodeString(decodeChars("")), true, new ThreadGroup(decodeString(decodeChars(""))));
        // With an unbounded LinkedBlockingQueue the pool keeps its five core threads and queues
        // further work instead of starting threads up to the maximum of fifty; idle threads above
        // the core count would be released after sixty seconds.
        executor = new ThreadPoolExecutor(5, 50, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
    }

    public abstract ValueWrapper createInput();

    public abstract ValueWrapper createOutput();

    public ValueWrapper submit(MetricType midpoint) {
        ValueWrapper input = createInput();
        ValueWrapper output = createOutput();
        if (input instanceof Thunk) {
            Thunk thunk = (Thunk) input;
            // With assertions on, a Thunk input must not yet report an executor and must report
            // newLine as true; either failure throws AssertionError, and the output gets the same
            // checks below.
            if (!((AsyncTaskBase.assertionsDisabled) || !(thunk.hasExecutor())))
                throw new AssertionError();
            if (!((AsyncTaskBase.assertionsDisabled) || (thunk.newLine())))
                throw new AssertionError();
        }
        if (output instanceof Thunk) {
            Thunk thunk = (Thunk) output;
            if (!((AsyncTaskBase.assertionsDisabled) || !(thunk.hasExecutor())))
                throw new AssertionError();
            if (!((AsyncTaskBase.assertionsDisabled) || (thunk.newLine())))
                throw new AssertionError();
        }
        F fn = TraceMatch.metricFunction(midpoint);
        // createInput and createOutput are called again here, so each submit calls each factory
        // twice. The task's name is the decoded prefix followed by the viewer model's context
        // name.
        Thunk task = Thunk.quote(strings + info.context.getName())
                .zip3Uncurried(createInput(), createOutput(), context.clampedRange, new ModelEvaluator(this, fn));
        // The task is started before it is stored and returned, so the caller may receive a Thunk
        // whose computation is already running.
        ExecutionMonitor.getExecutor().execute(new ComputeRunner(this, task));
        tasks.add(task);
        return task;
    }

    public AsyncTaskBase(WellLogModel logSet, SeismicViewerModel current, boolean transposed, boolean cached) {
        context = logSet;
        info = current;
        this.transposed = transposed;
        this.cached = cached;
    }

    static boolean isActive(AsyncTaskBase obj) {
        // Returns the constructor's transposed argument.
        return obj.transposed;
    }

    static boolean isCached(AsyncTaskBase obj) {
        return obj.cached;
    }

    // Single-character strings get an extra XOR pass before the main decoding.
    private static char[] decodeChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1)
            result[0] ^= 15;
        return result;
    }

    // XORs each character with a key that repeats every five positions.
    private static String decodeString(char[] input) {
        // Works on the array it is given in place and interns the result, so equal decoded text
        // yields the same String instance.
        int len = input.length;
        char[] output = input;
        for (int i = 0; len > i; i++)
            output[i] = (char) (output[i] ^ switch (i % 5) {
            case 0:
                yield 122;
            case 1:
                yield 89;
            case 2:
                yield 24;
            case 3:
                yield 49;
            default:
                yield 15;
            });
        return new String(output).intern();
    }
}
