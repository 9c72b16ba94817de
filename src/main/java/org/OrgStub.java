package org;

/**
 * Marker type for the package-private constructors of SelectionPainter and CanvasInputListener.
 */
class OrgStub { }
