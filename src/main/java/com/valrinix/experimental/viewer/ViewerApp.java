/*
 * Window view for the seismic viewer, plus a main that loads a project and opens it. The model
 * must be loaded before the frame or content is built. createFrame reads the held value as a
 * SeismicViewerModel, and createContent uses the scene viewer taken from it. main imports a
 * project from a working directory and selects a product in the viewer state. It then builds the
 * app and schedules the first window on the Swing event thread.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ProjectLoader;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.license.LicenseManager2;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.OgdlDocument;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.WatermarkGlassPane;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ViewerApp extends AbstractWindowView
{
	@Override
	public Component createContent()
	{
		// Relies on model having been set by loadModel first.
		return new SeismicViewerPresenter(model).getComponent();
	}

	/**
	 * Scene viewer taken from the loaded model's holder; cleared in dispose2.
	 */
	private SceneViewer model;

	public void loadModel(SeismicViewerModel seismicModel)
	{
		// Calls super.setValue because this class's setValue calls loadModel, so this.setValue
		// here would recurse forever.
		super.setValue(seismicModel);
		model = (SceneViewer) seismicModel.sceneViewerHolder.getValue();
	}

	@Override
	public void dispose2()
	{
		// Clears the held value and the viewer after disposing, so neither is kept by the window.
		super.dispose2();
		super.setValue(null);
		model = null;
	}

	@Override
	protected JFrame createFrame(String s)
	{
		// Checks OpenGL support before any frame is created.
		ViewerGLUtils.checkGLSupport();
		JFrame frame = super.createFrame(s);

		// The held value must already be a SeismicViewerModel, so loadModel has to run before the
		// frame is made.
		WatermarkGlassPane.install(((SeismicViewerModel) value).watermark, frame);
		return frame;
	}

	public static final String title3; static { title3=decodeString(prepareChars("")); }

	public ViewerApp(LicenseManager2 licenseManager)
	{
		super(title3);
	}

	public static void main(String[] args) throws Exception
	{
		// Entries 0 and 3 give the project directory and the project file within it.
		String workingDirectory = strings[0];
		ProjectLoader loader = new ProjectLoader(OgdlDocument.parseFile(new File(workingDirectory, strings[3])));
		SeismicViewerModel model = new SeismicViewerModel();
		// The model must be imported before products and positions are looked up in it.
		loader.importFile(model, new File(workingDirectory));

		@SuppressWarnings("unchecked")
        VolumeProduct product = (VolumeProduct)model.getLayerHolder().find(strings[2], ViewerItem.DEFAULT_KIND);
		SeismicPositionModel spm = (SeismicPositionModel) model.getStore().find(strings[1], ViewerItem.DEFAULT_KIND);
		model.viewerState.setValueNotify(product);

		System.out.printf(strings[4], model.viewerState.getValue());

		final ViewerApp app = new ViewerApp(null);
		app.loadModel(model);

		// scheduling insight window show
		final InsightIconProvider iconProvider = new InsightIconProvider(app, model);

		SwingDialogs.initialize();
		// The first window is shown later on the event dispatch thread, after dialog setup.
		SwingUtilities.invokeLater(new ScheduledNotifier(iconProvider));
	}

	static {
		// Fills the constants main reads; this static block runs before main is called.
		String[] a=new String[5];
		a[0]=decodeString(prepareChars(""));
		a[1]=decodeString(prepareChars(""));
		a[2]=decodeString(prepareChars(""));
		a[3]=decodeString(prepareChars(""));
		a[4]=decodeString(prepareChars(""));
		strings=a;}
	private static char[] prepareChars(String src) {
		char[] seed=src.toCharArray();
		if (seed.length == 1) {
			seed[0] ^= 112;
		}
		return seed;
	}
	private static String decodeString(char[] chars) {
		for (int i=0,imax=chars.length;i<imax;i++) {
			char sym=chars[i];
			switch (i % 5) {
				case 0: sym^=64;break;
				case 1: sym^=102;break;
				case 2: sym^=78;break;
				case 3: sym^=44;break;
				default: sym^=112;break;
			}
			chars[i]=sym;
		}
		return new String(chars).intern();
	}
	/**
	 * No initializer here, so the array assigned in the static block above stays in place.
	 */
	private static String[] strings;

	@Override
	public void setValue(Object value)
	{
		// Routes every value through loadModel, so the model field always matches the held value.
		loadModel((SeismicViewerModel) value);
	}
}
