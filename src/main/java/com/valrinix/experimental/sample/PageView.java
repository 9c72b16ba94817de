/*
 * One page of a PageFactory: entry i is data.get(index, i), read from the shared grid on each
 * call.
 */
package com.valrinix.experimental.sample;

class PageView extends AbstractSamples {
    final PageFactory outer;
    final int index;

    PageView(PageFactory outer, SampledAxis depths, int index) {
        super(depths);
        this.outer = outer;
        this.index = index;
    }    @Override
    public Object get(int i) {
        return this.outer.data.get(this.index, i);
    }
}
