/*
 * On each change it puts the panel's selected style at the head of the shared static recent list
 * and trims it at the size limit. It then refreshes the hint label, the list data and the layout.
 */
package com.valrinix.experimental;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RecentItemsListener implements ChangeListener {
  final SampleSelectorPanel owner;

  RecentItemsListener( SampleSelectorPanel owner ) {
    this.owner = owner;
  }

  @Override
  public void stateChanged( ChangeEvent e ) {
    com.valrinix.experimental.viewer.model.Style style = owner.getSelectedSample();

    // move the selection to the front of the recent list, keeping it below 16 entries
    SampleSelectorPanel.getRecent().add( style );
    SampleSelectorPanel.getRecent().remove( style );

    // Checked before the push, so a list holding 16 drops its last entry and the push brings it
    // back to 16.
    if( SampleSelectorPanel.getRecent().size() == 16 )
      SampleSelectorPanel.getRecent().removeLast();

    SampleSelectorPanel.getRecent().push(style);

    JLabel hintLabel = SampleSelectorPanel.getHintLabel( owner );
    // After the push the list holds at least the selected style.
    hintLabel.setVisible( SampleSelectorPanel.getRecent().size() > 0 );

    com.valrinix.experimental.viewer.model.Style[] samples = SampleSelectorPanel.recentSamples();
    JList sampleChooser = SampleSelectorPanel.getSampleChooser(owner);

    sampleChooser.setListData( samples );
    owner.layoutContents();
  }

}
