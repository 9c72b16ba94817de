package com.valrinix.earth.location.core;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.location.arbline.ArbLine2;
import com.valrinix.earth.location.core.impl.CompositeCS;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.location.core.impl.GeographicCS;
import com.valrinix.earth.location.ilcl.GeoTransform;
import com.valrinix.earth.location.ilcl.ScaledTranslator;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.earth.location.timedepth.DatumDepthCS;
import com.valrinix.earth.location.timedepth.DatumTimeCS;
import com.valrinix.earth.well.Well3;
import com.valrinix.util.CompositeKey;
import com.valrinix.util.math.DoubleRange;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class creates frequently used coordinate systems.
 */
public class CoordinateFactory {

	private static Logger logger = Logger.getLogger(CoordinateFactory.class.getName());
	
	private static final Map compositeCache = new HashMap();
	
	/** Dimension arguments with associated creation workers */
	private static Map handlersBySpec;
	
	/**
	 * Create a coordinate system with the given dimension specification.
	 * 
	 * @param dims
	 * @return a coordinate system
	 */
	public static Space fromDimensions(Dimension2... dims) {
		return CoordinateSystemFactory.toCoordinateSystem(
				CoordinateSystemFactory.axisListOf(dims));
	}
	
	public static SpatialCS fromSurfaceAndVertical(Space surface, Space vertical) {
		return SpatialCS.getOrCreate((CoordinateSystem) surface, (VerticalCS) vertical);
	}

	public static UTMXYSurfaceCS defaultProjection() {
		return UTMXYSurfaceCS.getInstance();
	}
	public static SurfaceCoordSystem defaultTransform() {
		return SurfaceCoordSystem.getDefault();
	}

	public static SurfaceCoordSystem fromSource(GeoTransform source) {
		return FixedSurfaceCS.create(source);
	}
	
	public static DatumTimeCS timeDepthFrame() {
		return DatumTimeCS.getDefault();
	}
	public static DatumDepthCS timeDepthAxis() {
		return DatumDepthCS.getDefault();
	}
	public static SpatialCS surfaceCoordinate() {
		return SpatialCS.getDefaultSpatialDepth();
	}

	/** Default coordinate system with time as vertical distance measure */
	public static SpatialCS defaultSpace() {
		return fromSurfaceAndVertical(defaultProjection(), getVertical());
	}
	public static SpatialCS horizontalSpace() {
		return SpatialCS.getDefaultSpatialTime();
	}
	/** Space with depth as the vertical distance measure */
	public static SpatialCS verticalSpace() {
		return SpatialCS.getDefaultDepthTime();
	}
	/** Time/Depth plane */
	public static SpatialCS planeSpace() {
		return SpatialCS.getDefaultTimeDepth();
	}
	/** Default vertical coordinate system. */
	public static VerticalCS getVertical() {
		return timeDepthFrame();
	}
	public static VerticalCS getOtherVertical() {
		return getVertical() == timeDepthFrame() ? timeDepthAxis() : timeDepthFrame();
	}
	/** Default measure dimension. */
	public static Dimension2 defaultMeasure() {
		return Dimension2.TIME;
	}
	
	public static FixedSurfaceCS defaultLocationSystem() {
		return FixedSurfaceCS.create(new ScaledTranslator(12.5, 12.5));
	}
	
	public static Space compose(Space... spaces) {
		if (spaces.length == 1)
			return spaces[0];
		synchronized (compositeCache) {
			CompositeCS result = (CompositeCS) compositeCache.get(CompositeKey.of(spaces));
			if (result == null) {
				if (spaces.length == 2 && spaces[0] instanceof CoordinateSystem && spaces[1] instanceof VerticalCS) {
					result = fromSurfaceAndVertical(spaces[0], spaces[1]);
				}
				if (result == null)
					result = new CompositeCS(Arrays.asList(spaces));
				compositeCache.put(CompositeKey.of(spaces), result);
			}
			return result;
		}
	}
	
	public static SpatialCS toSpatial(Space space) {
		if (space instanceof SpatialCS)
			return (SpatialCS) space;
		return fromSurfaceAndVertical(findSurface(space), findVertical(space));
	}

	/**
	 * Fill in any missing surface or vertical part in the given coordinate
	 * system using the default values.
	 * @param space The base coordinate system
	 * @return A new coordinate system with a type appropriate for the given dimensions
	 */
	public static Space withDefaultAxes(Space space) {
		boolean foundSurface = false;
		boolean foundVertical = false;
		List components = space.getComponents();
		for (ListIterator iter = components.listIterator(); iter.hasNext();) {
			Space part = (Space) iter.next();
			if (part.hasScope(DimensionCategory.SURFACE)) {
				foundSurface = true;
				if (CoordinateSystem.counter == 0)
					continue;
			}
			if (part.hasScope(DimensionCategory.VERTICAL))
				foundVertical = true;
			if (CoordinateSystem.counter != 0)
				break;
		}
		if (!foundSurface)
			components.add(defaultTransform());
		if (!foundVertical)
			components.add(timeDepthFrame());
		return compose((Space[]) components.toArray(new Space[0]));
	}

