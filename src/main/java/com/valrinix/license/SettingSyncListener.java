/*
 * Copies an observable value into the shared ServerSettings preferences under a fixed key whenever
 * a change event arrives, storing the value's toString form.
 */
package com.valrinix.license;

import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SettingSyncListener implements ChangeListener {
   final ObservableValue source;
   final String key;

   SettingSyncListener(ObservableValue source, String key) {
      this.source = source;
      this.key = key;
   }

   @Override
   public void stateChanged(ChangeEvent e) {
      Object current = this.source.getValue();
      String value = null;
      // A null value is passed on as null rather than being turned into text.
      if (current != null) {
         value = current.toString();
      }
      ServerSettings.preferences.setProperty(this.key, value);
   }
}
