/*
 * Progress task that imports a project file into the application model and then opens it. execute
 * runs the import and stores any exception instead of throwing it. onFinished then either rebuilds
 * the views and rethrows that failure with the file path, or loads the dataset, shows any
 * collected messages, clears the busy state and remembers a folder for later file dialogs.
 * setCancelled also sets a private done flag before the base cancel.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.SurveyConstants;
import com.valrinix.experimental.viewer.model.ViewerModel5;

import java.io.File;

class FileLoadWorker extends com.valrinix.util.swing.ProgressTask
{

	@Override
	public void execute() throws Exception
	{
		try
		{
			loader.importProject(app.model, progress, file);
		}
		catch (Exception e)
		{
			// The exception is kept so that onFinished can report it.
			failure = e;
		}
	}

	/// <remarks>
	/// 	Runs after the import: reports a failure or opens the loaded data
	/// </remarks>
	@Override
	public void onFinished()
	{
		if( failure != null )
		{
			InsightApplication.accessRebuildViews(app);
			// The views are rebuilt before the throw; the message is the decoded prefix joined to
			// the file's absolute path.
			throw new RuntimeException(encodedStrings + file.getAbsolutePath(), failure);
		}
		try
		{
			new com.valrinix.experimental.DataViewerLoader(loader).loadDataset(app, app.model);
			InsightApplication.accessApplyMessages(app, panelList);
			// The message panel is shown, disabled, only when messages were collected.
			if (panelList.size() > 0)
			{
				com.valrinix.util.ui.MessagePanel cnt = new com.valrinix.util.ui.MessagePanel(panelList);
				cnt.setEnabled(false);
				cnt.showDialog(app.frame, false, false);
			}

			app.model.clearBusy();

			// With no project loaded, the current session becomes the project.
			if (app.model.getProject() == null)
				app.model.setProject(app.currentSession);
			// record folder for save etc.
			if (app.model.getProject() == null)
			{
				ViewerModel5 mgs = (ViewerModel5)app.model.currentSurvey.getValue();
				if (mgs != null)
					com.valrinix.util.fileio.FileDialogs.rememberParentDirectory(mgs.getFile());
				if (com.valrinix.experimental.viewer.InsightApplication.debugFlag == 0)
					return;
			}
			com.valrinix.util.fileio.FileDialogs.rememberParentDirectory(app.model.getProject().getFolder((com.valrinix.SurveyConstants) null));
		}
		catch (Exception e)
		{
			// Any failure while opening also rebuilds the views, then is rethrown unchecked.
			InsightApplication.accessRebuildViews(app);
			com.valrinix.util.ExceptionHandler.rethrowUnchecked(e);
		}

	}

	@Override
	public void setCancelled(boolean flag) 
	{
		doneFlag.setValue(true);
		super.setCancelled(flag);
	}

	FileLoadWorker(InsightApplication app, com.valrinix.experimental.ProjectLoader imp, com.valrinix.util.swing.ProgressDialog md, File file,
		com.valrinix.util.ui.MessageList panelList)
	{
		this.app = app;
		this.loader = imp;
		this.progress = md;
		this.file = file;
		this.panelList = panelList;
	}

	final com.valrinix.experimental.ProjectLoader loader;
	final com.valrinix.util.swing.ProgressDialog progress;
	final File file;
	private final com.valrinix.util.ValueHolder doneFlag = new com.valrinix.util.ValueHolder(Boolean.valueOf(false));
	final com.valrinix.util.ui.MessageList panelList;
	private Exception failure = null;
	final InsightApplication app;

	private static String encodedStrings;

	static 
	{
		encodedStrings = decodeString(decodeChars(""));	
	}
	private static char[] decodeChars(String s)
	{
		char[] result = s.toCharArray();
		if (result.length ==  1)
			result[0] = (char) (result[0] ^ 0x36);

		return result;
	}
	
	private static String decodeString(char[] array)
	{
		int lim = array.length;
		final String key = "'9gv6";
		for (int i = 0; lim > i; ++i)
		{
			array[i] = (char) (array[i] ^ key.charAt(i % key.length()));
		}
		return new String(array).intern();
	}	

}
