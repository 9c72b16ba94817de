/*
 * Builds and holds the list of launcher entries for the product this program was launched as. The
 * first getInstance call detects a product name from the launch file's name. It then picks one of
 * four add*Items methods to fill the list through LaunchItemFactory and records a product id, and
 * later calls return the same object. findItem looks entries up by name, and persistSizes writes
 * each priority back to a SettingsStore. Several loops and branches behave differently when
 * DUG_Launcher.earlyExit is set.
 */
package com.valrinix.launcher;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Data model used for populating launcher
 * 
 */
public class LauncherModel {

	private static final Logger logger = Logger.getLogger(LauncherModel.class.getName());
	/**
	 * This is the live list in insertion order. getItems hands out this same object, so callers
	 * that change it change the model.
	 */
	private List items;
	private String productId;
	
	private static LauncherModel instance = null;
	
	static LauncherModel getInstance() {
		if (null==instance) {
			instance = new LauncherModel();
			instance.populateItems();
		}
		return instance;	
	}
	
	private LauncherModel() {
		items = new ArrayList();
	}
	
	
	/**
	 * Scans the list in order, comparing names with equals, so matching is case-sensitive; it
	 * returns null when nothing matches. With earlyExit set, the loop stops after the first entry,
	 * so only that entry can match.
	 */
	public LaunchEntry findItem(String name) {
		
		boolean useEarlyExit = DUG_Launcher.earlyExit;
		
		List items = getItems();
		
		for(Iterator iter = items.iterator(); iter.hasNext();) {
			
			LaunchEntry entry = (LaunchEntry)iter.next();
		
			if (entry.getName().equals(name))
				return entry;
			
			if (useEarlyExit) break;
		}
		
		return null;
	}
	
	public List getItems() {
		return items;
	}
	
	/**
	 * Tests the detected name against four product names, ignoring case, in a fixed order; the
	 * first match sets productId and adds its entries. Without earlyExit, that match returns at
	 * once. With it, the later tests still run and control reaches the fallback below, which
	 * overwrites productId and logs an error.
	 */
	private void populateItems() {

		boolean useEarlyExit = DUG_Launcher.earlyExit;
		
		logger.config(stringTable[0]);

		SettingsStore properties = SettingsStore.getNamed(stringTable[5]);

		String productName = detectProductName();
		String appDir = PathHelper.getAppDir() + File.separator;

		if (productName.equalsIgnoreCase(stringTable[10])) {
			
			productId = stringTable[4];
			addInsightItems(properties, items, appDir);
			
			if (!useEarlyExit) return;		
		}

		if (productName.equalsIgnoreCase(stringTable[8])) {
			
			productId = stringTable[3];
			addDugWellItems(properties, items, appDir);
			
			if (!useEarlyExit) return;
		}
		
		if (productName.equalsIgnoreCase(stringTable[6])) {
			
			productId = stringTable[7];
			addRockItems(properties, items, appDir);
			
			if (!useEarlyExit) return;
		}
		
		if (productName.equalsIgnoreCase(stringTable[11])) {
			
			productId = stringTable[9];
			addWellItems(properties, items, appDir);
			
			if (!useEarlyExit) return;
		}

		// Reached when no product name matched, or when earlyExit lets control fall through. A
		// default id is set and the unrecognised name is logged as severe.
		productId = stringTable[1];
		logger.severe(stringTable[2] + productName);
		
	}
	
	
	public String getProductId() {
		return productId;
	}


	/**
	 * Writes each entry's priority as a decimal string under its uppercased name plus a suffix,
	 * the same shape of key LaunchItemFactory reads. With earlyExit set, only the first entry is
	 * written.
	 */
	public void persistSizes() {

		boolean useEarlyExit = DUG_Launcher.earlyExit;

		logger.config(stringTable[13]);

		SettingsStore properties = SettingsStore.getNamed(stringTable[5]);

		List items = getItems();

		for(Iterator iter = items.iterator(); iter.hasNext();) {

			LaunchEntry entry = (LaunchEntry)iter.next();
			String entryName = entry.getName();
			String key = entryName.toUpperCase() + stringTable[12];

			int priority = entry.getPriority();

			logger.config(key + "" + priority);

			String value = String.valueOf(priority);

			properties.setProperty(key, value);

			if (useEarlyExit) break;
		}
	}



	/**
	 * Derives the product name from the file name of the app path. A name lacking the expected
	 * ending logs a warning and returns a fixed default, unless earlyExit lets it go on to parse
	 * the name anyway.
	 */
	private String detectProductName() {
		
		String retval = stringTable[15];
		
		File launchLocation = new File(PathHelper.getAppPath());
		String name = null;
		
		if (launchLocation==null || !launchLocation.getName().endsWith(stringTable[14])) {
			logger.warning(stringTable[16]);
			retval = stringTable[4];
			if (!DUG_Launcher.earlyExit) return retval;
		}
		
		name = launchLocation.getName();
		
		// Keeps the text before the first '.', so a file named tool.x.y gives tool. A name with no
		// '.' makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		retval = name.substring(0, name.indexOf('.'));
		
		return retval;
	}


