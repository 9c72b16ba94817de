package com.valrinix.experimental.viewer;

/** Header row of a {@link ProductPanel}: the two map coordinates of the selected location. */
class CoordinatesStatusItem extends LabelRow {
    CoordinatesStatusItem(final ProductPanel owner) {
        super(owner);
    }

    @Override
    public void setLoading(final boolean busy) {
        final double x = ProductPanel.accessFirstValueOf(ProductPanel.accessState(container));
        final double y = ProductPanel.accessSecondValueOf(ProductPanel.accessState(container));
        // This is blank while loading or when either coordinate is NaN. For example, 1234.56 and
        // 78.94 show as "1234.6, 78.9" in the default locale.
        value = busy || Double.isNaN(x) || Double.isNaN(y) ? "" : String.format("%.1f, %.1f", x, y);
    }
}
