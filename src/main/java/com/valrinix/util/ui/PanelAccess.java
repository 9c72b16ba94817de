/*
 * ToolAction whose action calls PalettePanel.accessSaveFile for its owning panel; the other
 * constructor arguments go unchanged to ToolAction.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class PanelAccess extends ToolAction
{

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        PalettePanel.accessSaveFile(owner);
    }

    final PalettePanel owner;

    PanelAccess(PalettePanel palettepanel, String s, String s1, int i, ImageIcon imageicon)
    {
        super(s, s1, i, imageicon);
        owner = palettepanel;
    }


}
