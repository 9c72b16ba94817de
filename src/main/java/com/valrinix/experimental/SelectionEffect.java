/*
 * A function-library Effect that shows the owner's details component for a true result and hides
 * it for a false one.
 */
package com.valrinix.experimental;

import fj.Effect;

class SelectionEffect extends Effect {
    final WellTablePanel owner;

    SelectionEffect(WellTablePanel owner) {
        this.owner = owner;
    }

    public void handleResult(Boolean result) {
        if (result)
            this.owner.details.show();
        else
            this.owner.details.hide();

    }

    @Override
    public void e(Object a) {
        // A non-Boolean argument throws ClassCastException, and a null argument throws
        // NullPointerException when handleResult unboxes it.
        this.handleResult((Boolean) a);
    }
}
