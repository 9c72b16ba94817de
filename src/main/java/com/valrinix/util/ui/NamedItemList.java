/*
 * A gradient palette built from a list of items that keeps its category and shows that category's
 * name.
 */
package com.valrinix.util.ui;

import java.util.List;

// palette list named after its category
class NamedItemList extends GradientPalette {

    final Category category;

    NamedItemList(Category category, List items)
    {
        super(items);

        this.category = category;
    }

    @Override
    public String toString() {
        return category.name();
    }
}
