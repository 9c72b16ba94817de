/*
 * A single-selection Swing list of Style items laid out in horizontally wrapping rows, wired to a
 * renderer, a selection listener and a double-click handler that each receive this list.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.Style;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class SelectableList extends JList {
  final com.valrinix.util.ObservableValue model;
  final int spacing;

  public SelectableList(int spacing, com.valrinix.util.ObservableValue model, Style[] styles,
                        com.valrinix.util.ChainedObservable source) {
    super(styles);
    setOpaque(false);
    this.model = model;
    this.spacing = spacing;
    setLayoutOrientation(JList.HORIZONTAL_WRAP);
    setVisibleRowCount(-1);
    setCellRenderer(new ProductCellRenderer(this));
    getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);
    addListSelectionListener(new SelectionListener(this));
    addMouseListener(new DoubleClickHandler(this, source));
  }

  public int getSpacing() {
    // Adds 4 to the stored spacing, so a spacing of 2 reports 6.
    return spacing + 4;
  }
}
