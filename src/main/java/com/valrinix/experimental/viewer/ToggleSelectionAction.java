/*
 * Action that sets the owner's enabled state to the opposite of its button's selection. After
 * that, if the owner's model is not editable, it shows an error with a label built once at class
 * load. The enabled state is updated whether or not the error is shown.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleSelectionAction extends AbstractAction
{

    final ModelToggleButton owner;

    ToggleSelectionAction(ModelToggleButton owner)
    {

        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(final ActionEvent event)
    {

        owner.setEnabled(!ModelToggleButton.getButton(owner).isSelected());
        if (!ModelToggleButton.getModel(owner).isEditable()) {
            owner.showError(label);
        }
    }


    /**
     * This is the only static field, so its place after the methods does not change the order of
     * initialization.
     */
    private static String label = decodeString(toCharArrayDecoded(""));

    private static char[] toCharArrayDecoded(String value)
    {

        final char[] charArray = value.toCharArray();
        // A one-character string has its char XORed with 0x70; longer strings are left for
        // decodeString.
        if (charArray.length > 0) charArray[0] = (char) (charArray.length < 2 ? charArray[0] ^ 0x70 : charArray[0]);
        return charArray;
    }


    private static String decodeString(char[] textChars)
    {

        int limit = textChars.length;
        for (int i = 0; limit > i; i++) {
            final char[] chars = textChars;
            final int i1 = i;
            // Each char is XORed in place with one of five keys chosen by i % 5, then the result
            // is interned.
            chars[i1] = (char) (chars[i1] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 112 : 118 : 48 : 85 : 28));
        }
        return new String(textChars).intern();
    }


}
