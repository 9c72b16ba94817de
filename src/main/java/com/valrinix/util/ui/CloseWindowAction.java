/*
 * Provides a menu or toolbar action that closes the window holding the component that fired it. It
 * does this by posting a WINDOW_CLOSING event (id 201) to the system event queue, so the window's
 * own listeners and default close operation decide the outcome. The constructor joins a stored
 * text prefix with the caller's title. The static helper walks up the component tree, crossing
 * from a popup menu to its invoker, to find the owning window. The text table is filled once at
 * class load, before any constructor can index it.
 */
package com.valrinix.util.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JPopupMenu;

public final class CloseWindowAction extends ToolAction {
    private static String[] strings;

    public CloseWindowAction(String title) {
        super(CloseWindowAction.strings[1] + title, CloseWindowAction.strings[0], 88, IconType.EXIT.getImageIcon());
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Only sources that are AWT components are handled; events from any other source do
        // nothing.
        if (source instanceof Component) {
            Window ancestor = getWindowAncestor((Component)source);
            // Posting queues the close, so it runs after the current event finishes, just as a
            // user close would.
            ancestor.getToolkit().getSystemEventQueue().postEvent(new WindowEvent(ancestor, 201));
        }
    }

    /**
     * Climbs the parent chain looking for a Window; a null argument returns null. A JPopupMenu's
     * parents do not lead to the window it was opened over, so the walk moves to the menu's
     * invoker instead.
     */
    public static Window getWindowAncestor(Component component) {
        int i = ToolAction.counter;
        while (component != null && !(component instanceof Window)) {
            if (component instanceof JPopupMenu) {
                component = ((JPopupMenu)component).getInvoker();
                if (i == 0) {
                    continue;
                }
            }
            component = component.getParent();
            if (i != 0) {
                break;
            }
        }
        return (Window)component;
    }

    static {
        // Runs at class load; the constructor reads entries 0 and 1, so both must exist first.
        CloseWindowAction.strings = new String[] { decode(toXorChars("")), decode(toXorChars("")) };
    }

    /**
     * Flips a lone character by XOR; arrays of any other length pass through unchanged to decode.
     */
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            char[] array = arr;
            int l = 0;
            array[l] ^= 'w';
        }
        return arr;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5 from a cycle of five
     * values, then interns the result; for example, index 7 uses the key for 7 % 5 = 2, which is
     * 37.
     */
    private static String decode(char[] arr) {
        for (int i = 0, j = arr.length; j > i; j = j, i++) {
            char[] bArr = arr;
            int m = i;
            char c = bArr[m];
            int n = 0;
            switch (i % 5) {
                case 0: n = 60;
                break;
                case 1: n = 8;
                break;
                case 2: n = 37;
                break;
                case 3: n = 4;
                break;
                default: n = 119;
                break;
            }
            bArr[m] = (char)(c ^ n);
        }
        return new String(arr).intern();
    }
}
