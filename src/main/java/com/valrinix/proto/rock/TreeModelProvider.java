/*
 * Supplies whatever tree model source.createDefaultTree returns, calling it again on each request.
 */
package com.valrinix.proto.rock;

import javax.swing.tree.TreeModel;

class TreeModelProvider
  implements com.valrinix.util.swing.TreeModelProvider
{
  final TreeModelBuilder source;
  final AnalysisResult owner;

  TreeModelProvider(AnalysisResult owner, TreeModelBuilder source)
  {
    this.owner = owner;
    this.source = source;
  }

  @Override
  public TreeModel getTreeModel() {
    return this.source.createDefaultTree();
  }
}
