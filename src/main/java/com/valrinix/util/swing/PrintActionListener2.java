package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** prints a fixed message when an action occurs. */
final class PrintActionListener2 implements ActionListener
{
    @Override
    public void actionPerformed (final ActionEvent event)
    {
        System.out.println (message);
    }

    // String Literals -------------------------------------------------------

    private static String message = decode (prepare (""));

    /** Prepares an encoded literal for decoding. */
    private static char[] prepare (String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x46;
        return chars;
    }

    /** Decodes a literal with a rotating XOR mask. */
    private static String decode (char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 80; break;
                case 1: mask = 44; break;
                case 2: mask = 100; break;
                case 3: mask = 38; break;
                default: mask = 70; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String (chars).intern();
    }
}//class PrintActionListener2
