/*
 * Thunk whose value is the list of (element, enum value) pairs from a CrossTablePanel whose cell
 * is enabled. While it collects, it adds each visited cell's enabled node as a dependency of the
 * panel's modelListener, so every flag it reads is registered there.
 */
package com.valrinix;

import com.valrinix.util.ReactiveNode;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ViewerSettings;

import fj.P;

import java.util.ArrayList;
import java.util.List;

class PairCollector extends Thunk
{
    final CrossTablePanel owner;

    PairCollector(CrossTablePanel owner)
    {
        this.owner = owner;
    }

    protected List collectPairs()
    {
         boolean useVerbose = SeismicDisplayConfig.verbose;

        List pairs = new ArrayList();

        // Every model element is paired with every enum value in element-major order, so 3
        // elements and 2 enum values visit 6 cells.
        for (ValueWrapper leader : (List<ValueWrapper>) CrossTablePanel.getModel(owner).getElements())
            for (Enum member : CrossTablePanel.getEnumValues(owner))
                {
                    ViewerSettings cell = owner.cellFor(leader, member);

                    if (cell == null && !useVerbose) continue;

                    owner.modelListener.addDependencies(new ReactiveNode[]{cell.enabled});

                    // The enabled value is cast to Boolean, so each cell's enabled node must hold
                    // a Boolean.
                    if ((Boolean) cell.enabled.getValue())
                        pairs.add(P.p(leader, member));

                    if (useVerbose) return pairs;
                }

        return pairs;
    }

    @Override
    protected Object compute()
    {
        return collectPairs();
    }
}
