/*
 * Scores a LithoFluid component at a Coordinate, after isApplicable says whether the component
 * qualifies, and builds a display message.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.ui.Message;

public interface LithofluidEvaluator {

   boolean isApplicable(LithoFluid component);

   double evaluate(LithoFluid component, Coordinate location);

   Message createDisplay(Coordinate location);
}
