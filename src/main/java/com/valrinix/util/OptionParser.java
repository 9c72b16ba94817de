/*
 * Turns command-line tokens into named settings and prints help tables for them. addOption
 * registers each setting under its lower-cased label. Overloads given a default value put it in
 * arguments, and the rest put it in options. parse stores each token's value on the matching
 * setting and gathers unmatched tokens and unset options into one ValidationException. The getters
 * work only after parse and convert the stored text through the setting.
 */
package com.valrinix.util;

import com.valrinix.util.math.IntSequence;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.map.ListOrderedMap;

public class OptionParser {

    /**
     * ListOrderedMap keeps registration order, which every help listing follows; keys are
     * lower-cased labels.
     */
    private final Map<String, ConfigSetting> options = new ListOrderedMap();
    /**
     * Settings registered with a default value; unlike options, parse does not require them to be
     * given.
     */
    private final Map<String, ConfigSetting> arguments = new ListOrderedMap();
    /**
     * Tokens that matched no setting, in input order; parse appends to this list but never clears
     * it.
     */
    private final List<String> unmatchedArgs = new ArrayList<String>();
    /**
     * Gates every getter; once set it stays true.
     */
    private boolean parsed = false;
    private boolean helpRequested = false;
    public String programName;
    public static int breakFlag;
    private static String[] $;

    /**
     * Overloads taking a default value register as arguments; the one with a boolean passes it on
     * to ConfigSetting.
     */
    public void addOption(String key, String desc, String defaultValue, StringConvertible parser) {
        ConfigSetting setting = new ConfigSetting(this, key, desc, defaultValue, parser);
        register(setting, true);
    }

    public void addOption(String key, String desc, String defaultValue, StringConvertible parser, boolean visible) {
        ConfigSetting setting = new ConfigSetting(this, key, desc, defaultValue, parser, visible);
        register(setting, true);
    }

    public void addOption(String key, String desc, String defaultValue) {
        // Without a parser, IdentityParser converts the text.
        ConfigSetting setting = new ConfigSetting(this, key, desc, defaultValue, new IdentityParser());
        register(setting, true);
    }

    /**
     * Overloads without a default register in options, and parse reports every such setting left
     * unset.
     */
    public void addOption(String key, String desc, StringConvertible parser) {
        ConfigSetting o = new ConfigSetting(this, key, desc, parser);
        register(o, false);
    }

    public void addOption(String key, String desc) {
        ConfigSetting o = new ConfigSetting(this, key, desc, new IdentityParser());
        register(o, false);
    }

    /**
     * Format a table of option help text.
     *
     * @param showAll also include options for which the visible attribute is 'false'.
     * @return the string representation of the options.
     */
    public String formatOptions(boolean showAll, int maxWidth) {
        // Builds a TableBuilder table: one heading row from the string table before the first
        // listed option, then a row of label and key for each, then the same for arguments.
        // Settings that are not enabled are listed only when showAll is true.
        int flag = breakFlag;
        TableBuilder tb = new TableBuilder(new int[]{});
        boolean displayedOpts = false;
        for (ConfigSetting o : options.values()) {
            if (showAll || o.enabled) {
                if (!displayedOpts) {
                    tb.addRow($[24]);
                    displayedOpts = true;
                }
                tb.addRow(new String[]{o.label, o.key});
            }
            if (flag != 0) { break; }
        }
        boolean displayedArgs = false;
        for (ConfigSetting o : arguments.values()) {
            if (showAll || o.enabled) {
                if (!displayedArgs) {
                    tb.addRow($[23]);
                    displayedArgs = true;
                }
                tb.addRow(new String[]{o.label, o.key});
            }
            if (flag != 0) { break; }
        }
        String text = tb.toString();
        if (Memento.counter != 0) { flag++; breakFlag = flag; }
        return text;
    }

    /**
     * Output a table of options to the given output stream.
     *
     * @param out the output stream.
     */
    public void printHelp(PrintStream out) {
        try {
            // The console width comes from an environment variable named in the string table. If
            // it is missing or not an integer, the parse throws and the help is printed at 80
            // columns.
            String width = System.getenv($[14]);
            int w = Integer.parseInt(width);
            printHelp(out, w);
        } catch (Throwable e) {
            printHelp(out, 80);
        }
    }

    /**
     * Output a table of options to the given output stream.
     *
     * @param out the output stream.
     * @param width the max number of characters shown on a row.
     */
    public void printHelp(PrintStream out, int width) {
        // Passing false keeps settings that are not enabled out of the printed table.
        printHelpTable(out, width, false);
    }

