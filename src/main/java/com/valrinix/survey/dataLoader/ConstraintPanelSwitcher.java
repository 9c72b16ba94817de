/*
 * Item listener that, when a new DataLoaderContext is picked, replaces the owning
 * ComparisonPanel's criteria editor with one built by that context and swaps the new editor's
 * component into the content panel.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ConstraintPanelSwitcher implements ItemListener {

  ConstraintPanelSwitcher(ComparisonPanel pw2) {
    owner = pw2;
  }

  public void itemStateChanged(ItemEvent itemEvent) {
    // variables
    DataLoaderContext dataLoaderContext;
    ValueEditor fieldBuilder;

    // Deselection events are ignored, so each change of choice rebuilds the editor once.
    if(itemEvent.getStateChange() == ItemEvent.SELECTED) {
      ComparisonPanel.getContentPanel(owner).removeAll();
      dataLoaderContext = (DataLoaderContext) itemEvent.getItem();
      fieldBuilder = ComparisonPanel.getCriteria(owner);
      ComparisonPanel.setCriteria(owner, dataLoaderContext.createConstraintFieldBuilder());
      // The old editor is handed to setFrom on the new one before it is dropped, so nothing of it
      // survives past this line.
      ComparisonPanel.getCriteria(owner).setFrom(fieldBuilder);
      ComparisonPanel.setDetailComponent(owner, ComparisonPanel.getCriteria(owner).getComponent());
      ComparisonPanel.getContentPanel(owner).add(ComparisonPanel.getDetailComponent(owner));
      ComparisonPanel.getContentPanel(owner).revalidate();
    }
  }

  final ComparisonPanel owner;
}
