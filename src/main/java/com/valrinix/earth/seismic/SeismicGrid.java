/*
 * Holds 1D sample traces indexed by horizontal position and depth level, and derives values at any
 * x, y and depth by blending them. Loading runs from load through parseFile, which reads a table
 * of east, north, depth and file name rows, to fromTable, which reads the first curve of each
 * trace file. It then runs through fromCurves, which checks sample intervals and start-time
 * alignment, and interpolateMissing, which fills absent levels, before reaching the constructor.
 * Queries go through computeMatrix, which caches per position the inverse-distance blend from
 * computeColumns. The per-level curves are then combined by depth with weightAt (valueAt,
 * computeValues, computeAtoms) or by index windows from columnRanges (computeSlice). save writes
 * each present trace and a table file under the name parseFile looks for first.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Series2;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.Coordinate;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.IntPair;
import com.valrinix.util.Range2;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.vector.VectorMath;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.collections.map.LRUMap;
import org.jscience.physics.quantities.Duration;

/**
 * Represents a model that is a 2D grid of 1D seismic curves.  The whole model
 * represents a 3D (2D space with 1D trace) volume of seismic data.
 *
 */
public class SeismicGrid implements WaveletModel {
   
   public static final boolean DEBUG = false;
   /**
    * Shared by all instances; load-time checks log here and go on loading, for example on
    * duplicate rows, extra records, an even sample count or an off-centre trace.
    */
   private static Logger logger = Logger.getLogger(SeismicGrid.class.getName());

   //Grid points in 2 space...
   private final double[] xs;
   /**
    * Must have the same length as xs, since entry i of both gives trace position i; the
    * constructor throws when the lengths differ.
    */
   private final double[] ys;
   
   /**
    * When built by parseFile these are ascending and unique, because they come out of a TreeSet;
    * weightAt and columnRanges read neighbouring entries as lower and upper bounds and rely on
    * that order.
    */
   private final double[] levels;
         // ^ depths, or z values, of the traces; second index of the files array

   private final int sampleIntervalUnits;
         // ^ units of time between samples
   
   private final int startTime;
         // ^ first sample time
   
   private final int sampleCount;
   /**
    * Each innermost array holds sampleCount samples when built by fromCurves, and computeColumns
    * reads indices 0 to sampleCount-1 of it, so a shorter trace would overrun.
    */
   private final double[][][] traces; //[pos][level][sample]
   
   /**
    * A null entry marks a level that had no source trace at that position; save and describe skip
    * such entries, and save replaces the others with the files it writes.
    */
   private final File[][] files; //[pos][depth]
   
   /**
    * Keyed by the position scaled by 100 and truncated to int, it holds computeMatrix results; the
    * LRU map keeps at most 100 entries and is wrapped for synchronized access.
    */
   private final Map traceCache = Collections.synchronizedMap(new LRUMap(100));
   /**
    * Keyed by the (start sample, sample count) window passed to columnsFor, it holds columnRanges
    * results, at most 100 of them.
    */
   private final Map columnCache = Collections.synchronizedMap(new LRUMap(100));

   /**
    * Counts parseFile calls across all instances of the class.
    */
   static int loadCount = 0;
   
   /**
    * a value of N means to use 1/(d^N) to fit the trace
    */
   private int interpolationOrder = 4;

   /**
    * The arrays are stored by reference, not copied, so callers that keep them share state with
    * the grid. Every traces[i][j] for i below xs.length and j below the level count must be
    * non-null, or the constructor throws; a traces array shorter than that fails with an index
    * exception instead.
    */
   public SeismicGrid(double[] xs, double[] ys, double[] depths, int sampleIntervalUnits, int startTime, int sampleCount, double[][][] traces, File[][] files) {
      this.xs = xs;
      this.ys = ys;
      this.levels = depths;
      this.sampleIntervalUnits = sampleIntervalUnits;
      this.startTime = startTime;
      this.sampleCount = sampleCount;
      this.traces = traces;
      this.files = files;
      if (xs.length != ys.length) {
         throw new IllegalArgumentException(strings[9]);
      }
      for (int i = 0; i < xs.length; i++) {
         for (int j = 0; j < this.levels.length; j++) {
            if (traces[i][j] == null) {
               throw new IllegalArgumentException(strings[10]);
            }
            if (Settings.singlePass)
               break;
         }
         
         if (Settings.singlePass)
            break;
      }
   }
   
   /**
    * xs, ys, levels and traces are copied, but the files array is shared, so save on the copy also
    * replaces the entries that the original's getFiles returns.
    */
   public SeismicGrid(SeismicGrid other) {
      this(
         NumArrays.clone(other.xs), 
         NumArrays.clone(other.ys), 
         NumArrays.clone(other.levels), 
         other.sampleIntervalUnits,
         other.startTime,
         other.sampleCount,
         NumArrays.copyDouble3D(other.traces), 
         other.files
      );
   }

   /**
    * Returns the value at the given coordinates.
    * @param x
    * @param y
    * @param z
    */
   public double valueAt(double x, double y, double z) {
      // computeMatrix gives one blended curve per level at x, y; interpolateColumn then uses z
      // only as a depth to weight those levels.
      double effectiveCurve[][] = computeMatrix(x, y);
      return interpolateColumn(z, effectiveCurve);
   }



   /**
    * Requires at least one level, since the result buffer takes its length from the first level's
    * curve. Each level's curve is added in proportion to weightAt(i, z) and the result is the
    * infinity norm (largest magnitude) of the sum. Example: levels 100 and 200 with z = 150 give
    * weights 0.5 and 0.5, so an equal mix of both curves.
    */
   double interpolateColumn(double z, double effectiveCurve[][]) {
      //Interpolate on z value...
      double evenEF[] = new double[effectiveCurve[0].length];
      for (int i = 0; i < effectiveCurve.length; i++) {
         // For a given z, the weights over all levels add up to 1, and at most two of them are
         // non-zero.
         double equalEffectiveFactor = weightAt(i, z);
         if (equalEffectiveFactor != 0) {
            VectorMath.addScaledInPlace(evenEF, effectiveCurve[i], equalEffectiveFactor);
         }
         if (Settings.singlePass)
            break;
      }
      return VectorMath.pNorm(evenEF, Double.POSITIVE_INFINITY);
   }
   
   /**
    * Computes all values for the given x,y position and row of depth values.
    */
   @Override
   public double[] computeValues(double x, double y, Series2 depthRow) {
      // The matrix is computed once for the position and reused for every depth in the row, so
      // each extra depth costs only one interpolateColumn call.
      double values[] = new double[depthRow.size()];
      double effectiveCurve[][] = computeMatrix(x, y);
      for (int i = 0; i < values.length; i++) {
         double depth = depthRow.valueAt(i);
         values[i] = interpolateColumn(depth, effectiveCurve);
         if (Settings.singlePass)
            break;
      }
      return values;
   }

   @Override
   public double getStepSize() {
      // Returns the largest absolute sample found over all traces, or 0 when there are none.
      double maxStepSize = 0;
      for (double[][] trace2D : this.traces) {
         for (double[] trace : trace2D) {
            maxStepSize = Math.max(maxStepSize, VectorMath.maxAbs(trace));
            if (Settings.singlePass)
               break;
         }
         if (Settings.singlePass)
            break;
      }
      return maxStepSize;
   }
   
