package com.valrinix.experimental.seismic;

import com.valrinix.earth.seismic.WaveletModel;

/** A PP volume built with constant velocity and density volumes and a zero time delta.
 * 
 */
public class PPVolumeModel extends PPVolume 
{
    /**
     * 
     * @param imageVolume the image volume
     * @param waveletModel the wavelet model
     */
    public PPVolumeModel(Volume3D imageVolume, WaveletModel waveletModel)
    {
        super(imageVolume, new ConstantVolume3D(1500., imageVolume), new ConstantVolume3D(2.5, imageVolume), waveletModel, 0.);
    }
}
