/*
 * Builds the frame's content when run, with all the parts fixed at construction, so one instance
 * can be handed to a thread or queue and lays out the frame once.
 */
package com.valrinix.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;

/** Lays out a frame with a toolbar above its main component, sizes and shows it. */
final class ValueHolder implements Runnable {
  final JFrame frame;
  final Component toolbar;
  final Dimension size;
  final Component main;

  ValueHolder(JFrame frame, Component toolbar, Dimension size, Component main) {
    this.frame = frame;
    this.toolbar = toolbar;
    this.size = size;
    this.main = main;
  }

  @Override
  public void run() {
    // Replaces the content pane's layout with a BorderLayout.
    frame.getContentPane().setLayout(new BorderLayout());
    // A null toolbar leaves the north slot empty, and the main component fills the pane.
    if (toolbar != null)
      frame.getContentPane().add(toolbar, BorderLayout.NORTH);
    frame.getContentPane().add(main, BorderLayout.CENTER);
    // The size is set before showing, so the frame first appears at that size.
    frame.setSize(size);
    frame.setVisible(true);
  }
}
