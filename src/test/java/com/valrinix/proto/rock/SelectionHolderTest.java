package com.valrinix.proto.rock;

import static org.junit.Assert.assertTrue;

import com.valrinix.proto.NamedTreeNode;
import com.valrinix.util.collections.SortedList;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/** The selection holder of the rock document's tree, as its demo main drives it. */
public class SelectionHolderTest {

    @Test
    public void togglingAnItemsSelectionNotifiesTheHolder() throws Exception {
        SortedList list = new SortedList();
        // The holder exists before any item is added, so it has to track later additions.
        SelectionHolder holder = new SelectionHolder(list);
        list.add(new NamedTreeNode(null, "b"));
        list.add(new NamedTreeNode(null, "c"));
        list.add(new NamedTreeNode(null, "a"));
        SwingUtilities.invokeAndWait(() -> { }); // the adds' own events are delivered first
        AtomicInteger events = new AtomicInteger();
        ChangeListener counter = e -> events.incrementAndGet(); // the holder keeps its listeners weakly
        holder.addChangeListener(counter);
        NamedTreeNode node = (NamedTreeNode) list.get(1);
        // Flipping the current value sends a change whatever the starting value is.
        node.selectedProperty.setValueNotify(!((Boolean) node.selectedProperty.getValue()));
        SwingUtilities.invokeAndWait(() -> { }); // the events reach the listeners on the event thread
        // Using counter after the wait keeps the weakly held listener reachable until the count is
        // read; if it were collected, the count would stay zero.
        assertTrue(events.get() > 0 && counter != null);
    }
}
