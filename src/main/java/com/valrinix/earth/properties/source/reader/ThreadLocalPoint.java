/*
 * Gives each thread its own mutable Point, created at the origin on that thread's first get.
 */
package com.valrinix.earth.properties.source.reader;

import java.awt.Point;

final class ThreadLocalPoint extends ThreadLocal {
    protected Point createPoint() {
        return new Point();
    }

    @Override
    protected Object initialValue() {
        return createPoint();
    }
}
