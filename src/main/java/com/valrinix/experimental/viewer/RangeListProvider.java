/*
 * Supplies a list for a pair of int arguments.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

public interface RangeListProvider {
    List getRange(int p0, int p1);
}
