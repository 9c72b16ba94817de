package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;

/**
 * Tree view whose content is a {@link CurveTabPanel} for a shared
 * {@link TreeModelBuilder} instance.
 */
public class TreeViewPanel extends AbstractTreeView {

    private static String viewName = decodeString(prepareChars(
            ""));


    public TreeViewPanel() {
        super(viewName);
    }

    /**
     * Creates the component shown for the given data set.
     */
    @Override
    protected ViewComponent createModel(TreeModelBuilder dataSet) {
        return new CurveTabPanel(dataSet);
    }

    // XOR decoder for the string constants
    private static char[] prepareChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) { arr[0] ^= 0x7A; }
        return arr;
    }

    private static String decodeString(char[] data) {
        char[] out = data;
        for (int i = 0, n = out.length; i < n; i++) {
            // key cycles with the index
            int key = (i % 5 == 0) ? 0x7E : (i % 5 == 1) ? 0x39 : (i % 5 == 2) ? 0x7C : (i % 5 == 3) ? '\n' : 0x7A;
            out[i] = (char)(out[i] ^ key);
        }
        return new String(out).intern();
    }

}
