/*
 * Supplies a view model whose primary axis is the wrapped model's Y range and whose secondary axis
 * is the axis range the section model holds for the source's secondary domain. The constructor
 * resolves that range before calling attachAxisListeners, so the listeners see both axes set. The
 * title is a shared interned string built once, at class load, by the two static helpers.
 */
package com.valrinix.experimental.viewer.model;

public class ChannelTrace extends AbstractViewModel2 {

    private static String name = xorDecode(toXorChars(""));
    private final AxisRangeModel sourceCurve;

    public ChannelTrace(SectionView source) {
        super(source);
        // Read once here and kept final, so a later change of the source's secondary domain does
        // not switch this trace to another range.
        this.sourceCurve = this.getSectionModel().getAxisRangeFor(source.getSecondaryDomain());
        this.attachAxisListeners();
    }

    @Override
    public AxisRangeModel primaryAxis() {
        return ((AbstractViewModel) model).getYRange();
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return this.sourceCurve;
    }

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Only a one-character input has its single character XORed; any other length is returned
     * unchanged.
     */
    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x56);
        }
        return chars;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, in place in the given
     * array, and the result is interned.
     */
    private static String xorDecode(char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 0x53;
                    break;
                case 1:
                    xor = 0x05;
                    break;
                case 2:
                    xor = 0x28;
                    break;
                case 3:
                    xor = 0x01;
                    break;
                default:
                    xor = 0x56;
                    break;
            }
            data[i] = (char) (data[i] ^ xor);
        }
        return new String(data).intern();
    }

}
