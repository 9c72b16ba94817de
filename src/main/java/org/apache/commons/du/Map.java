/*
 * Final LRUMap subclass with a private constructor and one shared public static counter.
 */
package org.apache.commons.du;

import org.apache.commons.collections.map.LRUMap;

public final class Map extends LRUMap {

    public static int instanceCount = 0;

    /*
     * Prevent construction.
     */
    private Map() {}
}
