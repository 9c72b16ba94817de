/*
 * Property-change listener that ties an observable value, a numeric text field and a combo box
 * together through ComponentFactory.forwardQuantity.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;

final class ComboBoxBinding implements PropertyChangeListener {
   final ObservableValue owner;
   final NumericTextField selector;
   final JComboBox comboBox;

   ComboBoxBinding( final ObservableValue owner, final NumericTextField selector, final JComboBox comboBox ) {
      this.owner = owner;
      this.selector = selector;
      this.comboBox = comboBox;
   }

   @Override
   public void propertyChange( PropertyChangeEvent evt ) {
      // Every event makes the same call with the three stored objects, whichever property changed,
      // since the event itself is not read.
      ComponentFactory.forwardQuantity( owner, selector, comboBox );
   }
}
