/*
 * Runnable that loops forever. Each pass picks a random delay below ten seconds, prints it with a
 * class-level format string and sleeps for it. It then adds one to the Long held in an
 * ObservableValue and notifies that value's listeners.
 */
package com.valrinix.util;

import java.util.Random;

final class RandomDelayTask implements Runnable
{
    Random random;

    @Override
    public void run()
    {
        while ( true )
        {
            try
            {
                // nextInt(10000) gives 0 to 9999, used as milliseconds, so each increment follows
                // within ten seconds of the last.
                int i = random.nextInt(10000);
                System.out.printf(text, new Object[] {Integer.valueOf(i)});
                Thread.currentThread();
                Thread.sleep( i );
            }
            catch ( InterruptedException interruptedexception )
            {
                // An interrupt is only printed and the loop carries on, so the increment happens
                // early and the task does not stop.
                interruptedexception.printStackTrace();
            }
            // The value must already hold a Long. For example, 5 is replaced by a new Long 6 and
            // listeners are notified.
            owner.setValueNotify( Long.valueOf( ( (Long) owner.getValue() ).longValue() + 1L ) );
        }
    }
    final ObservableValue owner;

    RandomDelayTask(ObservableValue observablevalue)
    {
        owner = observablevalue;
        random = new Random();
    }

    private static String text;
    static
    {
        text = xorDecode( toXorChars( "" ) );
    }
    private static char[] toXorChars( String s )
    {
        char[] xorChars = s.toCharArray();
        if (xorChars.length == 1)
            xorChars[0] ^= 52;
        return xorChars;
    }
    // Decodes an XOR encoded character array into an interned string.
    private static String xorDecode( char[] text )
    {
        char[] local = text;
        int xorPos = 0;
        for (int nSourceLen = local.length; xorPos < nSourceLen; xorPos++)
        {
            char n = local[xorPos];
            // The key cycles through five values by index modulo 5, and the array passed in is
            // changed in place.
            switch( xorPos % 5 ) {
                case 0:
                    local[xorPos] = (char) (n ^ '`');
                    break;

                case 1:
                    local[xorPos] = (char) (n ^ '\f');
                    break;

                case 2:
                    local[xorPos] = (char) (n ^ 0x14);
                    break;

                case 3:
                    local[xorPos] = (char) (n ^ '%');
                    break;

                default:
                    local[xorPos] = (char) (n ^ 0x34);
            }
        }

        return new String( local ).intern();
    }
}
