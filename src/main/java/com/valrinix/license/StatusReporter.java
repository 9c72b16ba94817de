/*
 * License event listener that writes the progress of an operation into the KeyEntryPanel's
 * messages, adding fixed texts from the strings array around each event. It also records two
 * flags: finished turns true when onBegin runs, and reported turns true when onDone runs.
 */
package com.valrinix.license;

class StatusReporter implements LicenseEventListener {
    private boolean finished;
    private boolean reported;
    final KeyEntryPanel context;
    private static String[] strings = new String[]{
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    private StatusReporter(KeyEntryPanel context) {
        this.context = context;
        this.finished = false;
        this.reported = false;
    }

    /**
     * This constructor and the one taking an ActionDelegate both delegate to the private one, and
     * neither keeps its second argument.
     */
    StatusReporter(KeyEntryPanel context, Object tag) {
        this(context);
    }

    @Override
    public void onBegin() {
        this.context.messages.append(strings[3]);
        this.finished = true;
    }

    @Override
    public void onText(String msg) {
        this.context.messages.append(msg);
    }

    @Override
    public void onDone(boolean success, String message) {
        // On success, strings[1] plus the message is appended; with a nonzero
        // NavigationPanel.instanceCount control then falls through, and strings[2] plus the
        // message follows as well.
        if (success) {
            this.context.messages.append(strings[1] + message);
            if (0 == NavigationPanel.instanceCount) {
                this.reported = true;
                return;
            }
        }

        // Failures reach only this append, and reported is set on both paths through onDone.
        this.context.messages.append(strings[2] + message);
        this.reported = true;
    }

    @Override
    public void onWarning(String msg) {
        // Warnings and failures are wrapped between two texts, for example strings[5], then the
        // warning, then strings[4].
        this.context.messages.append(strings[5] + msg + strings[4]);
    }

    @Override
    public void onFinish() {
        this.context.messages.append(strings[0]);
    }

    @Override
    public void onFail(String error) {
        this.context.messages.append(strings[7] + error + strings[6]);
    }

    public boolean getFinished() {
        return this.finished;
    }

    public boolean getReported() {
        return this.reported;
    }

    StatusReporter(KeyEntryPanel context, ActionDelegate ignored) {
        this(context);
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= ';';
        }

        return chars;
    }

    /**
     * XORs each character with one of five masks by position modulo 5 and interns the result;
     * toXorChars changes only one-character input.
     */
    private static String xorDecode(char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 59;
            }

            chars[pos] ^= (char) mask;
        }

        return (new String(chars)).intern();
    }
}
