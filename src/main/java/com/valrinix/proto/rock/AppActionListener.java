/*
 * Starts license activation when its action fires, asking the application's license manager to
 * activate under a fixed action name with the application's frame as parent.
 */
package com.valrinix.proto.rock;

class AppActionListener implements java.awt.event.ActionListener {

    AppActionListener(RockApplication aR)
    {
        app = aR;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // The frame is looked up at each event, so the frame app holds at that moment is used.
        RockApplication.getLicenseManager().activate(actionName, RockApplication.getFrame(app));
    }

    final RockApplication app;
    /**
     * Computed once at class load by toChars, then decodeString.
     */
    private static String actionName = decodeString(toChars("")); 
    
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        // A one-character string is XORed with 99 here and then again with 65 at index 0.
        if (chars.length == 1)
            chars[0] ^= 99;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
        int v = 0;
        // The key depends on the index mod 5: index 3 gives 125, and index 9 gives 9 % 5 = 4 and
        // key 99.
        switch (i % 5){
            case 4: 
                v = 99;
            break;
            case 3: 
                v = 125;
            break;
            case 2: 
                v = 115;
            break;
            case 1: 
                v = 1;
            break;
            case 0: 
                v = 65;
            break;
        }
        chars[i] = (char)(chars[i] ^ v);
        }
        return new String(chars).intern();
    }
}
