/*
 * Builds a fixed table of trace-header fields with no gaps when the class loads, and lets callers
 * look a field up by its starting byte offset. Each public constant pairs a name, made by
 * decodeChars(prepareChars(...)), with a HeaderType and an offset. The static block then passes
 * every constant to register in ascending offset order. register keeps a running offset in
 * nextOffset and requires each field to start exactly where the previous one ended, so a gap,
 * overlap or reordering stops class initialization with an exception. Apart from the constants,
 * getField is the only public entry point; the map and the counter are written only during that
 * one-time initialization.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderType;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Trace header layout: each field is registered by its byte offset.
 */

public class HeaderSchema {

    /**
     * This is declared before every field and before the static block, so it is already set when
     * register builds an error message; Java runs static initializers in textual order.
     */
    private static String errorPrefix = decodeChars(prepareChars(""));

    /**
     * A raw TreeMap keyed by Integer offsets, so entries iterate in ascending offset order, and
     * getField casts values back to SegyHeaderField2. It must stay above the static block;
     * otherwise register would find it still null and fail with a NullPointerException.
     */
    private static final SortedMap fieldsByOffset = new TreeMap();
    /**
     * Holds the end offset of the last registered field, which is where the next field must start.
     * Its initializer must also come before the static block; placed after it, the assignment
     * would run later and reset the counter to zero once registration finished.
     */
    private static int nextOffset = 0;

