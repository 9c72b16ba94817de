/*
 * A Thunk whose computed value is the shared immutable empty list from Collections.emptyList.
 */
package com.valrinix.util;

import java.util.Collections;
import java.util.List;

final class EmptyListModel extends Thunk {
    protected List emptyList() {return Collections.emptyList();}

    @Override
    protected Object compute() {return emptyList();}
}
