/*
 * Opens an asynchronous save dialog through FileDialogs. It passes entries of a static string
 * table, a FileNameFilter built from two entries, the base layer of the application model and the
 * content panel. The outcome is handed to a new ExportWriterAdapter that holds this listener. The
 * table is filled once, at class load, by passing each literal through toXorChars and then
 * xorDecode.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler opening a file save dialog.
 */
class ProjectActionListener implements ActionListener {
    final InsightApplication application;
    /**
     * Every entry goes through both helpers in that order when the class loads.
     */
    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")), };

    ProjectActionListener(InsightApplication application0) {
        application = application0;
    }

    public void actionPerformed(ActionEvent e) {
        // A fresh adapter is created for every action, so each dialog gets its own callback.
        ExportWriterAdapter adapter =
                new ExportWriterAdapter(this);

        // strings[3] and strings[0] go into the filter, while strings[2] and strings[1] are passed
        // to saveAsync directly.
        FileDialogs.saveAsync(strings[2],
                new FileNameFilter(strings[3],
                new String[]{strings[0]})
                   , null,
                application.model.getLayer(SurveyConstants.base),
                strings[1],
                application.contentPanel
                  , adapter);
    }

    private static char[] toXorChars(String x) {
        char[] block = x.toCharArray();
        // Only a one-character input has that character xored with 12; inputs of any other length
        // come back unchanged.
        if (block.length == 1)
            block[0] ^= 12;
        return block;
    }

    private static String xorDecode(char[] xorChars) {
        int strLen = xorChars.length;
        // sink aliases the argument, so the caller's array is overwritten in place.
        char[] sink = xorChars;
        for (int index = 0; strLen > index; index++) {
            char current = sink[index];
            int addon;
            // The key cycles over five values by index mod 5; for example, index 3 uses 118 and
            // index 8 uses 118 again.
            switch (index % 5) {
                case 0:
                    addon = 83;
                    break;
                case 1:
                    addon = 21;
                    break;
                case 2:
                    addon = 36;
                    break;
                case 3:
                    addon = 118;
                    break;
                default:
                    addon = 12;
                    break;
            }
            sink[index] = (char)(current ^ addon);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(sink).intern();
    }
}
