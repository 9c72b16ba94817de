package com.valrinix.romulus;

/**
 * A constant header value; as the parent of a {@link SetPositions} it is the scale applied to the field
 * (a negative scale divides).
 */
public class FloatConstant extends ColumnSource {

    /**
     * Fixed at construction; the kind is always Constant.
     */
    private final float value;

    public FloatConstant(float value) {
        super(HeaderKind.Constant);
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }
}
