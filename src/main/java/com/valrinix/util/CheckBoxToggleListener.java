/*
 * An ItemListener that, on every item state change, hands the PropertyCheckBox's effect the
 * negation of the box's current selection as a Boolean.
 */
package com.valrinix.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxToggleListener implements ItemListener {
        final PropertyCheckBox checkBox;

        CheckBoxToggleListener(PropertyCheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            checkBox.effect.e(Boolean.valueOf(!checkBox.isSelected()));
        }
    }
