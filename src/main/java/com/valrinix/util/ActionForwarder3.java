/*
 * Forwards each action event, whose contents it ignores, to the owning export options panel by
 * calling its exportData method.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder3 implements ActionListener {
            final ExportOptionsPanel owner;

            ActionForwarder3(ExportOptionsPanel owner) {
                this.owner = owner;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                owner.exportData();
            }
        }
