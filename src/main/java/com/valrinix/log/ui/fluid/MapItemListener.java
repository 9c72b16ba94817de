/*
 * Menu listener for one entry of a resource map. On each click it opens a progress dialog over the
 * application's chart panel, using this class's message text. It then runs a UrlLoadTask built
 * from this listener, whose fields hold the map, the chosen key and the application.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.swing.ProgressDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class MapItemListener implements ActionListener {
    final Map items;
    final String key;
    final WellApplication ding;


    /**
     * Dialog text, computed once at class load by passing the literal through xorChars and then
     * xorDecode.
     */
    private static String strings =
            xorDecode(xorChars(""));


    MapItemListener(WellApplication application, Map resources, String key) {
        this.ding = application;
        this.items = resources;
        this.key = key;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProgressDialog dialog = new
                ProgressDialog(WellApplication.getChartPanel(this.ding),
                               strings);
        dialog.setTask(new UrlLoadTask(this));
        dialog.display();
    }


    /**
     * Copies the input into a char array; only when it holds exactly one char is that char XORed
     * with 0x7f, and any longer input passes through unchanged.
     */
    private static char[] xorChars(String intrare) {
        char[] lista = intrare.toCharArray();
        if (lista.length ==  1) {
            lista[0] = (char) (lista[0] ^ 0x7f);
        }
        return lista;
    }

    /**
     * XORs each char in place with a key that cycles every five positions (56, 101, 70, 85, 127),
     * so index 5 uses the first key again; the result is interned.
     */
    private static String xorDecode(char[] leCaract) {
        int pc = 0;
        for (int n = leCaract.length; n > pc; pc++) {
            char o;
            switch (pc % 5) {
                case 0:
                    o = 56;
                    break;
                case 1:
                    o = 101;
                    break;
                case 2:
                    o = 70;
                    break;
                case 3:
                    o = 85;
                    break;
                default:
                    o = 127;
            }
            leCaract[pc] = (char) (leCaract[pc] ^ o);
        }
        return new String(leCaract).intern();
    }
}
