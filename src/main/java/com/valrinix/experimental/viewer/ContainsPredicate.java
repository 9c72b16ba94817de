/*
 * fj.F predicate that answers whether the owning LinePickTool's start location lies inside the
 * section document's interpolated grid, returning false when the argument or the document's grid
 * is null. The argument grid is only null-checked; the containment test itself uses the document's
 * grid.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.geom.Point2D;

class ContainsPredicate
        implements F {
    final LinePickTool owner;

    ContainsPredicate(LinePickTool paramLinePickTool) {
        this.owner = paramLinePickTool;
    }

    public Boolean isInside(com.valrinix.experimental.sample.Grid2D paramGrid) {
        if (paramGrid == null) {
            return Boolean.valueOf(false);
        }
        com.valrinix.experimental.viewer.model.InterpolatedGrid localInterpolatedGrid = ((com.valrinix.experimental.viewer.model.SectionDocument) this.owner.document).getGrid();

        if (localInterpolatedGrid == null) {
            return Boolean.valueOf(false);
        }
        Point2D.Double localDouble = LinePickTool.getStartLocationOf(this.owner);
        return Boolean.valueOf(localInterpolatedGrid.contains(localDouble.x, localDouble.y));
    }

    @Override
    public Object f(Object paramObject) {
        return isInside((com.valrinix.experimental.sample.Grid2D) paramObject);
    }
}
