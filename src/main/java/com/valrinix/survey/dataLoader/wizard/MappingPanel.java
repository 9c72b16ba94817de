/*
 * Wizard step panel that wraps a HeaderMappingPanel built over the shared DataLoaderModel. The
 * constructor lays it out through DataLoader3DWizard.layoutPanelForState, which adds a heading, an
 * instruction card and a project summary. The texts come from the class's own XOR-based decoder.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.HeaderMappingPanel;

import javax.swing.JPanel;

public class MappingPanel extends JPanel {
    private final HeaderMappingPanel mappingModel ;
    private static final String hintText = MappingPanel.decodeString(MappingPanel.decodeChars(""));
    private static final String titleText = MappingPanel.decodeString(MappingPanel.decodeChars(""));

    private static final String subtitleText = MappingPanel.decodeString(MappingPanel.decodeChars(""));

    public MappingPanel(DataLoaderModel model) {

        mappingModel = new HeaderMappingPanel( model );
        // Argument order: hintText becomes the step heading, titleText the card title and
        // subtitleText the card instructions.
        DataLoader3DWizard.layoutPanelForState(this, hintText, mappingModel, titleText, subtitleText, model);
        
    }

    /**
     * Returns the same HeaderMappingPanel that the static modelOf gives to package code.
     */
    public HeaderMappingPanel getMappingModel() {
        return mappingModel;
    }

    static HeaderMappingPanel modelOf(MappingPanel panel) {
        return panel.mappingModel;
    }

    /**
     * A one-character input is XORed with 126 here and again with the position-0 mask 41 in
     * decodeString. Longer inputs pass through unchanged.
     */
    private static char[] decodeChars(final String str){
    	
        final char[] c = str.toCharArray();
        if (c.length == 1)
            c[0] ^= 126;
        
        return c;
        
    }

    /**
     * XORs each character in place with a mask chosen by its index modulo 5 from 41, 82, 21, 102
     * and 126. For example, index 8 gives 8 % 5 = 3 and mask 102. The changed array becomes an
     * interned String.
     */
    private static String decodeString(final char[] decArray) {
        int pos = 0;
        int mask = 0;
        for (final char c : decArray) {
            switch (pos % 5 ) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 102;
                    break;
                default :
                    mask = 126;
                    break;
            }
            decArray[pos++] ^= mask;
        }
        return new String(decArray).intern();
    }
    

}
