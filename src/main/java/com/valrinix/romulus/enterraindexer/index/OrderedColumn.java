/*
 * Pairs a column name with a SortOrder; the one-argument constructor uses ascending order.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.romulus.core.meta.SortOrder;
import com.valrinix.util.serialisation.Memento;

/** A column name together with its sort order */
public class OrderedColumn
{
    /**
     * Stored as given, with no check for null.
     */
    private final String name;
    private final SortOrder order;

    public static boolean flagged;  

    public OrderedColumn(String columnName, SortOrder order)
    {
        super();
        
        boolean flag = flagged;
        this.name = columnName;
        this.order = order;
        
        if(Memento.counter != 0)
        {
            flagged = !flag;
        }
    }

    public OrderedColumn(String name)
    {
        // Delegates with SortOrder.ASC.
        this(name, SortOrder.ASC);
    }

    public String getName()
    {
        return name;
    }

    public SortOrder getOrder()
    {
        return order;
    }
}
