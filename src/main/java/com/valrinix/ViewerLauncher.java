/*
 * Opens a crossplot window each time its action fires. It builds a WellLogPresenter from the
 * session and from the source info and filter that SettingsPanel2's accessors read off the
 * parameter panel's owner. That presenter goes into a CrossplotPanel shown in a new 800 by 600
 * JFrame. The window title joins the decoded prefix, the display name of the session's current
 * CrossplotType, a space and the grid holder's value. Each event makes a separate frame, and none
 * is reused.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.experimental.viewer.InsightApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class ViewerLauncher implements ActionListener
{
    final SeismicSession context;
    final ParameterPanel model;
    /**
     * Decoded once at class load and used as the title prefix of every window.
     */
    private static String strings = decodeString(toXorChars(""));

    ViewerLauncher(ParameterPanel model, SeismicSession context)
    {
        this.model = model;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        WellLogPresenter viewModel = new WellLogPresenter(this.context, SettingsPanel2.getSourceInfo(this.model.owner), SettingsPanel2.getFilter(this.model.owner));
        CrossplotPanel panel = new CrossplotPanel(viewModel);
        // fluidHolder must hold a CrossplotType, or the cast throws. The grid value is appended by
        // string concatenation, so a null value appears as "null".
        JFrame frame = new JFrame(strings + ((CrossplotType) this.context.fluidHolder.getValue()).getDisplayName() + " " + this.context.gridHolder.getValue());
        frame.setIconImage(InsightApplication.appIcon);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(panel.createPanel());
        frame.setSize(new Dimension(800, 600));
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window releases only that frame
        // and does not end the application.
        frame.setDefaultCloseOperation(2);
        frame.setVisible(true);
    }

    /**
     * Only a one-character string has its character XORed with 0x5a before decodeString.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Works in place with keys 94, 48, 29, 78, 90 by position mod 5. For example, position 7
        // gives 7 mod 5 = 2, so key 29. The result is interned.
        int length = chars.length;
        char[] buffer = chars;
        for (int index = 0; (length = length) > index; index++) {
            char[] current = buffer;
            int position = index;
            char ch = current[position];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 90;
                    break;
            }
            current[position] = (char) (ch ^ mask);
        }
        return new String(buffer).intern();
    }
}
