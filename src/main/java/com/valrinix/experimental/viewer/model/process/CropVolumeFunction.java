/*
 * Crops a Volume3D to the box that a SeismicPositionModel currently selects, converting the box
 * into the unit of the volume's sample axis. A null volume, a null model or a missing current
 * location yields null instead of a volume.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;

import fj.F2;

final class CropVolumeFunction implements F2 {

    @Override
    public Object f(Object volume, Object areaModel) {
        return cropVolume((Volume3D) volume, (SeismicPositionModel) areaModel);
    }

    public Volume3D cropVolume(Volume3D original, SeismicPositionModel seismicPositionModel)
    {
        if (original == null || seismicPositionModel  == null)
            return null;

        final LocationBox location = seismicPositionModel.transferCurrentLocation(
        (SeismicUnit) original.getSampleAxis().getUnit());

        if (location == null)
            return null;

        return original.subVolumeAt(location);
    }
}
