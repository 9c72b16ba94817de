/*
 * Reacts to property changes on a survey load panel. For one property it updates the panel's load
 * action and appends any reported messages to the panel's history. For another it records a loaded
 * data set by updating its row, then adding its messages and an info line that carries its name.
 * Outside test mode the first property never reaches the second check.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener
{
    final           SurveyLoadPanel owner;

    PropertyChangeHandler(SurveyLoadPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        if (pce.getPropertyName().equals(labels[2]))
        {
            // This runs before the null check, so the action value is set even when no messages
            // came with the event.
            SurveyLoadPanel.loadActionOf(owner).putValue(labels[4], labels[3]);

            if(pce.getNewValue() == null)
                return;
            SurveyLoadPanel.historyOf(owner).addAll((MessageList) pce.getNewValue());

            // In test mode the event goes on to the data-set check below.
            if(!LoaderFrame.testMode) return;
        }

        if (pce.getPropertyName().equals(labels[0]))
        {
            // The new value must be a SurveyDataSet; any other value makes this cast throw.
            final SurveyDataSet ds = (SurveyDataSet) pce.getNewValue();
            SurveyLoadPanel.updateRowOf(owner, ds);
            SurveyLoadPanel.historyOf(owner).addAll(ds.getMessages());
            // The data set's name fills the single placeholder in the formatted message.
            SurveyLoadPanel.historyOf(owner).addItem(Message.infoFormatted(labels[1], new Object[] { ds.getName() }));
        }
    }

    private static char[] toCharArrayXor(String plain)
    {
        char[] chars = plain.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x51;

        return chars;
    }

    private static String xorDecode(char[] encoded)
    {
        for (int i = 0, n = encoded.length; n > i; i++)
            encoded[i] ^= (char) (ohFour.charAt(i % 5));

        return new String(encoded).intern();
    }

    /**
     * Declared above `labels` so it is initialized before the table is decoded.
     */
    private static final String ohFour = new String(new char[]{0x34, 0x6f, 0xe, 0x5b, 0x51});


    private static String[] labels = {
            xorDecode(toCharArrayXor("")),
            xorDecode(toCharArrayXor("")),
            xorDecode(toCharArrayXor("")),
            xorDecode(toCharArrayXor("")),
            xorDecode(toCharArrayXor(""))

    };

}
