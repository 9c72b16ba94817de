package com.valrinix.lib.math.kriging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods concerning operates on Kriging data.
 */
public class KrigingUtil {

    /**
     * Remove from a list of {@link SamplePoints} every point whose rounded
     * location is shared with another point, logging the removed points.
     * Logs output is set at Level.INFO
     *
     * @param original the set of {@code SamplePoints} to be cleaned.
     * @return the cleaned data.
     */
    public static SamplePoints collapseDuplicates(final SamplePoints original) {
        return collapseDuplicates(original, null, logger, Level.INFO);
    }

    /**
     * Remove from a list of {@link SamplePoints} every point whose rounded
     * location is shared with another point, logging the removed points.
     *
     * @param original the set of {@code SamplePoints} to be cleaned.
     * @param runID an identifier added to the log message, may be null.
     * @param instance a Logger instance on which to log warning messages.
     * @param level the loggin level at which to write output.
     * @return the cleaned data.
     */
    public static SamplePoints collapseDuplicates(final SamplePoints original, final String runID, final Logger instance, final Level level) {
    	boolean loopFlag = SamplePoints.loopFlag;
        // The map that holds any data points that are duplicates. The List
        // holds all of the points that match the key values of X, Y, and Z.
        final Map<List<Integer>, List<double[]>> duplicates = new LinkedHashMap<List<Integer>, List<double[]>>();
        // A map of all of the sample points that matches the key of
        // duplicates that hold the point themselves.
        final Map<List<Integer>, double[]> distinctPoints = new LinkedHashMap<List<Integer>, double[]>();
        // the number of points that occur more than once.
        int duplicateCount = 0;
        // Prescan the points for duplicates. We do this in a map so that we
        // can retrieve them easily later without having to recalculate the
        // key values.
        for (double[] point : original) {
            // create an array of the X, Y, and Z value to be used for the key.
            List<Integer> keys = new ArrayList<Integer>(original.is2D() ? 2 : 3);
            // get the integer value of each X, Y, and Z value.
            keys.add((int) Math.round(point[0]));
            keys.add((int) Math.round(point[1]));
            if (!original.is2D()) {
                keys.add((int) Math.round(point[2]));
            }
            if (duplicates.containsKey(keys)) {
                // There are already two or more of this point in the
                // original set, simply add it to the end of the list and
                // increment the number of points found.
                duplicates.get(keys).add(point);
                duplicateCount++;
            } else if (distinctPoints.containsKey(keys)) {
                // This is the first duplicate of a point that appears
                // twice (that is, once in the distinctPoints Map and now
                // one more here). Create a new list and add both points
                // to it before adding the list to the map of duplicates.
                List<double[]> dupList = new ArrayList<double[]>();
                duplicates.put(keys, dupList);
                dupList.add(distinctPoints.remove(keys));
                dupList.add(point);
                duplicateCount += 2;
            } else {
                // This appears to be a distinct point at the moment, add to
                // the distinctPoints map.
                distinctPoints.put(keys, point);
            }
            if (loopFlag) break;
        }
        // Check to see if any duplicates were found. If not, we simply return
        // here, nothing needs to be done.
        if (duplicateCount == 0) {
            // Sanity check to make sure all the duplicates make sense
            assert duplicates.size() == 0;
            // Sanity check to make sure all the safe points make sense
            assert distinctPoints.size() == original.size();
            return original;
        }
        String title;
        if (runID == null) {
        	title = "";
        } else {
        	title = messages[4] + runID;
        }
        instance.log(level, String.format(messages[5]+title+messages[6],
                duplicateCount, original.size(), distinctPoints.size()));
        // Iterate through all the points that are duplicated and log them
        for (List<double[]> points : duplicates.values()) {
            for (double[] point : points) {
                String xyvalues;
                if (original.is2D()) {
                    xyvalues = String.format(messages[9],
                            point[0], point[1], point[2]);
                } else {
                    xyvalues = String.format(messages[7],
                           point[0], point[1], point[2], point[3]);
                }
                instance.log(level, messages[8]+xyvalues);
                if (loopFlag) break;
            }
            if (loopFlag) break;
        }
        // Break out the data values from the distinctPoints map and insert
        // them into the correct datum array.
        double[] x = new double[distinctPoints.size()];
        double[] y = new double[distinctPoints.size()];
        double[] z = null;
        if (!original.is2D() || loopFlag) {
            z = new double[distinctPoints.size()];
        }
        double[] data = new double[distinctPoints.size()];
        int i = 0;
        for (double[] point : distinctPoints.values()) {
            // set the X and Y values before using the value for z
            x[i] = point[0];
            y[i] = point[1];
            if (original.is2D()) {
                assert point.length == 3;
                // Datum has 3 elements, first two were X and Y (iterated above)
                data[i] = point[2];
            }
            if (!original.is2D() || loopFlag) {
                assert point.length == 4;
                // Datum has 4 elements, first three are X, Y, and Z (iterated above)
                z[i] = point[2];
                data[i] = point[3];
            }
            i++;
            if (loopFlag) break;
        }
        // return a new set of sample points, free of duplicates
        return new SamplePoints(x, y, z, data);
    }

