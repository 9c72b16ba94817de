/*
 * Runs as a progress task that, once a second for up to sixty seconds, shows a status message with
 * the current count on the status panel of its runner's target, then prints a line with its result
 * when finished. The result is strings[0] after a normal run or a loop break, and strings[2] if
 * the sleep is interrupted.
 */
package com.valrinix.util.swing;

/**
 * demo task that reports the elapsed seconds for up to a minute.
 */
class CountdownTask extends ProgressTask
{
    CountdownTask (TaskRunner parent)
    {
        super();
        // The runner is kept so that run() can reach owner.target.statusPanel on every tick.
        this.owner = parent;
    }
    
    @Override
    public Object run()
    {
        int time;
        // Counts 0 to 59, so the last message shows 59 and the whole run takes about a minute.
        for (time = 0; time < 60; time++)
        {
            try
            {
                owner.target.statusPanel.showMessage (strings[1] + time);
                Thread.sleep (1000);
            }
            catch (InterruptedException ie)
            {
                // An interrupt ends the count at once and returns a different result from a normal
                // finish.
                return strings[2];
            }
            if (SwingDialogs.loopBreak) break;
        }
        
        return strings[0];
    }
    
    
    @Override
    public void onFinished()
    {
        // getResult() is expected to hold the value that run() returned.
        System.out.println (strings[3] + getResult());
    }

    /** the parent runner. */
    final TaskRunner owner;

    // String literals -----------------------------------------------

    static private String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
                                      decode(prepare(""))};

    /** Prepares an encoded literal for decoding. */
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x62;
        return chars;
    }

    /** Decodes a literal with a rotating XOR mask. */
    private static String decode(char[] chars)
    {
        // Each character is XORed with a mask picked by its index modulo 5, so the masks repeat
        // every five characters; prepare first XORs a one-character input with 0x62.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 114; break;
                case 1: mask = 45; break;
                case 2: mask = 35; break;
                case 3: mask = 13; break;
                default: mask = 98; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}//class CountdownTask
