/*
 * A StyledItem with random content. The constructor draws two things from the given Random:
 * whether the item starts enabled, and how many times the number i is repeated to form its name.
 * getDefaultSetting wraps the fixed color in a new ObservableValue on each call, while getSetting
 * returns a constant true.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.awt.Color;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

class RandomColorItem implements StyledItem{
    private double value;
    private String text;
    final Random random;
    private final Color color;
    @SuppressWarnings("FieldCanBeLocal")
    boolean selected;

    RandomColorItem(final int i, final double d, final Color color2, final Random random2) {
        random = random2;
        selected = random.nextBoolean();
        color = color2;
        // nextInt(50) gives 0 to 49 repetitions; for example, i = 7 repeated 3 times gives 777.
        text = StringUtils.repeat("" + i, random.nextInt(50) );
        value = d;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public String getName() {
        return text;
    }

    @Override
    public void setValue(double value2) {
        value = value2;
    }

    @Override
    public boolean isEnabled() {
        return selected;
    }

    @Override
    public void setEnabled(boolean selected2) {
        selected = selected2;
    }

    public ObservableValue toRect() {
        return new ObservableValue("", color);
    }

    @Override
    public ValueWrapper getSetting() {
        return ConstantProperty.unnamed(Boolean.valueOf(true));
    }

    @Override
    public ValueWrapper getDefaultSetting() {
        return toRect();
    }

}
