/*
 * Handles a combo box choice of the Save As option for a horizon. It opens a save dialog that
 * starts from the horizons layer and uses the horizon's export file patterns. A chosen file and
 * its base name are then stored on the horizon, and cancelling resets the combo box to its first
 * entry.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.HorizonFactory;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonSaveOption;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.fileio.FileDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JComboBox;

class SaveAsItemListener implements ItemListener {

    final JComboBox comboBox;
    final Horizon saveTarget;
    final SaveSessionAction context;
    private static String[] decodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    SaveAsItemListener(SaveSessionAction action, JComboBox comboBox, Horizon saveTarget) {
        this.context = action;
        this.comboBox = comboBox;
        this.saveTarget = saveTarget;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Only selection events count (ItemEvent.SELECTED is 1); the deselection event for the
        // previous item is ignored.
        if (evt.getStateChange() != 1) {
            return;
        }
        if (comboBox.getSelectedItem() != HorizonSaveOption.SaveAs) {
            return;
        }
        File output = FileDialogs.chooseSaveFile(decodedStrings[0], null, SaveSessionAction.getApplication(context).model.getLayer(SurveyConstants.horizons), HorizonFactory.getExportType(saveTarget).getPatternList(), decodedStrings[1], SaveSessionAction.getApplication(context).contentPanel, false);
        // A cancelled dialog returns null; resetting to index 0 keeps the combo box from still
        // showing Save As.
        if (null == output) {
            comboBox.setSelectedIndex(0);
            if (InsightApplication.debugFlag == 0) {
                return;
            }
        }
        // The horizon takes the chosen file, and its name becomes the name returned by
        // FileUtil.baseName for that file.
        saveTarget.setFile(output);
        saveTarget.setName(FileUtil.baseName(output.getName()));
    }

    private static char[] decodeChars(String str) {
        char[] result = str.toCharArray();
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ '9');
        }
        return result;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 6 : i % 5 == 1 ? 108 : i % 5 == 2 ? 77 : i % 5 == 3 ? 109 : '9'));
        }
        return new String(chars).intern();
    }
}
