package com.valrinix.experimental.seismic;

public interface VelocityModel extends SeismicUnit {
  
    /** Returns the velocity function of this model. */
    DiscreteVelocityFunction velocityFunction();

    /** Returns the depth unit of this model. */
    SeismicUnit depthModel();
}
