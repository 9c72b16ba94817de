/*
 * Cell editor that passes its table model a position function and a checkbox factory, both shared
 * by every instance.
 */
package com.valrinix.experimental;

import fj.F;

final class DualFunctionCellEditor extends ProductCellEditor {
    private static final F leftFunction = new PositionFunction();
    private static final F rightFunction = new CheckBoxFactory();

    public DualFunctionCellEditor(WellTableModel model) {
        super(model, leftFunction, rightFunction);
    }
}