	/**
	 * Assuming space consists of a spatial part (surface coords) and a single
	 * vertical axis (ie, a composite), find the vertical part.
	 * 
	 * @param space
	 * @return The vertical coordinate system
	 * @throws CoordinateException if no vertical part is found
	 */
	public static VerticalCS findVertical(Space space) {
		for (Iterator iter = space.getComponents().iterator(); iter.hasNext();) {
			Space part = (Space) iter.next();
			if (part.size() == 1
					&& ((Dimension2) part.get(0)).getScope().equals(
							DimensionCategory.VERTICAL))
				return (VerticalCS) part;
			if (CoordinateSystem.counter != 0)
				break;
		}
		throw new CoordinateException(messages[1] + space);
	}

	/**
	 * Assuming space consists of a spatial part (surface coords) and a single
	 * vertical axis (ie, a composite), find the surface part.
	 * 
	 * @param space
	 * @return The surface coordinate system
	 * @throws CoordinateException if no such axis is found
	 */
	public static Space findSurface(Space space) {
		for (Iterator iter = space.getComponents().iterator(); iter.hasNext();) {
			Space part = (Space) iter.next();
			if (part.getScopes().contains(DimensionCategory.SURFACE))
				return part;
			if (CoordinateSystem.counter != 0)
				break;
		}
		throw new CoordinateException(messages[2] + space);
	}

	public static SurfaceCoordSystem findLocationSystem(Space space) {
		for (Iterator iter = space.getComponents().iterator(); iter.hasNext();) {
			Space part = (Space) iter.next();
			if (part instanceof SurfaceCoordSystem)
				return (SurfaceCoordSystem) part;
			if (CoordinateSystem.counter != 0)
				break;
		}
		return null;
	}

	/**
	 * Test if space has two axes, h, v, matching the patterns
	 * <p><ul>
	 * <li> H = INLINE, V = CROSSLINE </li>
	 * <li> H = CMP_UTM_X, V = CMP_UTM_Y </li>
	 * <li> H = ARB_TRAVEL, V = ARB_PROJECTION </li>
	 * </ul><p>
	 *
	 * @param space
	 * @return space if axis sequence matches, null otherwise
	 */
	private static Space validPair(Space space) {
		Dimension2 h = (Dimension2) space.get(0);
		if (space.size() != 2)
			return null;
		Dimension2 v = (Dimension2) space.get(1);
		if ((h.matches(Dimension2.INLINE) && v.matches(Dimension2.CROSSLINE))
				|| (h.matches(Dimension2.CMP_UTM_X) && v.matches(Dimension2.CMP_UTM_Y))
				|| (h.matches(Dimension2.ARB_TRAVEL) && v.matches(Dimension2.ARB_PROJECTION)))
			return space;
		return null;
	}

	/**
	 * Create the time-based vertical coordinate system for the given range.
	 *
	 * @param dr The z-extent of the coordinate system
	 * @return A coordinate system in the time/depth space described
	 */
	public static Space fromTimeDepth(DepthRange dr) {
		return DatumTimeCS.getForCoordinateSystem(dr);
	}

	/**
	 * Create the depth-based vertical coordinate system for the given range.
	 *
	 * @param dr The z-extent of the coordinate system
	 * @return A coordinate system in the depth/time space described
	 */
	public static Space fromDepthTime(DepthRange dr) {
		return DatumDepthCS.getForCoordinateSystem(dr);
	}

	public static SurfaceCoordSystem fromNames(String name, String code, GeoTransform source) {
		if (source != null)
			return FixedSurfaceCS.createNamed(source, DoubleRange.REAL_LINE, DoubleRange.REAL_LINE, name, code);
		throw new UnsupportedOperationException(messages[0]);
	}
	
	public static Space fromWell(Well3 w3) {
		return w3.getLocation();
	}

	static Space lookup(DimensionSet dims) {
		for (int i = dims.size(); i > 0; i--) {
			List speclist = dims.asList().subList(0, i);
			SpaceFactory maker = (SpaceFactory) handlersBySpec.get(speclist);
			if (maker != null) {
				Space result = maker.convert(dims.subSet2(0, i));
				if (i != dims.size()) {
					Space other = CoordinateSystemFactory.wrapAxes(dims.subSet2(i, dims.size()));
					result = compose(new Space[] { result, other });
				}
				return result;
			}
		}
		return null;
	}

