/*
 * Assigns files to named groups and derives each group name from capture group 1 of a regular
 * expression run on the normalized file name. Two maps are kept in step: groups maps a name to a
 * sorted set of files, and groupNameByFile maps each file back to its group name. Adding a file
 * that is already registered first removes it, so each file is recorded under one group name.
 * Mutators announce changes through the public propertyChanges support, always with the same
 * property name. regroup clears everything and rebuilds the groups from a pattern string, which
 * compilePattern rewrites with three static patterns before compiling.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.fileio.FileNames;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileGroupRegistry {
    /**
     * Maps group name to a TreeSet of File, in insertion order. getGroups returns this map itself,
     * so callers see and can change the live sets.
     */
    private final Map groups = new LinkedHashMap();
    /**
     * Reverse index from File to group name. containsFile and removeFile rely on it alone, so
     * every change to groups must be mirrored here.
     */
    private final Map groupNameByFile = new LinkedHashMap();
    /**
     * When non-null, addFile groups by this pattern instead of defaultPattern.
     */
    private Pattern pattern = null;
	
    /**
     * Get collection of file names by group name.
     */
    private Set getOrCreateGroup( String groupName, boolean create )
    {
        // Returns null for an unknown name unless create is true. This lets getGroup report a
        // missing group as null without creating it.
        Set buffer = (Set) groups.get( groupName );
        
        if ( buffer == null && create )
        {
            // TreeSet keeps each group's files sorted by File's natural ordering, which compares
            // abstract pathnames.
            buffer = new TreeSet();
            groups.put( groupName, buffer );
        }
        
        return buffer;
    }

    /**
     * Add file to registry and attach it
     * to group, using pattern, specified
     * to group method.
     * @param file Designated file.
     */
    public void addFile(File file) {
    	// Re-adding a registered file first detaches it from its old group. That removal fires its
    	// own change event.
    	if (containsFile(file)) {
    		removeFile(file) ; 
    	}
        if ( pattern != null )
        {
            addFileByPattern(pattern, file);
        }
    	else {
    	    addFileByPattern(defaultPattern, file);
    	}
        
    }    

    /**
     * Add file to registry and attach it
     * to group, represened with string.
     * @param group Group name.
     * @param file Designated file.
     */
    public void addFileToGroup( String group, File file )
    {
    	if (containsFile(file)) {
    		removeFile(file) ; 
    	}
        // Both maps are updated together, keeping the forward and reverse views consistent.
        getOrCreateGroup(group,true).add(file);
        groupNameByFile.put(file,group);
        // Old and new values differ (false, then true), so PropertyChangeSupport delivers the
        // event on every call instead of suppressing it as unchanged.
        propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true       )  );
    }
    public void addFileByPattern( Pattern pattern, File file )
    {
        String reference = file.getName(); 
        
        // groupKeyOf throws when the name does not match, so in that case nothing is added and no
        // event fires.
        String group = groupKeyOf(reference,pattern) ; 
        addFileToGroup(group,file);
    }

    /**
     * Add set of files to group attached with
     * proper patterns.
     * @param files Set to add.
     */
    public void addFiles( Set /* <File> */ files )
    {
    	boolean singleExecution = LoaderFrame.testMode;
    	// Files already registered are merged with the new ones into one sorted set, so the
    	// pattern is chosen over the whole collection. The registered ones are then skipped by the
    	// containsFile check.
    	Set all = new TreeSet(groupNameByFile.keySet()) ;
    	all.addAll(files) ; 
    	Pattern rule = patternFor(all);
        for ( Iterator iter = all.iterator();
              iter.hasNext(); )
        {
            File file = (File) iter.next();
            
            if ( containsFile(file) ) continue ; 
            
            String group = groupKeyOf(file.getName(), rule);
                                      
            addFileToGroup(group,file);
            // The break comes after an add, so in test mode only the first file not yet registered
            // is added.
            if ( singleExecution ) {
    			break ;
    		}
        }
        // This fires one more event after the per-file events raised by addFileToGroup.
        propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true       )  );
    }

    /**
     * Add new group to group manager.
     * @param name Name of group.
     */
    public void addGroup( String name )
    {
        getOrCreateGroup(name,true);
        propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true       )  );
    }

    
    /**
     * Get group as collection.
     * @param name Group name.
     * @return Correspondent collection.
     */
    public Set getGroup( String name )
    {
        return getOrCreateGroup(name,false);
    }
    
    /**
     * Generate name of new group.
     */
    public String newGroupName()
    {
    	boolean singleExecution = LoaderFrame.testMode;
        int counter = 1;
        // Counts up from 1 until prefix plus counter is not a group key. With prefix1 and prefix2
        // taken, the result uses 3. In test mode the counter is incremented at most once.
        while ( groups.containsKey(strings[3] + counter)) {
            counter++;
            if ( singleExecution ) {
    			break ;
    		}
    	}
        
        return strings[3] + counter;
    }

    /**
     * Remove group by name. A group that still
     * contains files is removed only if
     * ignoreNonEmpty is set.
     * @param name Group name to delete.
     * @param ignoreNonEmpty Remove the group even if it contains files.
     */
    public void removeGroup( String name, boolean ignoreNonEmpty )
    {
    	boolean singleExecution = LoaderFrame.testMode;
        // An unknown name returns at once, without firing an event.
        if ( !groups.containsKey(name) ) return;
        
        Set buffer = (Set) groups.get(name);
        
        /// Detach all files belonging to group.
        if ( buffer.isEmpty() || ignoreNonEmpty )
        {
            for ( Iterator iter = buffer.iterator();
                  iter.hasNext(); )
            {
                File file = (File) iter.next();
               
                // Dropping the reverse entry makes containsFile false, so these files can be added
                // again later.
                groupNameByFile.remove(file);
                if ( singleExecution ) {
        			break ;
        		}
            }
            
            groups.remove(name);
        }
        propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true       )  );
    }

    /**
     * Check if specified file is presented
     * in group.
     * @param file File to check.
     * @return <code>True</code> if file 
     *         presented in group/
     */
    public boolean containsFile( File file )
    {
    	return groupNameByFile.containsKey(file) ;
    }
    
    /**
     * Remove specified file.
     * @param file File to remove.
     */
    public void removeFile( File file )
    {
    	if ( !containsFile( file) ) return ; 
    	
        String groupName = (String) groupNameByFile.get(file);
        // The group may already have been removed by removeGroup while the file stayed mapped, so
        // it is looked up before touching its set.
        if ( groups.containsKey(groupName) ) {
        	((Set)groups.get(groupName)).remove(file);
        }
        groupNameByFile.remove(file);
        propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true       )  );
    }
    
    /**
     * Clears the registry.
     *
     */
    public void clear() {
    	// Both maps are emptied, which also discards empty groups created with addGroup.
    	groupNameByFile.clear();
    	groups.clear();
        propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true       )  );
    }
    
    private static final Pattern firstStripPattern ;
    private static final Pattern secondStripPattern ;
    private static final Pattern thirdStripPattern ;
    private static final Pattern defaultPattern; 

    private static String[] strings = {
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars("")),
        xorToString(xorChars(""))
    };
    
    static {
    	// Static initializers run in textual order. strings is declared above this block, and the
    	// strip patterns are assigned before compilePattern runs, because compilePattern reads
    	// both.
    	firstStripPattern =  Pattern.compile(xorToString(xorChars(""))) ;
    	secondStripPattern = Pattern.compile("") ;;
    	thirdStripPattern =  Pattern.compile(xorToString(xorChars("")));
    	String getGroupPattern=""; 
        defaultPattern = compilePattern(getGroupPattern);
    }
    
    private static Pattern compilePattern(String pattern) {
    	// Patterns that fail either containment check are rejected with IllegalArgumentException
    	// before any rewriting.
    	if ( !pattern.contains("") )  {
    	      throw new IllegalArgumentException() ;
    	}
        if ( pattern.contains("") ) {
            throw new IllegalArgumentException();
        }
        // The three replacements run in the order third, first, second. Each works on the output
        // of the one before, so reordering them can change the compiled pattern.
        pattern = thirdStripPattern.matcher(pattern).replaceAll(strings[6]) ;
        pattern = firstStripPattern.matcher(pattern).replaceAll(strings[5]);
    	pattern = secondStripPattern.matcher(pattern).replaceAll(strings[4]);
    	pattern = ""+pattern+"" ;
        return Pattern.compile(pattern);
    }
    
    private static Pattern patternFor( Set files ) {
    	// The same default pattern is returned whatever files are passed.
    	return defaultPattern;
    }
    
    public void regroupWith( String reference ) { 
    	// The key set is copied first because regroup calls clear(), which would otherwise empty
    	// this live view before it is iterated.
    	regroup( new LinkedHashSet(groupNameByFile.keySet()), reference ) ;
    }
    
    public void regroup( Set files, String pattern ) 
    {
    	boolean singleExecution = LoaderFrame.testMode;
		// Clearing runs before the pattern is compiled, so a pattern that compilePattern rejects
		// leaves the registry empty.
		clear();
        Pattern rule = compilePattern(pattern);
		for ( Iterator iter = files.iterator();
                  iter.hasNext(); ) {
                File file = (File) iter.next();
                
                String groupName = groupKeyOf(file.getName(), rule);
                                          
                addFileToGroup(groupName,file);
                if ( singleExecution ) {
        			break ;
        		}
        }
        propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true       )  );
    }
    
    /**
     * Allocate group for file.
     */
    private String groupKeyOf( String reference, Pattern pattern ) {

        reference= FileNames.normalize(reference); 
                
        Matcher matcher = pattern.matcher(reference);
        // find() matches anywhere in the name, not the whole name. group(1) requires the pattern
        // to have at least one capture group.
        if ( matcher.find() ) { 
            return matcher.group(1); 
        }
        else {
        	// The message includes both the normalized name and the pattern source, which helps
        	// when a file matches no group.
        	throw new RuntimeException(strings[0]+reference+strings[1]+pattern.pattern() ); 
        }
        
    }
 
    public Map getGroups() {
		return groups;
	}
    
    /**
     * Every event sent through this support uses the same property name with false as the old
     * value and true as the new one.
     */
    public final PropertyChangeSupport propertyChanges = new PropertyChangeSupport(this) ;
    
	/**
	 * Callers that edit the live sets returned by getGroups or getGroup can call this to notify
	 * listeners.
	 */
	public void fireChanged() {
		propertyChanges.firePropertyChange( new PropertyChangeEvent( this, strings[2], false, true  ) );
	}

    /**
	 * XOR-decodes the string constants.
	 */
	private static char[] xorChars(String str){
		char[] chars = str.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x05;
		return chars;
	}

	private static String xorToString(char[] chars){

		// Each character is XORed with one of five key bytes picked by its index mod 5, and the
		// result is interned.
		for(int i = 0; i < chars.length; i++){
			switch (i % 5) {
				case 0:
					chars[i] ^= 0x5C;
					break;
				case 1:
					chars[i] ^= 0x5E;
					break;
				case 2:
					chars[i] ^= 0x56;
					break;
				case 3:
					chars[i] ^= 0x28;
					break;
				default:
					chars[i] ^= 0x05;
			}
		}

		return new String(chars).intern();
	}

}
