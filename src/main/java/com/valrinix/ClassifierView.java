package com.valrinix;

import com.valrinix.util.ChangeSource;

/**
 * The lithofluid classification a well's curves are shown by (its processing's location controller), as the track
 * builder (FitViewBuilder) depends on it: its mode, and the source of changes of its sample count.
 */
public class ClassifierView {
    public final ChangeSource mode;
    public final Count maxCount;

    ClassifierView(WellLocationController controller) {
        mode = controller.mode;
        // The count's change source is wrapped twice (Count, then Owner), so the track builder
        // reads it as maxCount.owner.changeSource.
        maxCount = new Count(controller.maxCount);
    }

    public static class Count {
        public final Owner owner;

        Count(ChangeSource changes) {
            owner = new Owner(changes);
        }
    }

    public static class Owner {
        public final ChangeSource changeSource;

        Owner(ChangeSource changeSource) {
            this.changeSource = changeSource;
        }
    }
}