   public void save(File directory) throws IOException {
      save(directory, this);
   }
   
   public void save(File directory, Double sampleInterval) throws IOException {
      save(directory, this, sampleInterval);
   }
  
	/**
	 * Passing a null interval makes writeTrace keep the grid's own sampling.
	 */
	public static void save(File toDirectory, SeismicGrid grid) throws IOException {
		save(toDirectory, grid, null);
	}
	
   /**
    * Failures are thrown unchecked, whether from preparing the directory or from any later step.
    * After a failure past preparation, the directory is deleted first.
    */
   public static void save(File toDirectory, SeismicGrid grid, Double sampleInterval)  {
      try {
       FileUtil.prepareDirectory(toDirectory);
      } catch (IOException e) {
         ExceptionHandler.rethrowUnchecked(e);
      }
      
      try {
         for (int i = 0; i < grid.xs.length; i++) {
            double x = grid.xs[i];
            double y = grid.ys[i];
            for (int j = 0; j < grid.levels.length; j++) {
               if (grid.files[i][j] != null) {
                  // The casts truncate toward zero, so x = 1234.9 appears in the name as 1234, and
                  // the depth appears as its integer part rather than as the level index j.
                  String name = String.format(strings[8], Integer.valueOf((int)x), Integer.valueOf((int)y), Integer.valueOf((int)grid.levels[j]));
                  File fileToWrite = new File(toDirectory, name);
                  grid.writeTrace(fileToWrite, x, y, j, sampleInterval);
                  // Recording the written file means that describe, called next, lists the new
                  // names rather than the source ones.
                  grid.files[i][j] = fileToWrite;
               }
               if (Settings.singlePass)
                  break;
            }
            if (Settings.singlePass)
               break;
         }
         
         // strings[7] is also the first table name parseFile looks for, so a directory written
         // here can be passed back to load.
         File tableInfoFile = new File(toDirectory, strings[7]);
         Writer out = new FileWriter( tableInfoFile);
         try {
            out.write( grid.describe() );
         } finally {
            out.close();
         }
      } catch (Throwable e) {
         try {
            FileUtil.deleteDirectory(toDirectory);
         } catch (Exception ex) {
         }
         ExceptionHandler.rethrowUnchecked(e);
      }
   }

   /**
    * Only used by fromCurves for present rows whose file entry is null; unlike save, it puts the
    * level index j into the name, not the depth.
    */
   private static String fileNameFor(double x, double y, int j) {
      return strings[20] + (int)x + "" + (int)y + "" + j + strings[4];
   }

   /**
    * Builds a header, then one line per present trace giving its x, y and depth followed by the
    * file name; save writes this text to the table file that parseFile reads.
    */
   private String describe() {
      String s = strings[34];
      s += String.format( strings[33], strings[32], strings[31], strings[29] );

      s += strings[35];
      for (int i = 0; i < xs.length; i++) {
         double x = xs[i];
         double y = ys[i];
         for (int j = 0; j < levels.length; j++) {
            if (files[i][j] != null) {
               double z = levels[j];
               s += String.format( strings[30], Double.valueOf(x), Double.valueOf(y), Double.valueOf(z));
               s += files[i][j].getName() + "\n";
            }
            if (Settings.singlePass)
               break;
         }
         if (Settings.singlePass)
            break;
      }
      return s;
   }
   
   /**
    * Bounds testing function for the waveletModel: true when no grid point
    * is reported by {@link #findOutOfBounds()}.
    */
   public boolean isWithinBounds() {
      return null == findOutOfBounds();
   }

   /**
    * One range is applied to both x and y. Through findPointIn, the result is the first non-origin
    * position whose coordinates both lie inside that range, or null when there is none.
    */
   public double[] findOutOfBounds() {
      //all positions are checked against one expected range
      Range2 bounds = new Range2(-1000, 50000);
      return findPointIn(bounds, bounds);
   }
   
   /** Callers name findPointIn also computeOverlap (a grid point within the bounds, or null). */
   public double[] computeOverlap(Range2 xBounds, Range2 yBounds) {
      return findPointIn(xBounds, yBounds);
   }

   /**
    * Positions at exactly (0, 0) are skipped. A grid from fromSingleCurve, whose only position is
    * (0, 0), therefore always gets null here. The loop stops at the first match, so later matches
    * are never reported.
    */
   public double[] findPointIn(Range2 xBounds, Range2 yBounds) {
      double[] found = null;
      for (int i = 0; i < xs.length; i++) {
         double x = xs[i];
         double y = ys[i];
         if ( (x != 0) || (y != 0) ) {
            if (xBounds.contains(x) && yBounds.contains(y)) {
               found = new double[] {x, y};
               break;
            }
         }
         if (Settings.singlePass)
            break;
      }
      return found;
   }
   
   /**
    * Attempts to load the indicated model and validates bounds. If the model is
    * invalid, a runtime exception is thrown.
    * @param fromFile
    */
   public static SeismicGrid loadValidated(File fromFile) {
      // The check is findOutOfBounds; a non-null result becomes a ValidationException whose
      // message includes the reported x and y.
      SeismicGrid grid = SeismicGrid.load(fromFile);
      double[] badPoint = grid.findOutOfBounds();
      if (badPoint != null) {
         throw new ValidationException(strings[38] + badPoint[0] + strings[37] + badPoint[1] + strings[39] + strings[40]);
      }
      return grid;
   }
   
