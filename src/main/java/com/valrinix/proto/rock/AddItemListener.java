/*
 * Adds a new named model entry to a RockGroup when its action fires. The user is prompted for a
 * name. While the group already holds a child of that name, the user is prompted again with the
 * rejected name prefilled. Cancelling any prompt ends the action with no change. The accepted name
 * becomes a fresh ObservableModelList inside a new ModelNode, coloured from the group's default
 * style and added to the group.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.ObservableModelList;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.swing.TreeStyle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddItemListener implements ActionListener
{
    final Component parent;
    final RockGroup group;

    AddItemListener(final RockGroup group, final Component parent)
    {
        this.group = group;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        // A null reply means the dialog was cancelled.
        String name = ErrorDialogs.askText(this.parent, AddItemListener.strings[2], AddItemListener.strings[1], "");
        if (name == null)
        {
            return;
        }
        // Ask again until the name is not yet used in the group.
        while (this.group.findChild(name) != null)
        {
            // Repeat prompts use strings[0] in place of strings[1] and start from the name that
            // clashed.
            name = ErrorDialogs.askText(this.parent, AddItemListener.strings[2], AddItemListener.strings[0], name);
            if (name == null)
            {
                return;
            }
        }
        // factoryOf supplies the RockModel, and true makes the node visible; each call takes the
        // next colour from RockGroup.defaultStyle.
        final ModelNode mn = new ModelNode(RockGroup.factoryOf(this.group), new ObservableModelList(name), true, RockGroup.defaultStyle.nextColor());
        this.group.addChild((TreeStyle)mn);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input gets this extra XOR before xorDecode.
        if (chars.length == 1)
            chars[0] ^= 'K';
        return chars;
    }

    // Decodes an entry of the XOR-encoded string table.
    private static String xorDecode(char[] encoded)
    {
        char[] chars = encoded;
        int length = encoded.length;
        for (int i = 0; i < length; i++)
        {
            char c = chars[i];
            // The key cycles with the index: index 6 gives 6 % 5 = 1 and key 52.
            int key = i % 5;
            switch (key)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class load. Index 1 goes to the first prompt, index 0 to the repeat prompts,
     * and index 2 to both.
     */
    private static String strings[] = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")) };
}
