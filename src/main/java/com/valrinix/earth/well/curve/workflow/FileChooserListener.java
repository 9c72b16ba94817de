/*
 * Handles an action for a SkippyProcessBuilder. It shows an open-file dialog filtered to archive
 * files, parented on the builder's main panel. It then reads the chosen file through the builder
 * and, when that read yields text, places the text in the builder's script area. The chosen
 * absolute path is printed to standard output. With no selection, nothing is read, printed or
 * changed.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileChooserListener
   implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent event) {
        if (scenario.getSelectedFilePath() == null)
            System.getProperty(strings[4]);
        String string = strings[2];
        List<FileNameFilter> list = new ArrayList<FileNameFilter>();
        list.add(FileNameFilter.ARCHIVE_FILTER_10);
        // The dialog's texts come from the static strings table. A null result is treated as no
        // selection.
        File selectedFile = FileDialogs.chooseOpenFile(string,list, strings[1], SkippyProcessBuilder.getMainPanelOf(scenario));
        if (selectedFile != null) {
            String absolutePath = selectedFile.getAbsolutePath();

            // A null from readFileOf leaves the current script text in place, but the path is
            // printed either way.
            String fileContents = SkippyProcessBuilder.readFileOf(scenario,absolutePath);
            System.out.println(strings[3] + absolutePath + strings[0]);
            if (fileContents != null)
                SkippyProcessBuilder.getScriptArea(scenario)
                   .setText(fileContents);
        }
    }

    /**
     * The builder passed in serves every later action; apart from it, the listener holds no state.
     */
    FileChooserListener(SkippyProcessBuilder skippyprocessbuilder) {
        scenario = skippyprocessbuilder;
    }

    final SkippyProcessBuilder scenario;
    private static String strings[] = {
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
        decodeStrings(toXorChars("")), decodeStrings(toXorChars(""))
    };

    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 0x4e;
        return ac;
    }

    /**
     * XORs each character with a key chosen by its index modulo five and interns the result. The
     * strings table above is built this way once, when the class loads.
     */
    private static String decodeStrings(char ac[]) {
        for(int i = 0, len = ac.length; i < len; i++) {
            switch(i % 5) {
            case 1:
                ac[i] ^= 30;
                break;
            case 3:
                ac[i] ^= 52;
                break;
            case 2:
                ac[i] ^= 79;
                break;
            case 0:
                ac[i] ^= 69;
                break;
            default:
                ac[i] ^= 78;
                break;
            }
        }
        return (new String(ac)).intern();
    }
}
