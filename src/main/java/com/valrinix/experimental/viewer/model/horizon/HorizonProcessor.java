/*
 * Contract for one horizon processing step: it names its operation, runs through start, update and
 * stop, binds to a viewer model, and exposes input and output wrappers.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ValueWrapper;

public abstract interface HorizonProcessor
{
   public abstract HorizonOperation getType();

   public abstract String getName();

   public abstract void start();

   public abstract void update();

   public abstract void stop();

   public abstract void attach(SeismicViewerModel model);

   public abstract void attach(SeismicViewerModel model, boolean refresh);

   public abstract ValueWrapper getInput();

   public abstract ValueWrapper getOutput();
}
