/*
 * Runs a background search under a root directory and assigns the files it finds to the owning
 * panel's project entries. scan() first gathers name patterns from every entry: a pattern of its
 * base directory's absolute path, plus each filter's patterns. It builds a NameSetFileFilter from
 * them and walks the root recursively. Each file found is given to every still-unassigned entry
 * whose name, or the match name of its base directory, equals the file's name. done() then runs on
 * the event dispatch thread: it refreshes the table when anything was assigned and shows the count
 * in the status label, or logs the failure.
 */
package com.valrinix.util.swing;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileSearch;
import com.valrinix.util.ui.ErrorDialogs;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingWorker;

/** searches a root directory and assigns the files found to project entries.
 */
class ScanTask extends SwingWorker
{
    /** directory to search. */
    final File root;

    /** notify target of progress. used to access status label. */
    final FileAssignmentPanel owner;
    
    ScanTask(FileAssignmentPanel owner,
      File root)
    {
        this.owner = owner;
        this.root = root;
    }

    /** returns the number of files assigned. */
    protected Integer scan() throws Exception
    {
        // Becomes true when any entry's base directory exists as a directory or any of its filters
        // accepts directories; the filter built below receives this flag.
        boolean wildcards = false;
        // A set, so a pattern shared by several entries is kept only once.
        final Set<String> entries = new HashSet<String>();
        final ProjectEntry[] table = FileAssignmentPanel.getItems(owner);
        for (final ProjectEntry e : table)
        {
            if (e.baseDir != null)
            {
                entries.add (FileSearch.patternOf (e.baseDir.getAbsolutePath()));
                wildcards |= e.baseDir.isDirectory();
            }
            for (final FileNameFilter ff : e.getItems())
            {
                wildcards |= ff.acceptsDirectories();
                for (final String m : ff.getPatterns())
                {
                    entries.add (m);
                    if (SwingDialogs.loopBreak) break;
                }
                if (SwingDialogs.loopBreak) break;
            }
            if (SwingDialogs.loopBreak) break;
        }
        final NameSetFileFilter filter = new NameSetFileFilter (this, wildcards, entries);
        
        // recursive search
        int count = 0;
        // findFiles returns a raw collection that is cast to File here; the filter limits which
        // files the recursive walk from root yields.
        for (final File file : (Collection<File>) FileSearch.findFiles (root, filter))
        {
            final String fileName = file.getName();

            // assign the file to every unassigned entry whose name matches
            for (final ProjectEntry e : FileAssignmentPanel.getItems(owner))
            {
                // Entries that already hold a file are skipped, so an existing assignment is not
                // replaced by a later file with the same name.
                if (e.file != null && !SwingDialogs.loopBreak) continue;

                String dirName = null;
                if (e.baseDir != null) dirName = FileSearch.matchNameOf (e.baseDir.getName());

                // dirName stays null when there is no base directory, and equals(null) is false,
                // so such an entry can match only on its own name.
                if (fileName.equals(dirName)
                  || fileName.equals(e.name))
                {
                    e.file = file;
                    // count tallies assignments, not files: one file matching two unassigned
                    // entries adds 2.
                    ++count;
                }
                if (SwingDialogs.loopBreak) break;
            }
            if (SwingDialogs.loopBreak) break;
        }

        return count;
    }//scan

    /** updates the table and status label on the event dispatch thread.
     */
    @Override
    protected void done()
    {
        try
        {
            // get() returns scan's result; an exception thrown in scan arrives here wrapped in an
            // ExecutionException and is handled by the catch below.
            final int scanCount = (Integer) get();
            // The table model is told its data changed only when at least one entry received a
            // file.
            if (scanCount > 0)
            {
                // repaint
                FileAssignmentPanel.getTableModel(owner).fireTableDataChanged();
            }
            FileAssignmentPanel.getStatusLabel(owner).setText(strings[2] + scanCount + strings[1]);
        }
        catch (Exception ex)
        {
            ErrorDialogs.logExceptionWithMessage(
              FileAssignmentPanel.getPanelOf(owner),strings[0],ex);
        }
    }
    
    /**
     * SwingWorker calls this off the event dispatch thread and calls done() on that thread
     * afterwards.
     */
    @Override
    protected Object doInBackground() throws Exception {
        return scan();
    }
    
    // String literals -----------------------------------------------------
    
    private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};
    
    /** Prepares an encoded literal for decoding. */
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x1b;
        return chars;
    }
    
    /** Decodes a literal with a rotating XOR mask. */
    private static String decode(char[] chars)
    {
        // Each character is XORed with a mask chosen by its index modulo 5, so the masks cycle
        // every five characters; prepare first XORs a one-character input with 0x1b.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 52; break;
                case 1: mask = 94; break;
                case 2: mask = 73; break;
                case 3: mask = 22; break;
                default: mask = 27; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}//class ScanTask
