package com.valrinix.util.ui;

import java.util.logging.Logger;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Represents a User Interface 'message', used as a way to convey information
 * considered relevant to the user.
 *
 */
public class Message implements Comparable
{
    /** A blank message to use as a default value. */
    public static final Message NONE = new Message(MessageType.info,
            decodeString(encodeChars("")), "", 0);

    private final String detail;

    private final String title;

    private final MessageType level;

    private final int code;

    private transient int cachedHash; 

    public Message(final MessageType level_, final String title_,
            final String detail_, final int code_)
    {
        this.level = level_;
        this.title = (title_ == null ? "" : title_);
        this.detail = (detail_ == null ? "" : detail_);
        this.code = code_;
    }

    /**
     * Creates a message from an exception.
     * 
     * @param prefix The text to display before the exception details.
     * @param exception_ The exception to get the details from.
     * @return A new message.
     */
    public static Message fromException(final String prefix,
            final Throwable exception_)
    {
        return Message.createWithLevel(MessageType.warning, prefix + "\n"
                + exception_.getMessage());
    }

    /**
     * Creates a new message with a formatted description.
     *
     * @param level_ The severity of the message
     * @param title_ The title of the message
     * @param description_ The description of the message
     * @param args_ The arguments used in creating the description.
     * @return The newly-created message.
     * @see String#format(String, Object...)
     */
    public static Message createFormatted(final MessageType level_,
            final String title_, final String description_,
            final Object[] args_)
    {
        return Message.createMessage(level_, title_, String.format(
                description_, args_));
    }

    public static Message createMessage(final MessageType lvl,
            final String title, final String description)
    {
        return new Message(lvl, title, description, lvl.code);
    }

    /**
     * Creates a message with the given level and title.
     *
     * @param level_ The severity of the error.
     * @param title_ The title of the message
     * @return The newly-created message.
     */
    public static Message createWithLevel(final MessageType level_,
            final String title_)
    {
        return createFormatted(level_, title_, "",
                new Object[] { level_.code });
    }

    /**
     * Creates a new message from an exception.
     *
     * @param exception_ The exception to retrieve the details from.
     * @param level_ The level of the message (warning, error, etc.)
     * @return The newly-created message.
     */
    public static Message fromThrowable(final MessageType level_,
            final Throwable exception_)
    {
        int breakFlag = MessageList.breakFlag;
        Throwable target = exception_;
        while (target.getCause() != null)
        {
            target = target.getCause();
            if (breakFlag != 0)
            {
                break;
            }
        }
        return Message.createWithLevel(level_, target.getMessage());
    }

    public String toString()
    {
        if (detail.length() > 0)
        {
            return String.format(strings[1], title, detail);
        }
        else
        {
            return title;
        }
    }

    public boolean equals(final Object obj)
    {
        if (!(obj instanceof Message))
        {
            return false;
        }
        final Message o = (Message) obj;

        return new EqualsBuilder().append(detail, o.detail)
                .append(title, o.title).append(level, o.level)
                .append(code, o.code).isEquals();
    }
    
    public int hashCode()
    {
        if (cachedHash == 0)
        {
            cachedHash = new HashCodeBuilder().append(detail)
                    .append(title).append(level).append(code)
                    .toHashCode();
        }
        return cachedHash;
    }

    /**
     * Compares this message to another one.
     *
     * @param o2_ The other message to compare to.
     */
    public int compareWith(final Message o2_)
    {
        Message o2 = o2_;
        return new CompareToBuilder().append(level, o2.level).append(code,
                o2.code).append(title, o2.title).append(detail, o2.detail)
                .toComparison();
    }

    public MessageType getLevel()
    {
        return level;
    }

    public String getDetail()
    {
        return detail;
    }

    public String getTitle()
    {
        return title;
    }

    public int getCode()
    {
        return code;
    }

    public void logTo(final Logger logger_)
    {
        logger_.log(level.getLogLevel(), title);
    }

    public static Message errorFormatted(final String message,
            final Object[] params)
    {
        return formatted(MessageType.error, message, params);
    }

    public static Message error(final String message)
    {
        return formatted(MessageType.error, strings[0],
                new Object[] { message });
    }

    public static Message warningFormatted(final String message,
            final Object[] params)
    {
        return formatted(MessageType.warning, message, params);
    }

    public static Message warning(final String message)
    {
        return formatted(MessageType.warning, strings[0],
                new Object[] { message });
    }

    public static Message infoFormatted(final String message,
            final Object[] params)
    {
        return formatted(MessageType.info, message, params);
    }

    public static Message info(final String message)
    {
        return formatted(MessageType.info, strings[0],
                new Object[] { message });
    }

    private static Message formatted(final MessageType type,
            final String message, final Object[] params)
    {
        return createWithLevel(type, String.format((message == null
                ? strings[2]
                : message), params));
    }

    public int compareTo(final Object otherMessage)
    {
        return this.compareWith((Message) otherMessage);
    }
    private static char[] encodeChars(String str) { char[] charArray = str.toCharArray(); if (charArray.length == 1) { charArray[0] ^= 0x4D; } return charArray; }private static String decodeString(char[] encoded) { char[] output = encoded; for (int i = 0, length = output.length; i < length; i++) { int currentKey; switch (i % 5) { case 0:currentKey = 0x7B; break; case 1:currentKey = 0x29; break; case 2:currentKey = 0x62; break; case 3:currentKey = 0x09; break; default:currentKey = 0x4D; break; } output[i] ^= currentKey; } return new String(output).intern(); }private static String[] strings = { decodeString(encodeChars("")),  //0
		decodeString(encodeChars("")),  //1
		decodeString(encodeChars("")),  //2
};

}
