/*
 * Observable holder for a list, whose listeners also hear the list's own change events through a
 * broadcaster. Storing a list through setCollection or setValueNotify attaches the broadcaster to
 * it. The broadcaster is then fired once, so listeners learn of the swap. main demonstrates this
 * by adding three named nodes and toggling one node's selected flag.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.collections.SortedList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectionHolder<T> extends ObservableValue {
    private final ChangeListener modelListener, treeListener;

    public SelectionHolder(ExtendedList listmodel1) {
        modelListener = new ChangeBroadcaster(this);
        treeListener = new ChangeForwarder(this);
        setCollection(listmodel1);
    }

    public SelectionHolder() {
        this(new SortedList());
    }

    /**
     * A null list is stored without a listener but still triggers the broadcast. The broadcaster
     * is called directly with a null event, so it has to accept one.
     */
    public void setCollection(ExtendedList listmodel1) {
        super.setValueNotify(listmodel1);
        if (listmodel1 != null) {
            listmodel1.addChangeListener(modelListener);
        }
        modelListener.stateChanged(null);
    }

    /**
     * Toggles the selected flag of whatever node sits at index 1 after the three adds, by reading
     * it, negating it and writing it back with notification.
     */
    public static void main(String args[]) {
        ChangeEventPrinter changeeventprinter = new ChangeEventPrinter();
        ExtendedList listmodel1 = new SortedList();
        SelectionHolder selectionholder = new SelectionHolder(listmodel1);
        selectionholder.addChangeListener(changeeventprinter);
        listmodel1.add(new NamedTreeNode(null, labels[1]));
        listmodel1.add(new NamedTreeNode(null, labels[2]));
        listmodel1.add(new NamedTreeNode(null, labels[0]));
        ((NamedTreeNode) listmodel1.get(1)).selectedProperty.setValueNotify(Boolean.valueOf(!((Boolean) ((NamedTreeNode) listmodel1.get(1)).selectedProperty.getValue()).booleanValue()));
    }

    /** The held list, typed by the element its owner keeps in it. */
    @Override
    public ExtendedList<T> getValue() {
        return (ExtendedList<T>) super.getValue();
    }

    /**
     * Routes every replacement through setCollection so the listener wiring happens. A value that
     * is not an ExtendedList fails the cast.
     */
    public void setValueNotify(Object obj) {
        setCollection((ExtendedList) obj);
    }

    private static char[] decodeChars(String toDecode) {
        char[] chars = toDecode.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= (char) 0x68;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        final char[] RS_KEYS_2 = {'5', 'x', '2', 24, 'h'};
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= RS_KEYS_2[i % RS_KEYS_2.length];
        }
        return new String(chars).intern();
    }

    private static String[] labels = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Static package-level accessors expose the tree listener and the protected event firing to
     * helper classes.
     */
    static ChangeListener getTreeListener(SelectionHolder selectionholder) {
        return selectionholder.treeListener;
    }

    static void fireStateChanged(SelectionHolder selectionholder, ChangeEvent changeevent) {
        selectionholder.fireChangeEvent(changeevent);
    }
}
