package com.valrinix.experimental.viewer;

/** The handler a dragged image item may be given (ModelWrapperFactory gives none); the item does not read it. */
class ListBackedModel {
}
