/*
 * Mapper that wraps each coordinate in a new CompositeLayer viewer. Because map casts its argument
 * to SegmentGroup, any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

 class CompositeLayerMapper implements Mapper2 {
     final IntersectionOverlayRenderer owner;
     
     CompositeLayerMapper(IntersectionOverlayRenderer intersectionOverlayRenderer) {
		this.owner = intersectionOverlayRenderer;
	}
    
    public AbstractGLViewer create(SegmentGroup coordinate) {
         return new CompositeLayer(coordinate);
     }

    @Override
    public AbstractGLViewer map(Object coordinate) {
         return create((SegmentGroup) coordinate);
     }
 }
