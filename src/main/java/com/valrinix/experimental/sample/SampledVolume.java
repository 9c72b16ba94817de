package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.nd.discrete.CachedCountSource3d;

public interface SampledVolume extends CachedCountSource3d, SampleTrace {

    Series getAxisX();
    Series getAxisY();
    Series getAxisZ();

    default Series getAxisOne() { return getAxisX(); }
    default Series getAxisTwo() { return getAxisY(); }
    default Series getAxisThree() { return getAxisZ(); }

    int sizeX();
    int sizeY();
    int sizeZ();

    boolean isValid( int i, int j, int k );

    Range2 getBounds();

    /** Value of amplitude at indexed point. @param columnIndex index along X axis
     * @param rowIndex index along Y axis
     * @param planeIndex index along Z axis
     * @return value of amplitude
     */
    float valueAt(int columnIndex, int rowIndex, int planeIndex);
    double valueAtDouble(int columnIndex, int rowIndex, int planeIndex);

    SampledVolume subVolume(int firstColumn, int firstRow, int firstPlane, int columns, int rows, int planes );
    SampledVolume crop(LocationBox box );

    DataVolume sliceX(int column );
    DataVolume sliceY(int row );
    DataVolume sliceZ(int plane );

    float[][][] getData();

    SampleView getFirstView();
    SampleView getSecondView();
    SampleView getThirdView();

    SeriesSource getSource();

    void accept( VolumeSink sink );
    void accept( IntDoubleSink sink );

    // the axes and values under the names callers use: first = X, second = Y, third = Z

    default Series getXAxis() { return getAxisX(); }

    default Series getYAxis() { return getAxisY(); }

    default Series getZAxis() { return getAxisZ(); }

    default Series getFirstAxis() { return getAxisX(); }

    default Series getSecondAxis() { return getAxisY(); }

    default Series getThirdAxis() { return getAxisZ(); }

    default Series xAxis() { return getAxisX(); }

    default Series yAxis() { return getAxisY(); }

    default Series zAxis() { return getAxisZ(); }

    /** Planes along Z are the layers, each over rows (Y) and columns (X). */
    default Series getLayerAxis() { return getAxisZ(); }

    default Series getRowAxis() { return getAxisY(); }

    default Series getColumnAxis() { return getAxisX(); }

    default float floatValueAt(int i, int j, int k) { return valueAt(i, j, k); }

    default double doubleValueAt(int i, int j, int k) { return valueAtDouble(i, j, k); }

    default float getFloatAt(int i, int j, int k) { return valueAt(i, j, k); }

    default double getDoubleAt(int i, int j, int k) { return valueAtDouble(i, j, k); }

    default SampleView getFirstSlices() { return getFirstView(); }

    default SampleView getSecondSlices() { return getSecondView(); }

    default SampleView getThirdSlices() { return getThirdView(); }

    /** The planes along Z (the layers). */
    default SampleView getLayers() { return getThirdView(); }

    /** Layer i: the slice at index i of the layer (third) axis. */
    default DataVolume getLayer(int i) { return (DataVolume) getLayers().get(i); }

    /** The coordinate system of the values (DomainProvider2's), under the name callers read it by. */
    default CurveProvider getCoordinates() { return getDomain2(); }

    // samples, slices and axes under the names callers read them by

    default float getValue(int i, int j, int k) { return valueAt(i, j, k); }

    default DataVolume getSlice(int plane) { return sliceZ(plane); }

    default Series getInlineAxis() { return getAxisX(); }

    default Series getCrosslineAxis() { return getAxisY(); }

    default Series getSampleAxis() { return getAxisZ(); }

    default CurveProvider getUnit() { return getAxisZ().getDomain(); }

    /** The unit of the values (DomainProvider2's), as the grids built from a volume read it. */
    default CurveProvider getProvider() { return getDomain2(); }

    /** As a function of the vertical (third) axis: its unit in, the values' unit out (velocity transforms). */
    @Override
    default CurveProvider getInputDomain() { return getAxisZ().getDomain(); }

    default CurveProvider getOutputRange() { return getDomain2(); }

    /** The traces over the first two axes. */
    default SeriesSource getTraces() { return getSource(); }
}
