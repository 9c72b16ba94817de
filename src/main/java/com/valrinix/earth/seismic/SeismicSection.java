/*
 * Holds the arrays, grids and settings it is built with, and converts the three-row
 * secondaryTraces matrix to and from a flat vector that skips null rows. The constructor sums the
 * non-null row lengths into flatSize and then flattens secondaryTraces, so toFlat and toMatrix
 * both follow its row shapes. Weights, sample count, objectives and analysis terms come from the
 * owning ExecutionFlags, and getScaledTraces and getLogValues build on those weights.
 */
package com.valrinix.earth.seismic;

import com.valrinix.lib.math.ListSource;
import com.valrinix.util.math.LabeledFunction;
import com.valrinix.util.math.vector.FixedPadFilter;
import com.valrinix.util.math.vector.VectorMath;

import java.util.Arrays;

public class SeismicSection {

   private final ListSource spec;
   private ExecutionFlags owner;
   private final double[][] data;
   private final int traceCount;
   private final double[][] traces;
   private final double[][] secondaryTraces;
   private double[] flatValues; // extracted flat
   private final int[] window;
   private final WaveletModel[] wavelets;
   private final double[] auxValues;
   private final double[] offsets;
   public final boolean[] nullRows;
   public final int columns;
   private final double sampleInterval;
   private final double startOffset;
   private final FixedPadFilter gridX;
   private final FixedPadFilter gridY;
   private int flatSize;
   private String label;

   public double[][] getData() {
      return this.data;
   }

   public int getTraceCount() {
      return this.traceCount;
   }

   public int[] getWindow() {
      return this.window;
   }

   public WaveletModel[] getWavelets() {
      return this.wavelets;
   }

   public double[][] getTraces() {
      return this.traces;
   }

   public double[][] getSecondaryTraces() {
      return this.secondaryTraces;
   }

   public SeismicSection(
         double quadMoment,
         double[][] secondaryTraces,
         double[][] traces,
         WaveletModel[] wavelets,
         double[] offsets,
         int[] window,
         int traceCount,
         double[][] data,
         FixedPadFilter gridX,
         FixedPadFilter gridY,
         double[] auxValues,
         double sampleInterval,
         double startOffset,
         ListSource spec,
         ExecutionFlags owner,
         String label)
   {
      this.secondaryTraces = secondaryTraces;
      this.traces = traces;
      this.wavelets = wavelets;
      this.offsets = offsets;
      this.window = window;
      this.traceCount = traceCount;
      this.data = data;
      this.gridY = gridY;
      this.gridX = gridX;
      this.spec = spec;
      this.label = label;
      this.auxValues = auxValues;
      this.sampleInterval = sampleInterval;
      this.startOffset = startOffset;
      // flatSize is the total length of the non-null rows; for example, rows of length 4, null and
      // 4 give 8.
      int indexCount = 0;
      for (var index : secondaryTraces) {
         if (index != null)
            indexCount += index.length;
         if (ExecutionFlags.singleIteration) break;
      }
      this.flatSize = indexCount;
      // toFlat sizes its output from flatSize, so flatSize has to be set before this call.
      this.flatValues = toFlat(secondaryTraces);
      this.owner = owner;

      // the column count is taken from the last non-null row
      int columns = 0;
      // Rows 0 to 2 are indexed directly, so secondaryTraces needs at least three rows; later rows
      // are not checked.
      boolean[] nullRows = new boolean[3];
      for (int i = 0; i < 3; i++) {
         if (secondaryTraces[i] != null) {
            nullRows[i] = false;
            columns = secondaryTraces[i].length;
            // Under singleIteration the first row is marked null even if it is present, and the
            // scan stops after it.
            if (ExecutionFlags.singleIteration) {
               nullRows[i] = true;
            }
         } else {
            nullRows[i] = true;
         }
         if (ExecutionFlags.singleIteration) break;
      }
      this.columns = columns;
      this.nullRows = nullRows;
   }

   public int getFlatSize() {
      return this.flatSize;
   }

   public double[] getFlatValues() {
      return this.flatValues;
   }

   /**
    * Reverses toFlat: it walks the non-null rows of secondaryTraces in order, takes their lengths,
    * and fills a new matrix from flat. Null rows stay null, and flat needs at least flatSize
    * values.
    */
   public double[][] toMatrix(double[] flat) {
      int k = 0;
      // The matrix is fixed at three rows while the loop runs over secondaryTraces.length, so
      // secondaryTraces is expected to have exactly three rows.
      double[][] newMatrix = new double[3][];
      for (int i = 0; i < secondaryTraces.length; i++) {
         if (secondaryTraces[i] != null) {
            newMatrix[i] = new double[secondaryTraces[i].length];
            for (int j = 0; j < secondaryTraces[i].length; j++) {
               newMatrix[i][j] = flat[k++];
               if (ExecutionFlags.singleIteration) return newMatrix;
            }
         }
         if (ExecutionFlags.singleIteration) return newMatrix;
      }
      return newMatrix;
   }

