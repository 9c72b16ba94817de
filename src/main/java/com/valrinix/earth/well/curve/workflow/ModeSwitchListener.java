/*
 * Swaps the content of SkippyProcessBuilder's card panel when one of its two radio buttons fires,
 * installing the file panel for the file radio and the script panel for the script radio, each
 * under a constraint from strings. Each swap clears the panel first, then revalidates and repaints
 * it so the change shows.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Switches between two panels depending on the selected button.
 */
class ModeSwitchListener
    implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Events from anything other than a JRadioButton are ignored.
        if (source instanceof JRadioButton) {
            if (source == SkippyProcessBuilder.getSkippyFileRadio(owner)) {
                SkippyProcessBuilder.getCardPanel(owner).removeAll();
                SkippyProcessBuilder.getCardPanel(owner).add(
                    SkippyProcessBuilder.getFilePanelOf(owner),
                    strings[0]);
                SkippyProcessBuilder.getCardPanel(owner).revalidate();
                SkippyProcessBuilder.getCardPanel(owner).repaint();
                // With stopFlag zero the handler returns after the file swap; otherwise it falls
                // through to the script comparison, which acts only when the source is also the
                // script radio.
                if (WellCurveWorkflowClass.stopFlag == 0)
                {
                    return;
                }
            }
            if (source == SkippyProcessBuilder.getScriptRadio(owner)) {
                SkippyProcessBuilder.getCardPanel(owner).removeAll();
                SkippyProcessBuilder.getCardPanel(owner).add(
                    SkippyProcessBuilder.getScriptPanelOf(owner),
                    strings[1]);
                SkippyProcessBuilder.getCardPanel(owner).revalidate();
                SkippyProcessBuilder.getCardPanel(owner).repaint();
            }
        }
    }

    ModeSwitchListener(SkippyProcessBuilder skippyprocessbuilder) {
        owner = skippyprocessbuilder;
    }

    final SkippyProcessBuilder owner;
    /**
     * Two entries built once at class load: the constraint for the file panel and the one for the
     * script panel.
     */
    private static String strings[] = {
        decodeStrings(toXorChars("")), decodeStrings(toXorChars(""))
    };

    /**
     * A single-character input gets an extra XOR with 127; other input is returned unchanged.
     */
    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 127;
        return ac;
    }

    /**
     * Keys by position modulo 5 are 2, 17, 100, 76 and 127 for remainders 0 to 4; the result is
     * interned.
     */
    private static String decodeStrings(char ac[]) {
        for(int i = 0, len = ac.length; i < len; i++) {
            switch(i % 5) {
            case 2:
                ac[i] ^= 100;
                break;
            case 1:
                ac[i] ^= 17;
                break;
            case 3:
                ac[i] ^= 76;
                break;
            case 0:
                ac[i] ^= 2;
                break;
            default:
                ac[i] ^= 127;
                break;
            }
        }
        return (new String(ac)).intern();
    }
}
