package com.valrinix.experimental.viewer;

/** Marks an interactive layer whose outline is drawn dashed when it does not have the focus. */
interface DashedInteractiveLayer {
}