   /**
    * A path ending in strings[4] is read as a single trace file; anything else is treated as a
    * table directory. Only failures in parseFile are wrapped in a ValidationException carrying the
    * path.
    */
   public static SeismicGrid load(File fromFile) {
      if (fromFile.getAbsolutePath().endsWith(strings[4])) {
         return fromSingleCurve(fromFile);
      }
      try {
         return parseFile(fromFile);
      } catch (Exception e) {
         throw new ValidationException(strings[5] + fromFile.getAbsolutePath() + "", e);
      }
   }

   
   /**
    * Loads a grid from a directory holding a table file and the trace files it lists.
    */
   private static SeismicGrid parseFile(File fromDirectory) throws Exception {
      // The input must be a directory. The table inside it is strings[7] when that exists;
      // otherwise it is the directory's base name plus strings[56].
      loadCount++;
      if (!fromDirectory.isDirectory())
         throw new ValidationException(strings[47] + fromDirectory + strings[49]);
      File tableFile = new File(fromDirectory, strings[7]);
      if (!tableFile.exists()) {
         String internalName = FileUtil.baseNameOf(fromDirectory.getName()) + strings[56];
         tableFile = new File(fromDirectory, internalName );
      } //look for a file matching the internal name

      // TreeSets keep depths sorted and unique, so every depth listed anywhere becomes a level for
      // every position, even where that position has no file at it.
      TreeSet depths = new TreeSet();
      TreeSet positions = new TreeSet();

      TreeMap depthToFileNameByPosition = new TreeMap();
      BufferedReader in = new BufferedReader(new FileReader(tableFile));
      try {
         String line = in.readLine();

         // A table with no lines at all is rejected before parsing.
         if (line == null) {
            throw new ValidationException(strings[46] + tableFile + strings[43]);
         }
         // parse file
         
         while (line != null) {
            line = line.trim();
            
            // Header lines matching strings[44] and blank lines are skipped. Every other line must
            // split into exactly four fields: east, north, depth and file name.
            if (Pattern.matches(strings[44], line) || line.length() == 0) {
               // skip header tags and blank lines
            } else {
               String[] strs = line.split(strings[50]);
               if (strs.length != 4) {
                  // Lines longer than 30 characters are cut to their first 20 plus strings[58]
                  // before they go into the message.
                  if (line.length() > 30) {
                     line = line.substring(0, 20) + strings[58];
                  }
                  throw new ValidationException(strings[54] + line + strings[51] + tableFile.getAbsolutePath() + strings[45]);
               }
               try {
                  double east = Double.parseDouble(strs[0]);
                  double north = Double.parseDouble(strs[1]);
                  double depth = Double.parseDouble(strs[2]);
                  // The depth is recorded before the position's map is updated, so the level list
                  // includes depths whose row is a duplicate.
                  depths.add(depth);
                  
                  String fileName = strs[3];   
                  // on duplicate depths at one position the first listed file is kept
                  Coordinate position = new Coordinate(east, north);
                  positions.add(position);
                  if (!depthToFileNameByPosition.containsKey(position)) {
                     depthToFileNameByPosition.put(position, new TreeMap());
                  }
                  TreeMap depthToFileName = (TreeMap)depthToFileNameByPosition.get(position);
                  // A repeated depth at one position logs a warning, and the file listed first
                  // stays in the map.
                  if (depthToFileName.containsKey(depth)) {
                     logger.warning(strings[53] + east + "" + north + "" + depth + strings[48] + tableFile.getAbsolutePath() + strings[52]);
                     if (Settings.singlePass)
                        depthToFileName.put(depth, fileName);
                  } else {
                     depthToFileName.put(depth, fileName);
                  }
                  
               } catch (NumberFormatException e) {
                  if (line.length() > 30) {
                     line = line.substring(0, 20) + strings[58];
                  }
                  throw new ValidationException(strings[54] + line + strings[51] + tableFile.getAbsolutePath() + strings[57]);
               }
            }
            line = in.readLine();
            if (Settings.singlePass)
               break;
         }   
      } finally {
         in.close();
      }
      
      double[] xsArr = new double[positions.size()];
      double[] ysArr = new double[positions.size()];
      double[] levelsArr = new double[depths.size()];
      ArrayList<String[]> fileNamesByLocation = new ArrayList();
      int index = 0;
      // levelsArr comes out in ascending order, which the binarySearch below needs.
      for (Iterator it = depths.iterator(); it.hasNext(); index++) {
         Double d = (Double)it.next();
         levelsArr[index] = d.doubleValue();
         if (Settings.singlePass)
            break;
      }
      int i = 0;
      for (Iterator it = positions.iterator(); it.hasNext(); ) {
         Coordinate position = (Coordinate)it.next();
         xsArr[i] = position.getX();
         ysArr[i] = position.getY();
         
         // File names sit at depthIndex + 2, so the first two slots are never filled, and
         // fromTable reads level j from slot j + 2; a null slot means no file at that depth.
         String[] fileNamesForLocation = new String[depths.size() + 2];
         Set k = ( (TreeMap)depthToFileNameByPosition.get(position) ).keySet();
         for (Iterator m = k.iterator(); m.hasNext(); ) {
            Double depth = (Double)m.next();
            // The search always finds the depth, because levelsArr holds every depth that any
            // position uses.
            int depthIndex = Arrays.binarySearch(levelsArr, depth.doubleValue());
            fileNamesForLocation[depthIndex + 2] = (String)( (TreeMap)depthToFileNameByPosition.get(position) ).get(depth);
            if (Settings.singlePass)
               break;
         }
         
         for (String fname : fileNamesForLocation) {
            if (fname != null) {
               // Names with a directory part only log a warning and are kept; fromTable tries them
               // as given before resolving them against the table directory.
               if (new File(fname).getParent() != null) {
                  logger.warning(strings[55]);
               }
            }
            if (Settings.singlePass)
               break;
         }

         fileNamesByLocation.add(fileNamesForLocation);
         i++;
         if (Settings.singlePass)
            break;
      }
      
     
      return fromTable(fromDirectory, levelsArr, fileNamesByLocation, xsArr, ysArr);
   }
   
   /**
    * A null entry in rowsMatrix marks a missing trace, which interpolateMissing fills later. When
    * files is null, a matrix is allocated, and present rows without a file get a name from
    * fileNameFor. With five or more depths a warning is logged but the build goes on.
    */
   public static SeismicGrid fromCurves( ResultRow[][] rowsMatrix, File files[][], double[] x, double[] y, double[] depths ) {
      if (depths.length >= 5) {
         logger.warning(strings[24] + depths.length + strings[26]);
      }
   
      
      //Begin the interpolation process...
      int interval = -1;
      int startTime = Integer.MAX_VALUE, endTime = Integer.MIN_VALUE;
      TreeSet loadedMissingKeys = new TreeSet();
      
      if (files == null) {
         files = new File[x.length][depths.length];   
      }
      
      //First, validate...
      for (int i = 0; i < x.length; i++) {
         for (int j = 0; j < depths.length; j++) {
            ResultRow row = rowsMatrix[i][j];
            if (row == null) {
               files[i][j] = null;
               loadedMissingKeys.add(new IntPair(i, j));
               continue;
            }
            if (files[i][j] == null) {
               files[i][j] = new File(fileNameFor(x[i],y[i],j));
            }
            // The first present row fixes the sample interval, and every other present row must
            // match it exactly.
            if (interval < 0) {
               interval = row.getSampleInterval();
            } else if (interval != row.getSampleInterval()) {
               throw new ValidationException(strings[25] + interval + strings[22] + files[i][j].getName() + strings[21] + row.getSampleInterval() + "");
            }
            int numSamples = row.getSampleCount();
            // The first sample delay is multiplied by 1000 so that it is in the same units as the
            // interval. Example: delay -50 with interval 2000 and 51 samples gives start -50000
            // and end -50000 + 50 * 2000 = 50000.
            int thisStartTime = row.getFirstSampleDelay() * 1000;
            int thisEndTime = thisStartTime + (numSamples-1)*interval;
            
            //start times must lie on a common sampling grid
            if (startTime > thisStartTime) {
               if (startTime == Integer.MAX_VALUE) {
                  //all values okay in this case
               } else {
                  if ( ((startTime - thisStartTime) % interval) != 0 ) {
                     throw new ValidationException(strings[23]);
                  }
               }
               startTime = thisStartTime;
            } else {
               if ( ((thisStartTime - startTime) % interval) != 0 ) {
                  throw new ValidationException(strings[23]);
               }
            }

            if (endTime < thisEndTime) {
               endTime = thisEndTime;
            }
            if (Settings.singlePass)
               break;
         }
         if (Settings.singlePass)
            break;
       }
      // With the example above the grid spans (50000 - -50000) / 2000 + 1 = 51 samples.
      int numSamples = Math.max(0, ((endTime - startTime)/interval) + 1);
      
      //now, let's load all the records
      double[][][] traces = interpolateMissing(rowsMatrix, depths, interval, startTime, endTime, loadedMissingKeys);
      // The start goes back to delay units, the same units that createGrid and getMaxBound combine
      // with interval / 1000.
      int curveStartTime = startTime / 1000;
      return new SeismicGrid(x, y, depths, interval, curveStartTime, numSamples, traces, files);
   }
   
