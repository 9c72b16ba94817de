package com.valrinix.util;

import java.util.List;

/** The SelectionMode of a list of boolean values: All when every value is true, None when none is, else Some. */
final class BatchCallback extends Thunk {
    final ValueWrapper list;

    BatchCallback(String name, ChangeSource[] sources, ValueWrapper list) {
        super(name, sources);
        this.list = list;
    }

    @Override
    protected Object compute() {
        List values = (List) list.getValue();
        int selected = 0;
        for (Object value : values) {
            if (Boolean.TRUE.equals(((ValueWrapper) value).getValue())) {
                selected++;
            }
        }
        if (selected == 0) {
            return SelectionMode.None;
        }
        return selected == values.size() ? SelectionMode.All : SelectionMode.Some;
    }
}
