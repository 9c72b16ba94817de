/*
 * Final LRUMap subclass, constructible only from within itself, holding a static counter.
 */
package org.apache.commons.os;

import org.apache.commons.collections.map.LRUMap;

public final class OSInfo extends LRUMap {

    public static int instanceCount = 0;

    /*
     * Prevent construction.
     */
    private OSInfo () {
    }
}
