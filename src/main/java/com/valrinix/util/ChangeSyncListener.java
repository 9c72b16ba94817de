/*
 * Replaces a TableEditorPanel's rows with the list from a ValueSource on each Swing change event,
 * but only if the listener was built with syncEnabled false; the flag is final, so that choice
 * lasts for the listener's whole life.
 */
package com.valrinix.util;

import com.valrinix.util.ui.components.TableEditorPanel;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeSyncListener implements ChangeListener {
   final boolean syncEnabled;
   final TableEditorPanel targetList;
   final ValueSource sourceProvider;

   ChangeSyncListener(boolean syncEnabled, TableEditorPanel targetList, ValueSource sourceProvider) {
      this.syncEnabled = syncEnabled;
      this.targetList = targetList;
      this.sourceProvider = sourceProvider;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      if (!this.syncEnabled) {
         // The source value is cast to List, so a non-list value throws ClassCastException here.
         this.targetList.setRows((List)this.sourceProvider.getValue());
      }

   }
}
