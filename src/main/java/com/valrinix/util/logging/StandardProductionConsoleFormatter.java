/*
 * Console formatter that fills one template with the last segment of the logger name, a level
 * text, the message with a build-dependent prefix on every line, and any stack trace. Records at
 * NOTICE_LEVEL get an empty level text. initLogging resets LogManager from a small built-in
 * property set and then logs six startup lines through two named loggers. The prefix is fixed at
 * class load: release builds use BuildInfo.shortName followed by a space, other builds an empty
 * string.
 */
package com.valrinix.util.logging;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.BuildInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;
import java.util.logging.Formatter;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Formats records with the short name of their logger
 */
public class StandardProductionConsoleFormatter extends Formatter{
    /**
     * Final but set in the static block below, once, when the class is initialised.
     */
    private final static String prefix;
    private static String[] ENCODED_STRINGS = new String[]{
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars(""))
    };

    @Override
    public String format(LogRecord record) {
        int reused = LogConfig.counter;
        String loggerName = record.getLoggerName();
        String simpleName;
        try {
            // Keeps the text after the last dot, so a.b.Foo gives Foo and a name without dots
            // stays whole; a null name, as from an anonymous logger, throws inside the try and
            // gives an empty name.
            simpleName = loggerName.substring(loggerName.lastIndexOf('.') + 1);
        } catch (Exception e) {
            simpleName = "";
        }
        String msg = record.getMessage();
        if(msg != null){
            // The prefix goes before the first line and after each newline, so every line of a
            // multi-line message carries it; a null message is left as null.
            msg = prefix + msg.replace("\n", "\n" + prefix);
        }

        Throwable t = record.getThrown();
        String throwable = "";
        if (t != null) {
            // The full stack trace is captured into a byte buffer using the platform default
            // charset.
            ByteArrayOutputStream sb = new ByteArrayOutputStream(1024);
            t.printStackTrace(new PrintStream(sb));
            throwable = sb.toString();
        }
        if (msg != "") {
            msg += "\n";
        }
        String level = "";
        // Reference comparison, so only the shared NOTICE_LEVEL instance has no level text; every
        // other level is printed as its name followed by a fixed suffix.
        if (record.getLevel() != LogConfig.NOTICE_LEVEL) {
            level = record.getLevel() + ENCODED_STRINGS[12];
        }

        // The template takes the short name, the level text, the message and the stack trace, in
        // that order.
        String result = String.format(ENCODED_STRINGS[13], simpleName, level, msg, throwable);

        if (Memento.counter != 0) {
            reused++;
            LogConfig.counter = reused;
        }
        return result;
    }

    static {
        if (BuildInfo.isRelease) {
            prefix = BuildInfo.shortName + " ";
        } else {
            prefix = "";
        }
    }

    /**
     * Resets the logging configuration from built-in properties and logs startup messages
     * @param args
     */
    public static void initLogging(String[] args) {
        int reused = LogConfig.counter;
        // This logger is fetched before the reset; LogManager keeps existing logger objects and
        // only clears their settings.
        Logger logger = Logger.getLogger(ENCODED_STRINGS[2]);

        Properties props = new Properties();
        props.setProperty(ENCODED_STRINGS[6], ENCODED_STRINGS[7]);
        props.setProperty(ENCODED_STRINGS[4], ENCODED_STRINGS[5]);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            props.store(baos, "");
            // reset closes and removes handlers on all loggers, so handlers set up earlier through
            // LogConfig are dropped. LogConfig still holds its own properties and applies them
            // again at its next reload.
            LogManager.getLogManager().reset();
            LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(baos.toByteArray()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Each of the two loggers logs three INFO lines, and all six are handled under the
        // configuration just read.
        Logger otherLogger = Logger.getLogger(ENCODED_STRINGS[10]);
        otherLogger.info(ENCODED_STRINGS[3]);
        otherLogger.info(ENCODED_STRINGS[8]);
        otherLogger.info(ENCODED_STRINGS[0]);
        logger.info(ENCODED_STRINGS[11]);
        logger.info(ENCODED_STRINGS[1]);
        logger.info(ENCODED_STRINGS[9]);

        if (reused != 0) {
            Memento.counter++;
        }
    }

    
    /**
     * Same position-keyed XOR step as the other classes, with its own keys; the array that is
     * passed in is overwritten.
     */
    private static String decodeChars(char[] mangled_chars) {
        char[] decoded_chars = mangled_chars;
        for (int i = 0, length = decoded_chars.length; i < length; i++) {
            char mangled_char = decoded_chars[i];
            int key = switch (i % 5) {
                case 0:
                    yield 89;
                case 1:
                    yield 103;
                case 2:
                    yield 62;
                case 3:
                    yield 3;
                default:
                    yield 15;
            };
            int decoded_char = mangled_char ^ key;
            decoded_chars[i] = (char) decoded_char;
        }
        return new String(decoded_chars).intern();
    }

    private static char[] encodeChars(String str) {
        char[] mangled_chars = str.toCharArray();
        if (mangled_chars.length == 1) {
            mangled_chars[0] ^= "\17".charAt(0);
        }
        return mangled_chars;
    }

}
