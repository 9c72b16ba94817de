/*
 * An info field whose value is the default of an AbstractValue, formatted as text by a
 * DataFormPanel each time it is read.
 */
package com.valrinix.util;

class DisplayNameNode extends AbstractInfoField {
    final AbstractValue node;
    final DataFormPanel formatter;

    DisplayNameNode(DataFormPanel overview, AbstractValue node0) {this.formatter= overview; this.node = node0;}

    @Override
    public String getValue() {return formatter.formatValue(node.getDefault());}
}
