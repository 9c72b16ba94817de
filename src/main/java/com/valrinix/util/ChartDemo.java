/*
 * Opens a small frame that shows an ItemListPanel over a SeriesStyleMap and then calls
 * ItemListPanel.showDialog with the same panel and styles. The map holds a red format and a blue
 * format, each with its own standard shape and flags. The red format is registered under one fixed
 * key and under keys made from a second key plus a random integer. The blue format goes under a
 * third key.
 */
package com.valrinix.util;

import java.awt.Color;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

final class ChartDemo implements Runnable {


    /**
     * Three keys built when the class loads, by passing each literal through decodeChars and then
     * decode.
     */
    private static String[] strings = {
            decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars(""))
    };

    @Override
    public void run() {
        // When this flag is true, the loop below adds only one random-suffixed entry instead of
        // five.
        boolean buildMap = MatrixCache.skipFlag;

        Random r = new Random();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        SeriesFormat format1 = SeriesFormat.withDefaults(strings[2], Color.red, ShapeUtils.getStandardShapes()[3], true, true);
        SeriesFormat format2 = SeriesFormat.withDefaults(strings[0], Color.blue, ShapeUtils.getStandardShapes()[2], false, true);
        SeriesStyleMap styles = new SeriesStyleMap();
        styles.setSeriesStyle(strings[2], format1);
        for (int i = 0; i < 5; i++) {
            // The random integer suffix makes each new key differ from the others in most cases,
            // so the loop usually adds separate entries that share format1.
            styles.setSeriesStyle(strings[1] + r.nextInt(), format1);
            if (buildMap) {
                break;
            }
        }
        styles.setSeriesStyle(strings[0], format2);
        ItemListPanel treeModel = new ItemListPanel(styles);
        frame.setContentPane(treeModel);
        frame.setSize(300, 200);
        frame.setVisible(true);
        // The dialog gets the same panel and style map that the frame already shows.
        ItemListPanel.showDialog(treeModel, styles);
    }


    //String decoding methods

    private static char[] decodeChars(String str) {
        char[] ret = str.toCharArray();
        // Only a one-character input is first XORed with '@', before decode applies its own key.
        if (ret.length == 1) {
            ret[0] ^= '@';
        }
        return ret;
    }

    private static String decode(char[] ret) {
        char m;
        int len = ret.length;
        int i;
        for (i = 0; len > i; i++) {
            // The key cycles with period five by position, so index 0 and index 5 are both XORed
            // with '%'.
            switch (i % 5) {
                case 0:
                    m = '%';
                    break;
                case 1:
                    m = 0x17;
                    break;
                case 2:
                    m = '7';
                    break;
                case 3:
                    m = ')';
                    break;
                default:
                    m = '@';
                    break;
            }
            ret[i] ^= m;
        }
        // The result is interned, so equal keys share one String instance.
        return new String(ret).intern();
    }

}
