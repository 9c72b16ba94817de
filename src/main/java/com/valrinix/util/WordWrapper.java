/*
 * Lays out text in a fixed-width column, one row per call. The constructor splits the text into
 * alternating runs of whitespace and non-whitespace, keeps each newline as its own "\n" token, and
 * cuts runs wider than the column into pieces. Each test call appends one row of exactly width
 * characters to the given buffer, taking whole tokens while they fit and padding with spaces. It
 * returns true when the text is used up, and later calls add blank rows.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang.StringUtils;

/* package */ class WordWrapper
    implements StringBufferTest
{
    /**
     * Tokens produced by wrapLines, in text order.
     */
    private String[] lines;
    private int width;
    /**
     * Index of the next token to place; it advances across calls, so one instance serves one pass
     * over the text.
     */
    private int lineIndex = 0;
    private static String blank = xorDecode(toKeyChars(""));

    public WordWrapper(String rawText, int width)
    {
           this.lines = wrapLines(rawText, width);
           this.width = width;
    }

    @Override
    public boolean test(StringBuffer constructedText)
    {
    	int changeFlag = ValidationException.loopBreakFlag;

        // Start of this row in the buffer, so width checks and padding count only what this call
        // appends.
        int length = constructedText.length();
        if (this.lineIndex >= this.lines.length) {
            // Past the end of the text, each call adds a full row of spaces and reports done.
            constructedText.append(StringUtils.repeat(" ", this.width));
            return true;
        }
        try
        {
            String line = this.lines[this.lineIndex];

            // Example: width 10 and the tokens "hello", " ", "world": hello takes 5, the space
            // makes 6, world would make 11, so the row is "hello " padded to 10 and world starts
            // the next row.
            while (constructedText.length() - length + line.length() <= this.width)
            {
                // A newline token ends the row early and is consumed, so it does not reach the
                // next row.
                if (line.equals("\n")) {
                    padTo(constructedText, length);
                    this.lineIndex += 1;

                    return false;
                }constructedText.append(line);
                // Reading past the last token throws ArrayIndexOutOfBoundsException, which the
                // catch below treats as end of text.
                line = this.lines[(++this.lineIndex)];

                if (changeFlag != 0)
                    break;
            }
            padTo(constructedText, length);
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            // The last token was appended; the row is padded and true reports that the text is
            // finished.
            padTo(constructedText, length);
        }
        return true;
    }

    private StringBuffer padTo(StringBuffer constructedText, int offset)
    {
        // Spaces still needed for this row, e.g. width 10 with 6 characters appended gives 4.
        int padLength = this.width - (constructedText.length() - offset);
        return constructedText.append(StringUtils.repeat(" ", padLength));
    }

    private static String[] wrapLines(String rawText, int width)
    {
    	int modeFlag = ValidationException.loopBreakFlag;
 		
        // Null text yields one token, blank, while empty text yields no tokens, so the first test
        // call already returns true.
        if (rawText == null) {
            return new String[] { blank };
        }
        if (rawText.length() == 0) {
            return new String[0];
        }
        int start = 0; int end = 0;
        // Tracks whether the current run is whitespace; a token ends wherever this flips.
        boolean textFlag = Character.isWhitespace(rawText.charAt(0));

        List lines = new ArrayList();

        while (end < rawText.length())
        {
            char currentChar = rawText.charAt(end);

            if (textFlag != Character.isWhitespace(currentChar))
            {
                // Newlines are stripped from run text because each one is emitted as its own "\n"
                // token; e.g. "a \nb" gives a, \n, a single space, b.
                lines.add(StringUtils.remove(rawText.substring(start, end), '\n'));

                textFlag = !textFlag;
                start = end;
            }

            if (currentChar == '\n') {
                lines.add("\n");
            }
            end++;

            if (modeFlag != 0) {
                break;
            }
        }
        // Adds the final run, which the loop never closes.
        lines.add(StringUtils.remove(rawText.substring(start, end), '\n'));

        ListIterator line = lines.listIterator();

        while (line.hasNext())
        {
            String aLine = (String)line.next();
            // Splits a token wider than width into pieces of width - 3, followed by a remainder of
            // at most width; e.g. width 10 and a 25-character word give 7, 7, 7 and 4. width must
            // be at least 3 here, or substring gets a negative index.
            if (aLine.length() > width)
            {
                // ListIterator.add inserts before the cursor, so this loop does not visit the new
                // pieces again.
                line.remove();
                while (aLine.length() > width)
                {
                    line.add(aLine.substring(0, width - 3) + "");
                    aLine = aLine.substring(width - 3);

                    if (modeFlag != 0) {
                        break;
                    }
                }
                line.add(aLine);
            }
            if (modeFlag != 0) {
                break;
            }
        }

         return (String[])lines.toArray(new String[lines.size()]);
    }

    private static char[] toKeyChars(String keyText)
    {
    	// The input array is changed in place and returned.
    	char[] chars = keyText.toCharArray();

        if (chars.length ==  1) {
            chars[0] = ((char)(chars[0] ^ 'J'));
        }
        return chars;
    }

    private static String xorDecode(char[] keyChars)
    {int i=0;
    	for ( i=0; i<keyChars.length; i++) {
            int key=0;
            switch (i % 5) {
               case 0: key = '\\'; break;
               case 1: key = '9'; break;
               case 2: key = 'N'; break;
               case 3: key = 'p'; break;
               default: key = 'J';
           } 
            // Each char is XORed with one of five key chars, chosen by index modulo 5; the result
            // is interned.
            keyChars[i] = ((char) (keyChars[i] ^ key));
        }
        
        return new String(keyChars).intern();
    }


}
