/*
 * Keeps a category dataset, its category list, a value range and an index together, read by
 * package code through static getters. Only index can change after construction.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Range2;

import java.util.List;

import org.jfree.data.category.DefaultCategoryDataset;

class ChartModel {

    private final DefaultCategoryDataset dataset;
    private final List categories;
    private final Range2 scale;
    protected int index;

    public ChartModel(DefaultCategoryDataset dataset, List categories, Range2 scale, int index) {
        this.dataset = dataset;
        this.categories = categories;
        this.scale = scale;
        this.index = index;
    }


    static Range2 getScale(ChartModel model) {
        return model.scale;
    }


    static DefaultCategoryDataset getDataset(ChartModel model) {
        return model.dataset;
    }


    static List getCategories(ChartModel model) {
        return model.categories;
    }
}
