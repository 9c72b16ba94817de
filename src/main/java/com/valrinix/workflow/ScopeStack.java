/*
 * Holds the groups of results committed together. Each group is a ScopedVariables pairing one
 * workflow with the value maps its results produced, and the newest group sits at index 0. Every
 * item from those results also goes into a flat values list. Lookups scan the groups from newest
 * to oldest: findValue returns one value, firstValuesFor returns the first value per group, and
 * collectValues returns every distinct value.
 */
package com.valrinix.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

// Referenced classes of package com.valrinix.workflow:
//            TaskResult, WorkflowClass, WorkflowModel, ValueStore, 
//            ScopedVariables

public class ScopeStack
{

    public ScopeStack()
    {
        // The list is synchronized because groups can be added while it is read; snapshot copies
        // it under the same lock.
        groups = Collections.synchronizedList(new ArrayList());
    }

    void addGroup(WorkflowModel wo, Collection results)
    {
        int b = AbstractWorkflow.breakFlag;
        List maps = new ArrayList(results.size());
        for (Iterator it = results.iterator(); it.hasNext();)
        {
            Object result1 = it.next();
            TaskResult tr = (TaskResult)result1;
            // The check compares by identity. Throwing midway leaves the items of earlier results
            // already added to values, with no group recorded.
            if (tr.getContext() != wo)
                throw new IllegalArgumentException();
            // Results with errors add neither maps nor items.
            if (tr.hasError() && b == 0)
                continue;
            Object val = tr.getValue();
            // Only values that are ValueStores contribute a key map; any other value adds just its
            // items.
            if (val instanceof ValueStore)
                maps.add(((ValueStore)val).getValueMap());
            values.addAll(tr.getItems());
            if ( b != 0 ) break;
        }

        ScopedVariables sv = new ScopedVariables(wo, maps);
        // Inserting at 0 keeps the newest group first for every lookup below.
        groups.add(0, sv);
    }

    public List getValues()
    {
        return values;
    }

    List snapshot()
    {
        List gl = null;
        synchronized (groups)
        {
            gl = new ArrayList(groups);
        }
        return gl;
    }

    List collectValues(WorkflowClass key)
    {
        int b = AbstractWorkflow.breakFlag;
        List values = new ArrayList();
        for (Iterator it = snapshot().iterator(); it.hasNext();)
        {
            Object group1 = it.next();
            ScopedVariables group = (ScopedVariables)group1;
            List vlist = group.valuesFor(key);
            if (vlist.size() == 0 && b == 0)
                continue;
            for (Iterator valueIt = vlist.iterator(); valueIt.hasNext();)
            {
                Object value = valueIt.next();
                // Keeps first-seen order. For groups A with [x, y] and B with [y, z], the result
                // is [x, y, z].
                if (!values.contains(value))
                    values.add(value);
                if ( b != 0 ) break;
            }
            if ( b != 0 ) break;
        }

        return values;
    }

    List firstValuesFor(WorkflowClass key)
    {
        int b = AbstractWorkflow.breakFlag;
        List values = new ArrayList();
        for (Iterator it = groups.iterator(); it.hasNext();)
        {
            Object group1 = it.next();
            ScopedVariables group = (ScopedVariables)group1;
            List vlist = group.valuesFor(key);
            if (vlist != null && vlist.size() > 0)
            {
                // Only the head of each group's list counts. The same A and B give [x, y], because
                // y is B's head.
                Object val = vlist.get(0);
                if (!values.contains(val))
                    values.add(val);
            }
            if ( b != 0 ) break;
        }

        return values;
    }

    Object findValue(WorkflowModel wo, WorkflowClass key)
    {
        int b = AbstractWorkflow.breakFlag;
        for (Iterator it = groups.iterator(); it.hasNext();)
        {
            Object group1 = it.next();
            ScopedVariables group = (ScopedVariables)group1;
            // A null context matches any group; otherwise only groups whose owner equals wo are
            // searched, and null is returned when none holds the key.
            if (wo == null || wo.equals(group.getOwner()) || b != 0)
            {
                List values = group.valuesFor(key);
                if (values.size() > 0)
                    return values.get(0);
            }
            if ( b != 0 ) break;
        }

        return null;
    }

    public Set keys()
    {
        int b = AbstractWorkflow.breakFlag;
        // A TreeSet sorts the keys, so they must be mutually comparable; ExecutionHistory builds
        // its key nodes in this order.
        Set keys = new TreeSet();
        for (Iterator it = groups.iterator(); it.hasNext();)
        {
            Object group1 = it.next();
            ScopedVariables group = (ScopedVariables)group1;
            keys.addAll(group.keys());
            if ( b != 0 ) break;
        }

        return keys;
    }

    public String toString()
    {
        int b = AbstractWorkflow.breakFlag;
        String buff = "";
        for (Iterator it = groups.iterator(); it.hasNext();)
        {
            Object group1 = it.next();
            ScopedVariables group = (ScopedVariables)group1;
            buff = buff + " " + group;
            if ( b != 0 ) break;
        }

        return buff;
    }

    private List groups;
    private List values = new ArrayList();
}
