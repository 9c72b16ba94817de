/*
 * A tool action that, when triggered, opens a dialog over the scroll grid view's panel. The dialog
 * shows a property panel built from the owning viewer panel and the view model, under a static
 * command string decoded when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class OpenDialogAction extends ToolAction {
    
    OpenDialogAction(BaseViewerPanel panel, String s, ScrollGridView view,
            final ViewModelBase base) {
        super(s);
        this.owner=panel;
        this.item=view;
        this.model=base;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FieldFactory.showDialog( item.getPanel(), command,
            BaseViewerPanel.buildPropertyPanel(owner,model));
    }
    
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        // Only a one-character input gets this extra XOR; longer inputs reach decode unchanged.
        if (cs.length== 1) {
            cs[0] ^= 38;
        }
        return cs;
    }
    
    private static String decode(char[] cs) {
        final int length=cs.length;
        for (int i=0;length>i;i++) {
            char c = cs[i];
            // Each character is XORed with a key chosen by its index mod 5, and the result is
            // interned.
            cs[i] = (char)(c^((i%5)==0?86:((i%5)==1?54:((i%5)==2?119:((i%5)==3?23:38)))));
        }
        return new String(cs).intern();
    }
    
    final ScrollGridView item;
    final ViewModelBase model;
    final BaseViewerPanel owner;
    
    private static String command = decode(toXorChars(""));
}
