package com.valrinix.util.fileio;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.EOFException;

import org.junit.Test;

/** Little-endian int reading and byte-order swaps of ints and shorts. */
public class BinaryReaderTest {

    @Test
    public void readsLittleEndianIntsAndSwapsByteOrder() throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {0x44, 0x33, 0x22, 0x11, 0x01, (byte) 0x80, 0x00, 0x00});
        assertEquals(0x11223344, BinaryReader.readIntLE(in));
        assertEquals(0x8001, BinaryReader.readIntLE(in)); // a high byte bit must not spread
        try {
            BinaryReader.readIntLE(in);
            throw new AssertionError("no EOF at the end");
        } catch (EOFException expected) {
        }
        assertEquals(0x44332211, BinaryReader.reverseInt(0x11223344));
        assertEquals(0x010000FF, BinaryReader.reverseInt(0xFF000001));
        assertEquals((short) 0x2211, BinaryReader.reverseShort((short) 0x1122));
        assertEquals((short) 0x01FF, BinaryReader.reverseShort((short) 0xFF01));
    }
}
