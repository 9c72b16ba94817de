package com.valrinix.util.ui;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * GUI component for managing the list of files.
 */
@SuppressWarnings("unchecked")
public class FileListPanel
    extends JPanel
{
	
    /** Default preferred size */
    private static final Dimension preferredSize =
        new Dimension(450, 300);

    private final String directoryKey;
    private final String preferenceKey;
    
    private final FileNameFilter fileFilter;
    
    private final JList fileList;
	private final DefaultListModel listModel = new DefaultListModel();

	private final JToolBar toolBar;

    /** Open file action */
	private final Action openAction =
        ToolAction.createAction(
                IconType.OPEN_FILE.getImageIcon(),
                strings[1],
                new ResetActionListener(this));

    /** Close file action */
	private final Action closeAction =
        ToolAction.createAction(
                IconType.CLOSE_FILE.getImageIcon(),
                strings[5],
                new ResizeActionListener(this));

    /** Clear file list action */
	private final Action closeAllAction =
        ToolAction.createAction(
                IconType.CLOSE_FILE_ALL.getImageIcon(),
                strings[6],
                new HandlerActionListener(this));

    private boolean compact;
    
    /**
     * Create a new {@link FileListPanel} instance using the specified prefs key.
     * 
     * @param directoryKey
     *            preferences key for the default file directory parameter
     * @param preferenceKey
     *            preferences key for the last visited file directory parameter            
     * @param fileFilter
     *            A {@link FileNameFilter} instance
     * @param customActions
     *            Array of custom actions
     */
    public FileListPanel(String directoryKey, String preferenceKey, FileNameFilter fileFilter, Action[] customActions)
    {
    	this(directoryKey, preferenceKey, fileFilter, true, customActions);
    }
    
    /**
     * Create a new {@link FileListPanel} instance using the specified prefs key.
     * 
     * @param directoryKey
     *            preferences key for the default file directory parameter
     * @param preferenceKey
     *            preferences key for the last visited file directory parameter            
     * @param fileFilter
     *            A {@link FileNameFilter} instance
     * @param compact
     *            <code>true</code> if the layout with icon only buttons must be used; 
     *            <code>false</code> otherwise            
     * @param customActions
     *            Array of custom actions
     */
	public FileListPanel(
            String directoryKey,
            String preferenceKey,            
        FileNameFilter fileFilter, 
        boolean compact, 
        Action[] customActions)
	{
		super(new BorderLayout());
		boolean debug = FileChooserPanel.debugFlag0;

		this.directoryKey = directoryKey;
		this.preferenceKey = preferenceKey;
		this.fileFilter = fileFilter;
		this.compact = compact;
		
		fileList = new JList(listModel);  
		fileList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		fileList.setVisibleRowCount(-1);
		fileList.setPreferredSize(preferredSize);

		add(fileList, strings[10]);
		
		if (!compact)
		{
			openAction.putValue(strings[9], strings[3]);
			closeAction.putValue(strings[9], strings[4]);
			closeAllAction.putValue(strings[9], strings[2]);
		}
		
		int orientaion;
		String position;
		LayoutManager layout;
		
		if (compact && !debug)
		{
			orientaion = JToolBar.VERTICAL;
			position = strings[8];
			layout = null;
		}
		else
		{
			orientaion = JToolBar.HORIZONTAL;
			position = strings[7];
			layout = new GridLayout(1, 3 + customActions.length);
		}
		
		toolBar = new JToolBar(orientaion);
		toolBar.setLayout( layout == null ? toolBar.getLayout() : layout);
		toolBar.setFloatable(false);
		
		for (Action action : customActions)
		{
			toolBar.add(createButton(action));
			
			if (debug)
			{
				break;
			}
		}
		
		toolBar.add(createButton(closeAllAction));
		toolBar.add(createButton(closeAction));
		toolBar.add(createButton(openAction));

		add(toolBar, position);

		if (Memento.counter != 0)
		{
			FileChooserPanel.debugFlag0 = ! debug;
		}
	}
	
    /**
     * Returns a new {@link JButton} instance.
     * @param action
     *            an {@link Action} instance
     * @return new {@link JButton} instance
     */
	private JButton createButton(Action action)
	{
		if (compact)
		{
			return UiButtons.createButton(action);
		}
		else
		{
			return new JButton(action);
		}
	}	
	
	/**
	 * Save the path of the last visited directory.
	 * 
     * @param file
     *            the selected file
	 */
	private void rememberDirectory(File file)
	{
        SettingsStore settings = SettingsStore.getInstance(); 

        settings.setProperty(
            preferenceKey,
			file.getParentFile().getAbsolutePath());
	}
	
    /**
     * Lets the user choose files and adds the new ones to the list.
     */
    private void openFiles()
    {
 		boolean debug = FileChooserPanel.debugFlag0;
		boolean added = false;

		File file = null;
		
        File[] files = FileDialogs.chooseOpenFiles(
			directoryKey, 
            preferenceKey,
            this,
			true,
			null,
			new FileNameFilter[]{fileFilter});			

		if (files != null) 
		{
			file = null;
		    for (File file2 : files)
		    {
		    	file = new File(file2.getAbsolutePath());
		    	FileEntry element = new FileEntry(file);
		      
		    	if (!listModel.contains(element))
		    	{
		    		listModel.addElement(element);
			        added = true;
		    	} 
		      
			    if (debug)
			    {
			      break;
			    }
		    }
		    
		    if (file != null)
		    {
		        rememberDirectory(file);
		    }
		}
		
		if (added)
		{
  		    firePropertyChange(strings[12], null, null);		
		}
    }
 
    /**
     * Remove selected items from the list.
     */
    private void removeSelected()
    {
		boolean debug = FileChooserPanel.debugFlag0;

		Object[] selected = fileList.getSelectedValues();
		for (Object element : selected)
		{
			listModel.removeElement(element);
		  
			if (debug)
			{
				break;
			}
		}
		
        firePropertyChange(strings[0], null, null);
    }	

    /**
     * Remove all items from the list.
     */
    private void clearFiles()
    {
        listModel.clear();
        firePropertyChange(strings[0], null, null);
    }	

    /**
     * Returns a list of {@link File} instances.
     * There are not specific order constraints in the returned value. 
     * @return a list of {@link File} instances
     */
    public List getFiles()
    {
		boolean debug = FileChooserPanel.debugFlag0;

    	List files = new ArrayList();
    	
    	for (Object value : listModel.toArray())
    	{
    		files.add(((FileEntry)value).getFile());
		  
    		if (debug)
    		{
    			break;
    		}
    	}
    	
    	return files;
    }

	/**
     * Sets the content of this control to a list of {@link File} instances.
     * There are not specific order constraints in the input value. 
	 */
    public void setFiles(List files)
    {
 		boolean debug = FileChooserPanel.debugFlag0;
		File file = null;
		
        listModel.clear();
    	for (File file2 : (List<File>) files)
    	{
    		file = file2;
    		listModel.addElement(new FileEntry(file));
		  
    		if (debug)
    		{
    			break;
    		}
    	}
    	
    	
		
        if (file != null)
        {
		    rememberDirectory(file);
        }
        
        firePropertyChange(strings[11], null, null);
    }
	    
	/**
	 * Application entry-point.
	 * @param args
	 *            command line arguments
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new SampleFrameLauncher());
	}
	
	/**
	 * Extracted {@link FileListPanel} instance method.
	 * @param owner
	 *            a {@link FileListPanel} instance
	 */
	static void openFilesFor(FileListPanel owner)
	{
		owner.openFiles();
	}
    
	/**
	 * Extracted {@link FileListPanel} instance method.
	 * @param owner
	 *            a {@link FileListPanel} instance
	 */
	static void removeSelectedFor(FileListPanel owner)
	{
		owner.removeSelected();
	}

	/**
	 * Extracted {@link FileListPanel} instance method.
	 * @param owner
	 *            a {@link FileListPanel} instance
	 */
	static void clearFilesFor(FileListPanel owner)
	{
		owner.clearFiles();
	}
	
    /**
     * Declarations of obfuscated string constants.
     */
    private static String strings[] =
        new String[] { decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
           };

    
    /**
     * Returns obfuscated string value as an array of characters.
     * 
     * @param a
     *            original <code>String</code>
     * @return an array of characters retrieved from the
     *         original <code>String</code>
     */
    private static char[] toChars(String a)
    {
        char[] chars = a.toCharArray();
        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 66);
        }

        return chars;
    }

    /**
     * Decodes obfuscated string value given as an array of characters.
     * 
     * @param chars
     *            - original characters
     * @return the decoded <code>String</code>
     */
    private static String decode(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            if (i % 5 == 0)
            {
                chars[i] = (char) (chars[i] ^ 95);
            }
            else if (i % 5 == 1)
            {
                chars[i] = (char) (chars[i] ^ 107);
            }
            else if (i % 5 == 2)
            {
                chars[i] = (char) (chars[i] ^ 85);
            }
            else if (i % 5 == 3)
            {
                chars[i] = (char) (chars[i] ^ 53);
            }
            else
            {
                chars[i] = (char) (chars[i] ^ 66);
            }
        }

        return new String(chars).intern();
    }

}
