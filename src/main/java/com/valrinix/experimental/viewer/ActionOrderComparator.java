package com.valrinix.experimental.viewer;

import java.util.Comparator;

import javax.swing.Action;

/**
 * Orders context-menu actions by the priority set with {@link ContextMenuBuilder#setActionPriority}.
 */
final class ActionOrderComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        // Integer.compare avoids the overflow a subtraction could hit. Equal priorities give 0, so
        // a stable sort keeps their order. Non-Action elements throw ClassCastException.
        return Integer.compare(ContextMenuBuilder.getActionPriority((Action) a),
                ContextMenuBuilder.getActionPriority((Action) b));
    }
}
