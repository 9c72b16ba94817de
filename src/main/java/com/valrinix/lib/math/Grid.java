package com.valrinix.lib.math;

import com.valrinix.util.math.Range2;

/**
 * A Grid can be used to store data
 */
public interface Grid {
    int count();

    double getNorm();

    double[][] getMatrix();

    Range2 interpolate(double latitude, double longitude);

    double evaluate2(double latitude);

    Range2 combine(Grid g);

    void setFlag(boolean flag);
}
