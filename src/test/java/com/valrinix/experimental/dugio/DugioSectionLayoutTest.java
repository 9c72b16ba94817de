package com.valrinix.experimental.dugio;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The per-brick trace bitmask the brick loader keeps: set marks a trace written, clear marks it empty. */
public class DugioSectionLayoutTest {

    @Test
    public void clearingLeavesTheBitOffWhateverItWas() {
        // the bitmask length comes from the native file version: one byte here
        DugioSectionLayout layout = new DugioSectionLayout(
                BlockCodec.create(2, 4, CodecConfig.HEADER_PER_TRACE, 5), 2, 2) {
            @Override
            public int getBitmaskLength() {
                return 1;
            }
        };
        assertEquals(72, layout.getEndOffset()); // 2*2 traces of 8 + 4*2 bytes, mask, 4-byte tail
        ByteBuffer buf = ByteBuffer.allocate(72);
        // Clearing a bit that was never set leaves it off.
        layout.clearBit(buf, 2);
        layout.setBit(buf, 1);
        layout.updateBit(buf, 3, true);
        // Setting a bit twice is the same as setting it once.
        layout.updateBit(buf, 3, true);
        // Bit n of the mask byte is trace n, counted from the least significant bit.
        assertEquals(0b1010, buf.get(67));
        layout.clearBit(buf, 1);
        // Updating to false clears bit 0 even though it is already clear.
        layout.updateBit(buf, 0, false);
        assertEquals(0b1000, buf.get(67));
    }
}
