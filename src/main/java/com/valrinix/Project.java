package com.valrinix;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.ui.FileChooserPanel;

import com.valrinix.util.ValidationException;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * A project: the workspace folder that holds a survey's data.
 */
public class Project {

    /**
     * Flag consulted by loops and branches in the classes that read projects.
     */
    public static int guard = 0;

    public final File folder;

    /** The folder names that differ from a kind's own name, as the project's settings give them. */
    public final Map folders = new EnumMap(SurveyConstants.class);

    /** The project's map axes (easting, northing), as the session reader (xCurve, yCurve) and the navigation menu (firstAxis, secondAxis) name them. */
    public final com.valrinix.experimental.interpolation.CurveProvider xCurve = com.valrinix.experimental.AxisKind.EASTING, yCurve = com.valrinix.experimental.AxisKind.NORTHING,
        firstAxis = xCurve, secondAxis = yCurve;

    public Project(File folder) {
        this.folder = folder;
    }

    /**
     * The project that holds the given file or folder, or null when none of its folders is a project.
     */
    public static Project findProject(File file) {
        // Walks up from the absolute path through each parent, so the nearest enclosing project
        // wins. The file itself counts when it is a project folder.
        for (File dir = file == null ? null : file.getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (isProjectFolder(dir)) {
                return new Project(dir);
            }
        }
        return null;
    }

    /** The project's folder, as the processing panel titles itself with it. */
    public File getSourceFile() {
        return folder;
    }

    /**
     * The folder of the given kind of data.
     */
    public File getFolder(SurveyConstants kind) {
        // A null or base kind means the project folder itself.
        if (kind == null || kind == SurveyConstants.base) {
            return folder;
        }
        String name = (String) folders.get(kind);
        // Without a configured name, the constant's name is the folder name, so renaming a
        // constant moves its folder.
        return new File(folder, name != null ? name : kind.name());
    }

    /** Copies the file into the folder of the given kind (unless it lies there already) and gives the copy. */
    public File importFile(File file, SurveyConstants kind) {
        File dir = getFolder(kind);
        // A file already in the kind's folder is returned as it is, without copying.
        if (dir.equals(file.getAbsoluteFile().getParentFile())) {
            return file;
        }
        dir.mkdirs();
        File copy = new File(dir, file.getName());
        try {
            // A file of the same name already there is overwritten.
            java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            // Rethrown unchecked, so callers need not declare IOException.
            throw new java.io.UncheckedIOException(e);
        }
        return copy;
    }

    /**
     * Creates the folder at the given path below the folder of the given kind.
     */
    public File createSubfolder(SurveyConstants kind, String path) {
        File sub = new File(getFolder(kind), path);
        sub.mkdirs();
        return sub;
    }

    /**
     * Brings the project's layout up to date: creates the folders of the kinds it lacks.
     */
    public void migrate() throws ValidationException {
        for (SurveyConstants kind : SurveyConstants.values()) {
            File dir = getFolder(kind);
            // Stops at the first folder that neither exists nor can be made; folders made before
            // it stay.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new ValidationException(dir.getPath());
            }
        }
    }

    public static boolean isProjectFolder(File folder) {
        return WorkspaceUtil.isProjectFolder(folder);
    }

    /**
     * The project in the given folder, or null when no folder is given.
     */
    public static Project load(String path) {
        return path == null ? null : load(new File(path));
    }

    public static Project load(File folder) {
        // Made absolute so equals and hashCode compare the same path however it was given.
        return folder == null ? null : new Project(folder.getAbsoluteFile());
    }

    /**
     * Opens the project in the given folder, creating the folder when it does not exist yet.
     */
    public static Project open(String path) {
        File folder = new File(path);
        // The result of creating the folder is not checked; a folder that already exists is fine.
        folder.mkdirs();
        return load(folder);
    }

    /**
     * Asks for the project folder in a folder chooser with the given title; null when none is chosen.
     */
    public static Project chooseProjectWithTitle(JFrame parent, String title) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancel or an error gives null.
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return load(chooser.getSelectedFile());
    }

    /**
     * A chooser for the data folder; choosing a folder that is not a project yet asks to open one there.
     */
    public static FileChooserPanel createChooserPanel() {
        // The chooser is keyed by this class's name, and the listener handles each chosen folder.
        FileChooserPanel panel = new FileChooserPanel("", Project.class.getName(), new FileNameFilter[0]);
        panel.addFileListener(new FileSetHandler(panel));
        return panel;
    }

    @Override
    public boolean equals(Object other) {
        // Equal by folder path. File.equals compares paths, not the files they resolve to.
        return other instanceof Project && ((Project) other).folder.equals(folder);
    }

    @Override
    public int hashCode() {
        return folder.hashCode();
    }

    @Override
    public String toString() {
        // Only the folder's last name, so projects in different places can show alike.
        return folder.getName();
    }
}
