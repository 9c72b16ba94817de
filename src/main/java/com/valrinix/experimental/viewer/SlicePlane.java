/*
 * Describes one rectangular slice through the unit display cube and draws it with OpenGL. From the
 * four corner vertices, the constructor works out which axes the slice is flat on, its constant
 * coordinate, its centre and four edge lines. drawSlice uses that state on each call: when the
 * facing test passes and a probe set is given, it draws grid lines for the probe's two in-plane
 * sample axes and integer labels beside the edges nearest the eye. It always draws the outline
 * afterwards. Grid lines and edges are fixed at 0 and 1, so vertex coordinates are expected in
 * 0..1.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.lib.math.ColumnVector;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.Range2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.serialisation.Memento;
import com.sun.opengl.util.GLUT;

import java.awt.Color;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class SlicePlane {
   /**
    * Face normal as given; it is sent once with the outline and also normalised into unitNormal
    * for the facing test.
    */
   private final float[] normal;
   /**
    * Four corners of at least x, y, z each, stored as the caller's array without a copy here.
    */
   private final float[][] vertices;
   private final float[][] texCoords;
   private final ColumnVector unitNormal;
   /**
    * Mean of the four corners with a last component of 1, used in the facing test and passed to
    * the label helper.
    */
   private final ColumnVector center;
   /**
    * One flag per axis x, y, z, set when every corner has the same coordinate on that axis; it
    * drives each later branch.
    */
   private final boolean[] axisAligned;
   /**
    * Corner 0's coordinate on the first aligned axis in x, y, z order, or its z when neither x nor
    * y is aligned.
    */
   private float offset;
   /**
    * Edge lines of the slice; the nearer of lower and upper, and of left and right, decides which
    * side the labels go on.
    */
   private UnboundedInterval lowerEdge;
   private UnboundedInterval upperEdge;
   private UnboundedInterval leftEdge;
   private UnboundedInterval rightEdge;
   private final GLUT glut;
   private int labelStyle;
   private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

   /**
    * Precondition: normal needs three entries, vertices four rows of three and texCoords four rows
    * of two, since they are indexed directly.
    */
   public SlicePlane(float[] normal, float[][] vertices, float[][] texCoords) {
      boolean debug = AbstractGLViewer.debug;
      this.axisAligned = new boolean[]{true, true, true};
      this.glut = new GLUT();
      this.labelStyle = 0;
      this.normal = normal;
      this.vertices = vertices;
      this.texCoords = texCoords;
      this.unitNormal = (new ColumnVector(new double[]{(double)normal[0], (double)normal[1], (double)normal[2], 1.0})).normalize();
      // Sums each coordinate over the corners with a last component of 4, then scales by 0.25,
      // giving the mean corner with w = 1; e.g. x values 0, 1, 1, 0 give 0.5.
      this.center = (new ColumnVector(new double[]{(double)(vertices[0][0] + vertices[1][0] + vertices[2][0] + vertices[3][0]), (double)(vertices[0][1] + vertices[1][1] + vertices[2][1] + vertices[3][1]), (double)(vertices[0][2] + vertices[1][2] + vertices[2][2] + vertices[3][2]), 4.0})).scaleColumn(0.25);

      // an axis is aligned when all four corners share the same coordinate on it
      for(int axis = 0; axis < 3; ++axis) {
         // Compares corners 0-1, 1-2 and 2-3 by exact float equality, so x all 0.4 keeps
         // axisAligned[0] true, while x 0, 1, 1, 0 clears it.
         for(int corner = 0; corner < 3; ++corner) {
            this.axisAligned[axis] &= vertices[corner][axis] == vertices[corner + 1][axis];
            if (debug) {
               ++Memento.counter;
               break;
            }
         }

         if (debug) {
            break;
         }
      }

      // x wins over y, and y over z; if several flags are set, this picks the first, while
      // drawSlice still acts on every set flag.
      this.offset = this.axisAligned[0] ? vertices[0][0] : (this.axisAligned[1] ? vertices[0][1] : vertices[0][2]);
      // For an x-slice, lower and upper run along z at y = 0 and y = 1, and left and right run
      // along y at z = 0 and z = 1; returning early stops the later cases from overwriting them.
      if (this.axisAligned[0]) {
         this.lowerEdge = new UnboundedInterval(new Point3D((double)this.offset, 0.0, 0.0), new Point3D((double)this.offset, 0.0, 1.0));
         this.upperEdge = new UnboundedInterval(new Point3D((double)this.offset, 1.0, 0.0), new Point3D((double)this.offset, 1.0, 1.0));
         this.leftEdge = new UnboundedInterval(new Point3D((double)this.offset, 0.0, 0.0), new Point3D((double)this.offset, 1.0, 0.0));
         this.rightEdge = new UnboundedInterval(new Point3D((double)this.offset, 0.0, 1.0), new Point3D((double)this.offset, 1.0, 1.0));
         if (!debug) {
            return;
         }
      }

      // For a y-slice, lower and upper run along z at x = 0 and 1, and left and right run along x
      // at z = 0 and 1.
      if (this.axisAligned[1]) {
         this.lowerEdge = new UnboundedInterval(new Point3D(0.0, (double)this.offset, 0.0), new Point3D(0.0, (double)this.offset, 1.0));
         this.upperEdge = new UnboundedInterval(new Point3D(1.0, (double)this.offset, 0.0), new Point3D(1.0, (double)this.offset, 1.0));
         this.leftEdge = new UnboundedInterval(new Point3D(0.0, (double)this.offset, 0.0), new Point3D(1.0, (double)this.offset, 0.0));
         this.rightEdge = new UnboundedInterval(new Point3D(0.0, (double)this.offset, 1.0), new Point3D(1.0, (double)this.offset, 1.0));
         if (!debug) {
            return;
         }
      }

      // Used for a z-slice and also for a slice flat on no axis: lower and upper run along y at x
      // = 0 and 1, left and right along x at y = 0 and 1.
      this.lowerEdge = new UnboundedInterval(new Point3D(0.0, 0.0, (double)this.offset), new Point3D(0.0, 1.0, (double)this.offset));
      this.upperEdge = new UnboundedInterval(new Point3D(1.0, 0.0, (double)this.offset), new Point3D(1.0, 1.0, (double)this.offset));
      this.leftEdge = new UnboundedInterval(new Point3D(0.0, 0.0, (double)this.offset), new Point3D(1.0, 0.0, (double)this.offset));
      this.rightEdge = new UnboundedInterval(new Point3D(0.0, 1.0, (double)this.offset), new Point3D(1.0, 1.0, (double)this.offset));
   }

   public void render(GL gl, GLU glu) {
   }

   public void drawSlice(GL gl, GLU glu, ColumnVector eye, ProbeSet probes, Color outlineColor, float labelSize, Color labelColor, float outlineWidth) {
      boolean debug = AbstractGLViewer.debug;
      // the slice faces away when the view direction makes an obtuse angle with its normal
      boolean facingAway = Math.acos(this.center.subtractMatrix((Matrix)eye).normalize().dot(this.unitNormal)) > 1.5707963267948966;

      // With a null probe set, or when the slice faces away, only the outline below is drawn.
      if (!facingAway && probes != null) {
         gl.glLineWidth(1.0F);
         Range2 firstRange;
         AbstractAxis firstAxis;
         Range2 secondRange;
         AbstractAxis secondAxis;
         // Picks the two probe axes lying in the slice: a z-slice uses y then x, an x-slice y then
         // z, and a y-slice or any other x then z.
         axes: {
            if (this.axisAligned[2]) {
               firstRange = probes.yRange;
               firstAxis = probes.ySample;
               secondRange = probes.xRange;
               secondAxis = probes.xSample;
               if (!debug) {
                  break axes;
               }
            }

            if (this.axisAligned[0]) {
               firstAxis = probes.ySample;
               firstRange = probes.yRange;
               secondAxis = probes.zSample;
               secondRange = probes.zRange;
               if (!debug) {
                  break axes;
               }
            }

            firstAxis = probes.xSample;
            firstRange = probes.xRange;
            secondAxis = probes.zSample;
            secondRange = probes.zRange;
         }

         gl.glColor3f(0.25F, 0.25F, 0.25F);
         // The first axis is dashed unless this is a y-slice: GL_LINE_STIPPLE with pattern 0x5555
         // and factor 5 gives alternating 5-pixel dashes and gaps.
         if (!this.axisAligned[1]) {
            gl.glEnable(2852);
            gl.glLineStipple(5, (short)21845);
         }

         // GL_LINES: each pair of vertices below is a separate grid segment.
         gl.glBegin(1);

         try {
            for(int index = 0; index < firstAxis.size(); ++index) {
               // Samples whose normalised position falls outside 0..1 lie off the slice and are
               // skipped.
               float pos = (float)firstRange.normalize(firstAxis.sampleAt(index));
               if (!(pos < 0.0F) && !(pos > 1.0F)) {
                  // Each set flag adds its own segment across the unit square at pos, spanning the
                  // other in-plane axis from 0 to 1.
                  if (this.axisAligned[0]) {
                     gl.glVertex3f(this.offset, pos, 0.0F);
                     gl.glVertex3f(this.offset, pos, 1.0F);
                  }

                  if (this.axisAligned[1]) {
                     gl.glVertex3f(pos, this.offset, 0.0F);
                     gl.glVertex3f(pos, this.offset, 1.0F);
                  }

                  if (this.axisAligned[2]) {
                     gl.glVertex3f(0.0F, pos, this.offset);
                     gl.glVertex3f(1.0F, pos, this.offset);
                  }
               }

               if (debug) {
                  break;
               }
            }
         } finally {
            // Done in finally, so glBegin and glEnd stay paired and stippling is switched off even
            // if a lookup throws; the second axis is therefore always solid.
            gl.glEnd();
            if (!this.axisAligned[1]) {
               gl.glDisable(2852);
            }

         }

         // Second-axis lines cross the first: for an x-slice they sit at z = pos and span y from 0
         // to 1.
         gl.glBegin(1);

         try {
            for(int index = 0; index < secondAxis.size(); ++index) {
               float pos = (float)secondRange.normalize(secondAxis.sampleAt(index));
               if (!(pos < 0.0F) && !(pos > 1.0F)) {
                  if (this.axisAligned[0]) {
                     gl.glVertex3f(this.offset, 0.0F, pos);
                     gl.glVertex3f(this.offset, 1.0F, pos);
                  }

                  if (this.axisAligned[1]) {
                     gl.glVertex3f(0.0F, this.offset, pos);
                     gl.glVertex3f(1.0F, this.offset, pos);
                  }

                  if (this.axisAligned[2]) {
                     gl.glVertex3f(pos, 0.0F, this.offset);
                     gl.glVertex3f(pos, 1.0F, this.offset);
                  }
               }

               if (debug) {
                  break;
               }
            }
         } finally {
            gl.glEnd();
         }

         // glColor3f expects 0..1, so each 0..255 channel is divided by 255, e.g. 255 becomes 1.0.
         gl.glColor3f((float)labelColor.getRed() / 255.0F, (float)labelColor.getGreen() / 255.0F, (float)labelColor.getBlue() / 255.0F);
         gl.glLineWidth(1.0F);
         Point3D eyePoint = new Point3D(eye.getDouble(0), eye.getDouble(1), eye.getDouble(2));
         double lowerDistance = this.lowerEdge.distanceTo(eyePoint);
         double upperDistance = this.upperEdge.distanceTo(eyePoint);
         // labels are placed just outside the edges nearest to the viewer
         float sidePos = this.leftEdge.distanceTo(eyePoint) < this.rightEdge.distanceTo(eyePoint) ? -0.025F : 1.025F;
         // -0.025 sits just below 0 and 1.025 just above 1, so labels stay off the slice by 2.5%
         // of the cube.
         float endPos = lowerDistance < upperDistance ? -0.025F : 1.025F;

         for(int index = 0; index < firstAxis.size(); ++index) {
            // The sample is truncated before normalising, so text and position agree but may
            // differ from the grid line, e.g. 12.7 is labelled 12 at the position of 12.
            int sample = (int) firstAxis.sampleAt(index);
            float pos = (float)firstRange.normalize(sample);
            if (!(pos < 0.0F) && !(pos > 1.0F)) {
               String label = "" + sample;
               float x;
               float y;
               float z;
               position: {
                  // First-axis labels go at z = sidePos for an x-slice or a y-slice, and at x =
                  // endPos otherwise.
                  if (this.axisAligned[0]) {
                     x = this.offset;
                     y = pos;
                     z = sidePos;
                     if (!debug) {
                        break position;
                     }
                  }

                  if (this.axisAligned[1]) {
                     x = pos;
                     y = this.offset;
                     z = sidePos;
                     if (debug) {
                        x = endPos;
                        y = pos;
                        z = this.offset;
                     }
                  } else {
                     x = endPos;
                     y = pos;
                     z = this.offset;
                  }
               }

               ViewerGLUtils.drawBillboardText(gl, label, eye, labelSize, x, y, z, this.center, this.glut, this.labelStyle);
            }

            if (debug) {
               break;
            }
         }

         for(int index = 0; index < secondAxis.size(); ++index) {
            int sample = (int) secondAxis.sampleAt(index);
            float pos = (float)secondRange.normalize(sample);
            if (!(pos < 0.0F) && !(pos > 1.0F)) {
               String label = "" + sample;
               float x;
               float y;
               float z;
               position: {
                  // Second-axis labels go at y = endPos for an x-slice, at x = endPos for a
                  // y-slice, and at y = sidePos otherwise.
                  if (this.axisAligned[0]) {
                     x = this.offset;
                     y = endPos;
                     z = pos;
                     if (!debug) {
                        break position;
                     }
                  }

                  if (this.axisAligned[1]) {
                     x = endPos;
                     y = this.offset;
                     z = pos;
                     if (debug) {
                        x = pos;
                        y = sidePos;
                        z = this.offset;
                     }
                  } else {
                     x = pos;
                     y = sidePos;
                     z = this.offset;
                  }
               }

               ViewerGLUtils.drawBillboardText(gl, label, eye, labelSize, x, y, z, this.center, this.glut, this.labelStyle);
            }

            if (debug) {
               break;
            }
         }
      }

      // The outline is drawn even when the grid is skipped, as a GL_LINE_LOOP that closes corner 3
      // back to corner 0.
      gl.glColor3f((float)outlineColor.getRed() / 255.0F, (float)outlineColor.getGreen() / 255.0F, (float)outlineColor.getBlue() / 255.0F);
      gl.glLineWidth(outlineWidth);
      gl.glBegin(2);

      try {
         // One normal covers the whole loop; each texture coordinate precedes its vertex so that
         // it applies to it.
         gl.glNormal3fv(this.normal, 0);
         gl.glTexCoord2fv(this.texCoords[0], 0);
         gl.glVertex3fv(this.vertices[0], 0);
         gl.glTexCoord2fv(this.texCoords[1], 0);
         gl.glVertex3fv(this.vertices[1], 0);
         gl.glTexCoord2fv(this.texCoords[2], 0);
         gl.glVertex3fv(this.vertices[2], 0);
         gl.glTexCoord2fv(this.texCoords[3], 0);
         gl.glVertex3fv(this.vertices[3], 0);
      } finally {
         gl.glEnd();
         // Resets the width to 1 even on failure, so outlineWidth does not leak into later
         // drawing.
         gl.glLineWidth(1.0F);
      }

   }

   @Override
   public String toString() {
      // The prefix is chosen from the two static strings by whether x or else y is aligned, and is
      // empty otherwise.
      return (this.axisAligned[0] ? strings[1] : (this.axisAligned[1] ? strings[0] : "")) + "=" + this.offset;
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x33;
      }

      return chars;
   }

   private static String decodeString(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 87;
               break;
            case 1:
               key = 99;
               break;
            case 2:
               key = 5;
               break;
            case 3:
               key = 86;
               break;
            default:
               key = 51;
               break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
