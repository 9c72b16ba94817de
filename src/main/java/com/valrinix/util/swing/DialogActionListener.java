package com.valrinix.util.swing;

import com.valrinix.util.ObservableValue;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Simple handler for execution of dialog buttons. Delegates handling to the widget management within
 * {@link SwingDialogs}.
 */
final class DialogActionListener implements java.awt.event.ActionListener {

  /** Local delegate ready to run. */
  final java.awt.event.ActionListener listener;

  /** Button text causing the action. */
  final String actionCmd;

  /** Dialog status passed on to the dialog handling. */
  final ObservableValue status;

  /** Work dialog launched. */
  final javax.swing.JDialog expanded;

  /** OK button to be handled in status. */
  final javax.swing.JButton okButton;

  /** Cancel button to be handled in status. */
  final javax.swing.JButton cancelButton;

  /**
   * Setup of action with required artifacts.
   * 
   * @param invoked is the delegate to run action.
   * @param buttonText informing about the action cause.
   * @param result is the outcome status.
   * @param dialog is the wrapper in which the pane is shown.
   * @param ok is the OK button.
   * @param cancel is the cancel button.
   */
  DialogActionListener(final java.awt.event.ActionListener invoked, final String buttonText,
    final ObservableValue result, final javax.swing.JDialog dialog, final javax.swing.JButton ok,
    final javax.swing.JButton cancel) {
    this.listener = invoked;
    this.actionCmd = buttonText;
    this.status = result;
    this.expanded = dialog;
    this.okButton = ok;
    this.cancelButton = cancel;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(final ActionEvent event) {
    SwingDialogs.runWithProgress(this.listener, this.actionCmd, this.status, this.expanded, event,
      Boolean.TRUE.booleanValue(), true, new Component[] { this.okButton, this.cancelButton });
  }
}
