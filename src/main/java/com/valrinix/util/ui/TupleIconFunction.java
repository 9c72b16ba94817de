/*
 * Function object that takes a P2 pair and returns its first element cast to ImageIcon; the given
 * PanelWrapper is kept in owner.
 */
package com.valrinix.util.ui;

import fj.F;
import fj.P2;

import javax.swing.ImageIcon;

class TupleIconFunction
    implements F {

    TupleIconFunction(PanelWrapper panelwrapper) {
        owner = panelwrapper;
    }

    public ImageIcon iconOf(P2 tuple) {
        ImageIcon imageicon = (ImageIcon)tuple._1();
        return imageicon;
    }

    @Override
    public Object f(Object x) {
        return iconOf((P2)x);
    }

    final PanelWrapper owner;
}
