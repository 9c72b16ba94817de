package com.valrinix.util;

import fj.F;
import fj.F2;
import fj.F3;
import fj.F4;
import fj.F5;
import fj.F6;
import fj.F7;
import fj.F8;
import fj.P2;
import fj.pre.Equal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskBuilder {
    private final String name;
    private final Equal equal;
    private final boolean ignoreNulls;
    private final boolean sequential;
    private final Executor executor;
    private final DispatchMode threadMode;
    private static String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
    static final F2 firstSelector = new BooleanOrFunction();
    static final F2 secondSelector = new SecondSelector();

    TaskBuilder(String name, Equal equal, boolean ignoreNulls, boolean sequential, Executor executor, DispatchMode threadMode) {
        this.name = name;
        this.equal = equal;
        this.ignoreNulls = ignoreNulls;
        this.sequential = sequential;
        this.executor = executor;
        this.threadMode = threadMode;
    }

    public TaskBuilder withName(String name) {
        return new TaskBuilder(name, this.equal, this.ignoreNulls, this.sequential, this.executor, this.threadMode);
    }

    public TaskBuilder withIgnoreNulls() {
        return new TaskBuilder(this.name, this.equal, true, this.sequential, this.executor, this.threadMode);
    }

    public TaskBuilder withSequential() {
        return new TaskBuilder(this.name, this.equal, this.ignoreNulls, true, this.executor, this.threadMode);
    }

    /** Callers name withSequential (evaluated at once, on the caller's thread) also evaluate. */
    public TaskBuilder evaluate() {
        return withSequential();
    }

    public TaskBuilder withExecutor(Executor executor) {
        return new TaskBuilder(this.name, this.equal, this.ignoreNulls, this.sequential, executor, this.threadMode);
    }

    public TaskBuilder withDefaultThread() {
        return withExecutor(Thunk.sharedPool);
    }

    /** withDefaultThread (evaluated on the shared pool), as the brick renderer names it. */
    public TaskBuilder evaluateAsync() {
        return withDefaultThread();
    }

    private TaskBuilder withThreadMode(DispatchMode threadMode) {
        return new TaskBuilder(this.name, this.equal, this.ignoreNulls, this.sequential, this.executor, threadMode);
    }

    public TaskBuilder withWorkerThread() {
        return withThreadMode(DispatchMode.WorkerThread);
    }

    public TaskBuilder withSwingThread() {
        return withThreadMode(DispatchMode.SwingSafe);
    }

    /** Callers name withEqual also withEquality and equalBy. */
    public TaskBuilder withEquality(Equal equal) {
        return withEqual(equal);
    }

    public TaskBuilder equalBy(Equal equal) {
        return withEqual(equal);
    }

    public TaskBuilder withEqual(Equal equal) {
        return new TaskBuilder(this.name, equal, this.ignoreNulls, this.sequential, this.executor, this.threadMode);
    }

    public Thunk create(ValueSource valueSource, ChangeSource[] changes) {
        return new SupplierPromise(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, changes, valueSource);
    }

    /** f of the list (e.g. the list sorted), computed as this builder computes. */
    public Thunk create(java.util.List list, F f) {
        return create(() -> f.f(list), new ChangeSource[0]);
    }

    public Thunk createFromFunction(F f, ChangeSource[] changes) {
        return new FunctionBackedValue(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, changes, f);
    }

    /** The value of a itself, computed as this builder computes (map by the identity). */
    public Thunk map(ValueWrapper a) { return map(a, fj.Function.identity()); }

    public Thunk map(ValueWrapper a, F pure) {
        return new ValueMapping(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a}, pure, a);
    }

    /** The value of a, joined with the step f (as DataHolder2's steps take a holder to its item). */
    public Thunk joinWith(ValueWrapper a, F f) { return map(a, f); }
    /** The first element of the source's value (an Iterable) that the predicate accepts, or null. */
    public Thunk withSource(ValueWrapper source, F predicate) {
        return map(source, v -> {
            if (v != null) for (Object o : (Iterable) v) if (Boolean.TRUE.equals(predicate.f(o))) return o;
            return null;
        });
    }

    /** Callers name map also derive. */
    public Thunk derive(ValueWrapper a, F pure) {
        return map(a, pure);
    }

    /** These options, for callers that ask the options for their factory. */
    public TaskBuilder factory() {
        return this;
    }

    public Thunk mapConstant(ValueWrapper a, Object b) {
        return map(a, new DefaultValueFunction(this, b));
    }

    public Thunk mapFunction(ValueWrapper a, F f) {
        return map(a, Thunk.liftF(f));
    }

    public Thunk zipWith(ValueWrapper a, ValueWrapper b, F2 f2) {
        return new BinaryOpTask(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b}, f2, a, b);
    }

    public Thunk zipWithFunction(ValueWrapper a, ValueWrapper b, F2 f2) {
        return zipWith(a, b, Thunk.wrap(f2));
    }

    public Thunk zipWith3(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f3) {
        return new TaskWithCombiner(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c}, f3, a, b, c);
    }

    public Thunk zipWith3Function(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f3) {
        return zipWith3(a, b, c, Thunk.wrap(f3));
    }

    /** zipWith, as the well views name it (map over two sources). */
    public Thunk map(ValueWrapper a, ValueWrapper b, F2 f2) {
        return zipWith(a, b, f2);
    }

    /** zipWith, as its callers name it. */
    public Thunk zip2(ValueWrapper a, ValueWrapper b, F2 f2) {
        return zipWith(a, b, f2);
    }

    /** zip2 over the current elements of the list. */
    public Thunk zip2(ObservableList a, ValueWrapper b, F2 f2) {
        return zipWith(a.asSource(), b, f2);
    }

    /** zipWithFunction, as its callers name it. */
    public Thunk zip2Uncurried(ValueWrapper a, ValueWrapper b, F2 f2) {
        return zipWithFunction(a, b, f2);
    }

    /** zipWith3, as its callers name it. */
    public Thunk zip3(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f3) {
        return zipWith3(a, b, c, f3);
    }

    /** zipWith3Function, as its callers name it. */
    public Thunk zip3Uncurried(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f3) {
        return zipWith3Function(a, b, c, f3);
    }

    /** zipWith5Function, as its callers name it. */
    public Thunk zip5Uncurried(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f5) {
        return zipWith5Function(a, b, c, d, e, f5);
    }

    public Thunk zipWith4(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, F4 f4) {
        return zipWith4Function(a, b, c, d, Thunk.wrap(f4));
    }

    public Thunk zipWith4Function(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, F4 f4) {
        return new Lazy4Cell(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c, d}, f4, a, b, c, d);
    }

    public Thunk zipWith5(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f5) {
        return zipWith5Function(a, b, c, d, e, Thunk.wrap(f5));
    }

    public Thunk zipWith5Function(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f5) {
        return new FiveInputCompute(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c, d, e}, f5, a, b, c, d, e);
    }

    public Thunk zipWith6(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, ValueWrapper f, F6 f6) {
        return zipWith6Function(a, b, c, d, e, f, Thunk.wrap(f6));
    }

    public Thunk zipWith6Function(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, ValueWrapper f, F6 f6) {
        return new SextupleComputed(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c, d, e, f}, f6, a, b, c, d, e, f);
    }

    public Thunk zipWith7Function(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, ValueWrapper f, ValueWrapper g, F7 f7) {
        return zipWith7(a, b, c, d, e, f, g, Thunk.wrap(f7));
    }

    public Thunk zipWith7(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, ValueWrapper f, ValueWrapper g, F7 f7) {
        return new LazyFunction7(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c, d, e, f, g}, f7, a, b, c, d, e, f, g);
    }

    public Thunk zipWith8(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, ValueWrapper f, ValueWrapper g, ValueWrapper h, F8 f8) {
        return new LazyFunction8(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c, d, e, f, g, h}, f8, a, b, c, d, e, f, g, h);
    }

    public Thunk mapFirst(ValueWrapper a) {
        return mapFunction(a, P2.__1());
    }

    public Thunk mapSecond(ValueWrapper a) {
        return mapFunction(a, P2.__2());
    }

    public Thunk zipFirst(ValueWrapper a, ValueWrapper b) {
        return new FunctionApplication(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b}, b, a);
    }

    public Thunk zipSecond(ValueWrapper a, ValueWrapper b) {
        return new DeferredApply(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b}, b, a);
    }

    public Thunk zipFirstOfThree(ValueWrapper a, ValueWrapper b, ValueWrapper c) {
        return new Apply2Property(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c}, c, a, b);
    }

    public Thunk zipSecondOfThree(ValueWrapper a, ValueWrapper b, ValueWrapper c) {
        return new Lift2Thunk(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a, b, c}, c, a, b);
    }

    public Thunk mapNullable(ValueWrapper a, F pure) {
        return mapWithConstant(a, null, pure);
    }

    public Thunk mapWithConstant(ValueWrapper a, Object defaultValue, F pure) {
        return new MappedBinding(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{a}, a, pure, defaultValue);
    }

    public TaskBuilder withCurrentEqual() {
        return new TaskBuilder(this.name, wrapEqualOrNull(this.equal), this.ignoreNulls, this.sequential, this.executor, DispatchMode.Current);
    }

    public ValueWrapper sequence(ValueWrapper[] functions) {
        return new FirstNonNullBinding(this, this.name, functions, functions);
    }

    private static Equal wrapEqualOrNull(Equal equal) {
        if (equal == null) {
            return null;
        }
        return Equal.equal(new ListEqualFunction(equal));
    }

    public TaskBuilder withCurrentDeepEqual() {
        return new TaskBuilder(this.name, wrapEqualDeep(this.equal), this.ignoreNulls, this.sequential, this.executor, DispatchMode.Current);
    }

    private static Equal wrapEqualDeep(Equal eq) {
        if (eq == null) {
            return null;
        }
        return Equal.equal(new EqualMapFunction(eq));
    }

    public Thunk mapCurrentThread(ValueWrapper task, F f) {
        return withCurrentEqual().bindFunction(task, new ListBindingFunction(this, f));
    }

    public Thunk mapDeep(ValueWrapper task, F f) {
        return withCurrentDeepEqual().bindFunction(task, new DeepMapFunction(this, f));
    }

    /**
     * The values of the bindings that f gives for the list's elements, kept in step with the list
     * and with those bindings.
     */
    public Thunk select(ObservableList list, F f) {
        return mapCurrentThread(create(list::getElements, new ChangeSource[]{list}), f);
    }

    /** select for a list held by a value source (a ValueWrapper). */
    public Thunk select(ValueSource list, F f) {
        return mapCurrentThread((ValueWrapper) list, f);
    }

    /** The list that source (a ValueWrapper) holds, each element mapped by f; those f maps to null are left out; null while it holds none. */
    public Thunk mapEach(ValueSource source, F f) {
        return map((ValueWrapper) source, (F) l -> {
            if (l == null) return null;
            List out = new ArrayList();
            for (Object o : (List) l) {
                Object v = f.f(o);
                if (v != null) out.add(v);
            }
            return out;
        });
    }

    /** mapEach, as the RMO section panel names it (a locator for each pick). */
    public Thunk liftWith(ValueWrapper list, F f) { return mapEach(list, f); }

    /** Each element of the list mapped by f, in list order; an element keeps what f gave it while it stays in the list. */
    public Thunk mapList(ObservableList list, F f) {
        return map(mapEntries(list, f), new MapValuesFunction(this));
    }

    /** A map (in list order) from each element of the list to what f gives it; an element keeps its value while it stays. */
    public Thunk mapEntries(ObservableList list, F f) {
        return mapUnchecked(list.asSource(), f);
    }

    /** The target's value while the condition is true, else the default. */
    public Thunk bindWithDefault(ValueWrapper condition, ValueWrapper target, Object defaultValue) {
        return zipWithConstant(target, condition, defaultValue);
    }

    /** The target's value while the condition is true, else null (bindWithDefault), as the surface renderer names it. */
    public Thunk gated(ValueWrapper target, ValueWrapper condition) {
        return bindWithDefault(condition, target, null);
    }

    public Thunk flatMap(ValueWrapper a, F f) {
        return withCurrentEqual().map(mapUnchecked(a, f), new MapValuesFunction(this));
    }

    public Thunk mapUnchecked(ValueWrapper m, F f) {
        return new MapCacheProvider(this, this.name, null, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{m}, m, f);
    }

    public Thunk stateful(ValueWrapper value) {
        return map(value, new NonNullPredicate(this));
    }

    public Thunk readOnly(ValueWrapper value) {
        return new FunctionThunk(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{value}, value);
    }

    public Thunk zipNullable(ValueWrapper p, ValueWrapper t) {
        return zipWithConstant(p, t, null);
    }

    public Thunk zipWithConstant(ValueWrapper tuple, ValueWrapper other, Object value) {
        return new ConditionalValue(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{tuple, other}, other, tuple, value);
    }

    public Thunk mapLogged(ValueWrapper a, F pure) {
        return mapFunction(a, new FilterFunction(this, pure));
    }

    /** Callers name mapPair also wrap. */
    public Thunk wrap(ValueWrapper m, Object left, Object right) { return mapPair(m, left, right); }

    public Thunk mapPair(ValueWrapper m, Object left, Object right) {
        return new ConditionalValue2(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, new ChangeSource[]{m}, m, left, right);
    }

    /** Callers name map also transform. */
    public Thunk transform(ValueWrapper a, F f) {
        return map(a, f);
    }

    /** Callers name map also combine. */
    public Thunk combine(ValueWrapper a, F f) {
        return map(a, f);
    }

    /** The function f holds, applied to a's value; none while f holds none. */
    public Thunk combine(ValueWrapper a, ValueWrapper f) {
        return zipWith(a, f, (x, g) -> g == null ? null : ((F) g).f(x));
    }

    /** a's value, computed again whenever b (e.g. a selection it is shown with) changes too. */
    public Thunk combineRefs(ValueWrapper a, ValueWrapper b) {
        return zipWith(a, b, (x, y) -> x);
    }

    /** True while all the boolean values are true. */
    public Thunk combineAll(ValueWrapper[] values) {
        return new AndEvaluator(values, values);
    }

    /** The first value, held at its last value while the second (a condition) is true (most callers pass the value first). */
    public Thunk orElse(ValueWrapper first, ValueWrapper second) {
        return new ConditionalLazy(new ChangeSource[]{first, second}, first, second);
    }

    /** mapNullable, as its callers name it: the value of the source that f picks for a's value. */
    public Thunk orElse(ValueWrapper a, F f) {
        return mapNullable(a, f);
    }

    /** The second value while the first (a condition) is true, else the third. */
    public Thunk combineValues(ValueWrapper condition, ValueWrapper a, ValueWrapper b) {
        return zipWith3(condition, a, b, (c, x, y) -> Boolean.TRUE.equals(c) ? x : y);
    }

    /** True while all three boolean values are true. */
    public Thunk combine(ValueWrapper a, ValueWrapper b, ValueWrapper c) {
        return new AndEvaluator(new ChangeSource[]{a, b, c}, new ValueWrapper[]{a, b, c});
    }

    public Thunk zipWithMapped(ValueWrapper a, ValueWrapper b, Object constant) {
        return zipWithFunctionOfThree(a, b, ConstantProperty.of(constant));
    }

    public Thunk zipWithFunctionOfThree(ValueWrapper a, ValueWrapper b, ValueWrapper predicate) {
        return mapNullable(a, new BooleanSelector(this, b, predicate));
    }

    public Thunk namedSequence(String name, ValueWrapper[] tasks) {
        return new FormattedConcurrentString(this, this.name, this.equal, this.executor, this.ignoreNulls, this.sequential, this.threadMode, tasks, tasks, name);
    }

    public Thunk bindFunction(ValueWrapper value, F2 f2) {
        return createFromFunction(new MappedFunction(this, f2, value), new ChangeSource[]{value});
    }

    public Thunk mapBoolean(ValueWrapper a, F f) {
        return buildFunction(a, f, firstSelector, Boolean.valueOf(false));
    }

    /** mapWithConstant, as its callers name it: the value of the source f picks for a's value, else the default. */
    public Thunk fold(ValueWrapper a, Object defaultValue, F f) {
        return mapWithConstant(a, defaultValue, f);
    }

    /** a's value through the function (an F) that f holds; none while f holds none. */
    public Thunk mapOf(ValueWrapper a, ValueWrapper f) {
        return zipWith(a, f, (F2) (x, g) -> g == null ? null : ((F) g).f(x));
    }

    public Thunk mapString(ValueWrapper a, F f) {
        return buildFunction(a, f, secondSelector, "");
    }

    public Thunk buildFunction(ValueWrapper a, F f, F2 f2, Object initial) {
        return new FoldListValue(this, strings[2] + a.name, new ChangeSource[]{a}, a, f, initial, f2);
    }

    // The names callers give map, mapFunction, mapWithConstant, zipWith..., create and bindWithDefault.
    public Thunk mapWith(ValueWrapper a, F f) { return map(a, f); }
    public Thunk zip(ValueWrapper a, F f) { return map(a, f); }
    public Thunk mapTo(ValueWrapper a, F f) { return map(a, f); }
    /** select: the values of the bindings f gives for the list's elements. */
    public Thunk mapTo(ObservableList a, F f) { return select(a, f); }
    public Thunk mapValue(ValueWrapper a, F f) { return map(a, f); }
    public Thunk mapOf(ValueWrapper a, F f) { return map(a, f); }
    public Thunk mapOfWith(ValueWrapper a, F f) { return map(a, f); }
    public Thunk apply(ValueWrapper a, F f) { return map(a, f); }
    public Thunk applyFunction(ValueWrapper a, F f) { return map(a, f); }
    public Thunk andThen(ValueWrapper a, F f) { return map(a, f); }
    public Thunk andThen(ObservableList a, F f) { return map(a.asSource(), f); }
    public Thunk replaceWith(ValueWrapper a, F f) { return map(a, f); }
    public Thunk withDefault(ValueWrapper a, F f) { return map(a, f); }
    public Thunk withParameter(ValueWrapper a, F f) { return map(a, f); }
    public Thunk from(ValueWrapper a, F f) { return map(a, f); }
    public Thunk bind(ValueWrapper a, F f) { return map(a, f); }
    public Thunk bindMapped(ValueWrapper a, F f) { return map(a, f); }
    public Thunk toValue(ValueWrapper a, F f) { return map(a, f); }
    public Thunk toValue(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk toThunk(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk liftF(ValueWrapper a, F f) { return mapFunction(a, f); }
    public Thunk from(ValueWrapper a, Object defaultValue, F f) { return mapWithConstant(a, defaultValue, f); }
    public Thunk combineWith(ValueWrapper a, Object defaultValue, F f) { return mapWithConstant(a, defaultValue, f); }
    public Thunk combineWith(ValueWrapper a, ValueWrapper b, F2 f) { return zipWith(a, b, f); }
    /** Callers name this builder also create(). */
    public TaskBuilder create() { return this; }
    public TaskBuilder build() { return this; }
    public TaskBuilder start() { return this; }
    public Thunk bind(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk bind(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f) { return zipWith5(a, b, c, d, e, f); }
    /** bind(flag, whenTrue, whenFalse): the text standing for a boolean value (null counts as false). */
    public Thunk bind(ValueWrapper a, String whenTrue, String whenFalse) { return map(a, v -> Boolean.TRUE.equals(v) ? whenTrue : whenFalse); }
    public Thunk map2(ValueWrapper a, ValueWrapper b, F2 f) { return zipWith(a, b, f); }
    public Thunk combineLazy(ValueWrapper a, ValueWrapper b, F2 f) { return zipWith(a, b, f); }
    public Thunk apply3(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk zip3With(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk merge(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk from(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk apply4(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, F4 f) { return zipWith4(a, b, c, d, f); }
    public Thunk zip4Uncurried(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, F4 f) { return zipWith4Function(a, b, c, d, f); }
    public Thunk zipMany(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f) { return zipWith5(a, b, c, d, e, f); }
    public Thunk combineAny(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f) { return zipWith5(a, b, c, d, e, f); }
    public Thunk combineWith(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f) { return zipWith5(a, b, c, d, e, f); }
    public Thunk zip5(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, F5 f) { return zipWith5(a, b, c, d, e, f); }
    public Thunk combine(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, F4 f) { return zipWith4(a, b, c, d, f); }
    public Thunk combine(ValueWrapper a, ValueWrapper b, ValueWrapper c, F3 f) { return zipWith3(a, b, c, f); }
    public Thunk derive(ValueWrapper a, ValueWrapper b, F2 f) { return zip2(a, b, f); }
    public Thunk derive(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, F4 f) { return zipWith4(a, b, c, d, f); }
    public Thunk zip4(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, F4 f) { return zipWith4(a, b, c, d, f); }
    public Thunk combine(ValueWrapper a, ValueWrapper b, F2 f) { return zipWith(a, b, f); }
    public Thunk zip6Uncurried(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, ValueWrapper g, F6 f) { return zipWith6Function(a, b, c, d, e, g, f); }
    /** zip6Uncurried over the current elements of the first and third (lists). */
    public Thunk zip6Uncurried(ObservableList a, ValueWrapper b, ObservableList c, ValueWrapper d, ValueWrapper e, ValueWrapper g, F6 f) { return zipWith6Function(a.asSource(), b, c.asSource(), d, e, g, f); }
    public Thunk applyClamp(ValueWrapper a, ValueWrapper b, ValueWrapper c, ValueWrapper d, ValueWrapper e, ValueWrapper g, F6 f) { return zipWith6(a, b, c, d, e, g, f); }
    public Thunk withSupplier(ValueSource source, ChangeSource[] changes) { return create(source, changes); }
    public Thunk combineWith(ValueSource source, ChangeSource[] changes) { return create(source, changes); }
    public Thunk wrap(ValueSource source, ChangeSource[] changes) { return create(source, changes); }
    public Thunk combineWithDefault(ValueWrapper condition, ValueWrapper target, Object defaultValue) { return bindWithDefault(condition, target, defaultValue); }
    public Thunk combineWithList(ValueWrapper condition, ValueWrapper target, Object defaultValue) { return bindWithDefault(condition, target, defaultValue); }

    /** The list's elements, sorted by the comparator, kept in step with the list. */
    public Thunk sorted(ObservableList list, Comparator comparator) {
        return create(() -> {
            List elements = new ArrayList(list.getElements());
            elements.sort(comparator);
            return elements;
        }, new ChangeSource[]{list});
    }

    /** The list's elements while the gate holds true, else otherwise (the layers' lists, shown once their data is loaded). */
    public ComputedValue create(ObservableList list, ValueWrapper gate, Object otherwise) {
        return gated(list::getElements, gate, otherwise, list);
    }

    /** The same for a list a value holds (a layer model's slice list). */
    public ComputedValue create(ValueWrapper holder, ValueWrapper gate, Object otherwise) {
        return gated(holder::getValue, gate, otherwise, holder);
    }

    private ComputedValue gated(ValueSource value, ValueWrapper gate, Object otherwise, ChangeSource source) {
        return new ComputedValue(this.executor, new ChangeSource[]{source, gate}) {
            @Override
            protected Object compute() { return Boolean.TRUE.equals(gate.getValue()) ? value.getValue() : otherwise; }
        };
    }

    /** select of a computed value, read without waiting (a SelectedValue). */
    public SelectedValue select(ComputedValue source, F f) {
        return new SelectedValue(select((ValueSource) source, f));
    }

    /** f of the list's elements, kept in step with the list. */
    public Thunk filterWith(ObservableList list, F f) {
        return create(() -> f.f(list.getElements()), new ChangeSource[]{list});
    }

    /** The value of whenTrue while the condition is true, else that of otherwise. */
    public Thunk choose(ValueWrapper condition, ValueWrapper whenTrue, ValueWrapper otherwise) {
        return map(condition, new BooleanSelector(this, whenTrue, otherwise)).addDependencies(new ChangeSource[]{whenTrue, otherwise});
    }

    /** Options that keep the last value (as cachedOptions gives). */
    public TaskBuilder cached() {
        return withIgnoreNulls();
    }

    /** These options, as callers that ask for the defaults on top of them name them. */
    public TaskBuilder defaults() {
        return this;
    }

    public TaskBuilder withDefaults() {
        return this;
    }

    public TaskBuilder executorOptions(Executor executor) {
        return withExecutor(executor);
    }

    public static ValueWrapper mapOrDefer(ValueWrapper a, F f) {
        String str = a.name;
        if (!(a instanceof Thunk)) {
            return a.map(f);
        }
        Thunk thunk = (Thunk) a;
        thunk.evaluateAsync();
        return new MappedThunk(str + strings[0], new ChangeSource[]{thunk}, f, thunk);
    }

    public static Thunk fromNamed(String name, ValueWrapper[] tasks) {
        return new FormattedStringFunction(tasks, tasks, name);
    }

    public static Thunk memoize(Thunk task) {
        String str = task.name;
        return new NamedThunk(str + strings[1], new ChangeSource[]{task, task.self()}, task);
    }

    static Equal wrapEqual(Equal equal) {
        return wrapEqualOrNull(equal);
    }

    // XOR-decodes a string constant (first stage).
    private static char[] decodeChars(String str) {
        boolean isShort;
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            isShort = true;
        } else {
            isShort = false;
        }
        if (isShort) {
            chars[0] = (char) (chars[0] ^ 'E');
        }
        return chars;
    }

    // XOR-decodes a string constant with a five-value rolling key.
    private static String decodeString(char[] chars) {
        int i = 0;
        char[] decrypted = chars;
        int len = decrypted.length;
        while (true) {
            int len2 = len;
            if (len2 > i) {
                int i2 = i;
                char c = decrypted[i2];
                int key = 69;
                switch (i % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 120;
                        break;
                }
                decrypted[i2] = (char) (c ^ key);
                i++;
                len = len2;
            } else {
                return new String(decrypted).intern();
            }
        }
    }
}
