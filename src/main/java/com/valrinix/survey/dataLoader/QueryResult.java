package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.NamedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A named group of the samples of an experiment: one row of the group table. */
public class QueryResult {
    private final String name;
    private final List items;

    public QueryResult(String name, List items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    /** @return the names of the samples in the group */
    public List getItemNames() {
        List names = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext();) {
            // Every item must be a NamedItem; any other type throws ClassCastException.
            names.add(((NamedItem) it.next()).getName());
        }
        return names;
    }

    /** @return the sample names, comma separated */
    public String itemsText() {
        // For example, items a, b and c give "a, b, c", and an empty group gives an empty string.
        return String.join(", ", getItemNames());
    }
}
