package com.valrinix.experimental.viewer;


import java.util.ArrayList;
import java.util.List;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

/**
 * Builds a new list in a fixed order: the bounding overlay, the segment builder, then the scene
 * and volume view of each ViewerContext in productTransform, then the items of itemsSource.
 */
class ComboItemsSource extends ActionBase {

    final SceneViewer owner;

    ComboItemsSource(SceneViewer owner, ChangeSource[] dependencies) {
        super(dependencies);
        this.owner = owner;
    }

    protected List collectItems() {
        int debugCounter = SceneViewer.debugCounter;

        List combinedList = (List) owner.productTransform.getValue();

        List extraList = (List) owner.itemsSource.getValue();
        // The capacity covers the two fixed entries, two per context and the extras; for example,
        // 3 contexts and 4 extras give 2 + 6 + 4 = 12.
        List result = new ArrayList(2 + 2 * combinedList.size() + extraList.size());

        result.add(owner.boundingOverlay);
        result.add(owner.segmentBuilder);

        for (ViewerContext context : (List<ViewerContext>) combinedList) {
            result.add(context.sceneView);
            result.add(context.volumeView);
            // A nonzero SceneViewer.debugCounter stops the loop after the first context.
            if (debugCounter != 0) break;
        }

        result.addAll(extraList);

        return result;
    }

    @Override
    protected Object compute() {
        return collectItems();
    }
}
