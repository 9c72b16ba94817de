/*
 * Keeps an item list panel in step with a list of settings holders.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

class ItemListListener extends com.valrinix.util.NullValueListener
{
    final ItemListPanel owner;

	ItemListListener(ItemListPanel itemlistpanel)
    {
        super();
        owner = itemlistpanel;
    }

    @Override
    public void updateLists(List list, List list1)
    {
        // Any list update rebuilds the whole panel, whatever the two lists contain.
        owner.rebuild();
    }

    public void addItem(SettingsHolder settingsholder)
    {
        ItemListPanel.addRowTo(owner, settingsholder);
    }

    public void removeItem(SettingsHolder settingsholder)
    {
        ItemListPanel.getRows(owner).remove(settingsholder);
    }

    @Override
    public void removeValue(Object obj)
    {
        // The cast throws ClassCastException if the value is not a SettingsHolder.
        removeItem((SettingsHolder)obj);
    }

    @Override
    public void updateValue(Object obj)
    {
        addItem((SettingsHolder)obj);
    }
}
