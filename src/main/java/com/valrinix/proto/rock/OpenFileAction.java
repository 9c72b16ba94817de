/*
 * Opens a project file. If the application's current model holds data, the user must first answer
 * a yes/no confirmation, and "no" ends the action. An open-file dialog limited to one archive
 * filter follows, and the chosen absolute path goes to RockApplication.openFileFor. Cancelling
 * that dialog returns a null file and ends the action with nothing changed. The dialog texts come
 * from a three-entry table decoded when the class loads.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.ToolAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;

class OpenFileAction extends ToolAction
{
    final RockApplication application;

    OpenFileAction(final RockApplication application, final String title, final String tip, final int key, final ImageIcon icon)
    {
        super(title, tip, key, icon);
        this.application = application;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        // Unsaved changes must be confirmed before another file is opened.
        if (RockApplication.getModel(this.application) != null && RockApplication.getModel(this.application).hasData())
        {
            if (!ErrorDialogs.confirmYesNo((Component)this.application, (Object)OpenFileAction.strings[2]))
            {
                return;
            }
        }
        // Only files accepted by ARCHIVE_FILTER_16 are offered; strings[1] and strings[0] are
        // passed as the dialog's first two arguments.
        final File file = FileDialogs.chooseOpenFile(OpenFileAction.strings[1], OpenFileAction.strings[0], null, new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_16 });
        if (file == null)
        {
            return;
        }
        // The absolute path is passed, so the result does not depend on the working directory.
        RockApplication.openFileFor(this.application, file.getAbsolutePath());
    }

    /**
     * A one-character input is XORed with '5' here and then with 'Y' in decode, since index 0 uses
     * 'Y'.
     */
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= '5';
        return chars;
    }

    // Decodes an entry of the XOR-encoded string table.
    private static String decode(char[] encoded)
    {
        char[] chars = encoded;
        int length = encoded.length;
        for (int i = 0; i < length; i++)
        {
            char c = chars[i];
            // Keys cycle by position modulo five; for example, index 8 gives 8 % 5 = 3 and uses
            // '>'.
            int key = i % 5;
            switch (key)
            {
                case 0:
                    key = 'Y';
                    break;
                case 1:
                    key = '\u0019';
                    break;
                case 2:
                    key = '\u0014';
                    break;
                case 3:
                    key = '>';
                    break;
                default:
                    key = '5';
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Entries are decoded in order at class load: 0 and 1 feed the file dialog and 2 is the
     * confirmation message.
     */
    private static String[] strings = new String[] {
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars(""))
    };
}
