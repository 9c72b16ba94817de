/*
 * Forwards each Boolean it receives as an effect into an ObservableValue through setValueNotify,
 * casting the untyped argument first.
 */
package com.valrinix.util;

import fj.Effect;

final class BooleanEffect extends Effect {
    final ObservableValue target;

    BooleanEffect(ObservableValue target0) {this.target = target0;}

    public void accept(Boolean v) {target.setValueNotify(v);}

    @Override
    public void e(Object o) {accept((Boolean) o);}
}
