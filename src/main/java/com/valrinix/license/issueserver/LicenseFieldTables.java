/*
 * Holds static lists of strings in two maps, fieldGroups and tagGroups, keyed by entries of the
 * strings table. The static block creates both maps and then runs the init methods in order; each
 * list starts with nullMarker, and some also end with endMarker. Static initializers run in source
 * order, so strings is filled before the static block calls the init methods; moving that block
 * above the strings declaration would hand them null entries. The getters return the stored lists
 * themselves, so a caller's change is seen by every later lookup.
 */
package com.valrinix.license.issueserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LicenseFieldTables {



    public static final String nullMarker = fromXorChars(toXorChars(""));
    public static final String endMarker = fromXorChars(toXorChars(""));
    private static String[] strings = new String[] {
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

  /**
   * Under the key strings[13], puts a two-entry list into tagGroups and an 18-entry list into
   * fieldGroups: nullMarker, sixteen table entries, then endMarker.
   */
  private static void initTagGroups() {
    List<String> group = new ArrayList<String>(2);
    group.add(nullMarker);
    group.add(strings[12]);
    tagGroups.put(strings[13],group);

    group = new ArrayList<String>(19);
    group.add(nullMarker);
    group.add(strings[27]);  group.add(strings[11]);
    group.add(strings[21]);  group.add(strings[20]);
    group.add(strings[22]);  group.add(strings[15]);
    group.add(strings[14]);  group.add(strings[12]);
    group.add(strings[17]);  group.add(strings[16]);
    group.add(strings[19]);  group.add(strings[24]);
    group.add(strings[26]);  group.add(strings[23]);
    group.add(strings[18]);  group.add(strings[25]);
    group.add(endMarker);
    fieldGroups.put(strings[13],group);
  }
  
  private static void initReserved() {
  }

  /**
   * Adds a two-entry field group, nullMarker then strings[5], under strings[6].
   */
  private static void initDefaults() {
    List<String> hammerGroup = new ArrayList<String>(3);
    hammerGroup.add(nullMarker);  hammerGroup.add(strings[5]);
    fieldGroups.put(strings[6],hammerGroup);
  }
  
  /**
   * Adds a tag group that holds only nullMarker.
   */
  private static void initNullGroup() {
   List<String> nullGroup = new ArrayList<String>(3);
     nullGroup.add(nullMarker);  
   tagGroups.put(strings[4],nullGroup);
  }
  /**
   * Uses strings[4], the same key initNullGroup uses, but in fieldGroups rather than tagGroups, so
   * the two entries live in separate maps.
   */
  private static void initAliases() {
    List<String> expires = new ArrayList<String>(3);
      expires.add(nullMarker);  expires.add(strings[10]);
    fieldGroups.put(strings[4],expires);
  }

  /**
   * Adds a field group of four entries: nullMarker, strings[8], strings[9] and endMarker.
   */
  private static void initTokens() {
    List<String> tokens = new ArrayList<String>(5);
    tokens.add(nullMarker);
      tokens.add(strings[8]);
      tokens.add(strings[9]);
    tokens.add(endMarker);
    fieldGroups.put(strings[7],tokens);  
  }

  /**
   * Adds two field groups: a three-entry group under strings[0], and a group under strings[2] that
   * holds only nullMarker.
   */
  private static void initLookups() {
    List<String> productCodeGroup = new ArrayList<String>(3);
     productCodeGroup.add(nullMarker);  productCodeGroup.add(strings[1]);
     productCodeGroup.add(strings[3]);
    fieldGroups.put(strings[0],productCodeGroup);
   
    List<String> licenseSchemesGroup = new ArrayList<String>(3);
     licenseSchemesGroup.add(nullMarker);
    fieldGroups.put(strings[2],licenseSchemesGroup);
  }
  
  // Return the names of all field groups.
  public static List listGroupNames() {
    // Returns only the fieldGroups keys, in HashMap iteration order, which is unspecified. The
    // list from Arrays.asList is fixed-size and rejects add and remove.
    Set keyset = fieldGroups.keySet();
    return Arrays.asList(keyset.toArray(new String[keyset.size()]));
  }
  
  
  // Return the field group for the key, or null if there is none.
  public static List getFieldGroup(String key) {
    // Returns null when the key has no group.
    return (List) fieldGroups.get(key);
  }
  public static List getTagGroup(String tag) {
    return (List) tagGroups.get(tag);
  }

  // Report a missing tag group; the argument is not used.
  public static void checkTagGroup(String[] internalTags) {
     // Looks up strings[6] in tagGroups and prints strings[28] to standard output when no group is
     // stored there.
     List<String> group = getTagGroup(strings[6]);

     if (group == null) {
       System.out.println(strings[28]);
     }
  }
  
   public static int maxEntries = 20;

  private static Map fieldGroups;
  private static Map tagGroups;

  static {
    // List of field groups.
    fieldGroups  = new HashMap<String,List>();
    tagGroups    = new HashMap<String,List>();

    // If two keys added to the same map are equal strings, the later put replaces the earlier
    // list, so changing the order of these calls can change the result.
    initTagGroups();

    initReserved();

    initDefaults();

    initNullGroup();
    initAliases();
    
    initLookups();

    initTokens();
  }

    /**
     * Only a one-character input is changed, by XOR with 0x17. Any other length is returned as its
     * plain char array.
     */
    private static char[] toXorChars(String text) {
	char[] chars = text.toCharArray();
        
        if (chars.length == 1) {
            chars[0]^=0x17;            
        }
        
	return chars;
    }
  
    /**
     * XORs each char in place with keys[index % 5] and interns the result.
     */
    private static String fromXorChars(char[] chars) {
	int[] keys = {0x45,0x6d,0x6f,0x5c,0x17};

	for (int ix = 0, len = chars.length; ix < len; ix++) {
	    chars[ix]^=keys[ix % keys.length];
	}
	return new String(chars).intern();
    }            

}
