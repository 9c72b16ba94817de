package com.valrinix.util.ui;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class TabbedPanes {

    static private String[] strings = {
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars(""))
    };

    /**
     * Factory to standardize creating of a JTabbedPane. A UI default is changed temporarily while
     * the pane is built.
     *
     * @param pType tab location to use in the new panel
     * @return configured tabbed container
     */
    public static JTabbedPane createTabbedPane(int pType) {
        Insets save = UIManager.getInsets(strings[2]);
        UIManager.put(strings[2], new Insets(0, 0, 1, 0));
        JTabbedPane ret = new IndexedTabbedPane(pType);
        UIManager.put(strings[2], save);
        return ret;
    }

    /**
     * Create a tabbed pane. For left and right tab placement, further UI defaults are adjusted
     * while the pane is built and restored afterwards.
     *
     * @param pType tab location to use in the new panel
     * @return configured tabbed container
     */
    public static JTabbedPane createStyledTabs(int pType) {
        JTabbedPane ret;

        switch (pType) {
            case SwingConstants.LEFT:
            case SwingConstants.RIGHT:
                Object saveInsets = UIManager.get(strings[1]);
                Insets save = UIManager.getInsets(strings[0]);
                UIManager.put(strings[1], new Integer(1));
                UIManager.put(strings[0], new Insets(save.left, save.top, save.right, save.bottom));
                ret = createTabbedPane(pType);
                UIManager.put(strings[1], saveInsets);
                UIManager.put(strings[0], save);
                return ret;

            default:
                return createTabbedPane(pType);
        }
    }

    /**
     * Factory method to create a tabbed pane with styling applied and a content set up in the
     * given order. All tabs are located at the top using this method, titled by each component's
     * tool tip text.
     *
     * @param pContent tab content to use in the new panel
     * @return configured tabbed container
     */
    public static JTabbedPane createTabs(JComponent[] pContent) {
        int x = ErrorDialogs.debugFlag;

        JTabbedPane ret = createStyledTabs(SwingConstants.TOP);
        for (JComponent c : pContent) {
            ret.addTab(c.getToolTipText(), c);
            if (x != 0) break;
        }
        return ret;
    }
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x30;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int key = 48;
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