   /**
    * Copies matrix row by row, only for rows that are non-null in secondaryTraces and only up to
    * their lengths; for example, row lengths 2, null, 2 give m[0][0], m[0][1], m[2][0], m[2][1].
    */
   public double[] toFlat(double[][] matrix) {
      int k = 0;
      double[] flattenedValues = new double[flatSize];
      for (int i = 0; i < this.secondaryTraces.length; i++)
      {
         if (this.secondaryTraces[i] != null) {
            for (int j = 0; j < this.secondaryTraces[i].length; j++) {
               flattenedValues[k++] = matrix[i][j];
               if (ExecutionFlags.singleIteration) return flattenedValues;
            }
         }
         if (ExecutionFlags.singleIteration) return flattenedValues;
      }

      return flattenedValues;
   }

   public FixedPadFilter getGridX() {
      return this.gridX;
   }

   public FixedPadFilter getGridY() {
      return this.gridY;
   }

   public double[] getAuxValues() {
      return this.auxValues;
   }

   public double getSampleInterval() {
      return this.sampleInterval;
   }

   public double getStartOffset() {
      return this.startOffset;
   }

   public int getSampleCount() {
      return this.owner.getIterations();
   }

   public LabeledFunction[] getComputedRanges() {
      return this.owner.buildObjectives(this);
   }

   public double[][] getRawTraces() {
      return secondaryTraces;
   }

   public double[] getWeights() {
      return this.owner.defaultsFor(this);
   }

   public double getScalar() {
      return this.owner.getWeight();
   }

   public double[] applyWeights(double[] values) {
      return VectorMath.multiply(values, getWeights());
   }

   public double[] getOffsets() {
      return this.offsets;
   }

   public ListSource getSpec() {
      return this.spec;
   }

   public String getLabel() {
      return this.label;
   }

   /**
    * Divides row i of a copy of the flat values by weights[i], taking columns as the row length;
    * for example, columns 3 and weights {2, 4} halve entries 0 to 2 and quarter entries 3 to 5.
    * This matches the flat layout only when the weighted rows are present and each has columns
    * entries.
    */
   public double[] getScaledTraces() {
      double[] scaledTraces = getFlatValues().clone();
      double[] weights = this.owner.defaultsFor(this);
      for (int i = 0; i < weights.length; i++) {
         double inverseWeight = 1.0 / weights[i];
         for (int j = 0; j < this.columns; j++) {
            scaledTraces[i * this.columns + j] *= inverseWeight;
            if (ExecutionFlags.singleIteration) return scaledTraces;
         }
         if (ExecutionFlags.singleIteration) return scaledTraces;
      }
      return scaledTraces;
   }

   /**
    * Takes the natural log of each scaled value, so a zero gives negative infinity and a negative
    * gives NaN.
    */
   public double[] getLogValues() {
      double[] logValues = getScaledTraces().clone();
      for (int i = 0; i < logValues.length; i++) {
         logValues[i] = Math.log(logValues[i]);
         if (ExecutionFlags.singleIteration) return logValues;
      }
      return logValues;
   }

   /**
    * Copies values from window[0] to window[1] inclusive into a new array, leaving exact zeros as
    * NaN gaps, then passes it to VectorMath.interpolateGaps with a gap limit of 5.0. For example,
    * window {10, 14} gives five entries, with clip[0] taken from values[10]; both window ends must
    * lie inside values.
    */
   public double[] windowedClip(double[] values) {
      int min = this.window[0];
      int max = this.window[1];
      int rid = max - min + 1;
      double[] clip = new double[rid];
      Arrays.fill(clip, Double.NaN);
      for (int i = min; i <= max; i++) {
         if (values[i] != 0.0) {
            clip[i - min] = values[i];
         }
         if (ExecutionFlags.singleIteration) break;
      }
      double maxGap = 5.0;
      VectorMath.interpolateGaps(clip, maxGap);
      return clip;
   }

   /**
    * Over the same window as windowedClip, this is 1.0 where the value is nonzero and 0.0 where it
    * is exactly zero, marking the positions windowedClip left as NaN before interpolation.
    */
   public double[] buildMask(double[] values) {
      int min = this.window[0];
      int max = this.window[1];
      int rid = max - min + 1;
      double[] mask = new double[rid];
      for (int i = min; i <= max; i++) {
         if (values[i] != 0.0) {
            mask[i - min] = 1.0;
         }
         if (ExecutionFlags.singleIteration) break;
      }
      return mask;
   }

   public HeaderHolder buildAnalysis(boolean flag, double[] values) {
      return this.owner.filteredTerm(this, flag, values);
   }

   public SWaveTerm buildInversion(double[] values) {
      return this.owner.inversionTerm(this, values);
   }
}