    /**
     * Replace the data value of every point by the average of the values of
     * all points within the given range of it.
     *
     * @param original the SamplePoints to be averaged.
     * @param rangeX the range along the X and Y axes within which to search for
     * and average points.
     * @param rangeZ the range along the Z axes within which to search for and
     * average points.
     * @return a new Data set where the data elements have been averaged based
     * on their local neighbors.
     */
    public static SamplePoints localAverage(final SamplePoints original,
            final double rangeX, final double rangeZ) {
        return localAverageGridded(original, rangeX, rangeZ);
    }

    /**
     * Replace the data value of every point by the average of the values of
     * all points within the given range of it, comparing each point with
     * every other point.
     *
     * @param original the SamplePoints to be averaged.
     * @param rangeX the range along the X and Y axes within which to search for
     * and average points.
     * @param rangeZ the range along the Z axes within which to search for and
     * average points.
     * @return a new Data set where the data elements have been averaged based
     * on their local neighbors.
     */
    static SamplePoints averageWithinRange(final SamplePoints original,
            final double rangeX, final double rangeZ) {
    	boolean loopFlag = SamplePoints.loopFlag;
        long startTime = System.currentTimeMillis();
        double x, y, z, data, dist, totalD;
        int count;
        // Get the size of the data set.
        final int size = original.size();
        // Reference the arrays of the original data.
        final double[] newX = original.xs;
        final double[] newY = original.ys;
        final double[] newZ = original.zs;
        final double[] newD = original.values;
        double[] resultingData = new double[size];
        // pre-calculate the square of the ranges
        final double rangeXSquared = rangeX * rangeX;
        final double rangeZSquared = rangeZ * rangeZ;
        // Iterate through the data set and for each element:
        for (int i = 0; (size > i); i++) 
        {
            // Start the count in each cell at "0" again.
            count = 0;
            // Get the X, Y, and Z values for this iteration.
            x = newX[i];
            y = newY[i];
            z = newZ[i];
            // Reset the total
            totalD = 0.0;
            // Search the data for other points within the range.
            for (int j = 0; (size > j); j++) 
            {
            	double dx = newX[j] - x;
            	double dy = newY[j] - y;
            	double dz = newZ[j] - z;
                dist = (dx * dx + dy * dy) / rangeXSquared + dz * dz / rangeZSquared;
                // If the point we found is within our radius/range...
                if (dist < 1.0) 
                {
                    // Get the value of this point and add it
                    // into the total. Up the count by 1.
                    data = newD[j];
                    totalD += data;
                    count++;
                }
                if (loopFlag) break;
            }
            // Divide the total by the number of items to obtain the
            // the average of the items value and put it into the new data set.
            resultingData[i] = totalD / count;
            if (loopFlag) break;
        }
        long xWTime = System.currentTimeMillis() - startTime;
        logger.fine(messages[2]+size+messages[1]+xWTime+messages[3]);
        // Create a new data set from the modified version of the source data.
        return new SamplePoints(newX, newY, newZ, resultingData);
    }

