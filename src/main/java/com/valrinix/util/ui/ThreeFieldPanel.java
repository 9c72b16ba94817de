package com.valrinix.util.ui;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.DoubleRange;

// Form panel that edits a DoubleRange in three numeric fields
public class ThreeFieldPanel extends AbstractNumericFormPanel {
    public ThreeFieldPanel(boolean pUseBorders) {
        super(pUseBorders);
    }

    public DoubleRange buildValue() throws ValidationException2 {
        return new DoubleRange(getFirstNumber(), getSecondNumber(), getExtraNumber());
    }

    /**
     * Populate the form from a range.
     *
     * @param p range to show
     */
    public void setRange(DoubleRange p) {
        getFirstField().setValue(p.getStart());
        getSecondField().setValue(p.getLast());
        getExtraField().setValue(p.getStep());
    }

    /* (non-Javadoc)
     * @see com.valrinix.util.ui.AbstractNumericFormPanel#readValue()
     */
    @Override
    public Object readValue() throws ValidationException2 {
        return buildValue();
    }

    /* (non-Javadoc)
     * @see com.valrinix.util.ui.AbstractNumericFormPanel#setValue4(java.lang.Object)
     */
    @Override
    public void setValue4(Object p) {
        setRange((DoubleRange)p);
    }
}
