/*
 * Runs when its action fires: builds a KrigingModel over the panel's data set and the owning view
 * state, prepares and computes it, then notifies its listeners. The constructor stores the panel,
 * the owner state and the volume model in final fields that actionPerformed reads on every event.
 * defaultName is set once, when the class loads, by passing a literal through toXorChars and then
 * decodeString.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.VolumeModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRunner implements ActionListener {
	/**
	 * Computed once when the class loads; because decodeString interns its result, every runner
	 * shares one string instance.
	 */
	private static String defaultName = decodeString(toXorChars(""));


    @Override
    public void actionPerformed(ActionEvent e) {
        KrigingModel kr = new KrigingModel(panel.dataSet, owner);
        kr.setName(defaultName);
        kr.setModel(model);
        // Order matters: the name is set before uniquifyNames sees the data set's current items,
        // and compute runs only after the index is set; the change notifier fires last, so
        // listeners see the computed state.
        kr.recompute();
        kr.initialize();
        kr.setIndex(0);
        ModelUtils.uniquifyNames(kr, panel.dataSet.getItems());
        kr.compute();
        kr.changeNotifier.fireStateChanged();
    }

    ActionRunner(DeliveryModelPanel modelSettingsPanel, CloneableViewState state, VolumeModel volumeModel) {
        panel = modelSettingsPanel;
        owner = state;
        model = volumeModel;
    }

    // Single-character constants carry an extra mask on their only char.
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A longer array is handed to decodeString unchanged.
            chars[0] ^= 0x15;
        }
        return chars;
    }

    // Removes the rotating XOR mask from an encoded constant.
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the index modulo 5: indices 0, 5, 10 use 34, and index 7 uses 12.
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    final DeliveryModelPanel panel;
    final CloneableViewState owner;
    final VolumeModel model;
}
