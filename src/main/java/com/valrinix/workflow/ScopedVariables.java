/*
 * Pairs one workflow with a list of value maps, each map relating a key to a list of values. keys
 * gives the union of all the maps' keys, and valuesFor joins each map's list for one key in map
 * order. ScopeStack keeps one of these per committed group and reads the owner to filter lookups
 * by context.
 */
package com.valrinix.workflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Referenced classes of package com.valrinix.workflow:
//            WorkflowModel, WorkflowClass

public class ScopedVariables
{

    public ScopedVariables(WorkflowModel wo, List values)
    {
        owner = wo;
        maps = values;
    }

    public Set keys()
    {
        int b = AbstractWorkflow.breakFlag;
        Set keys = new HashSet();
        for (Iterator it = maps.iterator(); it.hasNext();)
        {
            Object map = it.next();
            Map vmap = (Map)map;
            // A HashSet, so the union has no duplicates and no set order.
            keys.addAll(vmap.keySet());
            if ( b != 0 ) break;
        }

        return keys;
    }

    List valuesFor(WorkflowClass key)
    {
        int b = AbstractWorkflow.breakFlag;
        List values = new ArrayList();
        for (Iterator it = maps.iterator(); it.hasNext();)
        {
            Object map = it.next();
            Map vmap = (Map)map;
            // Maps without the key, or with an empty list for it, add nothing. The result is
            // therefore never null, only empty, and a value held by two maps appears twice.
            List vlist = (List)vmap.get(key);
            if (vlist != null && vlist.size() > 0)
                values.addAll(vlist);
            if ( b != 0 ) break;
        }

        return values;
    }

    public WorkflowModel getOwner()
    {
        return owner;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // The owner's name sits between two fixed fragments, followed by the maps' own string
        // form.
        sb.append(strings[1]).append(owner.getName()).append(strings[0]);
        sb.append(maps);
        return sb.toString();
    }

    private static char[] xorChars(java.lang.String str)
    {
        char result[] = str.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x2e ^ '\000';
        return result;
    }

    private static java.lang.String decodeString(char[] chars)
    {
        int end_b = chars.length;
        char cipher[] = chars;
        // Each character is XORed in place with one of five keys chosen by its position modulo 5,
        // and the result is interned.
        for (int i = 0; i < end_b; i++)
        {
            char ch = cipher[i];
            int k;
            switch (i % 5)
            {
                case 0: // '\0'
                    k = ((int) (char) 116);
                    break;

                case 1: // '\001'
                    k = ((int) (char) 43);
                    break;

                case 2: // '\002'
                    k = ((int) (char) 41);
                    break;

                case 3: // '\003'
                    k = ((int) (char) 32);
                    break;

                default:
                    k = ((int) (char) 46);
                    break;
            }
            cipher[i] = (char) (ch ^ k);
        }

        return (new java.lang.String(cipher)).intern();
    }

    private final WorkflowModel owner;
    private final List maps;
    private static String strings[] = {
        decodeString(xorChars("")), decodeString(xorChars(""))
    };

}
