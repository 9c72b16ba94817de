/*
 * On each action, copies a TableEditorPanel's rows into the source when the source is an
 * ObservableValue and the rows differ from its value, then fires the source's change event if
 * clearAfter is set.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

import com.valrinix.util.ui.components.TableEditorPanel;

final class ListSyncAction implements ActionListener {
    final ValueWrapper source;
    final TableEditorPanel listComponent;
    final boolean clearAfter;

    ListSyncAction(ValueWrapper source, TableEditorPanel listComponent, boolean clearAfter) {
        this.source = source;
        this.listComponent = listComponent;
        this.clearAfter = clearAfter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (source instanceof ObservableValue) {
            ObservableValue v = (ObservableValue)source;
            List newListValue = listComponent.getRows();
            // ObjectUtils.equals treats two nulls as equal, so unchanged rows cause no
            // notification.
            if (!ObjectUtils.equals(newListValue, v.getValue()))
                v.setValueNotify(newListValue);
        }
        // This fires even when nothing was copied, so with clearAfter set, listeners get an event
        // on every action.
        if (clearAfter)
            source.fireStateChanged();
    }
}
