package com.valrinix.util.swing;

/**
 * Runnable setting the model of the tree combo box, used to perform the operation on the EDT.
 */
class TreeModelUpdater implements java.lang.Runnable {

  /** Combo box to update. */
  final TreeComboBox tree;

  /** Tree model to apply. */
  final javax.swing.tree.TreeModel model;

  /**
   * Setup the action, to be performed under EDT.
   * 
   * @param aBox whose model is updated.
   * @param aModel to be applied.
   */
  TreeModelUpdater(final TreeComboBox aBox, final javax.swing.tree.TreeModel aModel) {
    this.tree = aBox;
    this.model = aModel;
  }

  /**
   * Update the model.
   */
  @Override
  public void run() {
    this.tree.setModel(this.model);
  }

}
