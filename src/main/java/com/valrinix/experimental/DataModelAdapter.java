/*
 * Supplies a config panel's validation message, taken from ConfigPanel.getValidationMessage, as
 * the value this Thunk computes over the given change sources.
 */
package com.valrinix.experimental;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/**
 * Computes the validation message of its config panel.
 */
class DataModelAdapter extends Thunk {
  final ConfigPanel owner;


  DataModelAdapter(ConfigPanel panel, ChangeSource[] sources) {
    super(sources);
    this.owner = panel;
  }

  protected String buildLabel() {
    return ConfigPanel.getValidationMessage(this.owner);
  }

  @Override
  protected Object compute() {
    return this.buildLabel();
  }
}
