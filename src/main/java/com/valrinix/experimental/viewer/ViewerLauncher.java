/*
 * A Runnable that opens a chart frame for a horizon attribute. run reads the attribute held by the
 * refresh listener's value signal and builds a SampleChartPanel for that horizon and the owner's
 * viewer model. It shows the panel in a new frame that is disposed on close. The title text and
 * the frame name come from a two-entry string table built when the class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SampleChartPanel;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.IconType;

import javax.swing.JFrame;

class ViewerLauncher implements Runnable {
    
    ViewerLauncher(HorizonRefreshListener l){
        this.context=l;
    }
    
    @Override
    public void run() {
        // The signal's value must be a HorizonAttribute; a null value fails at attr.getKey() while
        // the title is built.
        final HorizonAttribute attr = 
            (HorizonAttribute)context.valueSignal.getValue();
        String title = context.horizon.getName()+strings[0]+attr.getKey();
        SampleChartPanel panel = new SampleChartPanel(
            title,
            context.horizon,
            attr,
            context.owner.viewerModel);
        SwingDialogs.createFrame(strings[1],panel,
            JFrame.DISPOSE_ON_CLOSE).setIconImage(IconType.INSIGHT.getImageIcon().getImage());
    }

    /**
     * Only one-character input is changed here, with an extra XOR before decodeString applies its
     * five position keys.
     */
    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length== 1) {
            cs[0] ^= 118;
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int i=0;length>i;i++) {
            char c = cs[i];
            cs[i] = (char)(c^((i%5)==0?77:((i%5)==1?36:((i%5)==2?46:((i%5)==3?32:118)))));
        }
        return new String(cs).intern();
    }

    private static String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    final HorizonRefreshListener context;
}
