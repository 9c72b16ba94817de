/*
 * Shows each entry of a header-field list by the display name of its SegyHeaderField2, while
 * DefaultListCellRenderer still supplies the normal label, selection colours and focus styling.
 */
package com.valrinix.survey.dataLoader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.valrinix.romulus.SegyHeaderField2;

class DataRowCellRenderer extends DefaultListCellRenderer {

        final CurveEntryList owner;

        DataRowCellRenderer(CurveEntryList curveEntryList) {

            super();
            owner = curveEntryList;
        }

        /**
         * Renders the display name of the header field.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            // The cast fails with ClassCastException for any value that is not a SegyHeaderField2,
            // and a null value fails on the getDisplayName call.
            return super.getListCellRendererComponent(list, ((SegyHeaderField2) value).getDisplayName(),
                    index, isSelected, cellHasFocus);
        }
    }
