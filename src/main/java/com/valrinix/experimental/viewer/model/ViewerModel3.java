package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.viewer.DialogLauncher;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.Category;
import com.valrinix.util.ui.ColorRange;
import com.valrinix.util.ui.GradientPalette;

import fj.F;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

public class ViewerModel3 extends NamedModelItem  implements SourceProvider {
	public static F fallbackFunction=new ProductTypeMapper();

	public static final F widgetAccessor=new DatasetWidgetAccessor();
	public static final F displayOptionsAccessor=new DisplayOptionsAccessor();
	public static final F flagAccessor=new FlagAccessor();
	public static final F scaleAccessor=new ScaleAccessor();
	public static final F rangeAccessor=new RangeAccessor();
	public static final F interpolationAccessor=new InterpolationAccessor();
	public static final F colourBarAccessor=new ColourBarAccessor();
	public static final F offsetAccessor=new OffsetAccessor();
	public static final F sampleCountAccessor=new SampleCountAccessor();
	public static final F limitsAccessor=new LimitsAccessor();
	public static final F enabledAccessor=new EnabledAccessor();
	/** enabledAccessor, as the horizon settings panel reads the selected model's switch. */
	public static final F RANGE_PROPERTY=enabledAccessor;
	public static final F limitsSourceAccessor=new LimitsSourceAccessor();
	public static final F scaleCalculatorAccessor=new ScaleCalculatorAccessor();
	public static final F volumeValueAccessor=new VolumeValueAccessor();
	public static final F colourBarOptionsAccessor=new ColourBarOptionsAccessor();
	public static final F invertedColoursAccessor=new InvertedColoursAccessor();
	// the accessors under the names ViewerModel reads them by
	public static final F sizeExtractor=limitsSourceAccessor, widthExtractor=interpolationAccessor, fitExtractor=flagAccessor,
		visibleExtractor=enabledAccessor, opacityExtractor=scaleAccessor, colorExtractor=new ColourFromModelAccessor(),
		alphaExtractor=sampleCountAccessor, scaleExtractor=scaleCalculatorAccessor, offsetExtractor=offsetAccessor,
		rangeExtractor=rangeAccessor, clipExtractor=volumeValueAccessor, leftExtractor=colourBarOptionsAccessor,
		rightExtractor=invertedColoursAccessor, bottomExtractor=new AlphaColourAccessor(), titleExtractor=new TitleAccessor();
	/** The keys ViewerModelCache follows the shown view by: its product type, its lower and upper limit and its sample count. */
	public static final F TYPE_KEY = m -> ((ViewerModel3) m).dataSet, ROW_KEY = m -> ((ViewerModel3) m).limits.lowerLimit,
		COL_KEY = m -> ((ViewerModel3) m).limits.upperLimit, SAMPLE_KEY = sampleCountAccessor;
	/** The view's product type; callers name it also item. */
	final public NamedRegistryItem dataSet, item, preset;

	final private Iterator categoryIterator = Category.newGenerator();

	final public StyleSettings style=new StyleSettings();
	final public ModelDisplayOptions displayOptions=new ModelDisplayOptions();
	/** style, as the curve viewer's preset rows edit its colours. */
	final public StyleSettings display=style;
	public final ObservableValue flagHolder = new ObservableValue(
			strings[4], Boolean.FALSE);
	public final ObservableValue scaleHolder = new ObservableValue(
			strings[2], Float.valueOf(1.0f));
	public final ObservableValue rangeHolder = new ObservableValue(
			strings[1], new Range2(-1000.0, 1000.0));
	public final ObservableValue interpolationHolder = new ObservableValue(
			strings[5], InterpolationMethod.Bicubic);

	public final ObservableValue colourBarHolder = new ObservableValue(
			strings[7], com.valrinix.util.ui.Category
					.getDefaultDataSetColourBar());
	public final ObservableValue offsetHolder = new ObservableValue(
			strings[6], Float.valueOf(0.0f));

	public final ObservableValue sampleCountHolder = new ObservableValue(
			strings[3], Float.valueOf(256.0f));

	public final LimitSettings limits=new LimitSettings();
	public final ObservableValue enabledHolder=limits.enabled;
	
	public final ValueWrapper limitsSource=limits.limits;
	public final Thunk scaleCalculator=new ScaleCalculator2(
			this, new ChangeSource[]{limitsSource});

	public final Thunk volumeValue=new VolumeValueProvider(
		this,
		new ChangeSource[]{limitsSource});
	public final Thunk colourBarOptions=Thunk.writeValue(strings[0])
	.withEquality(ColorRange.equal)
	.combine(colourBarHolder, new ColorModelExtractor(this));
	
	
	public final Thunk invertedColours=Thunk.defaultOptions()
	.withEquality(ColorRange.equal)
	.combine(colourBarOptions,new ColorMapInverter(this));
			
	public final Thunk colourFromModel=
		colourBarOptions
		.filter(new IndexColorModelToColor(this));
		
	public final Thunk alphaColour=(Thunk.defaultOptions())
	.withEquality(ColorRange.equal)
	.zip2(
			colourBarOptions,
			scaleHolder,
			new AlphaScaledColorModel(
					this));

