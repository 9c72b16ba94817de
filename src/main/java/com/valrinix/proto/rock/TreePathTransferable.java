/*
 * Drag-and-drop and clipboard carrier for a single TreePath. One flavor is offered, whose
 * representation class is this class and whose name is produced at load by an XOR routine. Any
 * flavor with that representation class is accepted and returns the stored path.
 */
package com.valrinix.proto.rock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

/**
 *  Transferable that carries a {@link TreePath}.
 */
class TreePathTransferable implements Transferable {
    private TreePath path;

    public TreePathTransferable(TreePath path) {
        this.path = path;
    }

    public static DataFlavor treePathFlavor = new DataFlavor(TreePathTransferable.class,
            unscramble(toChars("")));

    public static DataFlavor[] flavors = {treePathFlavor};

    public synchronized DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /**
     * Compares only the representation class, so another DataFlavor object with the same class
     * also matches. A null flavor throws.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.getRepresentationClass() == TreePathTransferable.class;
    }

    /**
     * Hands back the stored path reference itself; unmatched flavors throw
     * UnsupportedFlavorException.
     */
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (isDataFlavorSupported(flavor)) {
            return path;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    private static char[] toChars(String toConvert) {
        char[] chars = toConvert.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= (char) 0x19;
        }

        return chars;
    }

    private static String unscramble(char[] chars) {
        final char[] UC_KEYS_1 = {'2', '?', 'V', '\"', 25};
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= UC_KEYS_1[i % UC_KEYS_1.length];
        }
        return new String(chars).intern();
    }
}