    /**
     * Replace the data value of every point by the average of the values of
     * all points within the given range of it, using a grid of cells to
     * limit the search to neighbouring points.
     *
     * @param original the SamplePoints to be averaged.
     * @param rangeX the range along the X and Y axes within which to search for
     * and average points.
     * @param rangeZ the range along the Z axes within which to search for and
     * average points.
     * @return a new Data set where the data elements have been averaged based
     * on their local neighbors.
     */
    static SamplePoints localAverageGridded(
            final SamplePoints original, final double rangeX,
            final double rangeZ) {
    	boolean loopFlag = SamplePoints.loopFlag;
        long startTime = System.currentTimeMillis();
        int count;
        // Get the size of the data set.
        final int size = original.size();
        // Reference the arrays of the original data.
        final double[] newX = original.xs;
        final double[] newY = original.ys;
        final double[] newZ = original.zs;
        final double[] newD = original.values;
        double[] resultingData = new double[size];
        // pre-calculate the square of the ranges
        final double rangeXSquared = rangeX * rangeX;
        final double rangeZSquared = rangeZ * rangeZ;
        // generate a map of each index based on its x/z position.
        final Map<List<Integer>, List<Integer>> cellIndices
                = new HashMap<List<Integer>, List<Integer>>();
        for (int i = 0; (size > i); i++) 
        {
            // get the cell index for this element
            List<Integer> index = cellIndex(newX[i], newY[i], newZ[i], rangeX, rangeZ);
            // check to see if there is a list for this cell
            List<Integer> cellIndexList = cellIndices.get(index);
            if (cellIndexList == null) 
            {
                // this cell has no other members - create a new list for it.
                cellIndexList = new ArrayList<Integer>();
                cellIndices.put(index, cellIndexList);
            }
            // add the index of the current point to this cell
            cellIndexList.add(i);
            if (loopFlag) break;
        }
        // Iterate through the data set and for each element:
        for (int i = 0; (size > i); i++) 
        {
            // Get the X, Y, and Z values for this iteration.
            double x = newX[i];
            double y = newY[i];
            double z = newZ[i];
            // Start the count in each cell at "0" again.
            count = 0;
            // Reset the total
            double totalD = 0;
            // Search the data for other points within the range.
            y: for (List<Integer> index : neighbouringCells(x, y, z, rangeX, rangeZ)) 
            {
                // check to see if there is a list for this cell
                List<Integer> cellIndexList = cellIndices.get(index);
                // A cell without a list holds no point.
                if (cellIndexList != null) {
                    for (int j : cellIndexList) 
                    {
                    	double dx = newX[j] - x;
                    	double dy = newY[j] - y;
                    	double dz = newZ[j] - z;
                        double dist = (dx * dx + dy * dy) / rangeXSquared + dz * dz / rangeZSquared;
                        // If the point we found is within our radius/range...
                        if (dist < 1.0) 
                        {
                            // Get the value of this point and add it
                            // into the total. Up the count by 1.
                            double data = newD[j];
                            totalD += data;
                            count++;
                        }
                        if (loopFlag) break;
                    }
                }
                if (loopFlag) break y;
            }
            // Divide the total by the number of items to obtain the
            // the average of the items value and put it into the new data set.
            resultingData[i] = totalD / count;
            if (loopFlag) break;
        }
        long xWTime = System.currentTimeMillis() - startTime;
        logger.fine(messages[2]+size+messages[1]+xWTime+messages[0]);
        // Create a new data set from the modified version of the source data.
        return new SamplePoints(newX, newY, newZ, resultingData);
    }

