package com.valrinix.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Open-addressing int->float map: values survive growth, replacement, removal and shrinking. */
public class IntFloatHashMapTest {

    @Test
    public void valuesSurviveGrowthRemovalAndShrink() {
        IntFloatHashMap m = new IntFloatHashMap(3);
        for (int k = -50; k < 150; k++) assertTrue(m.put(k * 7, k / 2f));
        assertFalse(m.put(14, 9f)); // replace, not insert
        assertEquals(200, m.size());
        assertEquals(9f, m.get(14), 0);
        assertEquals(-25f, m.get(-350), 0);
        assertEquals(0f, m.get(15), 0);
        for (int k = -50; k < 140; k++) assertTrue(m.removeKey(k * 7));
        assertFalse(m.removeKey(0));
        assertEquals(10, m.size());
        for (int k = 140; k < 150; k++) assertEquals(k / 2f, m.get(k * 7), 0);
        assertFalse(m.containsKey(7));
        assertEquals(1043, m.indexOfValue(74.5f)); // key whose value is 149/2
        assertTrue(m.hasValue(70f));
    }
}
