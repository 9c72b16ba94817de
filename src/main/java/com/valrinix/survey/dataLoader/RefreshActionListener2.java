package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The header mapping's preview action: shows the survey files as the current mapping reads them. */
class RefreshActionListener2 implements ActionListener {
  final HeaderMappingPanel owner;

  RefreshActionListener2(HeaderMappingPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    owner.showPreviewFrame();
  }
}
