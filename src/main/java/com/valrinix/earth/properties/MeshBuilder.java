package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.geometry.Point3D;

/**
 * A MeshBuilder tessellates {@link Extent2}s to create the corresponding meshes.
 */
public abstract class MeshBuilder {

   static public MeshBuilder create(final int meshSize) {
      return new RefinedMeshBuilder(meshSize);
   }

   /**
    * The default MeshBuilder, which matches the extents exactly
    */
   static public final MeshBuilder DEFAULT = new DirectMeshBuilder();

   /**
    * Create a simple model of the extents in three-dimensional space
    * 
    * @param extents
    *           The extents to tessellate
    * @return A Point3D Array of the extremities of the extents
    */
   public abstract Point3D[] tessellate(final Extent2 extents);
}
