/*
 * Describes one threshold test on a SEG-Y header field (the field, an inclusion mode and a value
 * limit) and turns rules into GridFilter predicates. toFilters converts a raw list of FilterRule
 * objects in list order and obeys the global ValueLimit.singleResult flag.
 */
package com.valrinix.survey.dataLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.GridFilter;

public class FilterRule {

    private final SegyHeaderField2 object;
    private final FilterMode mode;
    private final ValueLimit filter;

    public FilterRule() {
        // The default rule tests the NS header field inclusively against ValueLimit.MINIMUM.
        this(SegyHeaderField2.NS, FilterMode.INCLUSIVE, ValueLimit.MINIMUM);
    }

    public FilterRule(final SegyHeaderField2 entry, final FilterMode mode, final ValueLimit filter) {
        this.object = entry;
        this.mode = mode;
        this.filter = filter;
    }

    public GridFilter createFilter() {
        // A new ThresholdPredicate is built on each call; the rule itself keeps no predicate.
        return new ThresholdPredicate(object, mode, filter);
    }

    public ValueLimit getFilter() {
        return filter;
    }

    public FilterMode getMode() {
        return mode;
    }

    public SegyHeaderField2 getObject() {
        return object;
    }

    public static List toFilters(final List list) {
        // Read once into a local before the loop, so changing the flag while the loop runs does
        // not affect this call.
        final boolean breakAfterProcess = ValueLimit.singleResult;
        final List filters = new ArrayList();

        if (list == null) {
            return filters;
        }

        final Iterator iter = list.iterator();
        while (iter.hasNext()) {
            // Every element must be a FilterRule; any other type throws ClassCastException.
            final FilterRule dr = (FilterRule) iter.next();

            final GridFilter filter = dr.createFilter();
            if (filter != null) {
                filters.add(filter);
            }


            // When singleResult is true only the first rule is converted, so a list of three rules
            // yields a one-element result.
            if (breakAfterProcess) {
                break;
            }
        }

        return filters;
    }
}
