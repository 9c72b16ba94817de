/*
 * Registers named image resources in one shared, insertion-ordered map as they are constructed,
 * and loads each image lazily from resourcePrefix plus its path on first use. The scaling and
 * panel methods all start from getImageIcon, so each triggers that load the first time. The static
 * initializer creates 22 icons and then sets resourcePrefix; main lays every registered icon out
 * in a square grid for viewing.
 */
package com.valrinix.util.ui;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.GridLayout;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Icon wrapper.
 */
public class ResourceIcon implements IconProvider {

	/**
	 * Keyed by name in construction order; a second icon with an existing name replaces the first
	 * entry while keeping its original position.
	 */
	public static final Map registry;
	public final String name;
	public final String path;
	/**
	 * Filled on the first getImageIcon call and kept for the object's life.
	 */
	private ImageIcon cachedIcon;
	private static String resourcePrefix;


	static {
		// This block must stay above the one that creates the icons, because each constructor puts
		// itself into registry and would find it null otherwise.
		registry = new LinkedHashMap();
	}


	/**
	 * Registering here puts every icon ever made into the shared map, visible there before
	 * construction ends.
	 */
	ResourceIcon(String text, String filename) {
		cachedIcon = null;
		name = text;
		path = filename;
		registry.put(name, this);
	}


	/**
	 * Returns the image associated with this ResourceIcon, loading it if necessary.
	 */
	@Override
	public synchronized ImageIcon getImageIcon() {
		// Synchronized, so concurrent first callers load the image once; resourcePrefix is read
		// here at call time, so it only needs to be set before the first load, not before
		// construction.
		if (cachedIcon == null)
			cachedIcon = ImageUtils.loadIcon(resourcePrefix + path);
		return cachedIcon;
	}

	/**
	 * Scales image
	 */
	@Override
	public ImageIcon getScaledImage(double ratio) {
		return ImageUtils.scale(getImageIcon(), ratio);
	}

	@Override
	public ImageIcon getScaledImage(double ratioX, double ratioY) {
		return ImageUtils.scale(getImageIcon(), ratioX, ratioY);
	}

	/**
	 * Returns a panel that contains the image, scaling as its bounds change.
	 */
	@Override
	public JPanel getResizingImagePanel() {
		return ImageUtils.imagePanel(getImageIcon().getImage());
	}

	/**
	 * Returns a panel that contains the image, scaling as its bounds change
	 * while keeping the image's aspect ratio.
	 */
	@Override
	public JPanel getResizingImagePanelSameRatio() {
		return ImageUtils.imageCenteredPanel(getImageIcon().getImage());
	}

	/**
	 * the icon guaranteed to be n by n px in size.
	 */
	@Override
	public synchronized ImageIcon getIconOfSize(int n) {
		return ImageUtils.scale(getImageIcon(), n);
	}

	/**
	 * the icon guaranteed to be n by m px in size.
	 */
	@Override
	public synchronized ImageIcon getIconOfSize(int n, int m) {
		return ImageUtils.scale(getImageIcon(), n, m);
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Puts all registered icons in a grid panel and displays it.
	 */
	public static void main(String[] args) {
		// Finds the smallest rootSize with rootSize squared at least the registry size; e.g. with
		// 22 entries it stops at 5, since 16 < 22 ≤ 25.
		boolean singleStep = IconType.singleStep;
		int rootSize = 1;
		do {
			if (rootSize * rootSize < registry.size()) {
				rootSize++;
			} else {
				break;
			}
			if (singleStep) {
				break;
			}
		} while (true);
		// A rootSize by rootSize grid fills row by row in registry order, leaving trailing cells
		// empty when the count is not a perfect square.
		final JPanel p = new JPanel(new GridLayout(rootSize, rootSize));

		{
			for (Iterator iterator = registry.values().iterator();
			 iterator.hasNext();) {
				ResourceIcon icon = (ResourceIcon)iterator.next();
				// Each cell shows the icon at 32 by 32 pixels, which also loads any image not yet
				// loaded.
				p.add(new JLabel(icon.getIconOfSize(32, 32)));
				if (singleStep) {
					break;
				}
			}

		}
		SwingDialogs.showFrameFor(p);
	}


	static {
		// Each call builds an icon from a decoded name and path; the order here sets the order of
		// registry and so of the grid in main.
		fluid1 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid2 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		oil = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid3 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid4 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid5 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		gas = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid6 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid7 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid8 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid9 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid10 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid11 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid12 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid13 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		condensate = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid14 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid15 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid16 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid17 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid18 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		fluid19 = new ResourceIcon(unscramble(scrambleChars("")), unscramble(scrambleChars("")));
		// resourcePrefix is set last, after the icons exist; that is enough because getImageIcon
		// reads it only when called.
		resourcePrefix = unscramble(scrambleChars(""));
	}

	/**
	 * Assigned in the static block above; Java allows that assignment before the declaration
	 * because it uses the simple name.
	 */
	public static final ResourceIcon fluid1;
	public static final ResourceIcon fluid2;
	public static final ResourceIcon oil;
	public static final ResourceIcon fluid3;
	public static final ResourceIcon fluid4;
	public static final ResourceIcon fluid5;
	public static final ResourceIcon gas;
	public static final ResourceIcon fluid6;
	public static final ResourceIcon fluid7;
	public static final ResourceIcon fluid8;
	public static final ResourceIcon fluid9;
	public static final ResourceIcon fluid10;
	public static final ResourceIcon fluid11;
	public static final ResourceIcon fluid12;
	public static final ResourceIcon fluid13;
	public static final ResourceIcon condensate;
	public static final ResourceIcon fluid14;
	public static final ResourceIcon fluid15;
	public static final ResourceIcon fluid16;
	public static final ResourceIcon fluid17;
	public static final ResourceIcon fluid18;
	public static final ResourceIcon fluid19;

	/** First step of decoding an obfuscated string constant. */
	private static char[] scrambleChars(String s) {
		char chars[] = s.toCharArray();
		if (chars.length ==  1) {
			int index = 0;
			chars[index] ^= '\b';
		}
		return chars;
	}

	/** Decodes an obfuscated string constant with a repeating XOR key. */
	private static String unscramble(char chars[]) {
		// XORs each char with one of five keys picked by i % 5 and interns the result, so equal
		// decoded values share one String.
		int i = 0;
		for (int j = chars.length; i < j; i++) {
			char c = chars[i];
			int n;
			switch (i % 5) {
			case 0:
				n = 71;
				break;

			case 1:
				n = 4;
				break;

			case 2:
				n = 13;
				break;

			case 3:
				n = 54;
				break;

			default:
				n = 8;
				break;
			}
			chars[i] = (char) (c ^ n);
		}

		return (new String(chars)).intern();
	}
}
