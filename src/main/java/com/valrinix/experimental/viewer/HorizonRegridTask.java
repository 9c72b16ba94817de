/*
 * A Thunk whose compute step reads the regridder held in horizonRegridder and copies its inline
 * and crossline steps into the first two output properties, then clears or fills the third. The
 * Boolean result tells whether thirdOutput now holds the regridder's sharedState. The ChangeSource
 * array goes to the Thunk superclass as is.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonRegridder;
import com.valrinix.experimental.viewer.model.horizon.RegularHorizonRegridder;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

final class HorizonRegridTask extends Thunk {
 final ValueWrapper horizonRegridder;
 final Property firstOutput;
 final Property secondOutput;
 final Property thirdOutput;
 HorizonRegridTask(ChangeSource[] output, ValueWrapper horizonRegridder, Property firstOutput, Property secondOutput, Property thirdOutput) {
  super(output);
  this.horizonRegridder = horizonRegridder;
  this.firstOutput = firstOutput;
  this.secondOutput = secondOutput;
  this.thirdOutput = thirdOutput;
 }
 // copies the regridder's settings into the outputs; true only for a general regridder
 protected Boolean applyRegridder() {
  // The RegularHorizonRegridder case is tested first and clears thirdOutput, so a regular
  // regridder never publishes shared state even if it also satisfies the HorizonRegridder test
  // below.
  if (horizonRegridder.getValue() instanceof RegularHorizonRegridder) {
   RegularHorizonRegridder regridder = (RegularHorizonRegridder) horizonRegridder.getValue();
   firstOutput.setValue(regridder.inlineStep);
   secondOutput.setValue(regridder.crosslineStep);
   thirdOutput.clear();
   return false;
  }
  else if (horizonRegridder.getValue() instanceof HorizonRegridder) {
   HorizonRegridder regridder = (HorizonRegridder) horizonRegridder.getValue();
   firstOutput.setValue(regridder.inlineStep);
   secondOutput.setValue(regridder.crosslineStep);
   thirdOutput.setValue(regridder.sharedState);
   return true;
  }
  // A null value or any other type leaves all three outputs unchanged and yields false.
  return false;
 }
 @Override
 protected Object compute() {
  return applyRegridder();
 }
}
