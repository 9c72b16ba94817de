package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

/**
 * A volume smoothed along its local dips: trace (i, j) is the mean of the source traces of the
 * (2 halfWidthX + 1) x (2 halfWidthY + 1) window around it, each read along the inline and crossline
 * dips there (SpatialWindowSample). The dips are in sample-axis units per trace-axis unit, as
 * DipFieldBuilder gives them; windowSamples pads the samples read so that shifted reads find data.
 */
public class WindowVolume3D extends Volume3D {
    private final Volume3D source;
    private final Volume3D inlineDips;
    private final Volume3D crosslineDips;
    private final int halfWidthX;
    private final int halfWidthY;
    private final int windowSamples;

    WindowVolume3D(Volume3D source, Volume3D inlineDips, Volume3D crosslineDips, int halfWidthX, int halfWidthY, int windowSamples) {
        super(source);
        this.source = source;
        this.inlineDips = inlineDips;
        this.crosslineDips = crosslineDips;
        this.halfWidthX = halfWidthX;
        this.halfWidthY = halfWidthY;
        this.windowSamples = windowSamples;
    }

    @Override
    public Grid2D getTrace(int i, int j) {
        // The kernel is indexed [ie + halfWidthX][iy + halfWidthY], with the centre at
        // [halfWidthX][halfWidthY]. Cells outside the volume stay null.
        Grid2D[][] kernels = new Grid2D[2 * halfWidthX + 1][2 * halfWidthY + 1];
        for (int ie = -halfWidthX; ie <= halfWidthX; ie++) {
            for (int iy = -halfWidthY; iy <= halfWidthY; iy++) {
                int x = i + ie, y = j + iy;
                // Only in-range traces are read, so the source is never asked for indexes outside
                // the volume.
                if (x >= 0 && x < sizeX() && y >= 0 && y < sizeY()) {
                    kernels[ie + halfWidthX][iy + halfWidthY] = source.getTrace(x, y);
                }
            }
        }
        // There is output only where the centre trace exists, whatever its neighbours.
        if (kernels[halfWidthX][halfWidthY] == null) {
            return null;
        }
        return new SpatialWindowSample(this, thirdAxis, SentinelBase.INSTANCE, kernels,
                inlineDips.getTrace(i, j), crosslineDips.getTrace(i, j));
    }

    /**
     * The source smoothed along the dips of a dip volume (slice 0 inline, 1 crossline dips, as GatherBrickVolume4D
     * gives them); the samples read are padded by the half widths times the dip filters' pad.
     */
    public static Volume3D create(Volume3D source, Volume4D dips, int halfWidthX, int halfWidthY) {
        // Dip volumes of any other type get pad 1.
        int pad = dips instanceof GatherBrickVolume4D
                ? Math.max(((GatherBrickVolume4D) dips).inlineFilter.extraPad, ((GatherBrickVolume4D) dips).crosslineFilter.extraPad) : 1;
        // The padding is the larger half width times pad: half widths 2 and 3 with pad 4 give 12
        // samples.
        return new WindowVolume3D(source, dips.getSliceVolume(0), dips.getSliceVolume(1), halfWidthX, halfWidthY,
                Math.max(halfWidthX, halfWidthY) * pad);
    }

    static int getHalfWidthX(WindowVolume3D volume) {
        return volume.halfWidthX;
    }

    static int getHalfWidthY(WindowVolume3D volume) {
        return volume.halfWidthY;
    }

    static int getWindowSamples(WindowVolume3D volume) {
        return volume.windowSamples;
    }

    static Series getTemplate(WindowVolume3D volume) {
        return volume.thirdAxis;
    }

    static float getStepX(WindowVolume3D volume) {
        return volume.firstAxis.getFloatStep();
    }

    static float getStepY(WindowVolume3D volume) {
        return volume.secondAxis.getFloatStep();
    }

    static float getStepZ(WindowVolume3D volume) {
        return volume.thirdAxis.getFloatStep();
    }
}
