package com.valrinix.experimental.viewer;

import java.awt.event.KeyListener;

/**
 * Supplies the dispatcher with the key listener of the InteractionHandler2 that
 * ScrollGridView.contentOf returns for the source view; any other content fails the cast.
 */
class KeyListenerAdapter extends ComponentKeyDispatcher {




    KeyListenerAdapter(ScrollGridView source) {
        this.source = source;
    }


    final ScrollGridView source;

    @Override
    protected KeyListener getKeyListener()
    {
        InteractionHandler2 handler = (InteractionHandler2) ScrollGridView.contentOf(source);

        return handler.getKeyListener();
    }
}
