/*
 * A two-argument function that applies per-key affine transforms to a map of named volumes and
 * returns the merged map.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.process.AffineTransform2D;

import fj.F2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class VolumeMergeFunction implements F2 {
    final ExportableVolumeProduct owner;

    VolumeMergeFunction(ExportableVolumeProduct owner) {
        this.owner = owner;
    }

    public Map mergeMaps(Map primary, Map secondary) {
        // An empty transform map returns the primary map itself, not a copy; otherwise a new map
        // is built.
        if (secondary.isEmpty()) {
            return primary;
        }
        Map result = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) primary.entrySet()) {
            String key = (String) entry.getKey();
            Volume vol = (Volume) entry.getValue();
            AffineTransform2D process = (AffineTransform2D) secondary.get(key);
            // A volume keeps its entry unchanged when its key has no transform or only an identity
            // one, and is replaced by vol.applyProcess(process) otherwise. Keys found only in the
            // secondary map are ignored.
            if (process == null || process.isIdentity()) {
                result.put(key, vol);
            } else {
                result.put(key, vol.applyProcess(process));
            }
            if (VolumeProduct.createdCount != 0) {
                return result;
            }
        }
        return result;
    }

    @Override
    public Object f(Object primary, Object secondary) {
        return this.mergeMaps((Map) primary, (Map) secondary);
    }
}
