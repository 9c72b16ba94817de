/*
 * Copies the selected entry of a product list into the list's item value whenever a settled,
 * non-adjusting selection change comes from a JList.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SampleStyle;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ModelSelectionListener implements ListSelectionListener {
      final ProductList list;

      ModelSelectionListener(ProductList list) {
        this.list = list;
      }

      @Override
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || !(e.getSource() instanceof JList)) {
          return;
        }

        SampleStyle v = (SampleStyle) list.getSelectedValue();
        // Setting only on an identity mismatch avoids a redundant set when the value already
        // matches.
        if (list.item.getValue() != v) {
          list.item.setValue(v);
        }
      }
    }
