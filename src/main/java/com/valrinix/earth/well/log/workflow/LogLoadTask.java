/*
 * Writes one section holding a single key/value pair, the zone value of the owning
 * ZoneParameterWorkflow, through a delegating writer. The section name and key come from a
 * two-entry masked table. The section is closed in a finally block, so it is still closed if
 * getZoneValue or writePair throws.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class LogLoadTask extends DelegatingPrinter {

    public LogLoadTask(ZoneParameterWorkflow zpw, AbstractWriter worker) {
        super(worker);
        owner = zpw;
    }

    public void execute() {
        writeValue(messages[0]);
        try {
            // The key is messages[1], and the value is read from the owner at call time, not when
            // the task is created.
            writePair(messages[1], owner.getZoneValue());
        } finally {
            closeSection();
        }
    }

    final ZoneParameterWorkflow owner;
    
    private static String[] messages = {
        decryptToString(toXorChars("")), decryptToString(toXorChars(""))
    };

    /**
     * A one-character input is XORed with 125 before the cyclic pass; longer inputs are returned
     * unchanged.
     */
    private static char[] toXorChars(String s){
        char[] chars = s.toCharArray();
        if (chars . length == 1)
            chars[0] = (char)(chars[0] ^ 125);
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5 (14, 83, 38, 92, 125); for example
     * index 9 gives 9 % 5 = 4, so key 125. Returns the interned string.
     */
    private static String decryptToString(char[] chars) {
        int len = chars.length;
        char chars2[] = chars;
        for (int i=0; (len = chars2.length) > i; i++) {
            char chars1[] = chars2;
            int dp = i;
            char val = chars2[dp];
            int key;
            switch (i % 5) {
            case 0: 
                key = 14;
                break;

            case 1:
                key = 83;
                break;

            case 2:
                key = 38;
                break;

            case 3: 
                key = 92;
                break;

            default:
                key = 125;
                break;
            }

            chars1[dp] = (char)(val ^ key);
        }
        return (new String(chars2)).intern();
    }
}