	public final ValueWrapper nearestFlag=interpolationHolder.map(
			new NearestFilter(this));
	public final ValueWrapper interpIndex=
		interpolationHolder.map(
			new InterpolationIndexFunction(this));
	// the members under the names VolumeSettingsPanel2 reads them by
	public final ObservableValue colourBarProperty=colourBarHolder, paletteHolder=colourBarHolder, interpolation=interpolationHolder, sliderValue=scaleHolder,
		editingFlag=flagHolder, paletteEditing=flagHolder, visibleFlag=enabledHolder, minValue=limits.lowerLimit, maxValue=limits.upperLimit;
	/** The view's data (valueHolder), name and product type as the orphan accessors (HeaderFunction, DataSourceFunction2, DataHolderGetter, ValueExtractor3, ProductDataFunction, WidgetAccessor, DataItemFunction) read them. */
	public final ModelValues header, holder, sources, product;
	public final ValueWrapper widget, wrapper;
	public final StyleSettings levels=style;
	public final ModelDisplayOptions displaySettings=displayOptions;
	// the members under the names the session's group writer (GroupWriter) writes them by: the shown legend and grid,
	// the colour drawn behind the layer (null for none), its axis (the display options) and its typed style
	public final ObservableValue enabledBinding=enabled, orientation=interpolationHolder, scaleBinding=scaleHolder, visibleBinding=enabledHolder,
		showLegend=new ObservableValue(null, Boolean.TRUE), showGrid=new ObservableValue(null, Boolean.FALSE);
	public Color backgroundColour;
	public final ModelDisplayOptions axis=displayOptions;
	/** scaleHolder (the opacity, see opacityExtractor) and visibleBinding, as the group loader (ProductLoader) reads them. */
	public final ObservableValue opacity=scaleHolder, smooth=visibleBinding;
	/** The item's value (valueHolder) and name under the names the view accessors (FieldExtractor, ExtractStateFunction, ValueFieldFunction, SourceTagExtractor) read them by. */
	public final ObservableValue valueProperty=valueHolder, valueBinding=valueHolder, valueField=valueHolder, tag=name;
	public final StyleFields settings=new StyleFields(style);
	public String getTitle(){ return getName(); }
	/** The colour bar was edited in place: tell those who derive from it. */
	public void refresh(){ colourBarHolder.fireChanged(); }
	
	private DialogLauncher dialogLauncher;
	public ViewerModel3(NamedRegistryItem name,String s0){
		dataSet=item=preset=name;
		widget=wrapper=new com.valrinix.util.AtomicValue(null, (Object) name);
		header=holder=sources=product=new ModelValues(valueHolder, this.name, widget);
		setName(s0);
	}
	public ViewerModel3(String s0){
		this(NamedRegistryItem.defaultItem,s0);
	}
	public ViewerModel3(){
		this(NamedRegistryItem.defaultItem,strings[8]);
	}
	public ViewerModel3(NamedRegistryItem name){
		this(name,name.name);
	}
	public GradientPalette getColourBar() {
		return (GradientPalette) colourBarHolder.getValue();
	}
	public void setColourBar(GradientPalette palette) {		
		colourBarHolder.setValueNotify(palette);
	}
	public void resetColourBar() {
		colourBarHolder.reset();
	}
	
	
	public void setLimits(double a,double b){
		
		setLimits(new Range2(a,b));
	}
	/** The limits the view shows (setPosition) and the range fitRangeToData goes back to (setDefaultPosition), as the group loader sets them. */
	public void setPosition(double a,double b){ setLimits(a,b); }
	public void setDefaultPosition(double a,double b){ setRange(a,b); }
	public void setLimits(Range2 range){
		limits.updateFrom(range);
	}
	public  void setRange(double a,double b){
		rangeHolder.setValueNotify(new Range2(a,b));
	}
	public void setLowerLimit(double d){
		limits.setLowerLimit(d);
	}
	public void setUpperLimit(double d){
		limits.setUpperLimit(d);
	}
	public void setEnabled(boolean b){
		enabledHolder.setValueNotify(Boolean.valueOf(b));
	}
	@Override
	public ValueWrapper getSource(){
		return new com.valrinix.util.AtomicValue(null, Color.BLACK);
	}
	public void nextDataSet() {
		colourBarHolder.setValueNotify(categoryIterator.next());
	}
	public static F baseValueExtractor(){
		return new BaseValueExtractor();
	}

	public void fitRangeToData() {
		
		limits.updateFrom((Range2)(rangeHolder.getValue()));
	}
	public void show(Component parent){
		if (dialogLauncher==null){
			dialogLauncher=new DialogLauncher(this);
		}
		dialogLauncher.show(parent);
	}

	private static String[] strings={
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars("")),
		decodeString(toChars(""))
	};

	private static char[] toChars(String s){
		char[] chars=s.toCharArray();
		if (chars.length== 1) chars[0]^=(char)61;
		return chars;
	}
	/*
	 * Decodes an obfuscated string
	 */
	private static String decodeString(char [] chars){
		for (int index=0, limit=chars.length;index<limit;index+=1){
			int delta;
			switch (index%5){
			case 0:
				delta=31;
				break;
			case 1:
				delta=47;
				break;
			case 2:
				delta=119;
				break;
			case 3:
				delta=1;
				break;
			default:
				delta=61;
			}
			chars[index]=(char)(chars[index]^delta);
		}
		return new String(chars).intern();
	}
}
