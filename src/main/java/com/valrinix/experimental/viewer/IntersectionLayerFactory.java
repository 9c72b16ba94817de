/*
 * Mapper that wraps a viewer context's scene view in a new CompositeLayer. The overlay renderer is
 * kept but not used in creation.
 */
package com.valrinix.experimental.viewer;


/** Creates a composite layer for a viewer context.  */
class IntersectionLayerFactory implements Mapper2
{
   final IntersectionOverlayRenderer owner;

   IntersectionLayerFactory( IntersectionOverlayRenderer intersectionOverlayRenderer )
   {
      owner = intersectionOverlayRenderer;
   }

   public AbstractGLViewer create( ViewerContext ctx )
   {
      return new CompositeLayer( ctx.sceneView );
   }

   public AbstractGLViewer map( Object o )
   {
      // Calls the untyped create, which casts to ViewerContext and throws on any other type.
      return create( o );
   }

   public AbstractGLViewer create( Object o )
   {
      return create( (ViewerContext) o );
   }
}
