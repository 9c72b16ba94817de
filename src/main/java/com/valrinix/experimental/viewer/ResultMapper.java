/*
 * Function object that, given a ViewerContext, returns its volumeView field; the SceneViewer
 * passed to the constructor is stored but not read here.
 */
package com.valrinix.experimental.viewer;


import fj.F;

class ResultMapper implements F {
    final SceneViewer owner;

    ResultMapper(SceneViewer owner) {
        this.owner = owner;
    }

    public ScaledModelView mapResult(ViewerContext context) {
        return context.volumeView;
    }

    @Override
    public Object f(Object o) {
        return mapResult((ViewerContext) o);
    }
}
