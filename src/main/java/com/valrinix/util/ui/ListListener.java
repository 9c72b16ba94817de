package com.valrinix.util.ui;

import com.valrinix.util.Visitable;

/**
 * This interface is used to define a listener on the messages list class.
 */
public interface ListListener extends Visitable {
    /**
     * Called by the list when items are added.
     *
     * @param sender list where the items were added
     * @param items  added items
     */
    public void itemsAdded(MessageList sender, Message[] items);

    /**
     * Called by the list when items are removed.
     *
     * @param sender list where the items were removed
     * @param items  removed items
     */
    public void itemsRemoved(MessageList sender, Message[] items);

    /**
     * Called by the list when it is cleared.
     *
     * @param sender list where the items were cleared
     */
    public void listCleared(MessageList sender);
}