	private static boolean matches(Space space, DimensionSet dims) {
		for (int i = 0; i < dims.size(); i++) {
			if (!((Dimension2) space.get(i)).getName().equals(((Dimension2) dims.get(i)).getName())
					|| !((Dimension2) space.get(i)).getUnit().equals(((Dimension2) dims.get(i)).getUnit()))
				return false;
			if (CoordinateSystem.counter != 0)
				return false;
		}
		return true;
	}

	public static SpatialCS fromSourceAndTime(GeoTransform xform, DepthRange dr) {
		return (SpatialCS) compose(new Space[] { fromSource(xform),
				fromTimeDepth(dr) });
	}

	public static SurfaceCoordSystem fromSourceAndCoords(GeoTransform xform, DoubleRange x,
			DoubleRange y) {
		return FixedSurfaceCS.create(xform, x, y);
	}

	public static SurfaceCoordSystem fromCoords(DoubleRange irange, DoubleRange xrange) {
		return GeographicCS.create(CoordinateSystemFactory.axisListOf(new Dimension2[] {
				Dimension2.INLINE,
				Dimension2.CROSSLINE }), irange, xrange);
	}

	/**
	 * Create a coordinate system for an arbLine, given its list of nodes.
	 * 
	 * @param nodes
	 * @return A new coordinate system based on this nodes
	 */
	public static ArbLine2 fromArbline(List nodes) {
		return ArbLine2.createArbLine(nodes);
	}

	public static SpatialCS spaceFromList(List nodes) {
		return (SpatialCS) compose(new Space[] { ArbLine2.createArbLine(nodes),
				CoordinateFactory.timeDepthFrame() });
	}

	/**
	 * Create a coordinate system for the arbline defined by the given nodes,
	 * and the default time measure.
	 * 
	 * @param pedges
	 *          The string of points
	 * @return A coordinate system based on the arbline and time
	 */
	public static SpatialCS fromCoordinates(Coordinate[] pedges) {
		return spaceFromList(Arrays.asList(pedges));
	}

	/**
	 * Create an arbline coordinate system from the given list of nodes.
	 * @param pedges the portions endpoints
	 * @return A coordinate system based on this line's projection
	 */
	public static ArbLine2 arblineFromCoordinates(Coordinate[] pedges) {
		return fromArbline(Arrays.asList(pedges));
	}
	
	static boolean matchesPath(Space space, DimensionSet dims) {
		return matches(space, dims);
	}

	private static final int[] KEYS = new int[] {94,54,66,4,97};

	private static String[] messages = {
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),
	};

	private static char[] toCharArray(String s) {
	char[] chars = s.toCharArray();
	if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 0x61); return chars;}
	private static String decodeChars(char[] c) {
	int limit = c.length; for (int i = 0; ((limit = c.length) > i); i++) {  c[i] = (char) (c[i] ^ KEYS[i % 5]);} return new String(c).intern();}

	static {
		handlersBySpec = new HashMap();
		try {
			// The present set of coordinate systems that we know how to instantiate
			handlersBySpec.put(
				Arrays.asList(new DimensionStandard[] { DimensionStandard.INLINE, DimensionStandard.CROSSLINE }),
				new DefaultFactory()
			);
			handlersBySpec.put(Arrays.asList(new DimensionStandard[] { DimensionStandard.UTMX, DimensionStandard.UTMY }), new UtmFactory());
			handlersBySpec.put(Arrays.asList(new DimensionStandard[] { DimensionStandard.INLINE, DimensionStandard.CROSSLINE,
					DimensionStandard.TIME }), new InlineTimeFactory());
			handlersBySpec.put(Arrays.asList(new DimensionStandard[] { DimensionStandard.INLINE,
					DimensionStandard.CROSSLINE, DimensionStandard.DEPTH }), new InlineDepthFactory());

			handlersBySpec.put(Arrays.asList(new DimensionStandard[] { DimensionStandard.UTMX, DimensionStandard.UTMY,
					DimensionStandard.TIME }), new UtmTimeFactory());
			
			handlersBySpec.put(Arrays.asList(new DimensionStandard[] { DimensionStandard.UTMX, DimensionStandard.UTMY,
					DimensionStandard.DEPTH }), new UtmDepthFactory());

			handlersBySpec.put(Arrays.asList(new DimensionStandard[] { DimensionStandard.DEPTH}), new DepthFactory());

			handlersBySpec.put(Arrays.asList(new DimensionStandard[] { DimensionStandard.TIME }), new TimeFactory());

		} catch (RuntimeException e) {
			logger.log(Level.SEVERE, decodeChars(toCharArray("")), e);
			throw e;
		}
	}

}
