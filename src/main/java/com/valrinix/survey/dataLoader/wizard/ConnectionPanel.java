/*
 * Wizard step panel that wraps a DataLoaderPanel2 built over the shared DataLoaderModel. The
 * constructor passes it to DataLoader3DWizard.layoutPanelForState, which adds a heading, an
 * instruction card and a project summary. The texts come from the class's own XOR-based decoder.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.DataLoaderPanel2;

import javax.swing.JPanel;

public class ConnectionPanel extends JPanel {
	
    private final DataLoaderPanel2 connectionModel; 
    /**
     * Argument order below: subtitleText becomes the step heading, titleText the card title and
     * hintText the card instructions.
     */
    private static final String hintText = ConnectionPanel.decodeString(ConnectionPanel.decodeChars(""));
    private static final String subtitleText = ConnectionPanel.decodeString(ConnectionPanel.decodeChars(""));
    private static final String titleText = ConnectionPanel.decodeString(ConnectionPanel.decodeChars(""));
    
	public ConnectionPanel(DataLoaderModel model) {
		
		connectionModel = new DataLoaderPanel2(model);
		DataLoader3DWizard.layoutPanelForState(this, subtitleText, connectionModel, titleText, hintText, model);
		
	}

	/**
	 * Package-level access to the wrapped DataLoaderPanel2 without a public getter.
	 */
	static DataLoaderPanel2 modelOf(ConnectionPanel panel) {
		return panel.connectionModel;
	}

	/**
	 * A one-character input is XORed with 0x29 here and again with the position-0 mask 94 in
	 * decodeString. Longer inputs pass through unchanged.
	 */
	private static char[] decodeChars(final String str){
        final char[] c = str.toCharArray();
        if (c.length == 1)
            c[0] ^= 0x29;
        return c;
    }

    /**
     * XORs each character in place with a mask chosen by its index modulo 5 from 94, 108, 68, 13
     * and 41. For example, index 6 gives 6 % 5 = 1 and mask 108. The result is interned.
     */
    private static String decodeString(final char[] decArray) {
        int pos = 0;
        int mask = 0;
        for (final char c : decArray) {
            switch (pos % 5 ) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 41;
                    break;
            }
            decArray[pos++] ^= mask;
        }
        return new String(decArray).intern();
    }
}
