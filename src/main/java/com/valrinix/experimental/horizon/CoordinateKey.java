package com.valrinix.experimental.horizon;

import com.valrinix.util.serialisation.Memento;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class CoordinateKey {

    public final float coordX;
    public final float coordY;
    public final float coordZ;
    public final float value;

    private static String[] separators = new String[]{
       unmaskToString(
          toMaskedChars(
             "")),
       unmaskToString(
          toMaskedChars(
             ""))};

    public CoordinateKey(float coordX, float coordY, float coordZ, float value) {
        this.coordX = coordX;
        this.coordY = coordY;
        this.coordZ = coordZ;
        this.value = value;
    }

    public CoordinateKey(float coordX, float coordY, float value) {
        this(coordX, coordY, Float.NaN, value);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.coordX).append(this.coordY);
        if (!Float.isNaN(this.coordZ))
            builder.append(this.coordZ);
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof CoordinateKey))
            return false;
        CoordinateKey key = (CoordinateKey) obj;
        if (Float.isNaN(this.coordZ))
            return key.coordX == this.coordX && key.coordY == this.coordY && Float.isNaN(key.coordZ);
        return key.coordX == this.coordX && key.coordY == this.coordY && key.coordZ == this.coordZ;
    }

    @Override
    public String toString() {
        int counter = WindowedInterpolator.callCount;
        if (Float.isNaN(this.coordZ))
            return "" + this.coordX + separators[0] + this.coordY + separators[1] + this.value;
        String result = "" + this.coordX + separators[0] + this.coordY + separators[0] + this.coordZ + separators[1]
           + this.value;
        if (Memento.counter != 0) {
            counter++;
            WindowedInterpolator.callCount = counter;
        }
        return result;
    }

    private static char[] toMaskedChars(String source) {
        char[] result = source.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x77;
        return result;
    }

    private static String unmaskToString(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char mask = '\u0000';
            switch (i % 5) {
                case 0:
                    mask = '`'; // '`'
                    break;
                case 1:
                    mask = 'f';
                    break;
                case 2:
                    mask = 'J';
                    break;
                case 3:
                    mask = 'K';
                    break;
                default:
                    mask = 119; // 'w'
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
}
