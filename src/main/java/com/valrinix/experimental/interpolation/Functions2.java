package com.valrinix.experimental.interpolation;

import com.valrinix.util.ConstantProperty;

import fj.F;
import fj.F2;
import fj.pre.Equal;

import java.awt.geom.AffineTransform;
import java.util.Comparator;

public class Functions2 {
	public static final F IDENTITY = new IdentityFunction();
	public static final F pathBuilder = new PathBuilder();
	/** pathBuilder, as the pick painter names it. */
	public static final F converter = pathBuilder;
	public static final F pointsToSegments = new PointsToSegmentsFunction();
	public static final F segmentBuilder = new SegmentBuilder();
	/** The pick painter's marker kinds: a polyline's path (A, the handle drawn) and its segments (B, hit-tested). */
	public static final F markerKindA = pathBuilder, markerKindB = pointsToSegments;
	public static final F allTrue = new AllTrueFunction();
	public static final F anyTrue = new AnyTrueFunction();
	public static F nonEmpty = Functions2.sizeGreaterThan(0);
	/** nonEmpty, as the panels shown while a list has items name it. */
	public static F visibilityFunction = nonEmpty;
	public static boolean breakAfterFirst = false;
	/** The debug switches the list functions read under their own names: when set a loop stops after one pass. */
	public static boolean stopAfterFirst = false;
	public static boolean STOP_AFTER_FIRST = false;
	public static boolean stopFlag = false;
	public static boolean flag = false;
	public static boolean shortCircuit = false;
	public static boolean breakLoops = false;

	public static F reverse() {
		return new ReverseListFunction();
	}

	/** The value where it is of the type, else null (instanceFilter). */
	public static F of(Class base, Class type) {
		return instanceFilter(base, type);
	}

	public static F firstOrNull() {
		return new FirstElementFunction();
	}

	public static F wrap(F function) {
		return new FunctionWrapper(function);
	}

	public static F composer() {
		return new FunctionComposer();
	}

	public static F listLength() {
		return new ListLengthFunction();
	}

	public static F sorted(Comparator comparator) {
		return new SortedListFunction(comparator);
	}

	/** The sorted copy of a collection, under the name the flattener's list uses. */
	public static F asFunction(Comparator comparator) {
		return sorted(comparator);
	}

	/** The markers of the given kind of each polyline of a list. */
	public static F markerFunction(F kind) {
		return mapList(kind);
	}

	public static F mapList(F inner) {
		return new MapListFunction(inner);
	}

	public static F listElements() {
		return new ListElementsFunction();
	}

	public static F filter(F predicate) {
		return new FilterFunction(predicate);
	}

	public static F flatten() {
		return new ListFlattener();
	}

	public static F toList() {
		return new ToListFunction();
	}

	public static F toSet() {
		return new ToSetFunction();
	}

	public static F toUniqueList() {
		return new ToUniqueListFunction();
	}

	public static F distinct(F comparator) {
		return new DistinctList(comparator);
	}

	public static F2 indexOf() {
		return new IndexOfFunction();
	}

	public static F2 getAt() {
		return new ListGetFunction();
	}

	public static F first() {
		return new FirstElement();
	}

	public static F firstIterator() {
		return new FirstIteratorElement();
	}

	public static F sizeGreaterThan(int threshold) {
		return new ListSizeGreaterThan(threshold);
	}

	public static F sizeEquals(int count) {
		return new ListSizeEquals(count);
	}

	public static F listSize() {
		return new ListSizeFunction();
	}

	public static F take(int count) {
		return new TakeFunction(count);
	}

	/** The list's element at the index (null past its end). */
	public static F atIndex(int index) {
		return new IndexAccessor(index);
	}

	/** Callers name atIndex also indexFunction. */
	public static F indexFunction(int index) {
		return atIndex(index);
	}

	public static F elementAt(int index) {
		return new FloatArrayElement(index);
	}

	public static F transform(AffineTransform transform) {
		return new AffineMapper(transform);
	}

	public static F transformMapper() {
		return new TransformMapper();
	}

	public static F transformFunction(AffineTransform transform) {
		return new TransformFunction(transform);
	}

	/** The function applying the transform to shapes. */
	public static F toFunction(AffineTransform transform) {
		return transformFunction(transform);
	}

	/** The function applying the inverse of the transform to shapes. */
	public static F fromTransform(AffineTransform transform) {
		try {
			return transformFunction(transform.createInverse());
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static F inverseTransform() {
		return new InverseTransformFunction();
	}

	public static F instanceFilter(Class excluded, Class included) {
		return new InstanceFilter(included);
	}

	public static F instancePredicate(Class type) {
		return new InstancePredicate(type);
	}

	/** instancePredicate, as the panels that show fields by the model's class name it. */
	public static F forClass(Class type) {
		return instancePredicate(type);
	}

	public static F negate(F predicate) {
		return new NegatedPredicate(predicate);
	}

	public static F2 pairCreator() {
		return new PairCreator();
	}

	/** The element of the list (first argument) at the index (second), as getAt. */
	public static F2 lastOf() {
		return getAt();
	}

	/** A function g to the function that carries lists of lists through g (mapTwice). */
	public static F joinValues() {
		return g -> mapTwice((F) g);
	}

	public static F leftValue() {
		return new LeftValueExtractor();
	}

	public static F rightValue() {
		return new RightValueExtractor();
	}

	public static F mapValues() {
		return new MapValuesFunction();
	}

	/** The function mapping a list element by element through the given one. */
	public static F lift(F inner) {
		return mapList(inner);
	}

	public static final F mapTwice(F inner) {
		return mapList(mapList(inner));
	}

	public static final F compose() {
		return new ComposeFunction();
	}

	/** A value as a node that holds it. */
	public static F createFunction() {
		return value -> ConstantProperty.unnamed(value);
	}

	public static final F constant(Object d) {
		return new ConstantValueFunction(d);
	}

	/** The value as it is (identity), as the dual view maps its product. */
	public static F defaultMapping() {
		return identity();
	}

	public static final F identity() {
		return new IdentityFunction();
	}

	public static F nullToEmptyString() {
		return new NullToEmptyStringFunction();
	}

	/** A value's name: its text (nullToEmptyString). */
	public static F nameOf() {
		return nullToEmptyString();
	}

	public static final F2 lessOrEqual() {
		return new LessOrEqualFunction();
	}

	public static Equal equal() {
		return Equal.equal(new CurriedFunctionProvider());
	}
	/** A transform t to the function taking a point through t (the picks' points to the view). */
	public static F clipFunction() {
		return t -> transform((AffineTransform) t);
	}

	/** A transform t to the function taking a shape through t (the picks' paths to the view). */
	public static F sampleFunction() {
		return t -> (F) s -> s == null ? null : ((java.awt.geom.AffineTransform) t).createTransformedShape((java.awt.Shape) s);
	}
}
