package com.valrinix.experimental.viewer;

import fj.F;

/** The ruler's caption: the text of the axis kind its model shows (none: no caption). */
class KindLabelFunction implements F {
    final AbstractRulerView ruler;

    KindLabelFunction(AbstractRulerView ruler) {
        this.ruler = ruler;
    }

    @Override
    public Object f(Object kind) {
        // A null kind gives an empty caption, never null.
        return kind == null ? "" : kind.toString();
    }
}
