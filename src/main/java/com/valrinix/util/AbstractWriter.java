/*
 * Writes named settings as text lines to the PrintWriter that a subclass supplies. The typed
 * helpers for ints, floats, doubles, booleans, colors, files, enums, points and arrays read a
 * value, often from an ObservableValue or ValueWrapper, and write nothing when it is null, NaN or
 * equal to a given default. Most output then flows through writePair, which checks the key and
 * quotes key and value, and reaches writeLine or writeArray, which call the subclass's startLine
 * hook before printing. Problems go both to a Logger and to the MessageList from fireStateChanged.
 */
package com.valrinix.util;

import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import fj.F;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public abstract class AbstractWriter {

    /**
     * Prefix that writeFile strips from absolute paths; while it is null, every path is written in
     * full.
     */
    protected String basePath;

    /**
     * Constant table built once at class initialization, each entry passed through toXorChars and
     * then decryptToString. Entry 0 is used by main, 1 and 2 by writeValue, 3 and 4 by writePair,
     * 5 and 8 as color prefixes, 6 as the separator between components and 7 after a name.
     */
    private static String[] strings = {decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars(""))};

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * The warning goes to the logger named after the runtime class and is also added to the list
     * from fireStateChanged, so that list must not be null.
     */
    public void logAndReport(String format, Object[] args) {
        Logger.getLogger(getClass().getName()).warning(String.format(format, args));
        fireStateChanged().addItem(Message.warningFormatted(format, args));
    }

    /**
     * Called each time logAndReport needs the list to append a warning Message to.
     */
    public abstract MessageList fireStateChanged();

    /**
     * Hook run before each line printed by writeLine and writeArray.
     */
    protected abstract void startLine();

    /**
     * Hook run by writeValue right after it prints a section header line.
     */
    protected abstract void endLine();

    protected abstract void openSection();

    /** Callers name writeValue, which opens a named section, also openSection. */
    protected void openSection(String name) {
        // Prints the name as its own line and then runs endLine; an empty name is replaced by
        // strings[2], and a null name throws.
        writeValue(name);
    }

    protected void closeSection() {
        openSection();
    }

    /**
     * A string with any match of this pattern is wrapped by quote in quoteIfNeeded.
     */
    private static final Pattern unsafePattern = Pattern.compile(decryptToString(toXorChars("")));

    protected static String quoteIfNeeded(String s) {
        // An empty string is quoted whatever the pattern says.
        if (s.isEmpty() || unsafePattern.matcher(s).find())
            return quote(s);
        else
            return s;
    }

    protected void writeInt(String name, int i) {
        this.writePair(name, Integer.toString(i));
    }

    /**
     * Writes only values that differ from the default; for example, i = 0 with a default of 0
     * writes nothing.
     */
    protected void writeIntIfChanged(String name, int i, int defaultInt) {
        if (i == defaultInt)
            return;

        this.writePair(name, Integer.toString(i));
    }

    protected void writeFloat(String name, float i) {
        this.writePair(name, Float.toString(i));
    }

    protected void writeDouble(String name, double i) {
        this.writePair(name, Double.toString(i));
    }

    protected void writeColor(String name, Color color) {
        this.writeColorNamed(name, color);
    }

    protected void writeDoubleIfValid(String key, double value) {

        // Only NaN is skipped; infinities still pass and are printed in Double.toString form.
        if (!Double.isNaN(value))
            this.writePair(key, Double.toString(value));
    }

    /**
     * Reads the setting once and applies f only to a non-null value. The result is cast to String,
     * so f must return a String or null; writePair drops a null.
     */
    protected void writeBindingMapped(ObservableValue setting, F f) {
        Object value = setting.getValue();

        if (value != null)
            this.writePair(setting.name, (String) f.f(value));
    }

    protected void writeBinding(ObservableValue setting) {
        this.writeBindingMapped(setting, new ToStringFunction(this));
    }

    /**
     * Writes only when the value differs from the default, in the same form writeBoolean uses.
     */
    protected void writeBooleanIfChanged(String name, boolean bool, boolean defaultBool) {
        if (bool == defaultBool)
            return;

        this.writeBoolean(name, bool);
    }

    protected void writeBoolean(String name, boolean bool) {
        this.writePair(name, Boolean.toString(bool));
    }


    /**
     * Uses the binding's own name as the key.
     */
    protected void writeBindingNamed(ObservableValue binding) {
        writeFloatArrayBinding(binding.name, binding);
    }

    protected void writeFloatArrayBinding(String name, ObservableValue binding) {
        // Throws ClassCastException if the binding holds anything other than a float[].
        float[] value = (float[]) binding.getValue();

        if (value == null)
            return;

        this.writeFloatArray(name, value);
    }

    protected void writeFloatArray(String name, float[] array) {
        // Boxes the values because writeArray takes Object[] and calls toString on each element;
        // for example, {1.5f, 2f} prints 1.5 and 2.0.
        Float[] boxedArray = new Float[array.length];

        for (int i = 0; i < array.length; i++) {
            boxedArray[i] = array[i];
        }

        this.writeArray(name, boxedArray);
    }

    protected void writeDoubleArrayNamed(ObservableValue binding) {
        this.writeDoubleArrayBinding(binding.name, binding);
    }

    protected void writeDoubleArrayBinding(String name, ObservableValue binding) {
        double[] value = (double[]) binding.getValue();

        if (value == null)
            return;

        this.writeDoubleArray(name, value);
    }

    protected void writeDoubleArray(String name, double[] array) {
        Double[] boxedArray = new Double[array.length];

        for (int i = 0; i < array.length; i++) {
            boxedArray[i] = array[i];
        }

        this.writeArray(name, boxedArray);
    }

    protected void writeArray(String name, Object[] array) {
        // Prints one line: the quoted name, strings[7], then each element's quoted toString. Each
        // pair of elements is separated by strings[6], so three elements get two separators. An
        // empty array still writes the name, and a null element throws NullPointerException.
        this.startLine();
        this.getWriter().print(quoteIfNeeded(name));
        this.getWriter().print(strings[7]);

        for (int i = 0; i < array.length; i++) {
            this.getWriter().print(quoteIfNeeded(array[i].toString()));

            if (i < array.length - 1)
                this.getWriter().print(strings[6]);
        }

        // Ends the array line.
        this.getWriter().println("");
    }

    public static String quote(String s) {
        String escaped = escapeString(s);
        return "" + escaped + "";
    }

    protected void newLine() {
        // Ends the line without running startLine.
        this.getWriter().println();
    }

    protected void writeQuotedLine(String line) {
        this.writeLine(quoteIfNeeded(line));
    }

    protected void writeLine(String line) {
        // startLine runs first, so the subclass's prefix comes before the line text.
        this.startLine();
        this.getWriter().println(line);
    }

    protected void writeColorNamed(String name, Color color) {
        // A null color writes nothing; otherwise the quoted name and the color text are separated
        // by one space, and the color text is not quoted.
        if (color == null)
            return;

        this.writeLine(quoteIfNeeded(name) + " " + colorToString(color));
    }

    protected String colorToString(Color color) {
        // A fully opaque color (alpha 255) gets the three-component strings[8] form. Any other
        // alpha adds a fourth component after strings[5]; for example, alpha 128 gives red, green,
        // blue and 128 joined by strings[6].
        if (color.getAlpha() == 255)
            return opaqueColorToString(color);

        return strings[5]
                + color.getRed()
                + strings[6]
                + color.getGreen()
                + strings[6]
                + color.getBlue()
                + strings[6]
                + color.getAlpha()
                + "";
    }

    protected String opaqueColorToString(Color color) {
        return strings[8]
                + color.getRed()
                + strings[6]
                + color.getGreen()
                + strings[6]
                + color.getBlue()
                + "";
    }

    protected abstract PrintWriter getWriter();

    protected void writeFile(String name, File file) {
        if (file == null)
            return;

        String path = file.getAbsolutePath();

        // A path under basePath is written relative, cutting the prefix and the separator
        // character after it: basePath /data with /data/img/a.png gives img/a.png. A path equal to
        // basePath is written in full, because substring(length + 1) would throw.
        if (basePath != null && path.startsWith(basePath) && !path.equals(basePath)) {
            this.writePair(name, path.substring(basePath.length() + 1));
        } else {
            this.writePair(name, path);
        }
    }


    // Thunk

    protected void writeFileBinding(ValueWrapper binding) {
        // The binding helpers below each read getValue once, cast it to one type and write nothing
        // for null. The *Binding forms use binding.name as the key; the *Value forms take an
        // explicit key.
        this.writeFile(binding.name, (File) binding.getValue());
    }

    protected void writeFileValue(String key, ValueWrapper binding) {
        this.writeFile(key, (File) binding.getValue());
    }

    protected void writeBooleanBinding(ValueWrapper binding) {
        writeBooleanValue(binding.name, binding);
    }

    protected void writeBooleanValue(String key, ValueWrapper binding) {
        Boolean bool = (Boolean) binding.getValue();

        if (bool != null)
            this.writeBoolean(key, bool.booleanValue());
    }

    /* A scene setting (an ObservableValue) written under the given name or its own. */

    protected void writeBoolean(String key, SettingProperty setting) {
        // The cast throws ClassCastException if the SettingProperty is not a ValueWrapper; the
        // same holds for the overloads below.
        writeBooleanValue(key, (ValueWrapper) setting);
    }

    protected void writeBoolean(SettingProperty setting) {
        writeBooleanBinding((ValueWrapper) setting);
    }

    protected void writeInteger(String key, SettingProperty setting) {
        writeIntValue(key, (ValueWrapper) setting);
    }

    protected void writeInteger(SettingProperty setting) {
        writeIntBinding((ValueWrapper) setting);
    }

    protected void writeDouble(String key, SettingProperty setting) {
        writeDoubleValue(key, (ValueWrapper) setting);
    }

    protected void writeIntBinding(ValueWrapper binding) {
        writeIntValue(binding.name, binding);
    }

    protected void writeIntValue(String key, ValueWrapper binding) {
        Integer value = (Integer) binding.getValue();

        if (value != null)
            this.writeInt(key, value.intValue());
    }

    protected void writeFloatBinding(ValueWrapper binding) {
        this.writeFloatValue(binding.name, binding);
    }

    protected void writeFloatValue(String key, ValueWrapper binding) {
        Float float1 = (Float) binding.getValue();

        if (float1 != null)
            this.writeFloat(key, float1.floatValue());
    }

    protected void writeDoubleBinding(ValueWrapper binding) {
        this.writeDoubleValue(binding.name, binding);
    }

    protected void writeDoubleValue(String key, ValueWrapper binding) {
        Double double1 = (Double) binding.getValue();

        if (double1 != null)
            this.writeDouble(key, double1.doubleValue());
    }

    protected void writeStringBinding(ValueWrapper binding) {
        this.writeStringValue(binding.name, binding);
    }

    protected void writeStringValue(String key, ValueWrapper binding) {
        String string = (String) binding.getValue();
        if (string != null)
            writePair(key, string);
    }

    /** Writes the binding's value under {@code key}, in the form its type takes: Boolean, Integer, Float, Double, Color or String. */
    protected void writeBindingValue(String key, ValueWrapper binding) {
        Object value = binding.getValue();
        // Any other non-null type, enums and Files included, falls back to toString; a null value
        // writes nothing.
        if (value instanceof Boolean)
            writeBooleanValue(key, binding);
        else if (value instanceof Integer)
            writeIntValue(key, binding);
        else if (value instanceof Float)
            writeFloatValue(key, binding);
        else if (value instanceof Double)
            writeDoubleValue(key, binding);
        else if (value instanceof Color)
            writeColorValue(key, binding);
        else if (value != null)
            writePair(key, value.toString());
    }

    protected void writeColorBinding(ValueWrapper binding) {
        this.writeColorValue(binding.name, binding);
    }

    protected void writeColorValue(String key, ValueWrapper binding) {
        Color color = (Color) binding.getValue();

        if (color != null)
            this.writeColorNamed(key, color);
    }

    protected void writeEnumBinding(ValueWrapper binding) {
        writeEnumValue(binding.name, binding);
    }

    protected void writeEnumValue(String key, ValueWrapper binding) {
        // Writes the enum's name(), so an overridden toString does not change the output.
        Enum enum1 = (Enum) binding.getValue();

        if (enum1 != null)
            this.writePair(key, enum1.name());
    }

    protected void writeMapped(ValueWrapper binding, F f) {
        Object value = binding.getValue();

        if (value == null)
            return;

        this.writePair(binding.name, (String) f.f(value));
    }

    protected void writeMappedIfChanged(ValueWrapper binding, Object defaultValue, F f) {
        Object value = binding.getValue();

        // Compares with value.equals(defaultValue), so a null default never stops output, and a
        // value equal to the default is skipped.
        if (value != null && !value.equals(defaultValue))
            this.writePair(binding.name, (String) f.f(value));
    }

    protected void writeBindingValueMapped(ValueWrapper binding, F f) {
        Object value = binding.getValue();

        if (value != null)
            this.writePair(binding.name, (String) f.f(value));
    }

    protected void writeBindingToString(ValueWrapper binding) {
        Object value = binding.getValue();

        if (value != null)
            this.writePair(binding.name, value.toString());
    }

    protected void writeBindingMappedNamed(ValueWrapper binding, F f) {
        this.writeNamedMapped(binding.name, binding, f);
    }

    protected void writeNamedMapped(String name, ValueWrapper binding, F f) {
        Object value = binding.getValue();

        if (value != null)
            this.writePair(name, (String) f.f(value));
    }

    protected void writeObjectMapped(String name, Object value, F f) {
        if (value != null)
            this.writePair(name, (String) f.f(value));
    }

    public void writeListBinding(ValueWrapper binding, F listener) {
        this.writeList(binding.name, binding, listener);
    }

    /** writeList, as the session writer (ReportWriter) names it for the lines it lists. */
    public void writeMap(String name, ValueWrapper binding, F f) {
        writeList(name, binding, f);
    }

    public void writeList(String name, ValueWrapper binding, F f) {
        List value = (List) binding.getValue();

        // Writes nothing for a null or empty list.
        if (value == null || value.size() <= 0)
            return;

        String items = "";
        Object val;

        for (Iterator iterator = value.iterator(); iterator.hasNext(); items = items + quoteIfNeeded((String) f.f(val)) + "") {
            val = iterator.next();
        }

        items = items.substring(0, items.length() - 1);
        this.writeLine(quoteIfNeeded(name) + strings[7] + items + "");
    }

    protected void writePair(String name, String value) {
        // A null key, a blank key or the key strings[3] throws IllegalArgumentException before
        // anything is printed. A null value is then skipped without error, which is what lets the
        // mapping helpers pass a null result from f.
        if (name == null || name.trim().equals("") || name.equals(strings[3]))
            throw new IllegalArgumentException(strings[4] + name + "");

        if (value == null) return;

        this.writeLine(quoteIfNeeded(name) + " " + quoteIfNeeded(value));
    }


    protected void writeValue(String name) {
        // A null section name is an error, while an empty one is replaced by strings[2] below.
        if (name == null) throw new RuntimeException(strings[1]);

        if (name.isEmpty())
            name = strings[2];

        this.writeLine(quoteIfNeeded(name));
        this.endLine();
    }

    /** Same as writeBinding: the form the model writers call. */
    protected void writeValue(ObservableValue setting) {
        this.writeBinding(setting);
    }

    protected void writePoint(String name, Point2D point) {
        // Prints the name, strings[7], x, strings[6] and y, using Double's string form for the
        // coordinates, which are not quoted.
        if (point != null) {
            this.writeLine(quoteIfNeeded(name) + strings[7] + point.getX() + strings[6] + point.getY() + "");
        }
    }

    protected void writePointValue(String name, ValueWrapper binding) {
        Point2D point = (Point2D) binding.getValue();

        if (point != null) {
            this.writeLine(quoteIfNeeded(name) + strings[7] + point.getX() + strings[6] + point.getY() + "");
        }
    }


    public static String escapeString(String s) {
        if (s.startsWith("") || s.startsWith("")) {
            s = " " + s;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            // Puts a backslash before each double quote, backslash and apostrophe; for example,
            // it's becomes it\'s.
            if (c == '"' || c == '\\' || c == '\'')
                sb.append('\\');

            sb.append(c);
        }

        String val = sb.toString();
        return val;
    }

    public static void main(String[] args) {
        // Prints strings[0] as quoteIfNeeded renders it.
        String str = strings[0];

        System.out.println(quoteIfNeeded(str));
    }

    // Decodes the obfuscated string constants
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();

        // Only a one-character input gets this extra XOR before decryptToString applies its own;
        // empty and longer inputs pass through unchanged.
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 83);

        return chars;
    }

    private static String decryptToString(char[] chars) {
        int i = 0;

        for (int len = chars.length; i < len; i++) {
            int mask;

            // XORs each char in place with one of five masks, chosen by index modulo 5, so indices
            // 0, 5 and 10 share a mask. The result is interned.
            switch (i % 5) {
                case 0: // '\0'
                    mask = 78;
                    break;

                case 1: // '\001'
                    mask = 69;
                    break;

                case 2: // '\002'
                    mask = 81;
                    break;

                case 3: // '\003'
                    mask = 123;
                    break;

                default:
                    mask = 83;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return (new String(chars)).intern();
    }

}