	private void addInsightItems(SettingsStore properties, List items, String appDir) {
		
		ImageIcon largeIcon = IconType.INSIGHT.getIconOfSize(48, 48);
		ImageIcon largeIcon2 = IconType.INSIGHT.getIconOfSize(48, 48);
		ImageIcon smallIcon = IconType.INSIGHT.getIconOfSize(16, 16);
		ImageIcon smallIcon2 = IconType.INSIGHT.getIconOfSize(16, 16);

		LaunchEntry insight;
		LaunchEntry data;

		// The data entry is created and added first, so it leads the list. Default priorities are
		// 200 here and 1500 for the main entry, before any stored override.
		data = LaunchItemFactory.createLaunchItem(stringTable[32], stringTable[35], stringTable[29],
				stringTable[33], largeIcon2, smallIcon2, 200, 'D');		

		insight = LaunchItemFactory.createLaunchItem(stringTable[31], stringTable[10], stringTable[30],
				stringTable[34], largeIcon, smallIcon, 1500, 'I');		

		items.add(data);
		items.add(insight);

		// A third entry is added only when a particular command-line argument was given; its
		// default priority is 8192.
		if (PathHelper.containsArg(stringTable[18])) {
			
			LaunchEntry commander = LaunchItemFactory.createLaunchItem(stringTable[26],
					stringTable[27], stringTable[22], stringTable[17], largeIcon, smallIcon, 8192, 'T');

			items.add(commander);
		}

	}


	private void addDugWellItems(SettingsStore properties, List items, String appDir) {

		ImageIcon largeIcon = IconType.INSIGHT.getIconOfSize(48, 48);
		ImageIcon smallIcon = IconType.INSIGHT.getIconOfSize(16, 16);

		// Uses the INSIGHT icons for the data entry and the DUG_WELL icons for the product entry,
		// added in that order.
		LaunchEntry data = LaunchItemFactory.createLaunchItem(stringTable[40], stringTable[35], stringTable[29],
				stringTable[39], largeIcon, smallIcon, 200, 'D');

		String detail = stringTable[38];
		ImageIcon largeIcon2 = IconType.DUG_WELL.getIconOfSize(48, 48);
		ImageIcon smallIcon2 = IconType.DUG_WELL.getIconOfSize(16, 16);

		LaunchEntry productTitle = LaunchItemFactory.createLaunchItem(detail, stringTable[8], stringTable[36],
				stringTable[37], largeIcon2, smallIcon2, 500, 'W');

		items.add(data);
		items.add(productTitle);

		if (PathHelper.containsArg(stringTable[18])) {
			
			String name = stringTable[26];
			
			// Unlike the other variants, this optional entry uses a default of 8000 and the
			// shortcut 'I'.
			LaunchEntry commander = LaunchItemFactory.createLaunchItem(name,
					stringTable[27], stringTable[22], stringTable[17], largeIcon2, smallIcon2, 8000, 'I');

			items.add(commander);
		}
	}


	private void addRockItems(SettingsStore properties, List items, String appDir) {

		ImageIcon largeIcon = IconType.ROCK.getIconOfSize(48, 48);
		ImageIcon largeIcon2 = IconType.DISTILL.getIconOfSize(48, 48);
		ImageIcon smallIcon = IconType.ROCK.getIconOfSize(16, 16);
		ImageIcon smallIcon2 = IconType.DISTILL.getIconOfSize(16, 16);

		LaunchEntry rock;

		// Adds two entries with the same default of 500, the rock one first. The optional third
		// entry reuses the DISTILL icons.
		rock = LaunchItemFactory.createLaunchItem(stringTable[21], stringTable[6], stringTable[20],
				stringTable[28], largeIcon, smallIcon, 500, 'R');		

		items.add(rock);

		LaunchEntry distill = LaunchItemFactory.createLaunchItem(stringTable[25], stringTable[24], stringTable[19], 
				stringTable[23], largeIcon2, smallIcon2, 500, 'D');		

		if (null!=distill)	items.add(distill);

		if (PathHelper.containsArg(stringTable[18])) {
			
			String name = stringTable[26];
			
			LaunchEntry commander = LaunchItemFactory.createLaunchItem(name,
					stringTable[27], stringTable[22], stringTable[17], largeIcon2, smallIcon2, 8192, 'T');

			items.add(commander);
		}
	}


	private void addWellItems(SettingsStore properties, List items, String appDir) {

		ImageIcon largeIcon = IconType.WELL.getIconOfSize(48, 48);
		ImageIcon smallIcon = IconType.WELL.getIconOfSize(16, 16);

		LaunchEntry well;

		String name = stringTable[42];
		// This product gets a single entry with no optional-argument check, and its shortcut is a
		// lowercase 'p'.
		well = LaunchItemFactory.createLaunchItem(name, stringTable[11], stringTable[43],
				stringTable[41], largeIcon, smallIcon, 500, 'p');		

		items.add(well);

	}
	private static char[] toXorChars(final String arg) {
		char[] retval = arg.toCharArray();
		if (retval.length== 1) retval[0] ^= 20;
		return retval;
	}

	/**
	 * XORs each character in place with a value chosen by its index modulo 5. toCharArray gave a
	 * fresh copy, so the literal itself stays unchanged.
	 */
	private static String decodeString(final char[] arg) {
		for(int i=0, l=arg.length;i<l;i++)
			arg[i] ^= (i%5)==0 ? 68 :(i%5)==1 ? 72 : (i%5)==2 ? 108 : (i%5)==3 ? 116 : 20;
	    return new String(arg).intern();
	}

	private static String[] stringTable = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};
}
