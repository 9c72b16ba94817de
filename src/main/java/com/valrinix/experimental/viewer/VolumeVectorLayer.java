/*
 * Paints a field of arrows over a volume overlay. At each point of a regular grid covering the
 * visible area, the primary surface gives a direction in degrees and the secondary surface a
 * magnitude that scales the arrow's length. Both surfaces come lazily from the Volume4DTraceModel
 * renderer and stay cached until invalidateFields clears them, with access through synchronized
 * methods. Product state and data events and canvas repaint events go to repaintListener, and the
 * overlay settings and both data inputs are attached as sources. Grid step, arrow size and
 * normalisation are all derived at paint time.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValidationException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class VolumeVectorLayer
        extends com.valrinix.viz.AbstractBoundsNotifier implements OverlayRenderer2 {
    private final com.valrinix.experimental.viewer.model.ViewerSettings viewModel;
    private final com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct volumeModel;
    private final com.valrinix.experimental.viewer.model.volume.Volume4DTraceModel volumeProduct;
    private final com.valrinix.experimental.viewer.model.ViewerModel dataModel;
    private com.valrinix.experimental.interpolation.Surface cachedPrimaryField;
    private com.valrinix.experimental.interpolation.Surface cachedSecondaryField;
    /**
     * Derived from the primary axis extent through ScaleFunction3; paint divides it by the spacing
     * to get the grid step.
     */
    protected final com.valrinix.util.ActionBase sliceRange;
    /**
     * Cosine and sine of 45 degrees, used to rotate the arrow-head strokes.
     */
    private final float cosAngle;
    private final float sinAngle;
    protected final com.valrinix.util.AbstractEventListener repaintListener = new EventRefreshAdapter(this);
    private static String errorMessage = xorDecode(toXorChars(""));

    public VolumeVectorLayer(com.valrinix.experimental.viewer.model.ViewerSettings v,
                             com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct p,
                             com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer r) {
        this.viewModel = v;
        this.volumeModel = p;
        // Only a Volume4DTraceModel renderer can supply the two fields; any other renderer aborts
        // construction with a ValidationException.
        if (!(r instanceof com.valrinix.experimental.viewer.model.volume.Volume4DTraceModel)) {
            throw new ValidationException(errorMessage);
        }
        this.volumeProduct = ((com.valrinix.experimental.viewer.model.volume.Volume4DTraceModel) r);
        this.dataModel = p.viewerModel;
        this.sliceRange = com.valrinix.util.ActionBase.mapOfWith(((com.valrinix.experimental.viewer.model.AxisRangeModel) v.primaryAxis()).extent, new ScaleFunction3(this));
        this.cosAngle = ((float) Math.cos(0.7853981633974483D));
        this.sinAngle = ((float) Math.sin(0.7853981633974483D));

        p.stateEvents.addListener(this.repaintListener);

        p.dataEvents.addListener(this.repaintListener);

        v.getCanvas().repaintEvents.addListener(this.repaintListener);

        attachSources(new com.valrinix.util.Observable2[]{this.dataModel.overlayModel.color, this.dataModel.overlayModel.offset, this.dataModel.overlayModel.spacing, this.dataModel.overlayModel.thickness, this.dataModel.secondInput, this.dataModel.firstInput});
    }

    /**
     * Dropping both caches makes the next getPrimaryField and getSecondaryField calls rebuild them
     * from the current layer model.
     */
    protected synchronized void invalidateFields() {
        this.cachedPrimaryField = null;
        this.cachedSecondaryField = null;
        reset();
    }

    protected synchronized com.valrinix.experimental.interpolation.Surface getPrimaryField() {
        // A null result from the renderer is not cached, so creation is retried on every call
        // until it succeeds.
        if (this.cachedPrimaryField == null) {
            this.cachedPrimaryField = this.volumeProduct.createPrimaryField((com.valrinix.experimental.viewer.model.ViewerLayerModel) this.viewModel.getLayerModel());
        }

        return this.cachedPrimaryField;
    }

    protected synchronized com.valrinix.experimental.interpolation.Surface getSecondaryField() {
        if (this.cachedSecondaryField == null) {
            this.cachedSecondaryField = this.volumeProduct.createSecondaryField((com.valrinix.experimental.viewer.model.ViewerLayerModel) this.viewModel.getLayerModel());
        }

        return this.cachedSecondaryField;
    }

    private float degToRad(float paramFloat) {
        return (float) Math.toRadians(paramFloat);
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle paramRectangle) {
        boolean flag = AbstractPathLayer.skipFlag;

        com.valrinix.experimental.interpolation.Surface localSurface1 = getPrimaryField();

        com.valrinix.experimental.interpolation.Surface localSurface2 = getSecondaryField();

        // Nothing is drawn while either field is missing.
        if ((localSurface1 == null) || (localSurface2 == null)) return;

        // The clip rectangle is converted to model coordinates, and both fields are clipped to it
        // before sampling.
        Rectangle2D localRectangle2D = this.viewModel.toModel((Shape) paramRectangle);
        localSurface1 = localSurface1.clip(localRectangle2D);
        localSurface2 = localSurface2.clip(localRectangle2D);

        // Grid step in model units: slice range divided by spacing, with a spacing of 0 treated as
        // 2; a range of 100 and a spacing of 10 give a step of 10.
        double d1 = ((Double) this.sliceRange.getValue()).doubleValue() / (((Double) this.dataModel.overlayModel.spacing.getValue()).doubleValue() == 0.0D ? 2.0D : ((Double) this.dataModel.overlayModel.spacing.getValue()).doubleValue());

        // Base arrow length, added later to screen coordinates: half the step divided by the axis
        // scale, so a step of 10 with a scale of 0.5 gives 10.
        double d4 = d1 / this.viewModel.primaryAxis().getScale() * 0.5D;
        double d2 = d1;
        double d3 = d1;

        // Margin around the visible area, equal to the step times the base length, so arrows
        // centred just outside it can still reach in.
        double d6 = d1 * d4;

        double d7 = localRectangle2D.getMinX() - d6;

        double d8 = localRectangle2D.getMaxX() + d6;

        double d9 = localRectangle2D.getMinY() - d6;

        double d10 = localRectangle2D.getMaxY() + d6;

        // Grid indices come from truncating casts, which round toward zero.
        int i = (int) (d7 / d2);

        int j = (int) (d8 / d2);

        int k = (int) (d9 / d3);

        int m = (int) (d10 / d3);

        double d11 = ((Double) this.dataModel.overlayModel.thickness.getValue()).doubleValue();
        com.valrinix.util.Range2 localRange2 = (com.valrinix.util.Range2) this.dataModel.valueRange.getValue();

        // Normalisation bounds: a zero bound becomes 1, and if the two then coincide the lower
        // becomes 0. A range of 0 to 0 gives 0 to 1, so magnitudes are used as they are; a range
        // of 0 to 5 gives 1 to 5, mapping a value of 3 to 0.5.
        float f1 = (float) localRange2.getLower();
        float f2 = (float) localRange2.getUpper();
        if (f1 == 0.0F) {
            f1 = 1.0F;
        }
        if (f2 == 0.0F) {
            f2 = 1.0F;
        }

        if (f2 == f1) {
            f1 = 0.0F;
        }

        graphics.setColor((Color) this.dataModel.overlayModel.color.getValue());

        // Line width comes from the offset setting; 1 and 1 select BasicStroke.CAP_ROUND and
        // JOIN_ROUND.
        graphics.setStroke(
                new BasicStroke(((Float) this.dataModel.overlayModel.offset.getValue()).floatValue(), 1, 1));

        for (int n = i; n <= j; n++) {
            // Checked once per column so the painting thread can be stopped mid-frame;
            // Thread.interrupted also clears the interrupt flag.
            if (Thread.interrupted()) {
                return;
            }
            float f3 = n * (float) d2;
            double d12 = this.viewModel.toScreenX((double) f3);

            for (int i1 = k; i1 < m; i1++) {
                float f4 = i1 * (float) d3;

                // The primary surface holds angles in degrees.
                float f5 = degToRad(localSurface1.valueAt(f3, f4));

                float f6 = localSurface2.valueAt(f3, f4);

                if (!Float.isNaN(f5) && !Float.isNaN(f6)) {
                    float f7 = (f6 - f1) / (f2 - f1);
                    // Magnitudes at or below the lower bound draw nothing.
                    if (!(f7 <= 0.0F)) {
                        // Screen offset of the full shaft: 0 degrees points up the screen
                        // (negative y) and 90 degrees points right, with length equal to base
                        // length times normalised magnitude times thickness.
                        double d13 = Math.sin(f5) * d4 * f7 * d11;

                        double d14 = -Math.cos(f5) * d4 * f7 * d11;

                        double d15 = this.viewModel.toScreenY((double) f4);

                        // The shaft is centred on the grid point; (d16, d17) is its tail and (d18,
                        // d19) its tip.
                        double d16 = d12 - d13 / 2.0D;

                        double d17 = d15 - d14 / 2.0D;

                        double d18 = d12 + d13 / 2.0D;

                        double d19 = d15 + d14 / 2.0D;

                        graphics.draw(new Line2D.Double(d16, d17, d18, d19));

                        // Half the vector from tip to tail, so each head stroke is half the shaft
                        // length.
                        double d20 = d16 - d18;

                        double d21 = d17 - d19;

                        double d22 = d20 / 2.0D;

                        double d23 = d21 / 2.0D;

                        // arrow head: the half shaft rotated by +/- 45 degrees
                        double d24 = d22 * this.cosAngle + d23 * this.sinAngle;

                        double d25 = d22 * -this.sinAngle + d23 * this.cosAngle;

                        graphics.draw(new Line2D.Double(d18 + d24, d19 + d25, d18, d19));

                        // The second head stroke uses the opposite rotation, so the two strokes
                        // sit symmetrically about the shaft.
                        double d26 = d22 * this.cosAngle + d23 * -this.sinAngle;

                        double d27 = d22 * this.sinAngle + d23 * this.cosAngle;

                        graphics.draw(new Line2D.Double(d18 + d26, d19 + d27, d18, d19));
                    }
                }
                if (flag) {
                    break;
                }
            }
            if (flag) {
                return;
            }
        }
    }

    private static char[] toXorChars(String paramString) {
        char[] arrayOfChar = paramString.toCharArray();

        if (arrayOfChar.length ==  1) {
            arrayOfChar[0] = ((char) (arrayOfChar[0] ^ 0x52));
        }

        return arrayOfChar;
    }

    private static String xorDecode(char[] paramArrayOfChar) {
        for (int i = 0; i < paramArrayOfChar.length; i++) {
            switch (i % 5) {
                case 0:
                    char[] tmp22_20 = paramArrayOfChar;
                    tmp22_20[i] = ((char) (tmp22_20[i] ^ 0x64));

                    break;
                case 1:
                    char[] tmp41_39 = paramArrayOfChar;
                    tmp41_39[i] = ((char) (tmp41_39[i] ^ 0x4A));

                    break;
                case 2:
                    char[] tmp60_58 = paramArrayOfChar;
                    tmp60_58[i] = ((char) (tmp60_58[i] ^ 0x58));

                    break;
                case 3:
                    char[] tmp79_77 = paramArrayOfChar;
                    tmp79_77[i] = ((char) (tmp79_77[i] ^ 0x7D));

                    break;
                default:
                    char[] tmp99_97 = paramArrayOfChar;
                    tmp99_97[i] = ((char) (tmp99_97[i] ^ 0x52));
            }

        }

        return new String(paramArrayOfChar).intern();
    }
}
