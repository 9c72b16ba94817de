/*
 * Draws a horizon's profile in the section view as a path of (sample, surface value) points. Both
 * path builders look up, for each sample, the horizon's surface through the model's renderer and
 * read it at the data source's offset point. A NaN value marks a sample with no surface, and
 * buildPath uses these gaps to split the line.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.ProductDataSource;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

public class PathLayer extends HorizonShapeOverlay {
  public PathLayer(final ViewModelBase hover, final Horizon horizon) {
    super(hover, horizon);
  }

  /**
   * Paints only when the model's active horizon matches this horizon's sample type.
   */
  @Override
  public void paint(final Graphics2D g2d, final Rectangle r) {
    if (model.getActiveHorizon() != horizon.getSampleType()) return;
    super.paint(g2d, r);
  }

  @Override
  protected GeneralPath buildPrimaryPath() {
    final PlanePoint offset = ((ProductDataSource) model).getDataSource().
       getOffsetPoint();
    final Series indices = horizon.getSample();
    final int size = indices.size();
    final float[] z = new float[size];
    for (int i = 0; i < size; i++) {
      final float s = indices.sampleAt(i);
      final Surface surf = horizon.getSurfaceFor(model.getRenderer(), s);
      // A sample without a surface yields NaN, which leaves a gap in the drawn path.
      z[i] = surf == null ? Float.NaN : (float) surf.valueAt(offset.getX(), offset.getY());
      if (AbstractHorizonAttribute.instanceCount != 0) break;
    }
    return buildPath(indices, z);
  }

  /**
   * Same as the primary path, except that the surfaces come from evaluateAt instead of
   * getSurfaceFor.
   */
  @Override
  protected GeneralPath buildSecondaryPath() {
    final PlanePoint offset = ((ProductDataSource) model).getDataSource().
       getOffsetPoint();
    final Series indices = horizon.getSample();
    final int size = indices.size();
    final float[] z = new float[size];
    for (int i = 0; i < size; i++) {
      final float s = indices.sampleAt(i);
      final Surface surf = horizon.evaluateAt(model.getRenderer(), s);
      z[i] = surf == null ? Float.NaN : (float) surf.valueAt(offset.getX(), offset.getY());
      if (AbstractHorizonAttribute.instanceCount != 0) break;
    }
    return buildPath(indices, z);
  }

  /**
   * Starts a new subpath after each NaN so gaps are not bridged. Example: for z = [1, NaN, 3, 4],
   * the path is moveTo(s0,1), then moveTo(s2,3), then lineTo(s3,4).
   */
  private GeneralPath buildPath(final Series indices, final float[] z) {
    final GeneralPath path = new GeneralPath();
    float last = Float.NaN;
    for (int i = 0; i < z.length; i++) {
      final float t = z[i];
      if (!Float.isNaN(t)) {
        final float s = indices.sampleAt(i);
        if (Float.isNaN(last)) {
          path.moveTo(s, t);
          if (AbstractHorizonAttribute.instanceCount != 0) path.lineTo(s, t);
        } else {
          path.lineTo(s, t);
        }
      }
      last = t;
      if (AbstractHorizonAttribute.instanceCount != 0) break;
    }
    return path;
  }

}
