/*
 * A workflow process step that loads well logs from a file and passes on the first one. Both the
 * typed process(Void) and the untyped process(Object) lead to loadFirstLog, which asks the shared
 * WellLoader to read the file. getHistory records the class name and the file's absolute path, so
 * a history node can tell where the data came from.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.FormattedNode;

import java.io.File;
import java.io.IOException;

/**
 * Process source for a single Log file.
 */
public class LogSource
    implements Process
{
    private static String[] strings = {toXorChars(
        toXorChars("")), toXorChars(
        toXorChars(""))
};
    private File file;

    public LogSource(File file)
    {
        this.file = file;

    }

    public Well process(Void v)
    {
        return loadFirstLog();
    }

    /**
     * Returns null in two cases: the file holds no logs, or reading it throws IOException, and in
     * the second case the error is also logged and shown against the focused frame. Callers get no
     * exception either way and must check for null.
     */
    private Well loadFirstLog()
    {
        try {
	        final Well[] logs = WellLoader.getInstance().loadLogs(file).getLogs();
	        if (logs.length > 0) {
	            return logs[0];
	        } else {
	            return null;
	        }
        } catch (IOException e) {
			ErrorDialogs.logExceptionWithMessage(GraphicsUtils.getFocusedFrame(), strings[0], e);
            return null;
        }
    }

    @Override
    public FormattedNode getHistory()
    {
        return new FormattedNode(
            "" + getClass(),
            new String[][] { { strings[1], "" + file.getAbsolutePath() } });
    }

    /**
     * Casting to Void means any non-null argument throws ClassCastException, since Void has no
     * instances; callers pass null.
     */
    @Override
    public Object process(Object t) throws ValidationException2
    {
        return process((Void) t);
    }

    /**
     * Convert the string into a char-array, xor-ing the first char with 0x65
     * when the string is shorter than two chars.
     */
    private static char[] toXorChars(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            char c = cs[0];
            c ^= 0x65;
            cs[0] = c;
        }
        return cs;
    }

    /**
     * Xor each char with a key chosen by its index modulo 5 and intern the
     * resulting string.
     */
    private static String toXorChars(char[] cs)
    {
        char[] local = cs;
        final int length = local.length;
        for (int i = 0; length > i; i++) {
            char c = local[i];
            int bits;
            switch (i % 5) {
                case 0:
                    bits = 'X';
                    break;
                case 1:
                    bits = '"';
                    break;
                case 2:
                    bits = '"';
                    break;
                case 3:
                    bits = '\n';
                    break;
                default:
                    bits = 'e';
            }
            c ^= bits;
            local[i] = c;
        }
        return ("" + new String(local)).intern();
    }
}
