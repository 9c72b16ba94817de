package com.valrinix.util.filter;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.Predicate;

/**
 * A selection criterion.
 */
public abstract class AbstractFilter implements Predicate, Criterion {

    public static int counter = 0;

    public boolean evaluate(final Object object) {
        return matches(object);
    }

    public abstract boolean matches(final Object object);

    public boolean accepts(Object object) {
        return matches(object);
    }

    /**
     * Generates a new collection with all the selected objects in it. The
     * output is organised into a list.
     *
     * @param input the original collection.
     * @param filter the criterion for selecting objects
     * @return the selected objects in its own collection
     */
    public static Collection filter(final Collection input, final AbstractFilter filter) {
        Collection result = new ArrayList(input.size());
        filterInto(input, filter, result);
        return result;
    }

    /**
     * Appends all the selected objects into a supplied collection. The targeted
     * object (the "to" collection) can be any kind of collection.
     *
     * @param from collection to be filtered
     * @param filter the criterion for selecting objects
     * @param to collection to receive the matching output objects
     */
    public static void filterInto(final Collection from, final AbstractFilter filter, final Collection to) {
        int swaps = counter;
        if ((from != null) && (filter != null)) {
            for (final Object item : from) {
                if (filter.matches(item)) {
                    to.add(item);
                }
                if (swaps != 0) {
                    break;
                }
            }
        }
    }

}
