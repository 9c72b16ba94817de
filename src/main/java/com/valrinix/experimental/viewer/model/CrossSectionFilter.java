/*
 * Binds a result supplier to the target unit. It passes the supplier through only when its unit
 * equals the target, or when the project's velocity pairs give a transform from that unit to the
 * target; otherwise it returns null. For each supplier, its result is listed as the only thing to
 * listen to.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ValueWrapper;

import java.util.Collections;
import java.util.List;

class CrossSectionFilter extends ListenerBinder {
    final ValueWrapper target;
	final SeismicViewerModel project;

    CrossSectionFilter(SeismicViewerModel project, ValueWrapper target) {
        this.project = project;
        this.target = target;
    }

	public ResultSupplier filter(ResultSupplier g) {
        SeismicUnit node = (SeismicUnit) g.getResult().getValue();
		SeismicUnit targetNode = (SeismicUnit) target.getValue();
        // Keeps only results in the target unit or in a unit that can be transformed to it
        return node == targetNode || ((VelocityPair) project.velocityPairs.getValue())
                .getTransform((SeismicUnit) g.getResult().getValue(), targetNode) != null ? g : null;
    }

	protected List listenersOf(ResultSupplier s) {
        return Collections.singletonList(s.getResult());
    }

    /**
     * Bridges the untyped ListenerBinder hooks to the typed methods by casting.
     */
    @Override
    protected List listenersOf(Object result) {
        return listenersOf((ResultSupplier) result);
    }

    @Override
    public Object bind(Object result) {
        return filter((ResultSupplier) result);
    }
}
