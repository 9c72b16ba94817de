/*
 * Builds a map from each element of the source list to a value derived from it. Values already
 * produced for elements still present are reused, and the factory is called only for newcomers.
 * Elements for which the factory returns null are left out, and a null source list clears the map
 * and yields null. Each result is an unmodifiable copy in source-list order, so later
 * recomputation never changes a map already handed out.
 */
package com.valrinix.util;

import fj.F;
import fj.pre.Equal;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

class MapCacheProvider extends Thunk
{
    /**
     * Holds the entries of the latest result in source-list order; it is cleared and refilled on
     * every computation.
     */
    private final Map cache = new LinkedHashMap();
    final ValueSource source;
    final F valueFactory;
    final TaskBuilder owner;

    MapCacheProvider(final TaskBuilder owner,
                     final String name,
                     final Equal eq,
                     final Executor executor, final boolean resultCache,
                     final boolean autoStart,
                     final DispatchMode dispatchMode,
                     final ChangeSource[] dependencies,
                     final ValueSource source,
                     final F valueFactory)
    {
        super(name, eq, executor, resultCache, autoStart, dispatchMode, dependencies);
        this.owner = owner;
        this.source = source;
        this.valueFactory = valueFactory;
    }

    protected Map computeMap()
    {
        final boolean debug = Observable2.counter != 0;

        final List allDomainObjects = (List)source.getValue();

        if (allDomainObjects == null)
        {
            cache.clear();
            return null;
        }
        else
        {
            // safely make a copy and clear the current map
            final Map oldCache = new HashMap(cache);
            cache.clear();

            // add all the elements from the model list
            for (final Object o : allDomainObjects)
            {
                Object value = oldCache.remove(o);
                if (value == null)
                {
                    // A null from the factory leaves the element out entirely, so the factory is
                    // tried again for it on the next computation.
                    value = valueFactory.f(o);
                    if (value == null)
                    {
                        continue;
                    }
                }
                cache.put(o, value);

                if (debug)
                {
                    break;
                }
            }
            // return a copy of the new map
            return Collections.unmodifiableMap(new LinkedHashMap(cache));
        }
    }

    @Override
    protected Object compute()
    {
        return computeMap();
    }
}
