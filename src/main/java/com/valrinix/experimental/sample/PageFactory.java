/*
 * Presents the rows of an ObjectGrid as pages. get(i) builds a new PageView on every call, reading
 * row i along the grid's column axis.
 */
package com.valrinix.experimental.sample;

class PageFactory extends AbstractSamples {
    final ObjectGrid data;

    PageFactory(ObjectGrid data, SampledAxis axis) {
        super(axis);
        this.data = data;
    }

    public SampleView createPage(int i) {
        return new PageView(this, this.data.columnAxis, i);
    }

    @Override
    public Object get(int i) {
        return this.createPage(i);
    }
}
