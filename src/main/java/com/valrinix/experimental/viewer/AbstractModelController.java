package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.util.List;

public abstract class AbstractModelController implements ViewState2
{
	public final BaseViewer model;
	private final ValueWrapper gatherSource;
	protected final SceneViewer viewer;
	protected final SeismicViewerModel seismicModel;
	public final ValueWrapper primarySource;
	public final ValueWrapper secondarySource;
	private final ValueWrapper derivedSource;
	protected final Thunk listThunk;
	/** Callers name listThunk also valueThunk, viewer also context, and seismicModel also sourceHub. */
	protected final Thunk valueThunk;
	protected final SceneViewer context;
	protected final SeismicViewerModel sourceHub;
	protected final Thunk filterThunk;
	/** Callers name seismicModel also helper and window, listThunk also listenerHub, and viewer also axisState. */
	protected final SeismicViewerModel helper, window;
	protected final Thunk listenerHub;
	protected final SceneViewer axisState;
	/** Callers name listThunk also dependencies, model also dataHolder, and viewer also transformSource. */
	protected final Thunk dependencies;
	protected final BaseViewer dataHolder;
	protected final SceneViewer transformSource;
	/** viewer, as the rectangle tools name it (its sampleMap is the scene's axes). */
	protected final SceneViewer layer;
	public final Thunk resultThunk;

	public static boolean debugFlag = false;

	protected AbstractModelController(
			SceneViewer sceneViewer,
			BaseViewer selectedModel,
			ValueWrapper localSrc,
			ValueWrapper externalSrc,
			ValueWrapper gatherSrc )
	{
		final boolean previousFlag = debugFlag;
		listThunk = Thunk.cachedOptions().wrap( new NonNullListProvider( this ), new ChangeSource[ 0 ] );
		model = selectedModel;
		gatherSource = gatherSrc;
		viewer = sceneViewer;
		primarySource = localSrc;
		secondarySource = externalSrc;
		seismicModel = viewer.getModel2();
		valueThunk = listThunk;
		context = viewer;
		sourceHub = seismicModel;
		helper = window = seismicModel;
		listenerHub = listThunk;
		axisState = viewer;
		dependencies = listThunk;
		dataHolder = model;
		transformSource = viewer;
		layer = viewer;
		final ValueWrapper valueWrapper1 = viewer.groupValue;
		derivedSource = valueWrapper1.reduceWith( SeismicPositionModel.createMapper() );
		listThunk.addDependencies( new ChangeSource[]{ localSrc, externalSrc, sceneViewer.translatedTransform } );
		filterThunk = Thunk.cachedOptions().zip3( listThunk, valueWrapper1, derivedSource, new LocationFilterFunction( this, sceneViewer ) );
		resultThunk = Thunk.cachedOptions().zip2( gatherSrc, filterThunk, new ConditionalListFunction( this ) );
		if( Memento.checkValue != 0 )
			debugFlag = !previousFlag;
	}

	/** The scene viewer (getDataSource), as the rectangle tools name it. */
	public SceneViewer getContext() { return viewer; }

	public SceneViewer getViewer() { return viewer; }

	/** createViewModel, as the volume tool names it. */
	public ViewModelBase createView( AxisRangeModel model1, AxisRangeModel model2 ) { return createViewModel( model1, model2 ); }

	/** The controller's loaded flag (getGatherSource), as the model layers gate their slices and textures by it. */
	public ValueWrapper getConfig()
	{
		return getGatherSource();
	}

	public SceneViewer getDataSource()
	{
		return viewer;
	}

	@Override
	public final BaseViewer getModel()
	{
		return model;
	}

	@Override
	public final ValueWrapper getGatherSource(){ return gatherSource; }

	@Override
	public final boolean isLoaded()
	{
		return (Boolean) getGatherSource().getValue();
	}

	@Override
	public final ValueWrapper getFilter()
	{
		return resultThunk;
	}

	@Override
	public final List getLines()
	{
		return (List) getFilter().getValue();
	}

	public double getOffset()
	{
		return 0.0D;
	}

	@Override
	public String toString()
	{
		return getLabel();
	}

	protected abstract List computeLines();

	public abstract ViewModelBase createViewModel( AxisRangeModel model1, AxisRangeModel model2 );

	public abstract String getLabel();
}