    /**
     * Prints three columns: a padded label, the default text, and the description, wrapped and
     * indented to start at the description column.
     */
    private void printHelpTable(PrintStream out, int consoleWidth, boolean showAll) {
        int flag = breakFlag;
        int keySpace = 4;
        int descSpace = 3;
        // Becomes the longest label among enabled settings in both maps, never less than 1.
        int maxKeyLen = 1;
        for (ConfigSetting o : options.values()) {
            if (o.enabled) {
                if (o.label.length() > maxKeyLen) {
                    maxKeyLen = o.label.length();
                }
            }
            if (flag != 0) { break; }
        }
        for (ConfigSetting o : arguments.values()) {
            if (o.enabled) {
                if (o.label.length() > maxKeyLen) {
                    maxKeyLen = o.label.length();
                }
            }
            if (flag != 0) { break; }
        }
        // Caps which defaults may widen the value column. With an 80-column console and a longest
        // label of 12, it is 80 − 20 − 4 − 12 − 1 − 3 = 40, so a default of 40 or more characters
        // does not widen it.
        int maxDescLen = consoleWidth - 20 - keySpace - maxKeyLen - 1 - descSpace;
        int maxValLen = 1;
        for (ConfigSetting arg : arguments.values()) {
            // Only arguments carry a default column; options print an empty value.
            String vals = ((arg.defaultText != null) ? arg.defaultText : "");
            if (vals != null) {
                if (vals.length() > maxValLen && vals.length() < maxDescLen) {
                    maxValLen = vals.length();
                }
            }
            if (flag != 0) { break; }
        }
        // The printf format is built from the label width keySpace + maxKeyLen and the value width
        // descSpace + maxValLen, joined by string-table entries.
        String fmt = "" + (keySpace + maxKeyLen) + $[19] + (descSpace + maxValLen) + $[16];
        // The description column starts at descWidth, and descMaxLen is the wrap width left after
        // it. For a label of 12 and a value of 8, descWidth is 4 + 12 + 1 + 8 + 3 = 28, leaving 52
        // of 80.
        int descWidth = keySpace + maxKeyLen + 1 + maxValLen + descSpace;
        int descMaxLen = consoleWidth - descWidth;
        boolean displayedOpts = false;
        for (ConfigSetting o2 : options.values()) {
            if (showAll || o2.enabled) {
                if (!displayedOpts) {
                    out.println($[17]);
                    displayedOpts = true;
                }
                out.printf(fmt, o2.label, "", TextFormats.indentLines(TextFormats.wrap(o2.key, descMaxLen), descWidth));
                out.println();
            }
            if (flag != 0) { break; }
        }
        boolean displayedArgs = false;
        for (ConfigSetting arg2 : arguments.values()) {
            if (showAll || arg2.enabled) {
                if (!displayedArgs) {
                    out.println($[18]);
                    displayedArgs = true;
                }
                String warning = "";
                String vals2 = ((arg2.defaultText != null) ? arg2.defaultText : "");
                // When a long label or default runs past the description column, a leading newline
                // moves the description onto its own line, and indentLines then aligns it at
                // descWidth.
                if (keySpace + arg2.label.length() + 1 + vals2.length() + descSpace > descWidth) {
                    warning = "\n";
                }
                out.printf(fmt, arg2.label, vals2, TextFormats.indentLines(TextFormats.wrap(warning + arg2.key, descMaxLen), descWidth));
                out.println();
            }
            if (flag != 0) { break; }
        }
    }

