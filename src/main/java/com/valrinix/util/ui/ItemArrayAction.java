/*
 * Holds an array of messages and, when applied to a ListListener, reports them through
 * itemsRemoved together with the inherited holder.
 */
package com.valrinix.util.ui;

import com.valrinix.util.Visitable;

public class ItemArrayAction extends com.valrinix.util.ui.AbstractColourBarComponent {
    private Message items[];


    public ItemArrayAction(MessageList ml, Message items[]) {
        super(ml);
        this.items = items;
    }

    public void applyTo(ListListener mo) {
        mo.itemsRemoved(holder, items);
    }

    /**
     * The visitor is cast to ListListener, so any other Visitable passed here throws
     * ClassCastException.
     */
    @Override
    public void accept(Visitable wr) {
        applyTo((ListListener)wr);
    }
}