   /**
    * Relative names are tried first as given, then resolved against the table directory; a null
    * name leaves both rows[i][j] and files[i][j] null, which fromCurves then treats as missing.
    */
   private static SeismicGrid fromTable(File tableDir, double[] depthsArr, ArrayList fileNamesByLocation, double[] xArr, double[] yArr) {
      ResultRow[][] rows = new ResultRow[xArr.length][depthsArr.length];
      File[][] files = new File[xArr.length][depthsArr.length];
      for (int i = 0; i < xArr.length; i++) {
         for (int j = 0; j < depthsArr.length; j++) {
            String file = ( (String[])fileNamesByLocation.get(i) )[j + 2];
            if (file == null) {
               files[i][j] = null; //mark the fact that this one is missing...
               continue;
            }
            File traceFile = new File(file);
            if (!traceFile.exists()) {
               traceFile = new File(tableDir, file);
            }
            files[i][j] = traceFile;
            
            ResultRow row = readFirstCurve(traceFile);
            rows[i][j] = row;
            
            if (Settings.singlePass)
               break;
         }
         
         if (Settings.singlePass)
            break;
      }
      return fromCurves(rows, files, xArr, yArr, depthsArr);
   }


   /**
    * Builds the trace cube from the loaded rows and fills each missing level
    * from the nearest present levels, linearly interpolated by depth.
    */
      private static double[][][] interpolateMissing(ResultRow[][] rows, double[] depths, int interval, int startTime, int endTime, TreeSet loadedMissingKeys) {
         // Shorter traces are placed at their offset within the common grid, and samples outside
         // their span stay 0.
         int numSamples = Math.max(0, ((endTime - startTime)/interval) + 1);
      
         double[][][] traces = new double[rows.length][depths.length][numSamples];
         
         for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < depths.length; j++) {
               IntPair key = new IntPair(i,j);
               if (loadedMissingKeys.contains(key)){
                  continue;
               }
               double[] sample = rows[i][j].getDoubleSamples();
               int thisStartTime = rows[i][j].getFirstSampleDelay() * 1000;
               for (int k = 0; k < sample.length; k++) {
                  // The offset in samples is the start-time difference divided by the interval.
                  // Example: grid start -50000, trace start -46000 and interval 2000 put the
                  // trace's first sample at index 2.
                  int actualIndex = k + ((thisStartTime - startTime)/interval); //in samples
                  traces[i][j][actualIndex] = sample[k];
                  if (Settings.singlePass)
                     break;
               }
               if (Settings.singlePass)
                  break;
            }
            
