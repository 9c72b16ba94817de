/*
 * Merges a list of key-stroke-to-Action maps into one new HashMap and serves as an F function
 * object whose f delegates to mergeBindings.
 */
package com.valrinix.experimental.viewer;


import fj.F;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

class KeyBindingMerger implements F
{

    final ViewerInteraction owner;

    KeyBindingMerger(ViewerInteraction viewerinteraction)
    {
        super();
        owner = viewerinteraction;
    }

    // Earlier maps take precedence for a key stroke
    public Map mergeBindings(List datum)
    {
		boolean Q = ViewerFlags.cancelled;
        Map merged = new HashMap();
        
        for (Iterator iterator = datum.iterator(); iterator.hasNext();)
        {
            Map map = (Map)iterator.next();
            
            // Null maps in the list are skipped.
            if (map == null)
                continue;

            for (Iterator keyIterator = map.entrySet().iterator(); keyIterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)keyIterator.next();
                
                KeyStroke keystroke = (KeyStroke)entry.getKey();
                
                // The first map that stores a key stroke keeps it against later maps.
                if (merged.containsKey(keystroke))
                    continue;

                Action action = (Action)entry.getValue();
                // Null actions are not stored, so a later map can still supply that key: [{K:
                // null}, {K: a}] merges to {K: a}.
                if (action != null)
                    merged.put(keystroke, action);
                
            	if (Q)
            		break;
            }
            
        	if (Q)
        		break;
        }

        return merged;
    }

    @Override
    public Object f(Object obj)
    {
        // The argument must be a List of such maps, or the casts fail with ClassCastException.
        return mergeBindings((List)obj);
    }

}
