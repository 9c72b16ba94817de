/*
 * Declares the two Ice delegate operations; each takes its arguments plus a request context map.
 */
package com.valrinix.experimental;

public interface RenderDelegate extends Ice._ObjectDel
{
    void renderSurface(double p1, double p2, double p3, Axis3 p4, java.util.Map<String, String> context)
        throws IceInternal.LocalExceptionWrapper;

    void renderGrid(int p1, int p2, double p3, double p4, java.util.Map<String, String> context)
        throws IceInternal.LocalExceptionWrapper;
}
