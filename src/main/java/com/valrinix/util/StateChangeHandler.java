/*
 * On every change event, rebinds the model to the one source given at construction; the event
 * itself is ignored.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler
  implements ChangeListener
{
  final ValueWrapper source;
  final ObservableValue model;
  
  StateChangeHandler(ObservableValue model, ValueWrapper source)
  {
    this.model = model;this.source = source;
  }

  public void stateChanged(ChangeEvent changeEvent)
  {
    this.model.bindTo(this.source);
  }
}
