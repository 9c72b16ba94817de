package com.valrinix.experimental.dugio;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.Extent;
import com.valrinix.experimental.seismic.brick.BrickVolume4D;

/**
 * Model for a seismic volume of Brick data type.
 */
public class DugioBrickVolume extends BrickVolume4D implements LineSource {
    private final DugioVolume params;

    /**
     * Creates a new instance.
     *
     * @param geoReference the geo reference
     * @param gridOperator the grid operator
     * @param params        the volume parameters
     */
    public DugioBrickVolume(GeoReference geoReference, final CurveProvider gridOperator, final DugioVolume params) {
        super(geoReference, params.getInlineRange(geoReference.xAxis), params.getCrosslineRange(geoReference.yAxis),
                params.getSampleGrid(), params.getFourthAxis(), gridOperator, params, params.getDataGrid(), params
                        .getFourthDistribution());
        this.params = params;
    }

    /**
     * @return the volume parameters
     */
    @Override
    public DugioVolume getHeader() {
        return params;
    }

    /**
     * @return the extent from the volume parameters
     */
    @Override
    public Extent getExtent() {
        return params.createBrickReader();
    }

    /**
     * Returns the description of the volume parameters.
     *
     * @return the volume parameter
     */
    @Override
    public String toString() {
        return params.toString();
    }
}
