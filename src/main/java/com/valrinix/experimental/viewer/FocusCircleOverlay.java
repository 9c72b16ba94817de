/*
 * Draws a translucent disc where a sample path crosses the position held in the style's
 * visibleSource, tilted to follow the path's local direction, with an optional tag label.
 * updateGeometry samples the path around that position and stores an anchor point plus two unit
 * axes spanning the disc plane. draw computes those first if they are missing, then projects the
 * vertices and keeps the on-screen outline that distanceTo hit-tests. Both methods read the shared
 * ProfileRenderer's scene, track and display settings.
 */
package com.valrinix.experimental.viewer;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.viewer.model.AbstractBoundedShape;
import com.valrinix.experimental.viewer.model.VolumeStyles;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

class FocusCircleOverlay extends AbstractBoundedShape
{
	/**
	 * lineA is the unit direction of the sampled path segment. lineB and lineC are unit vectors
	 * orthogonal to the z-scaled direction, and together they span the disc plane. A null lineB
	 * means updateGeometry has not yet succeeded.
	 */
	private Vector3 lineA;
	private Vector3 lineB;
	private Vector3 lineC;
	/**
	 * Scene z scale captured by updateGeometry. draw divides the rim's z offsets by it to undo the
	 * scaling that was folded into lineB and lineC.
	 */
	private float scale;
	private float height;
	/**
	 * Window-space outline of the last drawn disc, which stays null until the first draw.
	 * distanceTo answers hits inside it.
	 */
	private Polygon shape;
	/**
	 * Projected z of the disc centre from the last draw, returned by distanceTo for points inside
	 * the outline.
	 */
	private float value;
	final boolean visible2 = false;
	private final ChangeListener listener;
	final ProfileRenderer viewer;
	/**
	 * printf format for the warning raised when an end of the sampling window evaluates to null;
	 * it takes six numeric arguments.
	 */
	private static String errorFormat;
	
	FocusCircleOverlay(final ProfileRenderer viewer, final VolumeStyles volumeStyles) {
		super(volumeStyles);
		// The listener is kept in a field and registered on visibleSource, so changes of the
		// tracked position reach this overlay.
		this.listener = new ChangeRefresher2(this);
		this.viewer = viewer;
		volumeStyles.visibleSource.addChangeListener(this.listener);
	}
	
	/**
	 * Returns false when there is no sample view, when the path has no finite point at the
	 * position, or when an end of the window cannot be evaluated, and keeps the previous geometry
	 * in each case. visible is updated only in the last two cases.
	 */
	boolean updateGeometry() {
		final SampleView sampleView = this.viewer.track.getSampleView();
		if (sampleView == null) {
			return false;
		}
		final NullableRealFunction pathFunction = FunctionFactories.CONSTANT_C.toFunctionWith(sampleView, WeightedMeans.kernelA);
		// The position passes through float before widening, so it carries float precision.
		final double position = (double)(float)this.source.visibleSource.getValue();
		final Point2D center = (Point2D)pathFunction.value(position);
		this.visible.setValueNotify(center != null && !Double.isNaN(center.getX()) && !Double.isNaN(center.getY()));
		if (!(boolean)this.visible.getValue()) {
			return false;
		}
		// The sampling window is ±0.5 around the position, clipped to the sample range. For
		// example, range [0, 10] and position 9.8 give min 9.3 and max 10.
		final double halfSpan = 0.5;
		double min = position - halfSpan;
		double max = position + halfSpan;
		if (min < sampleView.getRange().getMin()) {
			min = sampleView.getRange().getMin();
		}
		if (max > sampleView.getRange().getMax()) {
			max = sampleView.getRange().getMax();
		}
		Point2D lower;
		Point2D upper;
		// A zero-width window, e.g. when the range's min equals its max, gives no direction. Both
		// ends then fall back to the centre and z is widened by 0.5 each way, so the span points
		// purely along z.
		if (min == max) {
			lower = center;
			upper = center;
			min -= halfSpan;
			max += halfSpan;
		}
		else {
			lower = (Point2D)pathFunction.value(min);
			upper = (Point2D)pathFunction.value(max);
			if (ProfileRenderer.instanceCount != 0) {
				lower = center;
				upper = center;
				min -= halfSpan;
				max += halfSpan;
			}
		}
		// A null end point cannot be placed, so the overlay is hidden after printing the centre,
		// the window and the range.
		if (lower == null || upper == null) {
			System.err.printf(FocusCircleOverlay.errorFormat, center.getX(), center.getY(), min, max, sampleView.getRange().getMin(), sampleView.getRange().getMax());
			this.visible.setValueNotify(false);
			return false;
		}
		// The anchor and both window ends are placed in scene-local coordinates, with the path
		// position as z.
		this.anchor = new Point3D(this.viewer.scene.toLocalX(center.getX()), this.viewer.scene.toLocalY(center.getY()), position);
		final Point3D lowerPoint = new Point3D(this.viewer.scene.toLocalX(lower.getX()), this.viewer.scene.toLocalX(lower.getY()), min);
		final Point3D upperPoint = new Point3D(this.viewer.scene.toLocalX(upper.getX()), this.viewer.scene.toLocalX(upper.getY()), max);
		this.scale = (Float)this.viewer.scene.scaleValue.getValue();
		final Vector3 span = lowerPoint.vectorTo(upperPoint);
		// A zero-length span falls back to the z axis, so the normalisation and cross products
		// below always get a non-zero vector.
		final Vector3 direction = (span.lengthSquared() == 0.0) ? new Vector3(0.0, 0.0, 1.0) : span;
		this.lineA = direction.normalize();
		final Vector3 perpendicular = ProfileRenderer.perpendicularOf(this.viewer, direction);
		// The direction's z is multiplied by the scene scale before the cross products. As a
		// result lineB and lineC are orthogonal to the direction as it appears after scaling, and
		// lineC is orthogonal to both scaledDirection and lineB.
		final Vector3 scaledDirection = new Vector3(direction.getX(), direction.getY(), direction.getZ() * this.scale);
		this.lineB = perpendicular.cross(scaledDirection).normalize();
		this.lineC = scaledDirection.cross(this.lineB).normalize();
		this.height = this.viewer.displaySettings.getHeight();
		// Bounds keep their x and y. Width becomes 2 × margin + track width, e.g. margin 10 and
		// track 80 give 100.
		this.bounds.setRect(this.bounds.getX(), this.bounds.getY(), 2.0 * this.viewer.displaySettings.getMargin() + this.viewer.track.getTrackWidth(), this.viewer.displaySettings.getHeight());
		// The delegate is told that the geometry changed.
		ProfileRenderer.getDelegate(this.viewer).stateChanged(null);
		return true;
	}
	
