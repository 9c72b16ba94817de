package com.valrinix.experimental.viewer;

/** A GL layer of the scene built without a viewer of its own (the brick renderer): it draws its frames and follows its sources. */
public abstract class RenderLayer extends AbstractGLViewer {
}
