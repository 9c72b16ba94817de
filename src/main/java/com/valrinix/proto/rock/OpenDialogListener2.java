/*
 * Shows a dialog for editing one ModelNode. Each action builds a fresh VelocityEntryForm around
 * the node and pairs it with a RefreshAction tied to this listener. It then passes the form's
 * component to SwingDialogs.showDialog. The dialog title is decoded once when the class loads.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener2 implements ActionListener
{
    final Component parent;
    final ModelNode item;

    OpenDialogListener2(final ModelNode item, final Component parent)
    {
        this.item = item;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        final VelocityEntryForm action = new VelocityEntryForm(this.item);
        final RefreshAction refreshAction = new RefreshAction(this, action);
        SwingDialogs.showDialog(this.parent, action.getComponent(), OpenDialogListener2.title, refreshAction, null);
    }

    /**
     * Returns the string's characters, XORing a one-character input with 'G' first, so such a
     * string is XORed with both 'G' and the position-0 key.
     */
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 'G';
        return chars;
    }

    // Decodes an XOR-encoded string.
    private static String xorDecode(char[] encoded)
    {
        // The array is changed in place, so the caller's array holds the decoded characters
        // afterwards.
        char[] chars = encoded;
        int length = encoded.length;
        for (int i = 0; i < length; i++)
        {
            char c = chars[i];
            // The key repeats every five positions; for example, index 7 gives 7 % 5 = 2 and is
            // XORed with '&'.
            int key = i % 5;
            switch (key)
            {
                case 0:
                    key = '\u0015';
                    break;
                case 1:
                    key = '\"';
                    break;
                case 2:
                    key = '&';
                    break;
                case 3:
                    key = 'X';
                    break;
                default:
                    key = 'G';
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    private static String title;

    static {
        // Runs at class load, before any dialog can use the title.
        title = xorDecode(toXorChars(""));
    }
}
