/*
 * Turns per-trace sample series into bricks. getTrace3 supplies each trace in a window, and
 * computeBrick copies the requested sample span into a survey-sized array. It then slices that
 * array into one FloatMatrixData for each brick not already cached.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.math.vector.VectorMath;

public abstract class TraceBrick extends BrickSource {
    public TraceBrick(VolumeGrid survey, int size, int sizeX, int sizeY, int sizeZ) {
        super(survey, size, sizeX, sizeY, sizeZ);
    }

    /**
     * May return null; computeBrick then skips that position.
     */
    protected abstract Grid2D getTrace3(int i, int j, int k);

    protected BrickData[] computeBrick(BrickWindow window, int fstart, int count, BrickData[] cache, int cs) {
        // Read once on entry; if it is nonzero, each loop stops after its first pass.
        int flag = BrickCache.breakFlag;
        boolean found = false;
        int sampleStart = brickStart(fstart);
        int sampleEnd = brickEnd(fstart, count);

        float[][] traces = new float[survey.getSizeX()*survey.getSizeY()][];
        for(int i=0; i<window.width; i++){
            for(int j=0; j<window.height; j++){
                Grid2D traceSeries = getTrace3(window.startX+i, window.startY+j, window.sliceIndex);
                if (traceSeries!=null){
                    float[] trace = traceSeries.getRowFloats(sampleStart, sampleEnd);
                    // Only traces that VectorMath.containsNumber accepts are stored. If no trace
                    // in the window passes, the whole request yields null.
                    if (VectorMath.containsNumber(trace)){
                      found = true;
                      traces[survey.indexOf(window.startX + i, window.startY+j)]=trace;
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                break;
            }
        }
        if (!found) {
            return null;
        }
        BrickData[] result = new BrickData[count];
        for(int i=0; i<count; i++){
           int index = fstart+i;
           result[i] = cache[index - cs];
           if (result[i]==null){
              // The slice offset is relative to sampleStart: if the span starts at sample 64 and
              // this brick at 96, the brick takes samples from offset 32.
              result[i] = FloatMatrixData.create(traces, brickStart(index)-sampleStart, brickLength(index));
           }
           if (flag != 0) {
               break;
           }
        }
        return result;
    }

    @Override
    protected Object[] loadBricks(BrickWindow window, int fstart, int count, Object[] cache, int cs) {
        return computeBrick(window, fstart, count, (BrickData[]) cache, cs);
    }
}