    /**
     * Parse the command-line arguments.
     *
     * @param args command-line arguments.
     */
    public void parse(String[] args) throws ValidationException {
        int flag = breakFlag;
        // On a repeat parse, stored values are cleared first so only the new tokens count;
        // unmatchedArgs and helpRequested keep their earlier state.
        if (parsed) {
            for (ConfigSetting o : options.values()) {
                o.overrideText = null;
                if (flag != 0) { break; }
            }
            for (ConfigSetting o : arguments.values()) {
                o.overrideText = null;
                if (flag != 0) { break; }
            }
        }
        parsed = true;
        List<String> errors = new ArrayList<String>();
        for (int i = 0; i < args.length; ++i) {
            // Splits each token into at most two parts, key then value; with no second part, val
            // stays null.
            String[] pair = args[i].split("", 2);
            try {
                String key = pair[0];
                // Blank keys are skipped without counting as an error.
                if (key != null && !"".equals(key.trim()) || flag != 0) {
                    // The help key matches regardless of case, sets helpRequested, and is not
                    // looked up as a setting.
                    if ($[20].equals(key.toLowerCase())) {
                        helpRequested = true;
                        if (flag == 0) {
                            continue;
                        }
                    }
                    String val = null;
                    if (pair.length > 1) {
                        val = pair[1];
                    }
                    // A key given twice keeps the value from its last occurrence.
                    ConfigSetting opt = findOption(key);
                    if (opt != null) {
                        opt.overrideText = val;
                        if (flag == 0) {
                            continue;
                        }
                    }
                    // An unmatched token is both kept for getRemainingArgs and reported as an
                    // error, so any stray token makes parse throw.
                    unmatchedArgs.add(args[i]);
                    errors.add($[22] + args[i] + "");
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                unmatchedArgs.add(args[i]);
                errors.add($[22] + args[i] + "");
            }
            if (flag != 0) { break; }
        }
        // Every option, unlike arguments, must have received a value. All errors are thrown
        // together so the caller sees every problem at once, and values already stored stay set.
        for (String key2 : options.keySet()) {
            if (options.get(key2).overrideText == null) {
                errors.add($[21] + key2 + "");
            }
            if (flag != 0) { break; }
        }
        if (errors.size() > 0) {
            throw new ValidationException(errors);
        }
    }

    /**
     * Get the Double value associated with the given key/argument.
     *
     * @param key the option or argument key.
     * @return the value.
     */
    public double getDouble(String key) {
        // The converted value is cast, so a parser that returns another type raises
        // ClassCastException; null becomes NaN.
        Double val = (Double) getValue(key);
        return (val == null) ? Double.NaN : val;
    }

    /**
     * Get the Float value associated with the given key/argument.
     *
     * @param key the option or argument key.
     * @return the value.
     */
    public float getFloat(String key) {
        Float val = (Float) getValue(key);
        return (val == null) ? Float.NaN : val;
    }

    /**
     * Get the Integer value associated with the given key/argument.
     *
     * @param key the option or argument key.
     * @return the value.
     */
    public int getInt(String key) {
        Integer val = (Integer) getValue(key);
        // Integer.MIN_VALUE marks a missing value.
        return (val == null) ? Integer.MIN_VALUE : val;
    }

    /**
     * Get the string value associated with the given option/argument. Will be null if not set.
     *
     * @param key the option or argument key.
     * @return the value.
     */
    public String getRawValue(String key) {
        // Returns only text given on the command line, so the result is null for a setting that
        // was not passed, even if it has a default.
        if (!parsed) {
            throw new IllegalStateException($[5]);
        }
        ConfigSetting option = findOption(key);
        if (option == null) {
            throw new RuntimeException($[4] + key);
        }
        return option.overrideText;
    }

    /**
     * Get the converted value associated with the given option/argument.
     *
     * @param key the option or argument key.
     * @return the value.
     */
    public Object getValue(String key) {
        if (!parsed) {
            throw new IllegalStateException($[5]);
        }
        ConfigSetting option = findOption(key);
        if (option == null) {
            throw new RuntimeException($[4] + key);
        }
        // A conversion failure becomes a ValidationException that names the key, the accessor and
        // the current text, and adds the cause's message on a new line when it has one.
        try {
            return option.getValue();
        } catch (IllegalArgumentException e) {
            String errorText = $[0] + key + $[1] + option.accessor.name() + $[2] + option.currentText() + $[3];
            if (e.getMessage() != null) {
                errorText = errorText + "\n" + e.getMessage();
            }
            throw new ValidationException(errorText);
        }
    }

    public String getDisplayValue(String key) {
        if (!parsed) {
            throw new IllegalStateException($[15]);
        }
        ConfigSetting option = findOption(key);
        if (option == null) {
            throw new RuntimeException($[4] + key);
        }
        // Returns the same currentText that conversion errors quote.
        return option.currentText();
    }

    /**
     * Get the arguments that were not parsed with a specifier.
     *
     * @return the unparsed/general args.
     */
    public String[] getRemainingArgs() {
        if (!parsed) {
            throw new IllegalStateException($[13]);
        }
        return (String[]) unmatchedArgs.toArray(new String[unmatchedArgs.size()]);
    }

    /**
     * Check for the help option.
     *
     * @return true if the help option has been set.
     */
    public boolean isHelpRequested() {
        return helpRequested;
    }

    /**
     * Labels are compared without regard to case across both maps, so reusing a label in either
     * map throws. With isArg true and breakFlag zero, the setting goes only into arguments;
     * otherwise it also reaches options.
     */
    private void register(ConfigSetting o, boolean isArg) {
        if (isRegistered(o.label.toLowerCase())) {
            throw new RuntimeException($[9] + o.label + $[10]);
        }
        if (isArg) {
            arguments.put(o.label.toLowerCase(), o);
            if (breakFlag == 0) {
                return;
            }
        }
        options.put(o.label.toLowerCase(), o);
    }
    
    /**
     * Looks in options first, then arguments, by lower-cased key; null is returned when neither
     * holds it.
     */
    public ConfigSetting findOption(String key) {
        ConfigSetting option = options.get(key.toLowerCase());
        if (option == null) {
            option = arguments.get(key.toLowerCase());
        }
        return option;
    }

    public boolean hasOption(String label) {
        return findOption(label) != null;
    }

    /**
     * True only when parse stored a value, not because a default exists.
     */
    public boolean isOptionSet(String optionName) {
        ConfigSetting option = findOption(optionName);
        if (option == null) {
            return false;
        }
        return option.overrideText != null;
    }

    private boolean isRegistered(String key) {
        return options.containsKey(key) || arguments.containsKey(key);
    }

    @Override
    public String toString() {
        return $[8] + options + "\n" + $[7] + arguments + "\n" + $[6] + unmatchedArgs;
    }

    public int optionCount() {
        // Counts both maps; hasOptions below looks only at options.
        return options.size() + arguments.size();
    }

    public boolean hasOptions() {
        return options.size() > 0;
    }

    public boolean getBoolean(String key) {
        Boolean val = (Boolean) getValue(key);
        // A missing value reads as false.
        return (val != null) && val;
    }

    public File getFile(String key) {
        return (File) getValue(key);
    }

    public String getString(String key) {
        return (String) getValue(key);
    }

    public IntSequence getSettings(String key) {
        return (IntSequence) getValue(key);
    }

    public String describe(String prefix) {
        // The TreeMap sorts the listing by lower-cased key, and register keeps the two maps from
        // sharing a key.
        Map<String, ConfigSetting> details = new TreeMap<String, ConfigSetting>();
        details.putAll(options);
        details.putAll(arguments);
        return formatEntries(details, prefix);
    }

    /**
     * For each enabled setting, formats prefix, key and display text through a string-table
     * pattern. If getDisplayValue throws, for example before parse, the exception message is shown
     * instead, and null text is skipped.
     */
    private String formatEntries(Map<String, ConfigSetting> details, String prefix) {
        int flag = breakFlag;
        String detailTxt = "";
        for (Map.Entry<String, ConfigSetting> entry : details.entrySet()) {
            if (entry.getValue().enabled || flag != 0) {
                String txt;
                try {
                    txt = getDisplayValue(entry.getKey());
                } catch (Exception e) {
                    txt = $[11] + e.getMessage();
                }
                if (txt != null || flag != 0) {
                    detailTxt += String.format($[12], prefix, entry.getKey(), txt);
                    if (flag != 0) { break; }
                }
            }
        }
        return detailTxt;
    }

    public String getProgramName() {
        return this.programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * Returns null for an empty list. A single value is repeated to fill length, and a longer list
     * is copied as it is, ignoring length. For example, [2.5] with length 3 gives {2.5, 2.5, 2.5},
     * while [1, 2] with length 3 gives {1, 2}.
     */
    public double[] getDoubleArray(String key, int length) {
        int flag = breakFlag;
        List<Double> values = (List<Double>) getValue(key);
        if (values.size() == 0) {
            return null;
        }
        double[] result;
        if (values.size() == 1) {
            result = new double[length];
            if (flag != 0) { result = new double[values.size()]; }
        } else {
            result = new double[values.size()];
        }
        for (int i = 0; i < result.length; ++i) {
            result[i] = values.get((values.size() == 1) ? 0 : i);
            if (flag != 0) { break; }
        }
        return result;
    }
    // Decodes the obfuscated string table entries
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 8;
        }
        return result;
    }

    private static String decodeString(final char[] chars) {
        final char[] enc = chars;
        for (int i = 0, len = enc.length; i < len; i++) {
        enc[i] ^= ((i % 5) == 0) ? 17 : ((i % 5) == 1) ? 21 : ((i % 5) == 2) ? 44 : ((i % 5) == 3) ? 40 : 8;
        }
        return new String(enc).intern();
    }
    static {
        $ = new String[] {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")), };
    }
}
