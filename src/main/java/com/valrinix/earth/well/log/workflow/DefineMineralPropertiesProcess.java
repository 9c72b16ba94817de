/*
 * Puts every Medium of a MediumGroup into a LogBlockingConfig, keyed by each medium's workflow
 * class, so later steps can look media up by class. getHistory records the group through its
 * describe text.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.rock.MediumGroup;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

import java.util.Iterator;

public class DefineMineralPropertiesProcess implements Process {
    /**
     * The group whose getAll list is copied into the config on every process call.
     */
    private final MediumGroup source;
    private static String[] strings;
    static {
        String[] values = new String[2];
        values[0] = decode(decodeChars(""));
        values[1] = decode(decodeChars(""));
        strings = values;
    }

    public DefineMineralPropertiesProcess(MediumGroup source) {
        this.source = source;
    }

    public LogBlockingConfig process(LogBlockingConfig config) {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        // Media are added in the order getAll returns them; single-entry mode stops after the
        // first.
        Iterator localIterator = source.getAll().iterator();
        while (localIterator.hasNext()) {
            Medium r = (Medium) localIterator.next();
            config.addValue(r.getWorkflowClass(), r);
            if (singleEntryMode != 0)
                break;
        }
        return config;
    }

    @Override
    public FormattedNode getHistory() {
        return new FormattedNode(
                strings[0],
                new String[][] { new String[] { strings[1], source.describe()}});
    }

    @Override
    public Object process(Object o) throws ValidationException2 {
        // Any argument that is not a LogBlockingConfig raises ClassCastException.
        return process((LogBlockingConfig) o);
    }

    /**
     * A one-char string has its char XORed with 19 first; any other length is returned unchanged.
     */
    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 19;
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five keys chosen by index modulo 5, reading the array
     * length on every pass, then interns the result.
     */
    private static String decode(char[] chars) {
        int i = 0;
        while (true) {
            if (chars.length <= i) {
                break;
            }
            char c;
            c = chars[i];
            switch (i % 5) {
            default:
                chars[i] = (char) (c ^ 19);
                break;
            case 0:
                chars[i] = (char) (c ^ 98);
                break;
            case 1:
                chars[i] = (char) (c ^ 58);
                break;
            case 2:
                chars[i] = (char) (c ^ 29);
                break;
            case 3:
                chars[i] = (char) (c ^ 78);
                break;
            }
            ++i;
        }

        return new String(chars).intern();
    }

}
