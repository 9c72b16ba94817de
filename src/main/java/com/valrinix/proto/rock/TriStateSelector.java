/*
 * Shows two tri-state check boxes side by side. The left box is bound to the enabledProp values of
 * the source group's child nodes and the right box to their expandedProp values. Each box observes
 * an ItemList2 through an ObservingBinding, and refreshModels rebuilds both lists from the group's
 * rows. The constructor fills the lists before laying out the boxes and registering a
 * RockRefreshListener on the group. A static wrapper lets other classes in the package trigger the
 * rebuild.
 */
package com.valrinix.proto.rock;

import ca.ansir.swing.tristate.TriStateCheckBox;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservingBinding;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.GridLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class TriStateSelector extends JComponent {
    // XOR-decodes an entry of the string table with a five-value key
    private static String decodeString(char[] s) {
        int n = s.length;
        for (int i = 0; i < n; i++)
        s[i] ^= ( i % 5) != 0 ? ( i % 5) != 1 ? ( i % 5) != 2 ? ( i % 5) != 3 ? 92 : 73 : 101 : 82 : 45;
        return new String(s).intern();
    }
    private static char[] decodeChars(String s) {
        char[] dst = s.toCharArray();
        if (dst.length == 1)
        dst[0] ^= 92;
        return dst;
    }
    private final TriStateCheckBox leftCheck;
    private final TriStateCheckBox rightCheck;
    /**
     * Never reassigned, only refilled by refreshModels, so the bindings built from these lists
     * keep observing the same objects.
     */
    final ItemList2 leftModel = new ItemList2();
    final ItemList2 rightModel = new ItemList2();
    final ObservingBinding leftSelection = new ObservingBinding(leftModel);
    final ObservingBinding rightSelection = new ObservingBinding(rightModel);
    private final RockGroup source;
    /**
     * Built with this selector and registered on the group under propertyName in the constructor.
     */
    private PropertyChangeListener sourceListener = new RockRefreshListener(this);
    final RockItem owner;
    private static String propertyName = decodeString(decodeChars(""));

    public TriStateSelector(final RockItem owner, final RockGroup source) {
        final int trapCounter = RockCheckPanel.debugEnabled;
        this.owner = owner;
        this.source = source;
        // Both boxes get empty labels; their state comes from the bindings alone.
        leftCheck = ComponentFactory.createTriStateCheckBox("", leftSelection);
        rightCheck = ComponentFactory.createTriStateCheckBox("", rightSelection);
        refreshModels();
        setBackground(Color.WHITE);
        leftCheck.setBackground(Color.WHITE);
        rightCheck.setBackground(Color.WHITE);
        // The selector itself is non-opaque, so Swing does not paint its own white background.
        setOpaque(false);
        // One row with two equal columns: the left box first, then the right box.
        setLayout(new GridLayout(1, 2));
        add(leftCheck);
        add(rightCheck);
        source.addPropertyChangeListener(
        propertyName, sourceListener
        );
        if (Memento.debugLevel != 0) {
            RockCheckPanel.debugEnabled = trapCounter + 1;
        }
    }

    private void refreshModels() {
        final int trapCounter = RockCheckPanel.debugEnabled;
        final ItemList2 l = new ItemList2();
        final ItemList2 r = new ItemList2();
        // Starts at row 1, so row 0 of the group is never included. Every other row must be a
        // RockNode or the cast fails.
        for (int i = 1; i < source.getRowCount(); i++) {
            final RockNode n = (RockNode) source.getChild2(i);
            l.addItem(n.enabledProp);
            r.addItem(n.expandedProp);
            if (trapCounter != 0) break;
        }
        // Both lists are assembled separately and copied in with replaceWith, so the bound models
        // change only at this point.
        leftModel.replaceWith(l);
        rightModel.replaceWith(r);
    }

    static void refreshModels(final TriStateSelector selector) {
        selector.refreshModels();
    }
}
