/*
 * Function object that reads a VolumeLinkPair's flag value as a Boolean; f casts its argument and
 * delegates to getFlag.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class BooleanFieldFunction implements F {
    final ProductTreeModel owner;

    BooleanFieldFunction(ProductTreeModel arg1) {
        this.owner = arg1;
    }

    public Boolean getFlag(VolumeLinkPair vlp) {
        return (Boolean) vlp.flag.getValue();
    }

    @Override
    public Object f(Object a0) {
        return this.getFlag(((VolumeLinkPair) a0));
    }
}
