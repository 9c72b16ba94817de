/*
 * Defers building a TableEditorPanel. The model, listener and two flags are held, and each create
 * or call builds a new panel from them, so the factory can be passed anywhere a Callable is
 * expected.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionListener;
import java.util.concurrent.Callable;

final class SwatchFactory implements Callable {

  final DataTableEntry model;
  final ActionListener listener;
  final boolean perspectiveControl;
  final boolean linkNodes;


  SwatchFactory(final DataTableEntry model, final ActionListener listener, final boolean perspectiveControl, final boolean linkNodes) {
    this.model = model;
    this.listener = listener;
    this.perspectiveControl = perspectiveControl;
    this.linkNodes = linkNodes;
  }


  public TableEditorPanel create() {
    final TableEditorPanel panel = new TableEditorPanel(model, listener, perspectiveControl, linkNodes);
    return panel;
  }


  @Override
  public Object call() throws Exception {
    return create();
  }
}
