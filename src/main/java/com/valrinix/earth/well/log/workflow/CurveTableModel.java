/*
 * Adapts workflow panels to table rows. Each row wraps a WorkflowPanel in a WorkflowNodeView, and
 * a new blank entry comes from a root panel created by the tree selection handler passed to the
 * constructor. The table has a single column, whose header is decoded from a masked string when
 * the class loads.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowPanel;

class CurveTableModel extends DataTableEntry {

    public CurveTableModel(TreeSelectionHandler2 hdl){
        source = hdl;
    }

    @Override
    public String[] getNames(){
        return new String[]{messages};
    }

     @Override
     public ValueSource getEntry(){
        // A new root panel is created for every call, and its label is reset before wrapping, so
        // each new entry starts from the reset label.
        WorkflowPanel panel = source.createRoot();
        panel.resetLabel();
        return new WorkflowNodeView(panel);
    }

    public ValueSource createRow(WorkflowPanel panel){
        return new WorkflowNodeView(panel);
    }

     @Override
     public ValueSource entryFor(Object obj){
        // The object is cast to WorkflowPanel, so passing anything else throws ClassCastException.
        return createRow((WorkflowPanel)obj);
    }

    private final TreeSelectionHandler2 source;

    /**
     * Built once per class load and shared by every instance as the single column name.
     */
    private static String messages = decode(toChars(""));

    /**
     * A one-character input is XORed with 55 first; longer inputs go to decode unchanged.
     */
    private static char[] toChars(String s){
        char[] chars = s.toCharArray();
        if (chars . length == 1)
            chars[0] = (char)(chars[0] ^ 55);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5 (73, 51, 11, 126, 55); index 4 uses
     * 55 and index 5 wraps back to 73. The interned string is returned.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        char chars2[] = chars;
        for (int i=0; (len = chars2.length) > i; i++) {
            char chars1[] = chars2;
            int dp = i;
            char val = chars2[dp];
            int key;
            switch (i % 5) {
            case 0: 
                key = 73;
                break;

            case 1:
                key = 51;
                break;

            case 2:
                key = 11;
                break;

            case 3: 
                key = 126;
                break;

            default:
                key = 55;
                break;
            }

            chars1[dp] = (char)(val ^ key);
        }
        return (new String(chars2)).intern();
    }
}
