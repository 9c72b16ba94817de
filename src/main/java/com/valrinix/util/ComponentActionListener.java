/*
 * An action listener that, on any action, opens ItemListPanel's dialog for the stored component
 * and SeriesStyleMap handler, whatever the event carries.
 */
package com.valrinix.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComponentActionListener implements ActionListener {
    final Component component;
    final SeriesStyleMap handler;

    ComponentActionListener(Component component, SeriesStyleMap handler) {
      this.component = component;
      this.handler = handler;
    }

    public void actionPerformed(ActionEvent e) {
      ItemListPanel.showDialog(component, handler);
    }
  }
