/*
 * Supplies as its text the data source's minimum, formatted by the panel's formatValue anew on
 * each getValue call, so it tracks the current minimum.
 */
package com.valrinix.util;

class FormattedTextProvider extends AbstractInfoField
{
    final AbstractValue dataSource;
    final DataFormPanel formatter;

    FormattedTextProvider(final DataFormPanel formatter, final AbstractValue dataSource)
    {
        this.formatter = formatter;
        this.dataSource = dataSource;
    }

    public String getValue()
    {
        return formatter.formatValue(dataSource.getMinimum());
    }
}
