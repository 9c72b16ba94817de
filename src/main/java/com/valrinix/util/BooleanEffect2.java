/*
 * Forwards each Boolean that the fj Effect receives to an ObservableValue through setValueNotify.
 */
package com.valrinix.util;

import fj.Effect;

final class BooleanEffect2 extends Effect {
    final ObservableValue target;

    BooleanEffect2(ObservableValue target2) {
        target = target2;
    }

    public void accept(Boolean value) {
        target.setValueNotify(value);
    }

  @Override
  public void e(Object object) {
        // A non-Boolean argument fails here with a ClassCastException.
        accept((Boolean) object);
    }
}
