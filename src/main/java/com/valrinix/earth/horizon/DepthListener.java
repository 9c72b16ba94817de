/*
 * Callback receiving a float value together with its attribute index.
 */
package com.valrinix.earth.horizon;

public interface DepthListener {

    void onValue(float value, int attributeIndex);

}