    /**
     * The first field starts at offset 0, matching the starting value of nextOffset. Every
     * constant is built in declaration order before the static block runs.
     */
    public static final SegyHeaderField2 intAt0 =
      new SegyHeaderField2(decodeChars(prepareChars("")),
                              HeaderType.INT_TYPE, 0, false);
    /**
     * Offset 4 passes register only if INT_TYPE reports four bytes: after intAt0, nextOffset is 0
     * + 4 = 4.
     */
    public static final SegyHeaderField2 intAt4 =
      new SegyHeaderField2(decodeChars(prepareChars("")),
                              HeaderType.INT_TYPE, 4, false);
    public static final SegyHeaderField2 intAt8 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 8, false);
    public static final SegyHeaderField2 intAt12 =
      new SegyHeaderField2(decodeChars(prepareChars("")),
                              HeaderType.INT_TYPE, 12, false);
    public static final SegyHeaderField2 intAt16 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 16, false);
    public static final SegyHeaderField2 intAt20 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 20, false);
    public static final SegyHeaderField2 intAt24 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 24, false);

    /**
     * The unsigned field at 28 follows intAt24 (24 + 4 = 28). It advances nextOffset by
     * UNSIGNED_SHORT_TYPE's size, which must be two for shortAt30 to register.
     */
    public static final SegyHeaderField2 unsignedShortAt28 =
      new SegyHeaderField2(decodeChars(prepareChars("")),
                              HeaderType.UNSIGNED_SHORT_TYPE, 28, false);

    /**
     * The offsets from here on assume SHORT_TYPE spans two bytes, for example 30 + 2 = 32 for
     * shortAt32.
     */
    public static final SegyHeaderField2 shortAt30 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                  HeaderType.SHORT_TYPE, 30, false);
    public static final SegyHeaderField2 shortAt32 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 32, false);
    public static final SegyHeaderField2 shortAt34 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                            HeaderType.SHORT_TYPE, 34, false);
    /**
     * intAt36 begins where shortAt34 ends (34 + 2 = 36).
     */
    public static final SegyHeaderField2 intAt36 =
      new SegyHeaderField2(decodeChars(prepareChars("")),
                              HeaderType.INT_TYPE, 36, false);
    public static final SegyHeaderField2 intAt40 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                            HeaderType.INT_TYPE, 40, false);
    public static final SegyHeaderField2 intAt44 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 44, false);
    public static final SegyHeaderField2 intAt48 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 48, false);
    public static final SegyHeaderField2 intAt52 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                            HeaderType.INT_TYPE, 52, false);
    public static final SegyHeaderField2 intAt56 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                            HeaderType.INT_TYPE, 56, false);

    public static final SegyHeaderField2 intAt60 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 60, false);
    public static final SegyHeaderField2 intAt64 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 64, false);

    /**
     * shortAt68 follows intAt64 (64 + 4 = 68).
     */
    public static final SegyHeaderField2 shortAt68 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                  HeaderType.SHORT_TYPE, 68, false);
    public static final SegyHeaderField2 shortAt70 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                  HeaderType.SHORT_TYPE, 70, false);
    public static final SegyHeaderField2 intAt72 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                            HeaderType.INT_TYPE, 72, false);
    public static final SegyHeaderField2 intAt76 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                            HeaderType.INT_TYPE, 76, false);
    public static final SegyHeaderField2 intAt80 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                            HeaderType.INT_TYPE, 80, false);
    public static final SegyHeaderField2 intAt84 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 84, false);

    /**
     * Offsets 88 through 178 form one run of two-byte fields, with the two unsigned ones at 114
     * and 116 in the middle. Inserting or removing any field in the run shifts every following
     * offset.
     */
    public static final SegyHeaderField2 shortAt88 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                  HeaderType.SHORT_TYPE, 88, false);
    public static final SegyHeaderField2 shortAt90 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 90, false);
    public static final SegyHeaderField2 shortAt92 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 92, false);
    public static final SegyHeaderField2 shortAt94 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                  HeaderType.SHORT_TYPE, 94, false);
    public static final SegyHeaderField2 shortAt96 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                  HeaderType.SHORT_TYPE, 96, false);
    public static final SegyHeaderField2 shortAt98 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 98, false);
    public static final SegyHeaderField2 shortAt100 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 100, false);
    public static final SegyHeaderField2 shortAt102 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 102, false);
    public static final SegyHeaderField2 shortAt104 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 104, false);
    public static final SegyHeaderField2 shortAt106 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 106, false);
    public static final SegyHeaderField2 shortAt108 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 108, false);
    public static final SegyHeaderField2 shortAt110 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 110, false);
    public static final SegyHeaderField2 shortAt112 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 112, false);
    public static final SegyHeaderField2 unsignedShortAt114 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                           HeaderType.UNSIGNED_SHORT_TYPE, 114, false);
    public static final SegyHeaderField2 unsignedShortAt116 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                           HeaderType.UNSIGNED_SHORT_TYPE, 116, false);
    public static final SegyHeaderField2 shortAt118 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 118, false);
    public static final SegyHeaderField2 shortAt120 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 120, false);
    public static final SegyHeaderField2 shortAt122 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 122, false);
    public static final SegyHeaderField2 shortAt124 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 124, false);
    public static final SegyHeaderField2 shortAt126 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 126, false);
    public static final SegyHeaderField2 shortAt128 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 128, false);
    public static final SegyHeaderField2 shortAt130 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 130, false);
    public static final SegyHeaderField2 shortAt132 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 132, false);
    public static final SegyHeaderField2 shortAt134 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 134, false);
    public static final SegyHeaderField2 shortAt136 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 136, false);
    public static final SegyHeaderField2 shortAt138 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 138, false);
    public static final SegyHeaderField2 shortAt140 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 140, false);
    public static final SegyHeaderField2 shortAt142 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 142, false);
    public static final SegyHeaderField2 shortAt144 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 144, false);
    public static final SegyHeaderField2 shortAt146 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 146, false);
    public static final SegyHeaderField2 shortAt148 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 148, false);
    public static final SegyHeaderField2 shortAt150 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 150, false);
    public static final SegyHeaderField2 shortAt152 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 152, false);
    public static final SegyHeaderField2 shortAt154 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 154, false);
    public static final SegyHeaderField2 shortAt156 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 156, false);
    public static final SegyHeaderField2 shortAt158 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 158, false);
    public static final SegyHeaderField2 shortAt160 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 160, false);
    public static final SegyHeaderField2 shortAt162 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 162, false);
    public static final SegyHeaderField2 shortAt164 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 164, false);
    public static final SegyHeaderField2 shortAt166 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 166, false);
    public static final SegyHeaderField2 shortAt168 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 168, false);
    public static final SegyHeaderField2 shortAt170 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 170, false);
    public static final SegyHeaderField2 shortAt172 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 172, false);
    public static final SegyHeaderField2 shortAt174 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 174, false);
    public static final SegyHeaderField2 shortAt176 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 176, false);
    public static final SegyHeaderField2 shortAt178 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 178, false);
    /**
     * Five four-byte fields from 180 to 196 end at 200, which is where shortAt200 must begin.
     */
    public static final SegyHeaderField2 intAt180 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 180, false);
    public static final SegyHeaderField2 intAt184 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 184, false);
    public static final SegyHeaderField2 intAt188 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 188, false);
    public static final SegyHeaderField2 intAt192 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 192, false);
    public static final SegyHeaderField2 intAt196 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 196, false);
    public static final SegyHeaderField2 shortAt200 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 200, false);
    public static final SegyHeaderField2 shortAt202 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 202, false);
    /**
     * intAt204 follows shortAt202 (202 + 2 = 204) and ends at 208, the start of the next short.
     */
    public static final SegyHeaderField2 intAt204 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 204, false);
    public static final SegyHeaderField2 shortAt208 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 208, false);
    public static final SegyHeaderField2 shortAt210 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 210, false);
    public static final SegyHeaderField2 shortAt212 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 212, false);
    public static final SegyHeaderField2 shortAt214 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 214, false);
    public static final SegyHeaderField2 shortAt216 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 216, false);
    /**
     * Offset 218 is not a multiple of four. It is accepted because register checks only that
     * fields follow each other (216 + 2 = 218), not alignment, so the next field starts at 222.
     */
    public static final SegyHeaderField2 intAt218 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 218, false);
    public static final SegyHeaderField2 shortAt222 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 222, false);
    public static final SegyHeaderField2 intAt224 =
      new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 224, false);
    /**
     * shortAt228 follows intAt224 (224 + 4 = 228).
     */
    public static final SegyHeaderField2 shortAt228 = new SegyHeaderField2(decodeChars(prepareChars("")),
                                                                                   HeaderType.SHORT_TYPE, 228, false);
    public static final SegyHeaderField2 shortAt230 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.SHORT_TYPE, 230, false);
    public static final SegyHeaderField2 intAt232 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 232, false);
    /**
     * This is the last field; with four-byte ints it ends at 240, the value nextOffset holds after
     * the static block. getField returns null for any offset at or past that point.
     */
    public static final SegyHeaderField2 intAt236 = new SegyHeaderField2(decodeChars(prepareChars("")), HeaderType.INT_TYPE, 236, false);

    static {
        // Registration order must match offset order, because register compares each field with
        // the running end of the previous one; swapping two lines here throws even though both
        // constants are valid. Any exception raised here surfaces as ExceptionInInitializerError
        // on first use of the class.
        register(intAt0);
        register(intAt4);
        register(intAt8);
        register(intAt12);
        register(intAt16);
        register(intAt20);
        register(intAt24);
        register(unsignedShortAt28);
        register(shortAt30);
        register(shortAt32);
        register(shortAt34);
        register(intAt36);
        register(intAt40);
        register(intAt44);
        register(intAt48);
        register(intAt52);
        register(intAt56);
        register(intAt60);
        register(intAt64);
        register(shortAt68);
        register(shortAt70);
        register(intAt72);
        register(intAt76);
        register(intAt80);
        register(intAt84);
        register(shortAt88);
        register(shortAt90);
        register(shortAt92);
        register(shortAt94);
        register(shortAt96);
        register(shortAt98);
        register(shortAt100);
        register(shortAt102);
        register(shortAt104);
        register(shortAt106);
        register(shortAt108);
        register(shortAt110);
        register(shortAt112);
        register(unsignedShortAt114);
        register(unsignedShortAt116);
        register(shortAt118);
        register(shortAt120);
        register(shortAt122);
        register(shortAt124);
        register(shortAt126);
        register(shortAt128);
        register(shortAt130);
        register(shortAt132);
        register(shortAt134);
        register(shortAt136);
        register(shortAt138);
        register(shortAt140);
        register(shortAt142);
        register(shortAt144);
        register(shortAt146);
        register(shortAt148);
        register(shortAt150);
        register(shortAt152);
        register(shortAt154);
        register(shortAt156);
        register(shortAt158);
        register(shortAt160);
        register(shortAt162);
        register(shortAt164);
        register(shortAt166);
        register(shortAt168);
        register(shortAt170);
        register(shortAt172);
        register(shortAt174);
        register(shortAt176);
        register(shortAt178);
        register(intAt180);
        register(intAt184);
        register(intAt188);
        register(intAt192);
        register(intAt196);
        register(shortAt200);
        register(shortAt202);
        register(intAt204);
        register(shortAt208);
        register(shortAt210);
        register(shortAt212);
        register(shortAt214);
        register(shortAt216);
        register(intAt218);
        register(shortAt222);
        register(intAt224);
        register(shortAt228);
        register(shortAt230);
        register(intAt232);
        // After this last call, nextOffset holds the total number of bytes the table covers.
        register(intAt236);
    }

    /**
     * Looks up a field by its exact starting offset. An offset inside a field, such as 2 within
     * intAt0, or one beyond the table returns null. A null argument makes TreeMap.get throw
     * NullPointerException, because the map uses natural key ordering. An int argument autoboxes
     * to the same Integer key type that register stores.
     */
    public static SegyHeaderField2 getField(Integer bytePos) {
        return (SegyHeaderField2) fieldsByOffset.get(bytePos);
    }

    // Checks that fields follow each other without gaps and indexes them by byte position.
    private static void register(SegyHeaderField2 f) {
        // The field must start exactly at the running offset, so a gap (start too high) and an
        // overlap (start too low) both fail. For example, if shortAt32 were declared at 33,
        // nextOffset would be 32 and this check would throw.
        if (f.getBytePos() != nextOffset) {
            // The message is errorPrefix joined with f's string form. Thrown from the static
            // block, this aborts class initialization, so later uses of the class fail as well.
            throw new RuntimeException(errorPrefix + f);
        }
        // Advances by the field's size in bytes; for intAt218, 218 + 4 gives 222, the start
        // required of shortAt222.
        nextOffset += f.getType().numberOfBytes;
        // A field is stored only after the check passes, under a boxed key that matches Integer
        // lookups in getField. As long as every type has a nonzero size, a duplicate offset cannot
        // reach this line, because the check above rejects it first.
        fieldsByOffset.put(Integer.valueOf(f.getBytePos()), f);
    }

    // Turns the literal into chars; a single char is masked on its own.
    private static char[] prepareChars(String s) {
        // toCharArray returns a fresh array, so the in-place XOR here and in decodeChars never
        // alters the literal.
        char[] rtnValue = s.toCharArray();
        // Only single-char inputs get this extra pass; longer arrays are returned unchanged.
        // Combined with the index-0 key in decodeChars, a lone char c ends up as c ^ 0x6b ^ 0x16,
        // which is c ^ 0x7d.
        if (rtnValue.length == 1) {
            rtnValue[0] ^= 0x6b;
        }
        return rtnValue;
    }

    // XORs the chars with a five-key cycle and interns the result.
    private static String decodeChars(char[] rs) {
        // Each char is XORed with a key chosen by its index modulo 5, overwriting the caller's
        // array in place. Index 5 wraps back to the 0x16 key, index 6 to 0x7e, and so on.
        for (int n = rs.length, i = 0; i < n; ++i) {
            char rc = rs[i];
            // The cases are listed out of numeric order, but each remainder from 0 to 3 has its
            // own key and default covers only remainder 4, so every position gets exactly one key.
            switch (i % 5) {
              case 0:
                  rc ^= 0x16;
                  break;
              case 2:
                  rc ^= 0x33;
                  break;
              case 1:
                  rc ^= 0x7e;
                  break;
              case 3:
                  rc ^= 0x70;
                  break;
              default:
                  rc ^= 0x6b;
            }
            rs[i] = rc;
        }
		// Interning means equal decoded names share one String instance from the JVM's string
		// pool.
		return new String(rs).intern();
    }

}
