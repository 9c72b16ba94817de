/*
 * Holds a three-dimensional grid of property values on an Extent2 geometry and serves it through
 * the AbstractProperty2 read interface. The grid is kept as double, float or scaled byte arrays.
 * Reads funnel into getValue, which checks the stores in a fixed order and falls back to the
 * default value on bad indices. findReader cuts axis-aligned 2D slices and getRawValuesAlong
 * returns 1D traces along the third axis. Writes pass a bounds-and-grid check in setValue and then
 * go to a VolumeAccessor, while the smoothing methods rewrite the arrays in place. The static
 * create methods allocate zero-filled grids and print their size first.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;

import java.util.Arrays;

public class GridPropertySource extends AbstractProperty2 {
   /**
    * Write path used by setValue; each constructor pairs it with the storage kind it fills, and
    * converting bytes to floats during smoothing leaves it unchanged.
    */
   private VolumeAccessor valueStore;
   /**
    * Each constructor sets exactly one of the three stores. getValue tests doubles, then bytes,
    * then floats, so the order of those null checks decides which array a read sees.
    */
   private float[][][] floatValues;
   private double[][][] doubleValues;
   private byte[][][] byteValues;
   /**
    * Multiplier that turns a stored signed byte into a value. For example, byte -3 with scale 0.5
    * reads as -1.5.
    */
   private double byteScale;
   public static boolean loopGuard;
   /**
    * Message fragments built once at class load; setValue and the create methods concatenate them
    * with sizes, coordinates and the geometry.
    */
   private static String[] messages = new String[]{
           unmaskString(maskChars(""))
           , unmaskString(maskChars(""))
           , unmaskString(maskChars(""))
           , unmaskString(maskChars(""))
           , unmaskString(maskChars(""))
           , unmaskString(maskChars("")), unmaskString(maskChars("")), unmaskString(maskChars(""))
           , unmaskString(maskChars("")), unmaskString(maskChars(""))};

   public GridPropertySource(float[][][] values, Extent2 extent) {
      super(extent);
      this.valueStore = new FloatVolumeAccessor(this);
      this.floatValues = values;
   }

   public GridPropertySource(byte[][][] values, double scale, Extent2 extent) {
      super(extent);
      this.valueStore = new ByteVolumeAccessor(this, scale);
      this.byteValues = values;
      this.byteScale = scale;
   }

   /**
    * Builds an index-space geometry in which each axis runs from 0 to its length minus one in
    * steps of 1, so a 10×20×30 array gets ranges 0..9, 0..19 and 0..29. The array, its first row
    * and its first column must be non-empty, because their lengths are read.
    */
   public GridPropertySource(float[][][] values) {
      this(values, SampleSetFactory.withSequences(SpatialCS.getDefaultDepthTime(), new DoubleRange[]{DoubleRange.of(0.0D, (double)(values.length - 1), 1.0D), DoubleRange.of(0.0D, (double)(values[0].length - 1), 1.0D), DoubleRange.of(0.0D, (double)(values[0][0].length - 1), 1.0D)}));
   }

   /**
    * Same index-space geometry as the float form, for double storage.
    */
   public GridPropertySource(double[][][] values) {
      this(values, SampleSetFactory.withSequences(SpatialCS.getDefaultDepthTime(), new DoubleRange[]{DoubleRange.of(0.0D, (double)(values.length - 1), 1.0D), DoubleRange.of(0.0D, (double)(values[0].length - 1), 1.0D), DoubleRange.of(0.0D, (double)(values[0][0].length - 1), 1.0D)}));
   }

   public GridPropertySource(double[][][] values, Extent2 extent) {
      super(extent);
      this.doubleValues = values;
      this.valueStore = new DoubleVolumeAccessor(this);
   }

   /** The grid of a result's values on the result's own extents (GridSource2, as SmoothingParameters names it). */
   public GridPropertySource(FixedDimensionResult result) {
      // Which storage constructor runs depends on the element type that toArray returns.
      this(result.toArray(), result.getExtents());
   }

   @Override
   public ResampledGrid findReader(Simplex slice) {
      boolean guard = loopGuard;
      // Slices along an arbitrary line are handed to the superclass; only axis-aligned slices are
      // read from storage here.
      if (slice.getFrame().getArbLine() != null) {
         return super.findReader(slice);
      } else {
         // The slice is turned upward and clipped to the grid's geometry, so its origin and level
         // counts stay on the axes before any index is looked up.
         Simplex upward = slice.ensureUpward();
         Simplex clipped = upward.clipToStrict(this.getGeometry());
         // When the upward slice lies outside the space, the reader gets a NaN-filled matrix sized
         // from the clipped slice instead of stored values.
         if (!upward.isInsideSpace()) {
            return new ResampledGrid(clipped, NumArrays.filledFloatMatrix(clipped.secondaryLevel(), clipped.primaryLevel(), Float.NaN));
         } else {
            Coordinate origin = clipped.getVertex0();
            int primaryIndex = clipped.getPrimaryIndex();
            int secondaryIndex = clipped.getSecondaryIndex();
            // The axis that is neither primary nor secondary is held at one ordinate, and its
            // index fills the remaining array subscript.
            int fixedIndex = clipped.getRemainingIndices()[0];
            double fixedOrdinate = clipped.getRemainingOrdinates()[0];
            DoubleRange primaryRange = ((Extent)this.getGeometry().get(primaryIndex)).getSequence();
            DoubleRange secondaryRange = ((Extent)this.getGeometry().get(secondaryIndex)).getSequence();
            DoubleRange fixedRange = ((Extent)this.getGeometry().get(fixedIndex)).getSequence();
            // Ordinates are mapped to array positions through each axis's sequence. The loops then
            // step one index at a time from these starts for primaryLevel rows and secondaryLevel
            // columns.
            int primaryStart = primaryRange.indexOfValue(origin.getOrdinate(primaryIndex));
            int secondaryStart = secondaryRange.indexOfValue(origin.getOrdinate(secondaryIndex));
            int fixedPosition = fixedRange.indexOfValue(fixedOrdinate);
            int rows = clipped.primaryLevel();
            int columns = clipped.secondaryLevel();
            float[][] values = new float[rows][columns];
            int row = 0;

            while(row < rows) {
               int primary = primaryStart + row;
               int column = 0;

               while(column < columns) {
                  int secondary = secondaryStart + column;
                  // The three tests put the fixed position into its own subscript slot, and the
                  // primary index always comes before the secondary. For example, with fixedIndex
                  // 1, fixedPosition 7, primaryStart 3, secondaryStart 5, row 2 and column 4, the
                  // read is getValue(5, 7, 9). Cells off the arrays come back as the default
                  // value, not as an exception.
                  if (fixedIndex == 0) {
                     values[row][column] = (float)this.getValue(fixedPosition, primary, secondary);
                  }

                  if (fixedIndex == 2) {
                     values[row][column] = (float)this.getValue(primary, secondary, fixedPosition);
                  }

                  if (fixedIndex == 1) {
                     values[row][column] = (float)this.getValue(primary, fixedPosition, secondary);
                  }

                  ++column;
                  if (guard) {
                     break;
                  }
               }

               ++row;
               if (guard) {
                  break;
               }
            }

            return new ResampledGrid(clipped, values);
         }
      }
   }

   @Override
   protected double[] getRawValuesAlong(PropertyDimension dimension, double first, double second) {
      boolean guard = loopGuard;
      int firstIndex;
      int secondIndex;
      double[] result;
      // Only traces along the third axis are taken from storage here. The two ordinates become
      // indices on axes 0 and 1, and every other dimension goes to the superclass.
      if (dimension.equals(PropertyDimension.DIMENSION3)) {
         firstIndex = this.getGeometry().indexOfValue(0, first);
         secondIndex = this.getGeometry().indexOfValue(1, second);
         // Storage is tested in the order double, float, byte. A null row at either index yields a
         // NaN trace whose length is the sample count of axis 2.
         if (this.doubleValues == null) {
            if (this.floatValues == null) {
               if (this.byteValues[firstIndex] != null && this.byteValues[firstIndex][secondIndex] != null) {
                  result = new double[this.byteValues[firstIndex][secondIndex].length];

                  for(int i = 0; i < result.length; ++i) {
                     // Java bytes are signed, so each sample lies in -128..127 before it is
                     // multiplied by byteScale.
                     result[i] = (double)this.byteValues[firstIndex][secondIndex][i] * this.byteScale;
                     if (guard) {
                        break;
                     }
                  }

                  return result;
               } else {
                  result = new double[((Extent)this.getGeometry().get(2)).getSampleCount()];
                  Arrays.fill(result, Double.NaN);
                  return result;
               }
            } else if (this.floatValues[firstIndex] != null && this.floatValues[firstIndex][secondIndex] != null) {
               // Floats are widened into a new array, so changing the returned trace leaves the
               // grid untouched.
               result = new double[this.floatValues[firstIndex][secondIndex].length];
               int i = 0;

               while(i < result.length) {
                  result[i] = (double)this.floatValues[firstIndex][secondIndex][i];
                  ++i;
                  if (guard) {
                     break;
                  }
               }

               return result;
            } else {
               result = new double[((Extent)this.getGeometry().get(2)).getSampleCount()];
               Arrays.fill(result, Double.NaN);
               return result;
            }
         } else {
            if (this.doubleValues[firstIndex] != null && this.doubleValues[firstIndex][secondIndex] != null) {
               // The stored row itself is returned, not a copy, so writing into the result changes
               // the grid.
               return this.doubleValues[firstIndex][secondIndex];
            } else {
               result = new double[((Extent)this.getGeometry().get(2)).getSampleCount()];
               Arrays.fill(result, Double.NaN);
               return result;
            }
         }
      } else {
         return super.getRawValuesAlong(dimension, first, second);
      }
   }

   @Override
   public double getValue(int i, int j, int k) {
      try {
         // A reference in the order double, byte, float picks the store. An index outside an
         // array, or a null store or row on the way to the cell, returns getDefaultValue() instead
         // of throwing.
         return this.doubleValues != null ? this.doubleValues[i][j][k] : (this.byteValues != null ? (double)this.byteValues[i][j][k] * this.byteScale : (double)this.floatValues[i][j][k]);
      } catch (ArrayIndexOutOfBoundsException e) {
         return this.getDefaultValue();
      } catch (NullPointerException e) {
         return this.getDefaultValue();
      }
   }

   private boolean inBounds(double x, double y, double z) {
      // Each coordinate must lie between 0 and the max of its matching extent, and must count as a
      // whole grid position by MathUtil.isOnGrid against its rounded value.
      return x >= 0.0D && x <= this.getGeometry().getRange().getMax() && y >= 0.0D && y <= this.getGeometry().getLowerBounds().getMax() && z >= 0.0D && z <= this.getGeometry().getUpperBounds().getMax() && MathUtil.isOnGrid(Math.round(x), x) && MathUtil.isOnGrid(Math.round(y), y) && MathUtil.isOnGrid(Math.round(z), z);
   }

   public void setValue(double x, double y, double z, double value) {
      // Coordinates that fail the check fall through to the exception, whose message carries the
      // geometry and all three coordinates.
      if (this.inBounds(x, y, z)) {
         this.valueStore.set(x, y, z, value);
         if (!loopGuard) {
            return;
         }
      }

      throw new IllegalArgumentException(messages[1] + this.getGeometry() + messages[2] + x + messages[0] + y + messages[0] + z);
   }

   public static GridPropertySource createDoubleGrid(Extent2 extent) {
      // Sizes come from the geometry's three extents, in the same order as the array subscripts.
      int size1 = extent.getRange().getSize();
      int size2 = extent.getLowerBounds().getSize();
      int size3 = extent.getUpperBounds().getSize();
      // Casting the first size to long keeps the product from overflowing int; 2000×2000×2000
      // doubles alone is 64,000,000,000 bytes. The printed figure is whole MiB by integer
      // division, so 100×200×300 doubles, which is 48,000,000 bytes, prints 45.
      long bytes = (long)size1 * size2 * size3 * 8L;
      System.out.print(messages[9] + size1 + messages[3] + size2 + messages[3] + size3 + messages[6]);
      System.out.println(messages[5] + bytes / 1024L / 1024L + messages[7]);
      double[][][] values = new double[size1][size2][size3];
      return new GridPropertySource(values, extent);
   }

   public static GridPropertySource createFloatGrid(Extent2 extent) {
      int size1 = extent.getRange().getSize();
      int size2 = extent.getLowerBounds().getSize();
      int size3 = extent.getUpperBounds().getSize();
      // Four bytes per float cell for the size estimate; otherwise the same as createDoubleGrid.
      long bytes = (long)size1 * size2 * size3 * 4L;
      System.out.print(messages[4] + size1 + messages[3] + size2 + messages[3] + size3 + messages[6]);
      System.out.println(messages[5] + bytes / 1024L / 1024L + messages[7]);
      float[][][] values = new float[size1][size2][size3];
      return new GridPropertySource(values, extent);
   }

   public static GridPropertySource createByteGrid(Extent2 extent, double scale) {
      int size1 = extent.getRange().getSize();
      int size2 = extent.getLowerBounds().getSize();
      int size3 = extent.getUpperBounds().getSize();
      // One byte per cell. The scale is stored with the grid so reads can multiply it back in.
      long bytes = (long)size1 * size2 * size3;
      System.out.print(messages[8] + size1 + messages[3] + size2 + messages[3] + size3 + messages[6]);
      System.out.println(messages[5] + bytes / 1024L / 1024L + messages[7]);
      byte[][][] values = new byte[size1][size2][size3];
      return new GridPropertySource(values, scale, extent);
   }

   public void smoothAll(int radius1, int radius2, int radius3) {
      // The passes run one after another on the already updated grid, so together they act as a
      // separable box filter over a block of (2·radius1+1)×(2·radius2+1)×(2·radius3+1) cells.
      this.smoothAlong(PropertyDimension.DIMENSION1, radius1);
      this.smoothAlong(PropertyDimension.DIMENSION2, radius2);
      this.smoothAlong(PropertyDimension.DIMENSION3, radius3);
   }

   // Running box filter of width 2 * radius + 1 along the given dimension.
   public void smoothAlong(PropertyDimension dimension, int radius) {
      boolean guard = loopGuard;
      // A byte grid is replaced by a float grid for good before any averaging; afterwards every
      // read comes from the floats.
      if (this.byteValues != null) {
         this.convertBytesToFloats();
      }

      // Each output is the sum over a window of width samples divided by width. Samples beyond
      // either edge count as zero, so values near the ends are pulled toward zero. radius must be
      // less than the length along the smoothed axis, or the first window sum reads past the array
      // end.
      int width = 2 * radius + 1;
      int outer;
      int inner;
      int alongFirst;
      float[] thirdLine;
      int alongSecond;
      int alongThird;
      if (this.floatValues != null) {
         if (dimension.equals(PropertyDimension.DIMENSION1)) {
            for(outer = 0; outer < this.floatValues[0].length; ++outer) {
               for(inner = 0; inner < this.floatValues[0][0].length; ++inner) {
                  float[] line = new float[this.floatValues.length];

                  // The first window covers only indices 0..radius, since nothing lies left of
                  // index 0.
                  for(alongFirst = 0; alongFirst <= radius; ++alongFirst) {
                     line[0] += this.floatValues[alongFirst][outer][inner];
                     if (guard) {
                        break;
                     }
                  }

                  line[0] /= (float)width;

                  // Running sum: each step adds the sample entering on the right and subtracts the
                  // one leaving on the left. With length 5, radius 1 and width 3, the steps give
                  // line[0]=(a0+a1)/3, line[1]=(a0+a1+a2)/3, line[2]=(a1+a2+a3)/3 and
                  // line[4]=(a3+a4)/3.
                  for(alongFirst = 1; alongFirst < line.length; ++alongFirst) {
                     line[alongFirst] = line[alongFirst - 1];
                     if (alongFirst + radius < line.length) {
                        line[alongFirst] += this.floatValues[alongFirst + radius][outer][inner] / (float)width;
                     }

                     if (alongFirst - radius > 0) {
                        line[alongFirst] -= this.floatValues[alongFirst - radius - 1][outer][inner] / (float)width;
                     }

                     if (guard) {
                        break;
                     }
                  }

                  // Results stay in line until the whole column is done, because the running sum
                  // still subtracts the unsmoothed samples from the grid.
                  for(alongFirst = 0; alongFirst < line.length; ++alongFirst) {
                     this.floatValues[alongFirst][outer][inner] = line[alongFirst];
                     if (guard) {
                        break;
                     }
                  }

                  if (guard) {
                     break;
                  }
               }

               if (guard) {
                  break;
               }
            }

            if (!guard) {
               return;
            }
         }

         // Same running filter, with the second subscript varying and the other two fixed.
         if (dimension.equals(PropertyDimension.DIMENSION2)) {
            for(outer = 0; outer < this.floatValues.length; ++outer) {
               for(inner = 0; inner < this.floatValues[0][0].length; ++inner) {
                  float[] line = new float[this.floatValues[0].length];

                  for(alongSecond = 0; alongSecond <= radius; ++alongSecond) {
                     line[0] += this.floatValues[outer][alongSecond][inner];
                     if (guard) {
                        break;
                     }
                  }

                  line[0] /= (float)width;

                  for(alongSecond = 1; alongSecond < line.length; ++alongSecond) {
                     line[alongSecond] = line[alongSecond - 1];
                     if (alongSecond + radius < line.length) {
                        line[alongSecond] += this.floatValues[outer][alongSecond + radius][inner] / (float)width;
                     }

                     if (alongSecond - radius > 0) {
                        line[alongSecond] -= this.floatValues[outer][alongSecond - radius - 1][inner] / (float)width;
                     }

                     if (guard) {
                        break;
                     }
                  }

                  for(alongSecond = 0; alongSecond < line.length; ++alongSecond) {
                     this.floatValues[outer][alongSecond][inner] = line[alongSecond];
                     if (guard) {
                        break;
                     }
                  }

                  if (guard) {
                     break;
                  }
               }

               if (guard) {
                  break;
               }
            }

            if (!guard) {
               return;
            }
         }

         // Along the third axis each (outer, inner) row is a single array, so the finished line
         // takes its place rather than being copied in.
         for(outer = 0; outer < this.floatValues.length; ++outer) {
            for(inner = 0; inner < this.floatValues[0].length; ++inner) {
               thirdLine = new float[this.floatValues[0][0].length];

               for(alongThird = 0; alongThird <= radius; ++alongThird) {
                  thirdLine[0] += this.floatValues[outer][inner][alongThird];
                  if (guard) {
                     break;
                  }
               }

               thirdLine[0] /= (float)width;

               for(alongThird = 1; alongThird < thirdLine.length; ++alongThird) {
                  thirdLine[alongThird] = thirdLine[alongThird - 1];
                  if (alongThird + radius < thirdLine.length) {
                     thirdLine[alongThird] += this.floatValues[outer][inner][alongThird + radius] / (float)width;
                  }

                  if (alongThird - radius > 0) {
                     thirdLine[alongThird] -= this.floatValues[outer][inner][alongThird - radius - 1] / (float)width;
                  }

                  if (guard) {
                     break;
                  }
               }

               this.floatValues[outer][inner] = thirdLine;
               if (guard) {
                  break;
               }
            }

            if (guard) {
               break;
            }
         }

         if (!guard) {
            return;
         }
      }

      // Reached only for double storage, since the float branch returns first. The three passes
      // repeat the float ones in double arithmetic.
      if (dimension.equals(PropertyDimension.DIMENSION1)) {
         for(outer = 0; outer < this.doubleValues[0].length; ++outer) {
            for(inner = 0; inner < this.doubleValues[0][0].length; ++inner) {
               double[] line = new double[this.doubleValues.length];

               for(alongFirst = 0; alongFirst <= radius; ++alongFirst) {
                  line[0] += this.doubleValues[alongFirst][outer][inner];
                  if (guard) {
                     break;
                  }
               }

               line[0] /= (double)width;

               for(alongFirst = 1; alongFirst < line.length; ++alongFirst) {
                  line[alongFirst] = line[alongFirst - 1];
                  if (alongFirst + radius < line.length) {
                     line[alongFirst] += this.doubleValues[alongFirst + radius][outer][inner] / (double)width;
                  }

                  if (alongFirst - radius > 0) {
                     line[alongFirst] -= this.doubleValues[alongFirst - radius - 1][outer][inner] / (double)width;
                  }

                  if (guard) {
                     break;
                  }
               }

               for(alongFirst = 0; alongFirst < line.length; ++alongFirst) {
                  this.doubleValues[alongFirst][outer][inner] = line[alongFirst];
                  if (guard) {
                     break;
                  }
               }

               if (guard) {
                  break;
               }
            }

            if (guard) {
               break;
            }
         }

         if (!guard) {
            return;
         }
      }

      // Second-axis pass for doubles, with the same window and edge handling as above.
      if (dimension.equals(PropertyDimension.DIMENSION2)) {
         for(outer = 0; outer < this.doubleValues.length; ++outer) {
            for(inner = 0; inner < this.doubleValues[0][0].length; ++inner) {
               double[] line = new double[this.doubleValues[0].length];

               for(alongSecond = 0; alongSecond <= radius; ++alongSecond) {
                  line[0] += this.doubleValues[outer][alongSecond][inner];
                  if (guard) {
                     break;
                  }
               }

               line[0] /= (double)width;

               for(alongSecond = 1; alongSecond < line.length; ++alongSecond) {
                  line[alongSecond] = line[alongSecond - 1];
                  if (alongSecond + radius < line.length) {
                     line[alongSecond] += this.doubleValues[outer][alongSecond + radius][inner] / (double)width;
                  }

                  if (alongSecond - radius > 0) {
                     line[alongSecond] -= this.doubleValues[outer][alongSecond - radius - 1][inner] / (double)width;
                  }

                  if (guard) {
                     break;
                  }
               }

               for(alongSecond = 0; alongSecond < line.length; ++alongSecond) {
                  this.doubleValues[outer][alongSecond][inner] = line[alongSecond];
                  if (guard) {
                     break;
                  }
               }

               if (guard) {
                  break;
               }
            }

            if (guard) {
               break;
            }
         }

         if (!guard) {
            return;
         }
      }

      // Third-axis pass for doubles, building a fresh array per row.
      for(outer = 0; outer < this.doubleValues.length; ++outer) {
         for(inner = 0; inner < this.doubleValues[0].length; ++inner) {
            double[] line = new double[this.doubleValues[0][0].length];

            for(alongThird = 0; alongThird <= radius; ++alongThird) {
               line[0] += this.doubleValues[outer][inner][alongThird];
               if (guard) {
                  break;
               }
            }

            line[0] /= (double)width;

            for(alongThird = 1; alongThird < line.length; ++alongThird) {
               line[alongThird] = line[alongThird - 1];
               if (alongThird + radius < line.length) {
                  line[alongThird] += this.doubleValues[outer][inner][alongThird + radius] / (double)width;
               }

               if (alongThird - radius > 0) {
                  line[alongThird] -= this.doubleValues[outer][inner][alongThird - radius - 1] / (double)width;
               }

               if (guard) {
                  break;
               }
            }

            // The smoothed line becomes the row, so a row handed out earlier by getRawValuesAlong
            // is now a detached old array holding unsmoothed values.
            this.doubleValues[outer][inner] = line;
            if (guard) {
               break;
            }
         }

         if (guard) {
            break;
         }
      }

   }

   private void convertBytesToFloats() {
      boolean guard = loopGuard;
      // Dimensions are taken from the first row and column, so the byte grid must be rectangular
      // for every cell to fit.
      this.floatValues = new float[this.byteValues.length][this.byteValues[0].length][this.byteValues[0][0].length];

      for(int i = 0; i < this.byteValues.length; ++i) {
         for(int j = 0; j < this.byteValues[i].length; ++j) {
            for(int k = 0; k < this.byteValues[i][j].length; ++k) {
               this.floatValues[i][j][k] = (float)((double)this.byteValues[i][j][k] * this.byteScale);
               if (guard) {
                  break;
               }
            }

            if (guard) {
               break;
            }
         }

         if (guard) {
            break;
         }
      }

      // With the byte store dropped, getValue and getRawValuesAlong fall through to the float
      // array from here on.
      this.byteValues = (byte[][][])null;
   }

   public static void benchmark(String[] args) {
      boolean guard = loopGuard;
      // Times 30,000 calls each of rounding and grid testing on 1.0, then prints the constant and
      // the elapsed milliseconds. The test results are not kept.
      long start = System.currentTimeMillis();
      double value = 1.0D;
      double printed = 1.0D;

      for(int i = 0; i < 10000; ++i) {
         MathUtil.isOnGrid(MathUtil.roundToGrid(value), value);
         MathUtil.isOnGrid(MathUtil.roundToGrid(value), value);
         MathUtil.isOnGrid(MathUtil.roundToGrid(value), value);
         if (guard) {
            break;
         }
      }

      System.out.println(printed);
      System.out.println(System.currentTimeMillis() - start);
   }

   /**
    * Static package-level access to the three stores. The setters return the array they assign.
    */
   static float[][][] getFloatValues(GridPropertySource source) {
      return source.floatValues;
   }

   static float[][][] setFloatValues(GridPropertySource source, float[][][] values) {
      return source.floatValues = values;
   }

   static byte[][][] getByteValues(GridPropertySource source) {
      return source.byteValues;
   }

   static byte[][][] setByteValues(GridPropertySource source, byte[][][] values) {
      return source.byteValues = values;
   }

   static double[][][] getDoubleValues(GridPropertySource source) {
      return source.doubleValues;
   }

   static double[][][] setDoubleValues(GridPropertySource source, double[][][] values) {
      return source.doubleValues = values;
   }

   /**
    * Only a one-character string is changed, by XOR with a fixed value; strings of any other
    * length pass through unchanged.
    */
   private static char[] maskChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 44);
      }

      return chars;
   }

   /**
    * Each character is XORed with one of five keys chosen by its position modulo 5. The passed
    * array is overwritten in place, and the resulting string is interned.
    */
   private static String unmaskString(char[] chars) {
      int length = chars.length;
      char[] buffer = chars;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         int key = i % 5;
         switch(key) {
         case 0:
            key = 64;
            break;
         case 1:
            key = 3;
            break;
         case 2:
            key = 80;
            break;
         case 3:
            key = 9;
            break;
         default:
            key = 44;
         }

         c = (char)(c ^ key);
         buffer[i] = c;
      }

      return (new String(buffer)).intern();
   }
}
