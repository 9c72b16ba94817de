/*
 * Mirrors items from one or more source MessageLists into a single target list. history records
 * which messages each source contributed, so that clearing a source removes just those from the
 * target.
 */
package com.valrinix.earth;

import com.valrinix.util.collections.MultiValueMap;
import com.valrinix.util.ui.ListListener;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.util.ArrayList;
import java.util.List;

public class ItemListSynchronizer implements ListListener
{
    private final com.valrinix.util.ui.MessageList target;
    private final MultiValueMap history;

    public ItemListSynchronizer(com.valrinix.util.ui.MessageList target)
    {
        history = new MultiValueMap();
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public void itemsAdded(com.valrinix.util.ui.MessageList source, Message[] messages)
    {
        boolean bDoRandom = com.valrinix.earth.EarthController.debug;
        List toAdd = new ArrayList();
        Message aMsg;

        for (Message aMessage : messages)
        {
            if (!(target.contains(aMessage)))
            {
                aMsg = aMessage;
                toAdd.add(aMsg);
                history.addValue(source, aMsg);
                if (bDoRandom) break;
            }
            if (bDoRandom) break;
        }
        if (toAdd.size() > 0)
        {
            target.addAll(toAdd);
        }
    }

    @SuppressWarnings("unchecked")
    public void listCleared(com.valrinix.util.ui.MessageList source)
    {
        // getOrCreate turns a source with nothing recorded into an empty array. The source's
        // history is dropped before target is updated.
        Message[] toRemove = (Message[]) history.getOrCreate(source).toArray(new Message[0]);
        history.removeKey(source);
        target.removeItems(toRemove);
    }

    @SuppressWarnings("unchecked")
    public void itemsRemoved(com.valrinix.util.ui.MessageList source, Message[] messages)
    {
        boolean bDoRandom = com.valrinix.earth.EarthController.debug;
        List toRemove = new ArrayList();
        Message aMsg;
        for (Message aMessage : messages)
        {
            if (target.contains(aMessage))
            {
                aMsg = aMessage;
                toRemove.add(aMsg);
                history.removeValue(source, aMsg);
                if (bDoRandom) break;
            }
            if (bDoRandom) break;
        }
        if (toRemove.size() > 0)
        {
            target.removeItems(messages);
        }
    }
}
