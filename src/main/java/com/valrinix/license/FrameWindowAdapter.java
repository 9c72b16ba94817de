package com.valrinix.license;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameWindowAdapter extends WindowAdapter {

 final LicenseDialog3 owner;
 final Frame frame;

 FrameWindowAdapter(LicenseDialog3 owner, Frame frame) {
  this.owner = owner;
  this.frame = frame;
 }

 @Override
 public void windowOpened(final WindowEvent e) {
  // Let the frame know that the owner window is shown
  // so that the frame can deactivate itself while the
  // owner dialog is active
  frame.setEnabled(false);
  frame.addWindowListener(new FocusWindowListener(this));
 }

 @Override
 public void windowClosing(final WindowEvent e) {
  LicenseDialog3.confirmExitFor(owner, frame);
 }

 @Override
 public void windowClosed(final WindowEvent e) {
  LicenseDialog3.confirmExitFor(owner, frame);
 }
}
