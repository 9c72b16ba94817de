package com.valrinix.util.ui.components;

import com.valrinix.util.ObservableList;
import com.valrinix.util.Observable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class SwatchListModel extends ObservableList {

  final TableEditorPanel owner;


  SwatchListModel(final TableEditorPanel owner, final String displayName, final Observable2[] observables) {
    super(displayName, observables);
    this.owner = owner;
  }


  /** Recomputes the list when the panel reports an action on its rows. */
  final ActionListener actionListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      refresh();
    }
  };

  /** The item last added to the list, or null when it is empty. */
  Object getSelectedColor() {
    List elements = getElements();
    return elements == null || elements.isEmpty() ? null : elements.get(elements.size() - 1);
  }

  @Override
  protected List computeElements() {
    return owner.getRows();
  }
}
