/*
 * Builds a ProductCellEditor for a given WellTableModel, passing two class-wide function instances
 * shared by every holder.
 */
package com.valrinix.experimental;

import fj.F;

final class FunctionPairHolder extends ProductCellEditor {

    private static final F firstFunction = new DescriptorExtractor();
    private static final F secondFunction = new ViewerComponentFunction();

    public FunctionPairHolder(WellTableModel model) {
        super(model, firstFunction, secondFunction);
    }
}
