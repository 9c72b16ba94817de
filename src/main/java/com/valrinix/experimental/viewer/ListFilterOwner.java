/*
 * Draws a horizon as OpenGL line strips (top, bottom and slice traces), masked to the visible part
 * of the frame's quad and clipped by planes built from the frame's corners. Each trace comes from
 * a Thunk. Top and bottom come from the layer's data binding and the horizon source, through
 * TopSeriesCollector and BottomSeriesCollector. The slice comes from the sampler's samples,
 * through ListFilter. Those collectors call back through the static access methods into sampleGrid
 * and splitSegments. drawQuad reads the three gated layer values each frame and passes them to
 * renderLayers inside a three-pass stencil sequence.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.LevelClipper;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

public class ListFilterOwner extends AbstractGLLayer {
	
	/**
	 * Supplies the color, width and trigger properties, and collectors read it through
	 * accessHorizon.
	 */
	private final Horizon horizon;
	
	/**
	 * drawQuad casts this to Boolean and unboxes it, so it must hold a non-null Boolean.
	 */
	private final ValueWrapper enabled;
	private final ValueWrapper zone;
	
	/**
	 * Its samples feed sliceSeries, and splitSegments compares its xRange value against
	 * layerModel.
	 */
	private final HorizonSampler planeSource;
	
	private final Thunk topSeries;
	private final Thunk bottomSeries;
	private final Thunk sliceSeries;
	
	/**
	 * Each layer wraps a series and is gated by enabled, and sliceLayer is also gated by the
	 * horizon's product type.
	 */
	private final ValueWrapper topLayer;
	private final ValueWrapper bottomLayer;
	private final ValueWrapper sliceLayer;

	private static String[] encodedStrings = { 
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};
	
	/**
	 * Fields are assigned in dependency order: createTopSeries and createBottomSeries read horizon
	 * and zone, sliceSeries needs planeSource, and the layers need all three series.
	 */
	public ListFilterOwner(AbstractModelController controller, Horizon horizon) {
		super(controller.getDataSource(), controller);
		boolean debugEnabled = ViewerFlags.debugEnabled;
		
		this.horizon = horizon;
		
		enabled = Thunk.combine(horizon.sampleTypeProperty, horizon.enabledProperty);
		zone = horizon.findZone(horizon.getDefaultProductType()).zoneValue;
		
		topSeries = createTopSeries();
		bottomSeries = createBottomSeries();
		planeSource = controller.getDataSource().getSampler(horizon);
		sliceSeries = Thunk.quoteIfNeeded(encodedStrings[2]).replaceWith(planeSource.samples, new ListFilter(this));
		
		topLayer = Thunk.quote(encodedStrings[3]).orElse(topSeries, enabled);
		bottomLayer = Thunk.quote(encodedStrings[4]).orElse(bottomSeries, enabled);
		sliceLayer = Thunk.quote(encodedStrings[1]).orElse(sliceSeries, Thunk.combine(enabled, horizon.productTypeProperty));

		attachSources(new Observable2[] { topLayer.self(), bottomLayer.self(), sliceLayer.self(), horizon.colorHolder, horizon.widthHolder });
		
		if (Memento.flags != 0) {
			ViewerFlags.debugEnabled = !debugEnabled;
		}
	}

	/**
	 * Empty: all drawing happens in drawQuad.
	 */
	@Override
	public void drawFrame(GLAutoDrawable drawable) {
	}
	
	/**
	 * Pass one marks, in the stencil buffer, the quad pixels that pass the depth test. Pass two
	 * draws the lines only where that mark is set. Pass three redraws the quad to reset those
	 * marks to zero.
	 */
	@Override
	public void drawQuad(GL gl, AbstractFrame frame) {
		if (!(Boolean)enabled.getValue()) {
			return;
		}
		
		@SuppressWarnings("unchecked") List<List<Point3D>> top = (List<List<Point3D>>)topLayer.self().getValue();
		@SuppressWarnings("unchecked") List<List<Point3D>> bottom = (List<List<Point3D>>)bottomLayer.self().getValue();
		@SuppressWarnings("unchecked") List<List<Point3D>> slice = (List<List<Point3D>>)sliceLayer.self().getValue();
		
		// Skips all GL state changes when no trace has any points.
		if ((top == null || top.isEmpty()) && (bottom == null || bottom.isEmpty()) && (slice == null || slice.isEmpty())) {
			return;
		}
		
		try {
			gl.glEnable(GL.GL_DEPTH_TEST);
			// LEQUAL with depth writes off lets the quad test against existing depth without
			// altering the depth buffer.
			gl.glDepthFunc(GL.GL_LEQUAL);
			gl.glDepthMask(false);
			
			gl.glEnable(GL.GL_STENCIL_TEST);
			gl.glStencilFunc(GL.GL_ALWAYS, 0, 0);
			// Only depth-passing quad pixels increment the stencil value.
			gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_INCR);
			
			// Color writes are off so the quad itself stays invisible.
			gl.glColorMask(false, false, false, false);
		
			drawQuadVertices(gl, frame);
			
			// Depth testing is off so lines show regardless of depth, but only where the stencil's
			// low bit is 1.
			gl.glDisable(GL.GL_DEPTH_TEST);
			gl.glStencilFunc(GL.GL_EQUAL, 1, 1);
			gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_KEEP);
			
			gl.glColorMask(true, true, true, true);
			
			renderLayers(gl, frame, top, bottom, slice);
			
			gl.glEnable(GL.GL_DEPTH_TEST);
			// ZERO on every outcome clears the stencil at pixels that still pass the EQUAL 1 test,
			// which are the pixels pass one marked.
			gl.glStencilOp(GL.GL_ZERO, GL.GL_ZERO, GL.GL_ZERO);

			gl.glColorMask(false, false, false, false);

			drawQuadVertices(gl, frame);
		} finally {
			gl.glDisable(GL.GL_STENCIL_TEST);
			gl.glDepthMask(true);
			gl.glColorMask(true, true, true, true);
		}
	}
	
	private void renderLayers(GL gl, AbstractFrame frame, List<List<Point3D>> top, List<List<Point3D>> bottom, List<List<Point3D>> slices) {
		LevelClipper[] clipPlanes = frame.getCorners();
		try {
			gl.glMatrixMode(GL.GL_MODELVIEW);	
			gl.glPushMatrix();
			
			// Applies the frame's transform on top of the current modelview, so the clip planes
			// and points below are given in layer coordinates.
			gl.glMultMatrixd(frame.data.awaitValue().getTransform().getMatrix().getValue(), 0);
			
			enableClipPlanes(gl, clipPlanes);
			
			Color color = (Color) horizon.colorHolder.getValue();
			float width = (Float) horizon.widthHolder.getValue();
			
			gl.glEnable(GL.GL_BLEND);
			gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
			
			// The top trace is drawn at half opacity while the horizon's propagator is active.
			ViewerGLUtils.drawLineStrips(gl, top,      color,         horizon.isPropagatorActive() ? 0.5f : 1.0f, width,        false);
			ViewerGLUtils.drawLineStrips(gl, bottom,   color,         1.0f,                                       width,        true);			
			// Slices are drawn twice, first as a yellow strip 6 units wider at half opacity and
			// then in the horizon color on top, which leaves a yellow halo.
			ViewerGLUtils.drawLineStrips(gl, slices,   Color.YELLOW,  0.5f,                                       width + 6.0f, false);			 
			ViewerGLUtils.drawLineStrips(gl, slices,   color,         1.0f,                                       width,        false);
		} finally {
			disableClipPlanes(gl, clipPlanes);
			
			// Reselects the modelview matrix before popping, so the pop matches the earlier push.
			gl.glMatrixMode(GL.GL_MODELVIEW);	
			gl.glPopMatrix();
		}
	}
	
	/**
	 * Plane i uses GL_CLIP_PLANE0 + i, so corner order decides which GL plane each corner becomes.
	 */
	private void enableClipPlanes(GL gl, LevelClipper[] clipPlanes) {
		boolean debugEnabled = ViewerFlags.debugEnabled;
		for (int i = 0; i < clipPlanes.length; ++i) {
			enableClipPlane(gl, GL.GL_CLIP_PLANE0 + i, clipPlanes[i]);
			if (debugEnabled) {
				break;
			}
		}
	}
	
	/**
	 * The equation is (x, y, z of the function, level), and GL keeps points where ax+by+cz+d >= 0.
	 * For example, function (1,0,0) with level -5 keeps x >= 5. GL transforms the plane by the
	 * modelview that is current when glClipPlane is called.
	 */
	private void enableClipPlane(GL gl, int plane, LevelClipper clipper) {
		gl.glEnable(plane);
		
		Vector3 fn = clipper.getFunction();
		
		gl.glClipPlane(
			plane, 
			new double[] {
				fn.getX(),
				fn.getY(),
				fn.getZ(),
				clipper.getLevel()
			}, 
			0
		);
	}

	/**
	 * Disables the same plane indices that enableClipPlanes enabled.
	 */
	private void disableClipPlanes(GL gl, LevelClipper[] clipPlanes) {
		boolean debugEnabled = ViewerFlags.debugEnabled;
		for (int i = 0; i < clipPlanes.length; ++i) {			
	    	 gl.glDisable(GL.GL_CLIP_PLANE0 + i);
	    	 if (debugEnabled) {
	    		 break;
	    	 }
	    }
	}

	/**
	 * Recomputes when the layer data or horizon source changes, and also on units or zone changes
	 * and, for AbstractHorizonModel horizons, on sampleUpdater.
	 */
	protected Thunk createTopSeries() {
		Thunk result = Thunk.quoteIfNeeded(encodedStrings[5]).zip2Uncurried(layerData.dataBinding, horizon.horizonSource, new TopSeriesCollector(this));
		result.addDependencies(new ChangeSource[]{ horizon.unitsProperty, zone });
		layerModel.register(result);
		
		if (horizon instanceof AbstractHorizonModel) {
			result.addDependencies(new ChangeSource[] { ((AbstractHorizonModel)horizon).sampleUpdater });
		}
		
		return result;
	}
	
	/**
	 * Same shape as the top series, but it depends on xProperty and zone and not on units or
	 * sampleUpdater.
	 */
	protected Thunk createBottomSeries() {
		Thunk result = Thunk.quoteIfNeeded(encodedStrings[0]).zip2Uncurried(layerData.dataBinding, horizon.horizonSource, new BottomSeriesCollector(this));
		result.addDependencies(new ChangeSource[]{ horizon.xProperty, zone });
		layerModel.register(result);
		
		return result;
	}
	
	/**
	 * Samples the surface along the path every 12.5 units, from 0 up to and including the total
	 * length. NaN heights end the current part. For example, length 30 gives distances 0, 12.5 and
	 * 25, and a NaN at 12.5 yields [[p0],[p25]]. Returns an empty list when the surface or the
	 * path is null.
	 */
	private List<List<Point3D>> sampleGrid(Surface surface) {
		boolean debugEnabled = ViewerFlags.debugEnabled;
		if (surface == null) {
			return Collections.emptyList();
		}
		
		PolylinePath path = layerModel.getPath();
		if (path == null) {
			return Collections.emptyList();
		}
			
		Curve2D curve = layerModel.getCurve2D();
		// The source step becomes the third coordinate of every point.
		double y = source.getStep();
		
		List<List<Point3D>> result = new ArrayList<List<Point3D>>();
		List<Point3D> part = new ArrayList<Point3D>();
       	
       	// Sample the path at fixed steps; NaN heights split the result into separate parts
       	for (double distance = 0.0d; distance <= path.getTotalLength(); distance += 12.5) {
       		Point2D.Double position = path.pointAt(distance);

            double height = surface.valueAt(position.x, position.y);
            float v = (float)height;

            if (Float.isNaN(v)) {
            	// A NaN with nothing collected is skipped, so a run of NaNs never yields empty
            	// parts.
            	if (part.isEmpty()) {
            		if (debugEnabled) {
            			break;
            		}
            		continue;
            	}
            		
            	result.add(part);
            	part = new ArrayList<Point3D>();
            	if (!debugEnabled) {
            		continue;
            	}
            }
            
            Point2D p = curve.transform(position);
            part.add(new Point3D(p, v, y));
            if (debugEnabled) {
            	break;
            }
       	}
       	
       	// Flushes the trailing part that no NaN closed.
       	if (!part.isEmpty()) {
            result.add(part);
       	}

        return result;
	}
	
	/**
	 * Builds segments from each point's distance and maxValue, and only minValue is tested for
	 * NaN. The first point starts a segment, and valid points and the first invalid point after
	 * them are appended to it. A further invalid point starts a new segment, and later points join
	 * that one. For example, V1 V2 I3 I4 V5 gives [[V1,V2,I3],[I4,V5]].
	 */
	private List<List<Point3D>> splitSegments(List<SortablePoint> list) {
		boolean debugEnabled = ViewerFlags.debugEnabled;
		if (list.isEmpty()) {
			return null;
		}
		
		// Reference comparison: the result is null unless the sampler's x-range is this exact
		// layerModel instance.
		if (planeSource.xRange.getValue() != layerModel) {
			return null;
		}
		
		List<List<Point3D>> result = new ArrayList<List<Point3D>>();
		
		List<Point3D> currentSegment = null;
		
		boolean firstPoint = true;
		boolean invalidPrevious = false;
		
		double y = source.getStep();
		
		for (SortablePoint point : list) {
			boolean valid = !Float.isNaN(point.minValue);
			if (!valid) {
				Point3D p3d = new Point3D(point.distance, point.maxValue, y);
				if (firstPoint || invalidPrevious) {
					if (currentSegment != null) {
						result.add(currentSegment);
					}
					
					currentSegment = new ArrayList<Point3D>();
					currentSegment.add(p3d);
					
					firstPoint = false;
					
					if (debugEnabled) { 
						currentSegment.add(p3d);
					}
				} else {
					currentSegment.add(p3d);
				}
				
				invalidPrevious = true;
				if (!debugEnabled) {
					continue;
				}
			}
			
			invalidPrevious = false;
			
			Point3D p3d = new Point3D(point.distance, point.maxValue, y);
			
			if (firstPoint) {
				if (currentSegment != null) {
					result.add(currentSegment);
				}
				
				currentSegment = new ArrayList<Point3D>();
				currentSegment.add(p3d);
				
				firstPoint = false;
				
				if (debugEnabled) { 
					currentSegment.add(p3d);
				}
			} else {
				currentSegment.add(p3d);
			}
			
			if (debugEnabled) {
				break;
			}
		}
		
		// Adds the open segment, which is never empty once created.
		if (currentSegment != null) {
			result.add(currentSegment);
		}

		return result;
	}	
	
	/** accessSplitSegments, as the level-trace collector names it. */
	static List applySegments(ListFilterOwner owner, List list) {
		// The raw List must hold SortablePoint elements, or the for-each in splitSegments throws
		// ClassCastException.
		return owner.splitSegments(list);
	}

	/**
	 * Static accessors let the collector classes reach this instance's private members.
	 */
	static List<List<Point3D>> accessSplitSegments(ListFilterOwner owner, List<SortablePoint> list) {
		return owner.splitSegments(list);
	}
	
	static Horizon accessHorizon(ListFilterOwner owner) {
		return owner.horizon;
	}
	
	static List<List<Point3D>> accessSampleGrid(ListFilterOwner owner, Surface surface) {
		return owner.sampleGrid(surface);
	}
	
	private static char[] toXorChars(String s) {
		char[] cc = s.toCharArray();
		if (cc.length == 1) {
			cc[0] ^=  0x17;
		}
		
		return cc;
	}
	
	private static String fromXorChars(char[] cc) {
		for (int i = 0, n = cc.length; i < n; ++i) {
			switch (i % 5) {
			case 0 :
				cc[i] ^= 24;
				break;
			case 1 :
				cc[i] ^= 84;
				break;
			case 2 :
				cc[i] ^= 20;
				break;
			case 3 :
				cc[i] ^= 87;
				break;
			default :
				cc[i] ^= 23;
				break;
			}
		}
		
		String result = new String(cc);
		return result.intern();
	}

    /**
     * Gives collectors the sampler whose xRange splitSegments checks.
     */
    static HorizonSampler getPlaneSource(ListFilterOwner owner) {
        return owner.planeSource;
    }
}
