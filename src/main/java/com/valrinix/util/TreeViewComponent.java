/*
 * Tree combo box kept in step with an ObservableValue: at construction it takes the value's name
 * and current value, registers a sync listener ahead of the value's other listeners, and reports
 * tree selections through a TreeSelectionHandler.
 */
package com.valrinix.util;

import com.valrinix.util.swing.TreeComboBox;

import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeModel;

final class TreeViewComponent extends TreeComboBox {
  final ChangeListener modelListener;
  final ObservableValue value;
  TreeViewComponent(TreeModel model, ObservableValue value) {
    super(model);
    modelListener = new ValueSyncListener2(this);
    this.value = value;
    setFocusable(false);
    setName(this.value.name);
    setSelectedValue(this.value.getValue());
    this.value.addChangeListenerFirst(modelListener);
    addTreeSelectionListener(new TreeSelectionHandler(this));
  }
}
