/*
 * Mode whose resolve step returns the given WellLogModel's absNode value wrapper.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

final class NamedSeriesSource extends ModeBase {
    NamedSeriesSource(String absNode) {
        super(absNode);
    }

    @Override
    public ValueWrapper resolve(WellLogModel model) {
        return model.absNode;
    }
}