	@Override
	public double distanceTo(final Point2D point2D, final double limit) {
		// NaN means no hit. It is returned before the first draw and for any point outside the
		// outline.
		if (this.shape == null) {
			return Double.NaN;
		}
		return this.shape.contains(point2D) ? this.value : Double.NaN;
	}
	
	/**
	 * Computes geometry lazily when lineB is null, then draws the disc and refreshes shape and
	 * value. When withLabel is set it also refreshes bounds and the centre, and draws the tag
	 * text.
	 */
	void draw(final GL gl, final float radius, final boolean withLabel) {
		final int instanceCount = ProfileRenderer.instanceCount;
		if (this.lineB == null && !this.updateGeometry()) {
			return;
		}
		if (!(boolean)this.visible.getValue()) {
			return;
		}
		gl.glDisable(2884);
		gl.glEnable(3042);
		final float[] rgbComponents = this.source.chooseColor(this.viewer.layerContext).getRGBComponents(null);
		// Alpha is forced to 0.7 over the source colour, with blending enabled just above.
		rgbComponents[3] = 0.7f;
		gl.glColor4fv(rgbComponents, 0);
		final float centerX = (float)this.anchor.getX();
		final float centerY = (float)this.anchor.getY();
		final float centerZ = (float)this.anchor.getZ();
		// 30 floats hold the centre plus nine rim points, three coordinates each.
		final FloatBuffer allocateFloats = GlBuffers.allocateFloats(30);
		allocateFloats.put(centerX);
		allocateFloats.put(centerY);
		allocateFloats.put(centerZ);
		// center vertex followed by the rim of a triangle fan
		for (int i = 0; i < 9; ++i) {
			final double sin = Math.sin(i * 0.7853982f);
			final double cos = Math.cos(i * 0.7853982f);
			final double x = centerX + radius * (sin * this.lineB.getX() + cos * this.lineC.getX());
			final double y = centerY + radius * (sin * this.lineB.getY() + cos * this.lineC.getY());
			// The z offset is divided by scale to cancel the z scaling built into lineB and lineC.
			final double z = centerZ + radius * (sin * this.lineB.getZ() + cos * this.lineC.getZ()) / this.scale;
			allocateFloats.put((float)x);
			allocateFloats.put((float)y);
			allocateFloats.put((float)z);
			if (instanceCount != 0) {
				break;
			}
		}
		allocateFloats.rewind();
		try {
			gl.glVertexPointer(3, 5126, 0, allocateFloats);
			gl.glEnableClientState(32884);
			// Drawing starts at vertex 1 with count 30 / 3 − 1 = 9, so only the rim entries are
			// passed. The finally block disables the client state even if drawing throws.
			gl.glDrawArrays(6, 1, allocateFloats.capacity() / 3 - 1);
		}
		finally {
			gl.glDisableClientState(32884);
		}
		// After projectBuffer, the code reads the buffer's entries as window coordinates.
		ProfileRenderer.projectBuffer(gl, allocateFloats);
		this.shape = new Polygon();
		this.value = allocateFloats.get(2);
		for (int j = 1; j < allocateFloats.capacity() / 3; ++j) {
			// y is flipped against the viewport height for the hit polygon, e.g. height 600 and y
			// 150 give 450.
			this.shape.addPoint((int)allocateFloats.get(j * 3 + 0), ((Rectangle)this.viewer.scene.viewport.getValue()).height - (int)allocateFloats.get(j * 3 + 1));
			if (instanceCount != 0) {
				break;
			}
		}
		if (withLabel) {
			// The label goes at the rim point with the largest x. Its z is the smallest z among
			// the centre and rim points.
			float labelX = allocateFloats.get(0);
			float labelY = allocateFloats.get(1);
			float labelZ = allocateFloats.get(2);
			float minX = Float.POSITIVE_INFINITY;
			float minY = Float.POSITIVE_INFINITY;
			float maxX = Float.NEGATIVE_INFINITY;
			float maxY = Float.NEGATIVE_INFINITY;
			for (int k = 1; k < allocateFloats.capacity() / 3; ++k) {
				final float pointX = allocateFloats.get(k * 3);
				final float pointY = allocateFloats.get(k * 3 + 1);
				minX = Math.min(minX, pointX);
				maxX = Math.max(maxX, pointX);
				minY = Math.min(minY, pointY);
				maxY = Math.max(maxY, pointY);
				if (pointX > labelX) {
					labelX = pointX;
					labelY = pointY;
				}
				labelZ = Math.min(labelZ, allocateFloats.get(k * 3 + 2));
				if (instanceCount != 0) {
					break;
				}
			}
			// The projected rim extent replaces the bounds set in updateGeometry.
			this.bounds.setRect(minX, minY, maxX - minX, maxY - minY);
			this.centerAt(allocateFloats.get(0), allocateFloats.get(1));
			// Two matrix stacks are pushed and reset, and the first gets an orthographic box
			// matching the viewport's width and height. Both are popped afterwards in the same
			// order, so the text drawing leaves no matrix changes behind.
			gl.glMatrixMode(5889);
			gl.glPushMatrix();
			gl.glLoadIdentity();
			gl.glOrtho(0.0, ((Rectangle)this.viewer.scene.viewport.getValue()).width, 0.0, ((Rectangle)this.viewer.scene.viewport.getValue()).height, 0.0, -1.0);
			gl.glMatrixMode(5888);
			gl.glPushMatrix();
			gl.glLoadIdentity();
			ViewerGLUtils.applyColorProperty(gl, this.viewer.scene.colorProperty);
			// Text size is viewport height × 1.2 × textScaleValue, e.g. height 500 and scale 0.02
			// give 12.
			final float textHeight = ((Rectangle)this.viewer.scene.viewport.getValue()).height * 1.2f;
			ViewerGLUtils.drawStrokeText(gl, this.viewer.glut2, ((Integer)this.viewer.scene.strokeWidthValue.getValue()).intValue(), (String)this.source.tag.getValue(), labelX, labelY, labelZ, ((Float)this.viewer.scene.textScaleValue.getValue()).floatValue() * textHeight, false);
			gl.glMatrixMode(5889);
			gl.glPopMatrix();
			gl.glMatrixMode(5888);
			gl.glPopMatrix();
		}
		gl.glDisable(3042);
	}
	
	private static char[] toXorChars(final String string) {
		final char[] charArray = string.toCharArray();
		if (charArray.length ==  1) {
			final char[] target = charArray;
			final int index = 0;
			target[index] ^= 'E';
		}
		return charArray;
	}
	
	private static String decode(final char[] chars) {
		final char[] result = chars;
		for (int length = chars.length, i = 0; i < length; ++i) {
			final char[] target = result;
			final int index = i;
			final char c = target[index];
			final int keyIndex = i % 5;
			char key = switch (keyIndex) {
				case 0 -> '*';
				case 1 -> '7';
				case 2 -> '\\';
				case 3 -> '\u0011';
				default -> 'E';
			};
			target[index] = (char)(c ^ key);
		}
		return new String(result).intern();
	}
	
	static {
		FocusCircleOverlay.errorFormat = decode(toXorChars(""));
	}
}
