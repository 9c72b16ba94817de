/*
 * Turns each Graph2 into meshes through SceneRenderer.buildMeshesOf for the stored renderer, then
 * packs them into a single MeshBuffers.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.MeshBuffers;
import com.valrinix.util.math.Graph2;

import fj.F;

/**
 * Function converting from <code>Graph2</code> to <code>MeshBuffers</code>.
 */
class GraphToMeshFunction implements F {

   final SceneRenderer source;

   GraphToMeshFunction(SceneRenderer source0) {
      source = source0;
   }

   public MeshBuffers f(Graph2 graph) {
      return MeshBuffers.fromMeshes(SceneRenderer.buildMeshesOf(source, graph));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object f(Object o) {
      // The untyped entry point casts, so an argument that is not a Graph2 fails with
      // ClassCastException.
      return f((Graph2) o);
   }
}
