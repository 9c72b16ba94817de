/*
 * Points the manager's source selector at the well's dataset source, then extracts curves from the
 * well and the log well using the model's curve options. The selector is changed on every call,
 * before the extraction runs.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.util.ValueWrapper;

import fj.F2;

import java.util.List;

class WellDataLoader implements F2<Well, com.valrinix.earth.well.log.Well, List> {
    final WellLogModel manager;
    
    WellDataLoader(WellLogModel manager) {
        this.manager = manager;
    }

    @Override
    public List f(Well wellModel,
            com.valrinix.earth.well.log.Well calculation) {
        manager.sourceSelector.setSources(new ValueWrapper[]{wellModel.dataset.source});
        List result = CurveExtractor.extractCurves(wellModel, calculation,
                WellLogModel.getCurveOptions()
        );
        return result;
    }
}
