/*
 * Handles a rename action for a PrototypeNode: it prompts for a title and prompts again while the
 * entry matches another name in the project's contexts list. It then sets the title and fires a
 * state change on contexts.
 */
package com.valrinix.proto;

import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameListener
    implements ActionListener
{
    RenameListener(PrototypeNode owner, Component parent)
    {
        this.owner = owner;
        this.parent = parent;
    }

    final Component parent;
    final PrototypeNode owner;

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // PrototypeNode.tick is read once. When it is nonzero, the loop asks again at most one
        // time.
        int ok = PrototypeNode.tick;
        String currentName = owner.getTitle();

        // A null result skips the loop and leaves the title unchanged.
        String nameParam = ErrorDialogs.askText(parent, messages[1], messages[0], currentName);

        // Ask again while the new name is already taken
        while (nameParam != null && !nameParam.equals(currentName)
                && ((ExtendedList)owner.project.contexts.getValue()).lookup(nameParam) != null)
        {
            // The re-prompt is prefilled with the rejected name. For example, with current name A,
            // entering B while B already exists asks again showing B.
            nameParam = ErrorDialogs.askText(parent, messages[1], messages[2], nameParam);
            if (ok != 0) break;
        }

        if (nameParam != null)
            owner.title.setValueNotify(nameParam);

        // This fires on every action, including a cancel or an unchanged name.
        owner.project.contexts.fireStateChanged();
    }

    private static char[] toXorChars(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 85);
        }
        return data;
    }

    private static String decode__private(char[]  data)
    {
        int lim = data.length;
        char[] decoded = data;
        for (int i = 0; i < lim; i++)
        {
            // XORs each char with the key entry at its position mod 5, in place, then interns the
            // result.
            decoded[i] = (char)(decoded[i] ^ decodeKey__private[i % 5]);
        }

        return new String(decoded).intern();
    }

    private static char[] decodeKey__private= { 93, 49, 75, 51, 85 };
    /**
     * The three prompt texts are built once at class load. The key must stay declared above them.
     */
    private static String[] messages = { decode__private(toXorChars("")),
        decode__private(toXorChars("")),
        decode__private(toXorChars("")) };

}
