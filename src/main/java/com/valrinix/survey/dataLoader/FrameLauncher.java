/*
 * Builds a standalone test window that exits on close and shows a file list panel using the
 * 7-archive file filter. The panel's two text arguments and a settings name come from a label
 * table built when the class is initialized.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.SettingsStore;

import javax.swing.JFrame;

final class FrameLauncher implements Runnable
{
    @Override
    public void run()
    {
        final JFrame testFrame = new JFrame();

        JFrame.setDefaultLookAndFeelDecorated(true);
        testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        testFrame.setSize(400, 300);

        // The returned value is not kept.
        SettingsStore.getNamed(labels[0]);

        final FileListPanel ctx = new FileListPanel(labels[1], labels[2], FileNameFilter.ARCHIVE_FILTER_7);
        testFrame.add(ctx);
        testFrame.setVisible(true);
    }

    /**
     * Changes the text only when it has exactly one character, by flipping that character with 4;
     * longer or shorter arrays come back unchanged.
     */
    private static char[] toCharArrayXor(String plain)
    {
        char[] chars = plain.toCharArray();
        if (chars.length == 1) chars[0] ^= 4;

        return chars;
    }

    /**
     * Each character is combined with the key character at position i mod 5, so the key repeats
     * every five characters. The result is interned.
     */
    private static String xorDecode(char[] encoded)
    {
        for (int i = 0, n = encoded.length; n > i; i++)
            encoded[i] ^= (char) (ohFour.charAt(i % 5));

        return new String(encoded).intern();
    }

    private static final String ohFour = new String(new char[]{0x4b, 0x1f, 0x10, 0x5f, 0x4});


    /**
     * Index 0 names the settings entry; indexes 1 and 2 are passed to the file list panel.
     */
    private static String[] labels = {
            xorDecode(toCharArrayXor("")),
            xorDecode(toCharArrayXor("")),
            xorDecode(toCharArrayXor(""))
    };

}
