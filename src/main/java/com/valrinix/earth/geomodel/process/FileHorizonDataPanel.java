/*
 * Horizon data panel whose property comes from a file picked in a FileChooserPanel. The panel
 * registers itself as the chooser's file listener, so fileSet records each chosen path, and
 * setFile does the same when it restores from a FilePropertyMap. buildPropertyMap loads that file
 * through PropertyFactory and renames the primary property to the name field. It then applies the
 * chosen type and unit and wraps the result in a SurfaceMementoSource bound to this panel.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.horizon.FilePropertyMap;
import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.horizon.PropertyFactory;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FileSetListener2;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import java.io.File;
import java.io.FileNotFoundException;

import org.jscience.physics.units.Unit;

public class FileHorizonDataPanel extends AbstractHorizonDataPanel implements FileSetListener2 {

	/**
	 * Neither this field nor file has an initializer. addFormFields creates the chooser from the
	 * superclass constructor, before subclass field initializers run, so an explicit initializer
	 * here would reset it afterwards.
	 */
	private FileChooserPanel fileChooser;
	private File file;

	public FileHorizonDataPanel() {
	}
	public FileHorizonDataPanel(String title, PropertyWorkflowClass[] types) {
		super(title, types);
	}
	@Override
	protected void addFormFields(DefaultFormBuilder formBuilder) {
		formBuilder.append(labels[0], getFileChooser(), 5);
	}
	private FileChooserPanel getFileChooser() {
		if (fileChooser == null) {
			FileChooserPanel fc = new FileChooserPanel(labels[1], labels[2], new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_20});
			    fc.addFileListener((FileSetListener2) this);
			    fileChooser = fc;
		}
		return fileChooser;
	}
	void setFile(File file) {
		// The chooser is updated first and the field is then assigned, so file holds the given
		// value whether or not the chooser calls fileSet.
		getFileChooser().setSelectedPathAndSave(file.getAbsolutePath());
		this.file = file;
	}
	@Override
	protected void fillFields(PropertyMap2 pm) {
		FilePropertyMap fpm = (FilePropertyMap) pm;
		setFile(fpm.getFile());
	}
	@Override
	protected PropertyMap2 buildPropertyMap(String fieldValue, PropertyWorkflowClass type, Unit unit) {
		PropertyFactory f = new PropertyFactory();
		   MultiPropertyMap mpm;
		   try {
			mpm = f.loadFile(file);
		} catch (FileNotFoundException ex) {
			// A missing file surfaces as a ValidationException whose message ends with the file,
			// so createPropertyMap fails instead of returning a map.
			throw new ValidationException(labels[3] + file, ex);
		}
		PropertyMap2 primary = mpm.getPrimaryProperty();
		primary.setName(fieldValue);
		primary.setUnit(type, unit);
		return new SurfaceMementoSource(this, primary);
	}
	@Override
	public void fileSet(String fileName) {
		// Called by the chooser for each selected path, keeping file in step with what the user
		// picked.
		file = new File(fileName);
	}
	static File getFileOf(FileHorizonDataPanel o) {
		return o.file;
	}
	private static String[] labels = {decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars(""))};

	private static char[] toScrambledChars(String s)
	{
	    char[] data = s.toCharArray();
	    if (data.length ==  1)
	      data[0] = ((char)(data[0] ^ 0x2D));
	    return data;
	}

	// Reverses the XOR scrambling of string constants.
	private static String decodeString(char[] scrambledChars)
	{
	    for (int i = 0; i < scrambledChars.length; i++)
	      scrambledChars[i] = ((char)(scrambledChars[i] ^ "2a9\023-".charAt(i % 5)));
	    return new String(scrambledChars).intern();
	}
}
