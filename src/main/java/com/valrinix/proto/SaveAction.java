/*
 * Toolbar action that loads a workflow log into the context of a curve selection panel. It seeds a
 * LogCurveSelectionPanel with the context's current curve set and runs exportToFile with a title
 * naming the data type. It then reads back the resulting WorkflowLogSource, loads it into the
 * context and refreshes the owner panel. Runtime failures on that path are shown in an error
 * dialog.
 */
package com.valrinix.proto;

import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class SaveAction extends ToolAction
{
     SaveAction(CurveSelectionPanel owner, String name,
                String text, int icon, ImageIcon imageicon, String dataType)
    {
        super(name, text, icon, imageicon);
        this.owner = owner;
        // This field holds the data type used in messages, not the action name passed to super.
        this.name = dataType;
    }

    final CurveSelectionPanel owner;
    final String name;

    @Override
    public void actionPerformed(ActionEvent event)
    {
        LogCurveSelectionPanel selectionPanel = new LogCurveSelectionPanel();

        selectionPanel.setState(CurveSelectionPanel.getContext(owner).getCurveSet());

        // A false result ends the action without touching the context.
        if (!selectionPanel.exportToFile(owner, messages[1] + name)) return;

        try
        {
            WorkflowLogSource log = selectionPanel.getState();

            // A source without a log set gets an information message instead of the usual load.
            if (log.logSet == null)
            {
                ErrorDialogs.showInfo(owner, messages[0]);

                if (WellLogTrack.strictMode) CurveSelectionPanel.getContext(owner).loadWorkflow(log);
            }
            else
            {
                CurveSelectionPanel.getContext(owner).loadWorkflow(log);
            }
            // Skipped when loading throws, since control jumps to the catch block.
            owner.refresh();
        }
        catch (RuntimeException ex)
        {
            // Only RuntimeException is caught; the message puts the data type between two label
            // pieces.
            ErrorDialogs.logExceptionWithMessage(owner, messages[3] + name + messages[2], ex);
        }
    }

    /**
     * XORs each char in place with decodeKey__private at index modulo 5 and interns the result.
     */
    private static String decode__private(char[]  data)
    {
        int lim = data.length;
        char[] decoded = data;
        for (int i = 0; i < lim; i++)
        {
            decoded[i] = (char)(decoded[i] ^ decodeKey__private[i % 5]);
        }

        return new String(decoded).intern();
    }

    private static char[] toXorChars(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 101);
        }
        return data;
    }

    /**
     * Must be declared before messages because static fields initialise in textual order and
     * building messages reads this key.
     */
    private static char[] decodeKey__private= { 80, 126, 91, 106, 101 };
    private static String[] messages = { decode__private(toXorChars("")),
    decode__private(toXorChars("")),
    decode__private(toXorChars("")),
    decode__private(toXorChars("")) };
}
