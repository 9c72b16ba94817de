/*
 * Holds a single help ImageIcon, taken from IconType.HELP when the class is initialized, with
 * helpIcon2 through helpIcon33 all referring to that same instance.
 */
package com.valrinix.util.ui;

import javax.swing.ImageIcon;

public class Icons {
    /**
     * Must stay declared above the aliases, because naming it by simple name in an earlier static
     * initializer is an illegal forward reference. Because all 33 fields share one object, a
     * change made through any of them, such as setImage, is seen through all of them.
     */
    public static final ImageIcon helpIcon = IconType.HELP.getImageIcon();
    public static final ImageIcon helpIcon2 = helpIcon;
    public static final ImageIcon helpIcon3 = helpIcon;
    public static final ImageIcon helpIcon4 = helpIcon;
    public static final ImageIcon helpIcon5 = helpIcon;
    public static final ImageIcon helpIcon6 = helpIcon;
    public static final ImageIcon helpIcon7 = helpIcon;
    public static final ImageIcon helpIcon8 = helpIcon;
    public static final ImageIcon helpIcon9 = helpIcon;
    public static final ImageIcon helpIcon10 = helpIcon;
    public static final ImageIcon helpIcon11 = helpIcon;
    public static final ImageIcon helpIcon12 = helpIcon;
    public static final ImageIcon helpIcon13 = helpIcon;
    public static final ImageIcon helpIcon14 = helpIcon;
    public static final ImageIcon helpIcon15 = helpIcon;
    public static final ImageIcon helpIcon16 = helpIcon;
    public static final ImageIcon helpIcon17 = helpIcon;
    public static final ImageIcon helpIcon18 = helpIcon;
    public static final ImageIcon helpIcon19 = helpIcon;
    public static final ImageIcon helpIcon20 = helpIcon;
    public static final ImageIcon helpIcon21 = helpIcon;
    public static final ImageIcon helpIcon22 = helpIcon;
    public static final ImageIcon helpIcon23 = helpIcon;
    public static final ImageIcon helpIcon24 = helpIcon;
    public static final ImageIcon helpIcon25 = helpIcon;
    public static final ImageIcon helpIcon26 = helpIcon;
    public static final ImageIcon helpIcon27 = helpIcon;
    public static final ImageIcon helpIcon28 = helpIcon;
    public static final ImageIcon helpIcon29 = helpIcon;
    public static final ImageIcon helpIcon30 = helpIcon;
    public static final ImageIcon helpIcon31 = helpIcon;
    public static final ImageIcon helpIcon32 = helpIcon;
    public static final ImageIcon helpIcon33 = helpIcon;
}
