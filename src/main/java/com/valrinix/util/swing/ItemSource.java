package com.valrinix.util.swing;

import java.util.List;

/** supplies rows of items for a table with the given number of columns. */
public interface ItemSource
{
    /** returns the rows. */
    public List getRows(int columnCount);
}//interface ItemSource
