/*
 * Swing RowFilter for the header table that, past its enabled check, keeps row 0, screens other
 * rows by the parity of their integer identifier, and keeps a row only when one of the HeaderStats
 * in columns 2 to 4 reports variation. The parity switches are set through setAllowOdd and
 * setAllowEven.
 */
package com.valrinix.survey.dataLoader;

import javax.swing.RowFilter;

// 创建自定义 RowFilter，根据表头状态过滤行
public class FilterRows extends RowFilter {
    public boolean filterEnabled = false;
    private boolean allowOdd = true;
    private boolean allowEven = true;

    @Override
    public boolean include(Entry entry) {
        filterEnabled=false;
        if (!filterEnabled) return true;
        // Identifiers are cast to Integer, so the model must use integer row ids; row 0 bypasses
        // every later test.
        if (((Integer) entry.getIdentifier()) == 0) return true;
        // Example: identifier 4 is even and is dropped when allowEven is false; identifier 3 is
        // tested against allowOdd instead.
        if (((Integer) entry.getIdentifier()) % 2 == 0) {
            if (!allowEven) return false;
        } else {
            if (!allowOdd) return false;
        }

        // Columns 2, 3 and 4 must hold HeaderStats; the first one showing variation keeps the row,
        // and a null cell throws NullPointerException.
        HeaderStats stats = (HeaderStats) entry.getValue(2);
        if (stats.hasVariation()) return true;
         stats = (HeaderStats) entry.getValue(3);
        if (stats.hasVariation()) return true;
         stats = (HeaderStats) entry.getValue(4);
        if (stats.hasVariation()) return true;

        return false; // 其他情况不显示
    }

    public void setAllowOdd(boolean allow) {
        allowOdd = allow;
    }

    public void setAllowEven(boolean allow) {
        allowEven = allow;
    }


}
