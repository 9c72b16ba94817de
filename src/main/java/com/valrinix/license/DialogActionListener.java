/*
 * Action listener that forwards every action event to OfflineLicensePanel.installLicenseFor with
 * the panel given at construction; the event's details are not read.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {

  final OfflineLicensePanel owner;

  DialogActionListener(OfflineLicensePanel owner) {
    this.owner = owner;
  }
  /**
   * The same panel instance is reused for every event, so repeated clicks install against one
   * panel.
   */
  @Override
   // java.awt.event.ActionListener
  public void actionPerformed(final ActionEvent event) {
    OfflineLicensePanel.installLicenseFor(owner);
  }
}
