/*
 * Prompts for a save location and, once one is chosen, writes the owner's script text to that
 * path. The dialog starts at the owner's selected path or, when that is null, at a system property
 * value, and offers only one archive filter. Dismissing the dialog writes nothing.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An action listener implementation that displays the file chooser prompt.
 **/
class ExportFileListener implements ActionListener {
    final SkippyProcessBuilder owner;

    ExportFileListener(SkippyProcessBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {

        String filePath = owner.getSelectedFilePath();
        if (filePath == null) filePath = System.getProperty(strings[3]);

        final String title = strings[1];

        // over-ride the filter options
        List filters = new ArrayList();
        filters.add(FileNameFilter.ARCHIVE_FILTER_10);
        File result = FileDialogs.chooseSaveFile(title, new File(filePath), filters,
                strings[2], SkippyProcessBuilder.getMainPanelOf(owner));
        // A null result means no file was chosen, so nothing is printed or written.
        if (result != null) {
            filePath = result.getAbsolutePath();

            // The script text is read after the dialog closes, so it is whatever the area holds at
            // that moment.
            String scripttext = SkippyProcessBuilder.getScriptArea(owner).getText();
            System.out.println(strings[0] + filePath + strings[4]);

            SkippyProcessBuilder.writeFileOf(owner, filePath, scripttext);
        }
    }

    private static String[] strings = {decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    /**
     * Same scheme as the other classes in this package, with 21 as the extra single-character XOR
     * and its own five-value key.
     */
    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) chars[0] ^= 21;
        return chars;
    }

    private static String decodeString(char[] chars) {
        // XOR with a repeating five-character key
        char[] key = {50, 106, 36, 34, 21};
        for (int num = 0, max = chars.length; num < max; num++)
            chars[num] ^= key[num % 5];
        return new String(chars).intern();
    }
}
