package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.GriddedData;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Process;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public abstract class AbstractLinearArrayProcess implements Process {

    protected List directions = new ArrayList();

    /** Control flag shared by the processing loops. */
    public static int passFlag;

    /**
     * Process the data points in the order specified by the user.
     * 
     * @param order The properties order {@link Direction#INLINE_POS},
     *            {@link Direction#CROSSLINE_POS} .
     */
    public AbstractLinearArrayProcess(List order) {
        directions = order;
    }

    /**
     * Process the data points in the order specified by the user.
     * 
     * @param inlineFirst True if the linear search is performed over inlines first.
     * @param inline True if an inline search
     * @param crossline True if a crossline search is performed.
     */
    public AbstractLinearArrayProcess(boolean inline, boolean crossline, boolean inlineFirst) {
        if (inlineFirst && inline) directions.add(Direction.INLINE_POS);
        if (crossline) directions.add(Direction.CROSSLINE_POS);
        if (!inlineFirst && inline) directions.add(Direction.INLINE_POS);
    }

    public ExtentLookup process(ExtentLookup ctx) {
        PropertyMap2 zMap = (PropertyMap2) ctx.getValue(SamplingMethod.PRIMARY);
        zMap = process(ctx.getExtent(), zMap);
        ctx.addEntry(new IndexedValue(SamplingMethod.PRIMARY, zMap));
        return ctx;
    }

    /**
     * Process the property map and return the interpolated property values formatted as a property map with
     * the axes of the source map.
     * 
     * @param ext
     * @param zMap
     * @return a grid property map holding the processed values
     * 
     */
    public PropertyMap2 process(Extent2 ext, PropertyMap2 zMap) {
        double values[][] = zMap.fillValues(ext, (double[][]) null);
        process(values);
        zMap = new GridPropertyMap(ext, zMap.getName(), zMap.getWorkflowClass(), zMap.getUnit(), values);
        return zMap;
    }

    public GriddedData process(GriddedData data) {
        GriddedData copiedZMap2 = com.valrinix.earth.horizon.GridPropertyMap.copyOf(data);
        process(copiedZMap2.toPoint2D());
        return copiedZMap2;
    }

    public void process(double[][] values) {
        int flag = passFlag;
        int rows = values.length;
        int columns = values[0].length;
        for (Direction direction : (List<Direction>) directions) {
            // with the flag set, each case falls through to the following ones
            switch (DirectionOrdinalMap.directionOrdinals[direction.ordinal()]) {
                case 1:
                    processInlines(values, rows, true);
                    if (flag == 0) break;

                case 2:
                    processInlines(values, rows, false);
                    if (flag == 0) break;

                case 3:
                    processCrosslines(values, rows, columns, true);
                    if (flag == 0) break;

                case 4:
                    processCrosslines(values, rows, columns, false);
                    break;
            }
            if (flag != 0) break;
        }

    }

    private void processInlines(double[][] vlist, int n, boolean positive) {
        int flag = passFlag;
        for (int il = 0; il < n; il++) {
            double inlineData[] = vlist[il];
            if (!positive) ArrayUtils.reverse(inlineData);
            processRow(inlineData);
            if (!positive) ArrayUtils.reverse(inlineData);
            if (flag != 0) break;
        }

    }

    private void processCrosslines(double[][] vlist, int il, int xl, boolean positive) {
        int flag = passFlag;
        double crossList[][] = new double[xl][il];
        for (int i = 0; i < xl; i++) {
            double crosslineData[] = crossList[i];
            for (int ii = 0; ii < vlist.length; ii++) {
                crosslineData[ii] = vlist[ii][i];
                if (flag != 0) break;
            }
            if (flag != 0) break;
        }

        for (int x = 0; x < xl; x++) {
            double crosslineData[] = crossList[x];
            if (!positive) ArrayUtils.reverse(crosslineData);
            processRow(crosslineData);
            if (!positive) ArrayUtils.reverse(crosslineData);
            mergeCrossLineData(vlist, x, crossList[x]);
            if (flag != 0) break;
        }

    }

    private void mergeCrossLineData(double[][] totalValueList, int xl, double[] crossLineDataRow) {
        int flag = passFlag;
        int totalh = totalValueList.length;
        int totalw = totalValueList[0].length;
        for (int row = 0; row < totalh; row++) {
            for (int cpw = 0; cpw < totalw; cpw++) {
                if (cpw == xl) totalValueList[row][cpw] = crossLineDataRow[row];
                if (flag != 0) break;
            }
            if (flag != 0) return;
        }

    }

    /**
     * Process the 1D points.
     * 
     * @param v an array of data points.
     */
    protected abstract void processRow(double v[]);

    @Override
    public Object process(Object obj) throws ValidationException2 {
        return process((ExtentLookup) obj);
    }
}
