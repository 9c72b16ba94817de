/*
 * Menu item that registers a TextSyncListener, built on this item, first on the source's name
 * property. The field initializer runs before the constructor body, so the listener already exists
 * when it is registered.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.DataViewModel;

class ProductMenuItem extends JMenuItem
{

    private final ChangeListener changeListener = new TextSyncListener(this);
    final DataViewModel source;
    final InsightApplication application;

    ProductMenuItem(final InsightApplication application, final String text, final DataViewModel source)
    {

        super(text);
        this.application = application;
        this.source = source;
        source.nameProperty().addChangeListenerFirst(changeListener);
    }


}
