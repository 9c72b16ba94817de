/*
 * Holds three shared render-mode constants, each an instance of a different RenderMode subclass;
 * the class itself adds no behavior.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class RenderMode extends Units {

    public final static RenderMode MODE_DEFAULT = new DefaultLabel3();
    public final static RenderMode MODE_ALT =new Placeholder();
    public final static RenderMode MODE_THIRD = new DefaultLabel();


}