            if (Settings.singlePass)
               break;
         }
      
         //Fill missing traces from the nearest present level above and below
         for (int i = 0; i < rows.length; i++) {
            boolean[] missing = new boolean[depths.length];
            for (int j = 0; j < depths.length; j++) {
               missing[j] = loadedMissingKeys.contains(new IntPair(i,j));
               if (Settings.singlePass)
                  break;
            }
            
            //index of the last present level at or before each level, -1 if none
            int[] prevOutsideNNUR = new int[depths.length];
            int k_depth_iPrime = -1;
            for (int k_remapped = 0; k_remapped < depths.length; k_remapped++) {
               if (!missing[k_remapped]) {
                  k_depth_iPrime = k_remapped;
               }

               prevOutsideNNUR[k_remapped] = k_depth_iPrime;
               if (Settings.singlePass)
                  break;
            }
            
            //index of the first present level at or after each level, -1 if none
            int[] nextOutsideNNUR = new int[depths.length];
            int k_depth_iDoublePrime = -1;
            for (int k_reversed = depths.length - 1; k_reversed >= 0; k_reversed--) {
               if (!missing[k_reversed]) {
                  k_depth_iDoublePrime = k_reversed;
               }
               
               nextOutsideNNUR[k_reversed] = k_depth_iDoublePrime;
               if (Settings.singlePass)
                  break;
            }
            
            for (int k_depth = 0; k_depth < depths.length; k_depth++) {
               if (!missing[k_depth]) {
                  continue;
               }
               k_depth_iPrime = prevOutsideNNUR[k_depth];
               k_depth_iDoublePrime = nextOutsideNNUR[k_depth];
               // A position with no present level at all cannot be filled and throws.
               if (k_depth_iPrime == -1 && k_depth_iDoublePrime == -1) {
                  throw new RuntimeException(strings[41]);
               } else if (k_depth_iPrime == k_depth_iDoublePrime) {
                  throw new RuntimeException(strings[42]);
               } else if (k_depth_iPrime == -1) {
                  //before the first present level: copy it
               traces[i][k_depth] = (double[])traces[i][k_depth_iDoublePrime].clone();
                  continue;
               } else if (k_depth_iDoublePrime == -1) {
                  //after the last present level: copy it
               traces[i][k_depth] = (double[])traces[i][k_depth_iPrime].clone();
                  continue;
               }
               
               double d1 = depths[k_depth_iPrime];
               double d2 = depths[k_depth_iDoublePrime];
               double delta_depth_kPrime = depths[k_depth] - d1;
               double delta_depth_kDoublePrime = d2 - depths[k_depth];
               // Each neighbour's weight shrinks with its distance in depth. Example: present
               // depths 100 and 300 with 150 missing give w1 = 150 / 200 = 0.75 for depth 100 and
               // w2 = 0.25 for depth 300. The two already add up to 1, so dividing by the sum only
               // absorbs rounding.
               double w1 = delta_depth_kDoublePrime / (d2 - d1);
               double w2 = delta_depth_kPrime / (d2 - d1);
               double sum = w1 + w2;
               w1 = w1/sum;
               w2 = w2/sum;

               // scale gives a new array, and the second neighbour's scaled trace is added into
               // it, so neither source row is changed.
               traces[i][k_depth] = VectorMath.scale(traces[i][k_depth_iPrime], w1);
               VectorMath.addInPlace( traces[i][k_depth], 
                     VectorMath.scale(traces[i][k_depth_iDoublePrime], w2) );
               if (Settings.singlePass)
                  break;
            }
            
            if (Settings.singlePass)
               break;
         }
         return traces;
      }
      
      /**
       * Only the first record is returned: a file with none throws, and extra records only log a
       * warning. Further warnings, which do not stop the load, cover an even sample count (no
       * centre sample) and a trace not centred on time zero.
       */
      private static ResultRow readFirstCurve(File traceFile) {
         DataSource source = TraceFiles.openFile(traceFile);
         Iterator resultIt = source.iterator();
         if (!resultIt.hasNext()) {
            throw new ValidationException(strings[17] + traceFile.getAbsolutePath() + strings[14]);
         }
         ResultRow row = (ResultRow)resultIt.next();
         if (resultIt.hasNext()) {
            logger.warning(strings[19] + traceFile.getAbsolutePath() + strings[13]);
         }
         if (row.getSampleCount() % 2 == 0) {
            logger.warning(strings[18] + traceFile.getAbsolutePath() + strings[12]);
         }
         int startTime = row.getFirstSampleDelay();
         int interval = row.getSampleInterval();
         //the trace is expected to be centred on time zero
         if (startTime != -(startTime + (((row.getSampleCount()-1)*interval)/1000) )) {
            logger.warning(strings[18] + traceFile.getAbsolutePath() + strings[16] + (startTime + 
                  0.5 * (row.getSampleCount()-1)*interval/1000.0) + strings[15]);
         }            
        
         source.close();
         return row;
      }


   /**
    * Builds a grid with one position at (0, 0) and one level at depth 0. It keeps the raw first
    * sample delay as startTime, matching the delay units that fromCurves produces.
    */
   private static SeismicGrid fromSingleCurve(File traceFile) {
      ResultRow row = readFirstCurve(traceFile);
      int numSamples = row.getSampleCount();

      double[][][] traces = new double[1][1][numSamples];
      traces[0][0] = row.getDoubleSamples();
      File[][] files = new File[1][1];
      files[0][0] = traceFile;
      return new SeismicGrid(new double[] {0}, new double[] {0}, new double[]{0}, row.getSampleInterval(), row.getFirstSampleDelay(), numSamples, traces, files);
   }

   /**
    * Returns false at the first trace holding any samples, and true only when every trace is
    * empty, or when there are no positions or levels.
    */
   public boolean hasNoData() {
      for (int i = 0; i < xs.length; i++) {
         for (int j = 0; j < levels.length; j++) {
            if (traces[i][j].length != 0) {
               return false;
            }
            if (Settings.singlePass)
               break;
         }
         if (Settings.singlePass)
            break;
      }
      return true;
   }

   public double[] getLevels() {
      return levels;
   }
   
   @Override
   public double getMaxBound() {
      // Sample count times the interval in milliseconds; example: 51 samples at 2000 units give 51
      // * 2.0 = 102.0.
      return this.sampleCount * getMinBound();
   }

   public double[] getXs() {
      return xs;
   }

   public double[] getYs() {
      return ys;
   }
   
   /**
    * Both caches hold values derived from xs, ys, levels and traces, so their entries no longer
    * match once those arrays change.
    */
   private void clearCaches() {
      traceCache.clear();
      columnCache.clear();
   }

   /**
    * Matching uses exact double equality, so only a position equal to a stored one is found;
    * otherwise the result is null.
    */
   private Integer indexOfLocation(double x, double y) {
      for (int i = 0; i < xs.length; i++) {
         double sx = xs[i];
         double sy = ys[i];
         if (sx == x && sy == y) {
            return i;
         }
         if (Settings.singlePass)
            break;
      }
      return null;
   }

   /**
    * Returns null for an unknown position. j is not range-checked, so a level index outside the
    * files row throws ArrayIndexOutOfBoundsException.
    */
   public File getFile(double x, double y, int j) {
      Integer idx = indexOfLocation(x, y);
      if (idx == null) {
         return null;
      }
      return files[idx.intValue()][j];
   }
   
   /**
    * Returns, for each level, the composite trace at the given position, cached
    * by position. An exact x,y match uses only that trace; otherwise a
    * distance-based weighting combines the constituent traces.
    */
   @Override
   public double[][] computeMatrix(double x, double y) {
      // Scaling by 100 and truncating makes positions that agree to two decimals share an entry.
      // Example: x = 12.345 and x = 12.349 both map to 1234, so the second call gets the first
      // call's matrix.
      IntPair pos = new IntPair((int)(x * 100), (int)(y * 100));
      double[][] columns = (double[][])traceCache.get(pos);
      if (columns == null) {
         columns = computeColumns(x, y);
         traceCache.put(pos, columns);
      }
      return columns;
   }


   /**
    * Result row i is the blend for level i: the sum over positions of a normalised weight times
    * that position's level-i trace. Each weight is 1 / d^interpolationOrder, where d is the
    * horizontal distance.
    */
   public double[][] computeColumns(double x, double y) {
      int nTraces = xs.length;
      int nLevels = levels.length;
      
      double[][] effectiveCurves = new double[nLevels][sampleCount];
      double[] distanceFactors = new double[nTraces];
      double totalDistance = 0; //sum of the inverse-distance factors
      boolean exact = false; int exactIndex = -1; //set when x,y coincides with a trace position
      // The loop stops once a position equals x, y exactly. Its factor is 1 / 0, an infinity, but
      // the exact branch below replaces all factors anyway.
      for (int i = 0; i < nTraces && !exact; i++) {
         double dx = xs[i] - x;
         double dy = ys[i] - y;

         if (dx == 0 && dy == 0) {
            exact = true;
            exactIndex = i;
         }         
         distanceFactors[i] = 1 / (dx*dx + dy*dy);
         // Even orders raise 1 / d² to order / 2, and odd orders take the square root first.
         // Example: order 4 with traces at distances 1 and 2 gives factors 1 and 1/16, normalised
         // to 16/17 and 1/17.
         if (interpolationOrder % 2 == 0) {
            distanceFactors[i] = MathUtil.power( distanceFactors[i], interpolationOrder / 2); 
            if (Settings.singlePass)
               distanceFactors[i] = MathUtil.power(Math.sqrt(distanceFactors[i]), interpolationOrder);
         } else {
            distanceFactors[i] = MathUtil.power(Math.sqrt(distanceFactors[i]), interpolationOrder);
         }
         totalDistance += distanceFactors[i];
         if (Settings.singlePass)
            break;
      }
      
      // An exact hit returns that position's traces unblended: its weight is 1 and every other
      // weight is 0.
      if (exact) {
         for (int j = 0; j < distanceFactors.length; j++) {
            distanceFactors[j] = (j == exactIndex) ? 1 : 0;
            if (Settings.singlePass)
               break;
         }
      } else {
         for (int j = 0; j < nTraces; j++) {
            distanceFactors[j] = distanceFactors[j] / totalDistance;
            if (Settings.singlePass)
               break;
         }
      }
      for (int i = 0; i < nLevels; i++) {
         for (int j = 0; j < nTraces; j++) {
            for (int k = 0; k < sampleCount; k++) {
               effectiveCurves[i][k] += distanceFactors[j] * traces[j][i][k];
               if (Settings.singlePass)
                  break;
            }
            if (Settings.singlePass)
               break;
         }
         if (Settings.singlePass)
            break;
      }
      return effectiveCurves;
   }

   /**
    * Returns the stored interval units unchanged; getMinBound divides the same value by 1000.
    */
   public int getSampleIntervalMs() {
      return sampleIntervalUnits;
   }

   /**
    * Returns the sample interval of the underlying traces (interval units / 1000).
   */
   @Override
   public double getMinBound() {
      return sampleIntervalUnits/1000.0;
   }

	private void writeTrace(File outputFile, double x, double y, int j,	Double sampleInterval) throws IOException {
		// createGrid gives level j's blended curve at x, y; the optional resampling and the
		// writer's close in finally run before the method returns.
		ResultRow row = createGrid(x, y, j);
		if (sampleInterval != null)
			row = resampleCurve(row, sampleInterval.doubleValue());
		AbstractRecordWriter recWriter = TraceFiles.createDefaultWriter(outputFile);
		try {
			recWriter.write(row);
			System.err.println(strings[11] + outputFile);
		} finally {
			recWriter.close();
		}
	}

   @Override
   public ResultRow createGrid(double x, double y, int j) {
      double[][] matrix = computeMatrix(x, y);
      
      // The time axis starts at startTime and steps interval / 1000. Example: startTime -50, 51
      // samples and 2000 units give -50 to 50 in steps of 2.
      DoubleRange samples = new DoubleRange(startTime, startTime + (sampleCount-1)*sampleIntervalUnits/1000.0, sampleIntervalUnits/1000.0);
      ResultRow stateGridRow = CurveUtils.createCurveFromValues(new Extent(Dimension2.TIME, samples), matrix[j]);
      // Inline and crossline header fields get fixed values; TRACR carries the level index j.
      stateGridRow.setInt(SegyHeaderField2.INLINE, -999);
      stateGridRow.setInt(SegyHeaderField2.CROSSLINE, 25);
      stateGridRow.setInt(SegyHeaderField2.TRACR, j);
      return stateGridRow;
   }

	/**
	 * The samples are read as starting at this grid's startTime with spacing getMinBound(),
	 * whatever the row's own axis says, and are resampled to sampleInterval milliseconds. The new
	 * curve keeps the same start.
	 */
	private ResultRow resampleCurve(ResultRow row, double sampleInterval) {
		Duration intervalDuration = (Duration) Duration.valueOf(getMinBound(),
				GeophysicsUnits.millisecond);
		Duration startDuration = (Duration) Duration.valueOf(startTime,
				GeophysicsUnits.millisecond);
		UniformSampleCurve curve = new UniformSampleCurve(row.getDoubleSamples(),
				intervalDuration, startDuration);
		Duration sampleDuration = (Duration) Duration.valueOf(sampleInterval,
				GeophysicsUnits.millisecond);
		curve = curve.resample(sampleDuration);

		double startTime = startDuration.getAmount();
		int sampleCount = curve.getSize();
		double sampleInterval2 = sampleDuration.getAmount();
		Extent extent = new Extent(Dimension2.TIME, new DoubleRange(startTime,
				startTime + (sampleCount - 1) * sampleInterval2,
				sampleInterval2));
		row = CurveUtils.createCurveWithValues(strings[28], strings[27], -999.0, 25.0, extent, curve.getValues());
		return row;
	}


   public double[] nearestTrace(com.valrinix.earth.location.core.Coordinate c) {
      return nearestTrace(c.getUtmX(), c.getUtmY());
   }

   /**
    * Compares squared distances, so no square root is taken. With the strict comparison, the first
    * of equally near positions wins; with no positions, the result is null.
    */
   public double[] nearestTrace(double x, double y) {
      //simple linear search
      double minDist = Double.POSITIVE_INFINITY;
      Integer minIndex = null;
      for (int i = 0; i < xs.length; i++) {
         double tx = xs[i];
         double ty = ys[i];
         double dx = x - tx;
         double dy = y - ty;
         double dist = dx*dx + dy*dy;
         if (dist < minDist) {
            minDist = dist;
            minIndex = i;
         }
         if (Settings.singlePass)
            break;
      }
      return minIndex == null ? null : new double[] {xs[minIndex.intValue()], ys[minIndex.intValue()]};
   }

   @Override
   public String toString() {
      return this.describe();
   }

   @Override
   public double evaluate(double x, double y) {
      double z = 0;
      double matrix[][] = computeMatrix(x, y);
      for (int i = 0; i < matrix.length; i++) {
         z += VectorMath.pNorm(matrix[i], 2) / matrix.length; //arithmetic mean
         if (Settings.singlePass)
            break;
      }
      return z;
   }

   /**
    * Sums, for each amplitude and offset, the model traces at (x, y) shifted by
    * the offset and weighted per level, onto the sampling of the given series,
    * using cubic interpolation between trace samples.
    */
	@Override
	public final double[] computeAtoms(double x, double y, double[] amplitudes,
			double[] offsets, Series series) {

		long t = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0L;

		double[] values = new double[series.size()];
		double seriesStart = series.getStart();
		double sampleInterval = sampleIntervalUnits / 1000.0;

		// The series must be on the model's own sampling, within 1e-3, since sample k of the
		// series is matched to model sample k + zIdxInt.
		if (!MathUtil.approxEquals(series.getStep(), sampleInterval, 1e-3))
			throw new ValidationException( strings[2]);

		int len = amplitudes.length;
		int lenS = values.length;

		if (amplitudes == null || offsets == null || len != offsets.length) {
			throw new IllegalArgumentException( strings[0]);
		}

		double effectiveCurve[][] = computeMatrix(x, y);
		final int depthLength = effectiveCurve.length;
		for (int t0 = 0; t0 < len; t0++) {
			// fractional sample position of the shifted series start in the model trace
			double zSeries = (seriesStart - offsets[t0] - startTime) / sampleInterval;
			int zIdxInt = (int) Math.floor(zSeries);
			double iIdxF = zSeries - zIdxInt;

			// cubic weights for the samples s-1, s, s+1 and s+2
			double half = 1.0 - iIdxF / 2.0;
			double sq = iIdxF * iIdxF;
			double sqMinusOne = sq - 1.0;
			double c0Weight = (sq - iIdxF) * half / 3.0;
			double c1Weight = -sqMinusOne * half;
			double c2Weight = (sq + iIdxF) * half;
			double c3Weight = sqMinusOne * iIdxF / 6.0;

			double amplitude = amplitudes[t0];
			// The thread's interrupt state is checked once for each amplitude, before that
			// amplitude's inner loops run.
			ThreadInterruptGuard.checkInterrupted();

			for (int i = 0; i < depthLength ; i++) {
	            for (int k = 0; k < lenS ; k++) {
					// The series time at sample k serves as the depth for weighting levels, so
					// each level contributes only near its own position on that axis.
					double weight = weightAt(i, seriesStart + k*sampleInterval);
					if (weight != 0) {
						int s = k + zIdxInt;
						// Samples that fall outside 0 to sampleCount-1 count as 0, so shifts
						// beyond the trace ends fade to zero rather than throwing.
						double c0 = s - 1 >= 0 && s - 1 < sampleCount ? effectiveCurve[i][s - 1] : 0;
						double c1 = s >= 0 && s < sampleCount ? effectiveCurve[i][s] : 0;
						double c2 = s + 1 >= 0 && s + 1 < sampleCount ? effectiveCurve[i][s + 1] : 0;
						double c3 = s + 2 >= 0 && s + 2 < sampleCount ? effectiveCurve[i][s + 2] : 0;

						values[k] += amplitude * weight * 
								(c0Weight * c0 + c1Weight * c1 + c2Weight * c2 + c3Weight * c3);
					}
					
					if (Settings.singlePass)
						break;					
				}
	            
	            if (Settings.singlePass)
					break;
			}
			
			if (Settings.singlePass)
				break;
		}

		if (logger.isLoggable(Level.FINE)) {
			System.err.printf( strings[1], Double.valueOf((System.nanoTime() - t) * 1e-06));
		}

		return values;
   }

   /**
    * Weight of level i at depth z: linear between neighbouring levels, 1 above
    * the first level and below the last one, 0 elsewhere.
    */
   private double weightAt(int i, double z) {
      // Each level has a hat-shaped weight that is 1 at its own depth and falls linearly to 0 at
      // its neighbours. Example: levels 100 and 200 and z = 175 give 0.25 for level 0 and 0.75 for
      // level 1. At z = 100 exactly, level 0 gets 1 and level 1 gets 0.
      if (i != 0 && z < levels[i-1]) {
         return 0;
      }
      // Below the first level, all weight goes to level 0.
      if (i == 0 && z < levels[i]) {
         return 1;
      }
      if (i != 0 && z < levels[i]) {
         return (z - levels[i-1])/(levels[i] - levels[i-1]);
      }
      // At or beyond the last level, all weight goes to the last level; with a single level that
      // level always gets 1.
      if (i == levels.length - 1) {
         return 1;
      }
      if (z < levels[i + 1]) {
         return (levels[i+1] - z)/(levels[i+1] - levels[i]);
      }
      return 0;
   }
   
   @Override
   public double[] computeSlice(double x, double y, double stateEstimate[], int i0, int i1, boolean symmetric) {
      int sx = stateEstimate.length;
  
      double[][] effectiveFactor = computeMatrix(x, y);
      int nStates = effectiveFactor.length;
      
      // With one level, columnRanges would return null, so the whole state range is convolved with
      // that level's curve.
      if (nStates == 1) { //single level: convolve over the whole range
         return convolve(stateEstimate, effectiveFactor[0], symmetric, 0, sx - 1);   
      }
      
      double modelRow[] = new double[sx];
      
      // Only the two trailing entries of each level's window, its first and last sample index, are
      // read here. A level whose range comes back later overwrites any overlap written by an
      // earlier level.
      double nonzeroEFBracket[][] = columnsFor(i0, sx);
      for (int i = 0; i < nStates; i++) {
         int curveLength = nonzeroEFBracket[i].length;
         int bracketStartIndex = (int)nonzeroEFBracket[i][curveLength-2];
         int bracketEndIndex = (int)nonzeroEFBracket[i][curveLength - 1];
         double segment[] = convolve(stateEstimate, effectiveFactor[i], symmetric, bracketStartIndex, bracketEndIndex);
         for (int j = bracketStartIndex; j < bracketEndIndex + 1; j++) {
            modelRow[j] = segment[j - bracketStartIndex];
            if (Settings.singlePass)
               break;
         }
         if (Settings.singlePass)
            return modelRow;
      }
      
      return modelRow;
   }
   
   /**
    * Tap j is applied at offset j - kernelLength / 2 from the output sample. The from and to
    * limits keep i - offset inside the result, so reads stay within stateEstimate[i0..i1] and taps
    * past either end are dropped. Example: a kernel of length 3 has offsets -1, 0 and 1.
    */
   private double[] convolve(double stateEstimate[], double effectiveFactorBracket[], boolean symmetric, int i0, int i1) {
      int resultLength = i1-i0+1;
      int kernelLength = effectiveFactorBracket.length;
      double slice[] = new double[resultLength];
      int localCenter = kernelLength/2;
      if (symmetric) {
         for (int j = 0; j < kernelLength; j++) {
            int offset = j - localCenter;
            // In symmetric mode, tap j takes the kernel entry from the opposite end, reversing the
            // kernel.
            int rOffset = kernelLength - j - 1; // kernel taken in reverse order
            int from; int to;
            if (offset < 0) {
               from = 0;
               to = resultLength + offset;
            } else {
               from = offset;
               to = resultLength;
            }
            
            for (int i = from; i < to; i++) {
               slice[i]+= effectiveFactorBracket[rOffset] * 
               stateEstimate[i - offset + i0];
               if (Settings.singlePass)
                  break;
            }
            if (Settings.singlePass)
               break;
         }
         
         if (!Settings.singlePass)
            return slice;
      }
      // Outside symmetric mode, tap j takes kernel entry j in forward order.
      for (int j = 0; j < kernelLength; j++) {
         int offset = j - localCenter;
         int rOffset = j;
         int from; int to;
         if (offset < 0) {
            from = 0;
            to = resultLength + offset;
         } else {
            from = offset;
            to = resultLength;
         }
         
        for (int i = from; i < to; i++) {
           slice[i]+= effectiveFactorBracket[rOffset] * 
           stateEstimate[i - offset + i0];
           if (Settings.singlePass)
              break;
        }
        if (Settings.singlePass)
           break;
      }
      return slice;
   }
   
   /**
    * Windows are cached by start and count; computeSlice passes its i0 and the state length.
    */
   private double[][] columnsFor(int startTime, int sampleCount) {
      IntPair pos = new IntPair(startTime, sampleCount);
      double[][] columns = (double[][])columnCache.get(pos);
      if (columns == null) {
         columns = columnRanges(startTime, sampleCount);
         columnCache.put(pos, columns);
      }
      return columns;
   }

   /**
    * For each level, returns the interpolation weights of the samples it
    * influences within a window of sampleCount samples starting at
    * timeSamplesStart, followed by the first and last sample index of that
    * range; a level that covers no samples gets null. Returns null when there
    * is only one level.
    */
   public double[][] columnRanges(int timeSamplesStart, int sampleCount) {
            double[] level = getLevels();
            double[][] ranges = new double[level.length][];
            if (level.length == 1) {
               return null;
            }
            
            // Level depths are divided by the interval, so they are read as times in the units of
            // getMinBound. Example: interval 2 with levels 10, 20 and 30 and a window starting at
            // 0 of 100 samples maps the levels to indices 5, 10 and 15.
            double invSamplingRateIndex = 1.0 / getMinBound();
            int[] indexMap_integer = new int[level.length];
            for (int i = 0; i < level.length; i++) {
               indexMap_integer[i] = (int)(Math.ceil(level[i] * invSamplingRateIndex - timeSamplesStart));
               // Indices are clamped into the window, 0 to sampleCount-1, so levels outside it
               // collapse onto an edge and may get a zero-length range.
               indexMap_integer[i] = indexMap_integer[i] < 0 ? 0 : indexMap_integer[i];
               indexMap_integer[i] = indexMap_integer[i] >= sampleCount ? sampleCount - 1 : indexMap_integer[i];
               if (Settings.singlePass)
                  break;
            }
            
            //First level
            int localStripLength = indexMap_integer[1] - indexMap_integer[0];
            if (localStripLength <= 0) {
               ranges[0] = null;
            } else {
               double l1 = level[1];
               double l0 = level[0];
            
               int m = indexMap_integer[0] + timeSamplesStart;
               double[] startRange = new double[localStripLength + 2];
               startRange[localStripLength] = indexMap_integer[0];
               startRange[localStripLength + 1] = indexMap_integer[1] - 1;
               for (int i = 0; i < localStripLength; i++) {
                  startRange[i] = ( (i + m)/invSamplingRateIndex - l1 ) / (l0 - l1);
                  if (Settings.singlePass)
                     break;
               }
               ranges[0] = startRange;
            }
            
            //Inner levels: rising part from the level below, falling part to the level above
            for (int i = 1; i < level.length - 1; i++) {
               int boundsLeft = Math.max(indexMap_integer[i] - indexMap_integer[i - 1], 0);
               int boundsRight = Math.max(indexMap_integer[i + 1] - indexMap_integer[i], 0);
               int len = boundsLeft + boundsRight;
               if (len == 0) {
                  ranges[i] = null;
               } else {
                  double coeff[] = new double[len + 2];
                  int m = indexMap_integer[i - 1] + timeSamplesStart;
                  int n = indexMap_integer[i + 1] + timeSamplesStart;
                  double lBot = level[i-1];
                  double lMid = level[i];
                  coeff[len] = Math.min(indexMap_integer[i - 1], indexMap_integer[i]);
                  coeff[len + 1] = Math.max(indexMap_integer[i + 1] - 1, indexMap_integer[i]);
                  for (int j = 0; j < boundsLeft; j++) {
                     coeff[j] = ( (j + m)/invSamplingRateIndex - lBot ) / (lMid - lBot);
                     if (Settings.singlePass)
                        break;
                  } 
                  double lTop = level[i+1];
                  for (int j = boundsLeft; j < boundsLeft + boundsRight; j++) {
                     int s = j - boundsLeft;
                     coeff[j] = ( (s + n)/invSamplingRateIndex - lTop ) / (lMid - lTop);
                     if (Settings.singlePass)
                        break;
                  }
                  ranges[i] = coeff;
               }
               if (Settings.singlePass)
                  break;
            }

            //Last level
            localStripLength = indexMap_integer[level.length - 1] - indexMap_integer[level.length - 2];
            if (localStripLength <= 0) {
               ranges[level.length - 1] = null;
            } else {
               int m = indexMap_integer[level.length - 2] + timeSamplesStart;
               double l1 = level[level.length - 2];
               double l0 = level[level.length - 1];
               double[] endRange = new double[localStripLength + 2];
               endRange[localStripLength] = indexMap_integer[level.length - 2];
               endRange[localStripLength + 1] = indexMap_integer[level.length - 1] - 1;
               for (int i = 0; i < localStripLength; i++) {
                  endRange[i] = ( (i + m)/invSamplingRateIndex - l1 ) / (l0 - l1);
                  if (Settings.singlePass)
                     break;
               }
               
               ranges[level.length - 1] = endRange;
            }
            
            return ranges;
        }
   
   public static void main(String[] args) {
      // Loads and validates the table at strings[36], printing any exception and its stack trace
      // instead of ending abnormally.
      File f = new File(strings[36]);
      try {
         SeismicGrid.loadValidated(f);
      } catch (Exception e) {
         System.out.println(e);
         e.printStackTrace();
      }
   }

   /**
    * The order is read only when computeColumns runs, so positions already in traceCache keep the
    * weights computed with the earlier order.
    */
   public void setInterpolationOrder(int order) {
      this.interpolationOrder = order;
   }

   public static String getName4() {
      return strings[3];
   }

   
   /** Callers name transform also setProjection. */
   public void setProjection(AxisSpec a) {
      transform(a);
   }

   /**
    * Each position is mapped in place, and the xs and ys arrays may be shared with grids built
    * from them, such as those from withScale. When the bounds check reports a point, the exception
    * comes after all positions have already been changed.
    */
   public void transform(AxisSpec a) {
      for (int i = 0; i < xs.length; i++) {
         Point2D.Double p = a.transformPoint(xs[i], ys[i]);
         this.xs[i] = p.x; this.ys[i] = p.y;
         if (Settings.singlePass)
            break;
      }
      
      double[] outOfBounds = this.findOutOfBounds();
      if (null != outOfBounds) {
         throw new ValidationException(strings[6] + outOfBounds[0] + "" + outOfBounds[1] );
      }
   }
   
   /**
    * @return The files. It is not safe to use this array for anything except reading the file names within.
    */
	public File[][] getFiles() {
		// Returns the grid's own array, whose entries save replaces as it writes.
		return files;
	}
	
	/**
	 * Returns a version of the interpolation function with a new scale
	 * parameter, and samples at regular increments. Each trace is at the
	 * time resolution of the scale parameter.
	 */
   @Override
   public WaveletModel withScale(float scale) {
      // The check compares the double interval with the float scale exactly, so only an exact
      // match skips resampling.
      if (this.getMinBound() == scale) {
         return this; //short-circuit if no resample necessary
      }
      
      int xPositions = xs.length;
      int yPositions = levels.length;
      // The source axis starts at startTime and steps getMinBound(), the same sampling that
      // resampleCurve assumes.
      Extent extent = new Extent(Dimension2.TIME, new DoubleRange(startTime, startTime + (sampleCount-1)*this.getMinBound(), this.getMinBound()));
      int sampleCount = 0;
      double[][][] traces = new double[xPositions][yPositions][];
      
      for (int p = 0; p < xPositions; p++) {
         for (int l = 0; l < yPositions; l++) {
            double[] trace = this.traces[p][l];
            if (trace != null || Settings.singlePass) {
               ResultRow row = resampleCurve(CurveUtils.createCurveWithValues(strings[28], strings[27], -999.0, 25.0, extent, trace), scale);
               traces[p][l] = row.getDoubleSamples();
               sampleCount = row.getSampleCount();
            }
            if (Settings.singlePass)
               break;
         }
         if (Settings.singlePass)
            break;
      }
      
      // The new grid shares xs, ys, levels and files with this one. Its interval units are the
      // rounded scale * 1000 (for example 0.5 gives 500), and its sample count is that of the last
      // trace resampled.
      return new SeismicGrid(this.xs, this.ys, this.levels, Math.round(scale * 1000.0F), this.startTime, sampleCount, traces, this.files);
   }


	
	/**
	 * Message and file-name text used throughout the class, built once at class initialisation by
	 * passing each literal through toScrambledChars and then unscramble.
	 */
	private static String[] strings = {
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
	};
	
	private static char[] toScrambledChars(String str) {
		char arr[] = str.toCharArray();
		// A one-character input has its character XORed with ':' before unscramble applies its own
		// key.
		if (arr.length == 1) arr[0] ^= ':';
		return arr;
	}
	
   /**
    * Modifies the given array in place, XORing each character with one of five keys chosen by its
    * index modulo 5, and returns the interned String of the result.
    */
   private static String unscramble(char[] arr) {
      for (int i = 0; i < arr.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 97;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 115;
               break;
            case 3:
               key = 98;
               break;
            default:
               key = 58;
               break;
         }
         arr[i] = (char) (arr[i] ^ key);
      }
      return new String(arr).intern();
	}
}
