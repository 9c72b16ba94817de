package com.valrinix.survey.dataLoader;

/**
 * ItemListener that forwards every item state change to
 * {@link HeaderChooserPanel#validateAndRefresh()}.
 */
class FilterItemListener implements java.awt.event.ItemListener {

    FilterItemListener(HeaderChooserPanel outer) {
        owner = outer;
    }

    @Override
    public void itemStateChanged(java.awt.event.ItemEvent itemevent) {
        owner.validateAndRefresh();
    }

    final HeaderChooserPanel owner;
}