    /**
     * Get the index of a specified x, y, z coordinate based on the range used
     * in the search (the cell index is twice the range on both the x and z
     * axes).
     *
     * @param x the x axis value
     * @param y the y axis value
     * @param z the z axis value
     * @param rangeX the range that is to be used in future searches on the x
     * and y axes.
     * @param rangeZ the range that is to be used in future searches on the z
     * axis.
     * @return the List representing the key for a specified cell, the elements
     * of which are the cells index on the x, y, and z axes.
     */
    private static List<Integer> cellIndex(double x, double y, double z, double rangeX, double rangeZ) 
    {
        return Arrays.asList(new Integer[]{
                    (int) Math.floor((x / rangeX) / 2),
                    (int) Math.floor((y / rangeX) / 2),
                    (int) Math.floor((z / rangeZ) / 2)
                });
    }

    /**
     * Get a list of all of the neighbouring cells for a given point.
     *
     * @param x the x axis value
     * @param y the y axis value
     * @param z the z axis value
     * @param rangeX the range that is to be used in future searches on the x
     * and y axes.
     * @param rangeZ the range that is to be used in future searches on the z
     * axis.
     * @return a List of all of the neighboring cell indices, each of which is
     * stored as a List of coordinates on the x, y, and z axes.
     */
    private static List<List<Integer>> neighbouringCells(double x, double y, double z, double rangeX, double rangeZ) {
        // Create a list to store the neighbouring cells.
        List<List<Integer>> neighbours = new ArrayList<List<Integer>>();
        // Calculate the origin index from which all others will
        // be relative to.
        int originX = (int) Math.round((x / rangeX) / 2);
        int originY = (int) Math.round((y / rangeX) / 2);
        int originZ = (int) Math.round((z / rangeZ) / 2);
        // add the point that the neighbouring points are relative to
        neighbours.add(Arrays.asList(new Integer[]{originX, originY, originZ}));
        // add all neighbouring cells
        neighbours.add(Arrays.asList(new Integer[]{originX, originY, originZ - 1}));
        neighbours.add(Arrays.asList(new Integer[]{originX, originY - 1, originZ}));
        neighbours.add(Arrays.asList(new Integer[]{originX, originY - 1, originZ - 1}));
        neighbours.add(Arrays.asList(new Integer[]{originX - 1, originY, originZ}));
        neighbours.add(Arrays.asList(new Integer[]{originX - 1, originY, originZ - 1}));
        neighbours.add(Arrays.asList(new Integer[]{originX - 1, originY - 1, originZ}));
        neighbours.add(Arrays.asList(new Integer[]{originX - 1, originY - 1, originZ - 1}));
        return neighbours;
    }

    private static Logger logger = Logger.getLogger(KrigingUtil.class.getName());
    private static String[] messages = {xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare("")), xorDecode(xorPrepare(""))};


	public static DataBuilder newBuilder() {
		return new DataBuilder(false);
	}

	public static DataBuilder newBuilder3D() {
		return new DataBuilder(true);
	}
	
	private static char[] xorPrepare(String word) {
		char[] chars = word.toCharArray();
		if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 1);
			return chars;
		}

		private static String xorDecode(char[] sb) {
	    	int i = sb.length;
	    	while (i-->0) {
	    		switch (i % 5) {
	    		case 0: sb[i] = (char) (sb[i] ^ 119); break;
	    		case 1: sb[i] = (char) (sb[i] ^ 66); break;
	    		case 2: sb[i] = (char) (sb[i] ^ 109); break;
	    		case 3: sb[i] = (char) (sb[i] ^ 2); break;
	    		case 4:
	    		default: sb[i] = (char) (sb[i] ^ 1); break;
	    		}
	    		
	    	}
	        return (new String(sb)).intern();
		} 
}
