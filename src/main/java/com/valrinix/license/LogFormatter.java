package com.valrinix.license;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.SocketAddress;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

    private static String[] strings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    public static String formatAddress(SocketAddress address, final IssuanceContext context, final String message) {
        return String.format(strings[1], address, context, message);
    }

    public static String formatText(final String text, final IssuanceContext context, final String message) {
        return String.format(strings[1], text, context, message);
    }

    @Override
    public String format(final LogRecord record) {
        String message = record.getMessage();
        if (message != null) {
            final String prefix = new Date().toString() + strings[0];
            message = prefix + message.replace("\n", "\n" + prefix);
        }
        final Throwable thrown = record.getThrown();
        String stackTrace = "";
        if (thrown != null) {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
            thrown.printStackTrace(new PrintStream(stream));
            stream.write('\n');
            stackTrace = stream.toString();
        }
        return message + '\n' + stackTrace;
    }

    /**
     * Converts the specified string to a char array, XOR-ing the character of a one-character string.
     *
     * @param in the String to convert
     * @return a char[] array
     */
    private static char[] toXorChars(final String in) {
        final char[] out = in.toCharArray();
        if (out.length == 1) {
            out[0] ^= 0x78;
        }
        return out;
    }

    /**
     * Decodes the specified array of chars into an XOR-ed String.
     *
     * @param in the char array to decode
     * @return a decoded String object
     */
    private static String fromXorChars(final char[] in) {
        for (int i = 0, len = in.length; i < len; ++i) {
            in[i] ^= switch (i % 5) {
                case 0 -> 0x7B;
                case 1 -> 0x48;
                case 2 -> 0x48;
                case 3 -> 0x3E;
                default -> 0x78;
            };
        }
        return new String(in).intern();
    }

}
