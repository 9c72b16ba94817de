package com.valrinix.proto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The pore fluid of a named fluid model at a depth: the depth window whose top lies above it, the last window open below. */
public class SliceTableTest {

    @Test
    public void aDepthTakesTheFluidOfItsWindow() {
        NamedTreeNode fluid = new NamedTreeNode(null, "fluid");
        DepthSlice shallow = new DepthSlice(1000), middle = new DepthSlice(2000), deep = new DepthSlice(3000);
        shallow.put(fluid, new ElasticModel("a", 1500, 1.0));
        middle.put(fluid, new ElasticModel("b", 1200, 0.8));
        deep.put(fluid, new ElasticModel("c", 700, 0.2));
        SliceTable table = new SliceTable();
        // The slices are given out of order, so 1500 lands in the 1000 window only if the table
        // sorts them.
        table.setSlices(Arrays.asList(deep, shallow, middle)); // kept in depth order
        // The interval top 1500 lies below the window top 1000 and above the next top 2000.
        assertEquals(1500.0, table.lookup(fluid, 1500, 1600).getPVelocity(), 0);
        assertEquals(1200.0, table.lookup(fluid, 2500, 2600).getPVelocity(), 0);
        // The deepest window has no base, so everything below 3000 takes fluid c.
        assertEquals(700.0, table.lookup(fluid, 3500, 3600).getPVelocity(), 0);
        assertEquals(0.0, table.lookup(fluid, 500, 600).getPVelocity(), 0); // above every window: no fluid
        // The result carries the fluid node's name, not the elastic model's.
        assertEquals("fluid", table.lookup(fluid, 2500, 2600).getName());
    }
}
