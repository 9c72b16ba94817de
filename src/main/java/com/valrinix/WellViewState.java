package com.valrinix;

import com.valrinix.util.ChangeSource;

/** What a well's seismic model is drawn against in the processing view: its tracks' colours and the layout's time axis. */
public class WellViewState {
    public final Colours colours;
    public final Layout layout;

    WellViewState(ProcessingViewModel context) {
        // Listeners on colours.changeSource hear the processing's resultC.
        colours = new Colours(context.dataAccess.resultC);
        layout = new Layout(context.context);
    }

    /** The tracks' styles; fires as they change. */
    public static class Colours {
        public final ChangeSource changeSource;

        Colours(ChangeSource changeSource) {
            this.changeSource = changeSource;
        }
    }

    public static class Layout {
        public final Axis axis;

        Layout(ChangeSource axis) {
            // Layout passes its source on to its Axis, so listeners on layout.axis.changes hear
            // the context's changes.
            this.axis = new Axis(axis);
        }
    }

    /** The synthesis time axis; fires as it changes. */
    public static class Axis {
        public final ChangeSource changes;

        Axis(ChangeSource changes) {
            this.changes = changes;
        }
    }
}
