/*
 * Manages RMO products in a Swing item panel whose items come from the model's pick list. execute
 * creates an empty product of the kind chosen in a ProductFormPanel. performAction builds the same
 * form, then sorts user-chosen pick files by suffix, matches each file's first pick against the
 * model's horizons and attaches the files to the new product. Both create the product's folder
 * tree in the project's imaging layer before building anything. exportHorizons collects one point
 * choice per product in a dialog and runs a ProductExportTask under a progress dialog. Its only
 * caller here is the static runExport.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.picks.DataType;
import com.valrinix.util.FileLocator;



import com.valrinix.SurveyConstants;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.PickFileIo;
import com.valrinix.experimental.SeismicConfigParser;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.ObjectUtils;

/**
 * Item panel for RMO products: creates new products, imports them from
 * pick files and exports the horizons of the products.
 *
 * @see DataType
 * @see ProductFormPanel
 */
@SuppressWarnings({"StaticMethodOnlyUsedInOneClass", "unchecked", "rawtypes"})
public class ProductImportPanel extends AbstractItemPanel {
	// Serves as the parent component of the confirm dialog in exportHorizons, so the panel must be
	// constructed before any export runs.
	private final JButton saveButton;
	/** Callers name model also options. */
	final com.valrinix.experimental.viewer.model.SeismicViewerModel options = model;
	// Text table built once at class load; every title, dialog text, folder name, file suffix and
	// message in this class is read from it by a fixed index, so reordering entries changes what
	// each caller gets.
	private static String[] strings=new String[]
	{
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars("")),xorDecode(toObfuscatedChars("")),
		xorDecode(toObfuscatedChars(""))};
	// Uses the model's pick list as the item source, so every item handed to createItemPanel is
	// expected to be an RMOProduct.
	public ProductImportPanel( com.valrinix.experimental.viewer.model.SeismicViewerModel model)
	{
		super(strings[9],model,model.getPicks());
		this.saveButton=UiButtons.createButton(com.valrinix.util.ui.IconType.SAVE,strings[10]);
		addButtons(new AbstractButton[]{saveButton});
		saveButton.setFocusable(false);
		saveButton.setName(strings[8]);
		// The listener is given this panel so it can reach the panel from outside, for example
		// through the static runExport.
		saveButton.addActionListener(new RefreshActionListener6(this));
	}
	@Override
	protected String getTitle2()
	{
		return(strings[46]);
	}
	@Override
	public void execute()
	{
		// When sharedQ is zero, each type branch returns after registering its product, so exactly
		// one product is made. Otherwise the HORIZON and VOLUME branches fall through and an
		// RMOModel is created as well.
		int flag=ProductPanelBuilder.sharedQ;
		// Throws ValidationException before any dialog opens when the model has no project.
		com.valrinix.Project Project1=requireStore(strings[23]);
		// Passing false builds the form for a new, empty product; performAction passes true for an
		// import.
		ProductFormPanel form=ProductFormPanel.create(null,model,itemSource,false);
		if(!form.isBuilt())
			return;
		String temp=(String)form.titleProperty.getValue();
		// Folders are created from the title before the data type is checked, so every product
		// kind gets the same tree.
		createFolders(Project1, temp);
		VolumeProduct volumeProduct=(VolumeProduct)form.productsProperty.getValue();
		Volume4D volume4d=(Volume4D)form.selectedVolume.getValue();
		DataType type=(DataType)form.dataTypeProperty.getValue();
		if(type==DataType.HORIZON)
		{
			GatherSetProduct viewer2=new GatherSetProduct(model,temp);
			viewer2.setName((String)form.titleProperty.getValue());
			viewer2.volumeParam.setValueNotify(volumeProduct);
			if(volume4d!=null)
			{
				// The volume's X and Y extents go through the form's inline and crossline ranges,
				// so the product grid follows the range the user entered rather than the whole
				// volume.
				viewer2.gridXParam.setValueNotify(form.inlineRange.convert(volume4d.getXExtent()));
				viewer2.gridYParam.setValueNotify(form.crosslineRange.convert(volume4d.getYExtent()));
			}
			ModelUtils.updateItem(viewer2,getSelectionModel());
			if(flag==0)
				return;
		}
		if(type==DataType.VOLUME)
		{
			RMOSampleProduct volumeProduct1=new RMOSampleProduct(model,temp);
			volumeProduct1.setName((String)form.titleProperty.getValue());
			volumeProduct1.volumeParam.setValueNotify(volumeProduct);
			ModelUtils.updateItem(volumeProduct1,getSelectionModel());
			if(flag==0)
				return;
		}
		// Any type other than HORIZON or VOLUME, for example ETA, ends here and yields an
		// RMOModel.
		RMOModel viewer1=new RMOModel(model,temp);
		viewer1.setName((String)form.titleProperty.getValue());
		if(volume4d!=null)
		{
			viewer1.gridXParam.setValueNotify(form.inlineRange.convert(volume4d.getXExtent()));
			viewer1.gridYParam.setValueNotify(form.crosslineRange.convert(volume4d.getYExtent()));
		}
		viewer1.volumeParam.setValueNotify(volumeProduct);
		ModelUtils.updateItem(viewer1,getSelectionModel());
	}

	// Creates seven folders in the imaging layer under the product title. performAction opens its
	// file dialog in the strings[6] folder, and getProductFile uses the strings[4] folder as the
	// export default.
	protected void createFolders(com.valrinix.Project Project1,String temp)
	{
		Project1.createSubfolder(com.valrinix.SurveyConstants.imaging,temp+File.separator+strings[6]);
		Project1.createSubfolder(com.valrinix.SurveyConstants.imaging,temp+File.separator+strings[4]);
		Project1.createSubfolder(com.valrinix.SurveyConstants.imaging,temp+File.separator+strings[2]);
		Project1.createSubfolder(com.valrinix.SurveyConstants.imaging,temp+File.separator+strings[3]);
		// The strings[3] folder is created on the line above, before the three folders nested
		// inside it.
		Project1.createSubfolder(com.valrinix.SurveyConstants.imaging,temp+File.separator+strings[3]+File.separator+strings[5]);
		Project1.createSubfolder(com.valrinix.SurveyConstants.imaging,temp+File.separator+strings[3]+File.separator+strings[7]);
		Project1.createSubfolder(com.valrinix.SurveyConstants.imaging,temp+File.separator+strings[3]+File.separator+strings[1]);
	}

	@Override
	public void performAction()
	{
		int flag=ProductPanelBuilder.sharedQ;
		com.valrinix.Project Project1=requireStore(strings[23]);
		// Passing true builds the form for an import, which exposes the volume-enabled choice read
		// further down.
		ProductFormPanel form=ProductFormPanel.create(null,model,itemSource,true);
		if(!form.isBuilt())
			return;
		String temp=(String)form.titleProperty.getValue();
		createFolders(Project1,temp);
		// The file dialog starts in the folder that createFolders has just made for this title.
		File file1=new File(model.getLayer(com.valrinix.SurveyConstants.imaging),temp+File.separator+strings[6]);
		boolean etaSurveyMode=(form.dataTypeProperty.getValue()==DataType.ETA);
		File files[];
		if(etaSurveyMode)
		{
			files=FileDialogs.chooseOpenFiles(strings[36],strings[27],getParentComponent(),
				true,file1,new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_60});
			if(flag!=0)
				files=FileDialogs.chooseOpenFiles(strings[36],strings[37],getParentComponent(),true,
					file1,new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_59});
		}
		else
			files=FileDialogs.chooseOpenFiles(strings[36],strings[37],getParentComponent(),true,
			file1,new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_59});
		// A cancelled or empty choice returns before any product is built, but the folders created
		// above are left in place.
		if(files==null||files.length==0)
			return;
		MessageList messageList=new MessageList();
		// Keyed by base name; the insertion order follows the order of the selected files, and
		// later steps that take the first key or scan these files depend on that order.
		Map<String,File> tsFiles=new LinkedHashMap<String,File>();
		// Each map holds one kind of file keyed by the same base name, so the files of one data
		// set can be found again by a single key.
		Map<String,File> fileA=new HashMap<String,File>();
		Map<String,File> fileB=new HashMap<String,File>();
		Map<String,File> fileC=new HashMap<String,File>();
		Map<String,File> fileD=new HashMap<String,File>();
		Map<String,File> fileE=new HashMap<String,File>();
		Map<String,File> fileF=new HashMap<String,File>();
		Map<String,File> fileG=new HashMap<String,File>();
		Map<String,File> fileH=new HashMap<String,File>();
		Map<String,File> fileI=new HashMap<String,File>();
		// The extension is appended only to the first five suffixes, so ETA mode and normal mode
		// recognise different file names.
		String extension=etaSurveyMode?strings[39]:strings[42];
		for(File file:files)
		{
			String name=file.getName();
			// Try the known suffixes in order; a match records the file
			// under its base name in the matching map.
			if(matchSuffix(file,name,tsFiles,strings[38]+extension,fileE))
				continue;
			if(matchSuffix(file,name,tsFiles,strings[40]+extension,fileD))
				continue;
			if(matchSuffix(file,name,tsFiles,strings[44]+extension,fileC))
				continue;
			if(matchSuffix(file,name,tsFiles,strings[22]+extension,fileB))
				continue;
			if(matchSuffix(file,name,tsFiles,strings[30]+extension,fileA))
				continue;
			// In ETA mode, a file that fails the five ts suffixes gets a warning and is skipped
			// when sharedQ is zero.
			if(etaSurveyMode)
			{
				messageList.addItem(Message.warningFormatted(strings[34],new Object[]{file}));
				if(flag==0)
					continue;
			}
			// These four suffixes take no extension and pass a null primary map, so the files
			// never become ts entries. They are used only when a ts file supplies the same base
			// name.
			if(matchSuffix(file,name,null,strings[24],fileI))
				continue;
			if(matchSuffix(file,name,null,strings[28],fileH))
				continue;
			if(matchSuffix(file,name,null,strings[31],fileG))
				continue;
			if(matchSuffix(file,name,null,strings[41],fileF))
				continue;
			messageList.addItem(Message.warningFormatted(strings[33],new Object[]{file}));
		}
		// A selection without any ts file is reported as an error, which names the expected
		// extension.
		if(tsFiles.isEmpty())
			messageList.addItem(Message.error(strings[26]+extension+strings[32]));
		if(!messageList.isEmpty())
		{
			MessagePanel panel=new MessagePanel(messageList);
			panel.showDialog(getParentComponent());
			// A blocked panel aborts the import. Otherwise the list is cleared so these warnings
			// are not shown a second time by saveProduct.
			if(panel.isBlocked())
				return;
			messageList.clear();
		}
		VolumeProduct volumeProduct=(VolumeProduct)form.productsProperty.getValue();
		if(etaSurveyMode)
		{
			// An ETA product takes one data set, so two or more ts base names abort with an error.
			if(tsFiles.size()>1)
			{
				messageList.addItem(Message.error(strings[29]));
				new MessagePanel(messageList).showDialog(getParentComponent());
				return;
			}
			RMOModel viewer1=new RMOModel(model,temp);
			viewer1.setName((String)form.titleProperty.getValue());
			Volume4D volume4d=(Volume4D)form.selectedVolume.getValue();
			if(volume4d!=null)
			{
				viewer1.gridXParam.setValueNotify(form.inlineRange.convert(volume4d.getXExtent()));
				viewer1.gridYParam.setValueNotify(form.crosslineRange.convert(volume4d.getYExtent()));
			}
			viewer1.volumeParam.setValueNotify(volumeProduct);
			// Uses the single base name; a kind the user did not select returns null from its map
			// and leaves that slot empty.
			String temp2=tsFiles.keySet().iterator().next();
			viewer1.xAxisMap.setValueNotify(fileA.get(temp2));
			viewer1.yAxisMap.setValueNotify(fileB.get(temp2));
			viewer1.depthMap.setValueNotify(fileC.get(temp2));
			viewer1.velocityMap.setValueNotify(fileD.get(temp2));
			viewer1.timeMap.setValueNotify(fileE.get(temp2));
			// saveAll may add messages, which saveProduct shows before it registers the product.
			viewer1.saveAll(messageList);
			saveProduct(viewer1,messageList);
			return;
		}
		// Without a volume, the import builds an RMOSampleProduct and, like ETA mode, accepts a
		// single base name.
		if(!((Boolean)form.volumeEnabled.getValue()))
		{
			if(tsFiles.size()>1)
			{
				messageList.addItem(Message.error(strings[43]));
				new MessagePanel(messageList).showDialog(getParentComponent());
				return;
			}
			RMOSampleProduct volumeProduct1=new RMOSampleProduct(model,temp);
			volumeProduct1.setName((String)form.titleProperty.getValue());
			volumeProduct1.volumeParam.setValueNotify(volumeProduct);
			String temp2=tsFiles.keySet().iterator().next();
			volumeProduct1.xAxisMap.setValueNotify(fileA.get(temp2));
			volumeProduct1.yAxisMap.setValueNotify(fileB.get(temp2));
			volumeProduct1.depthMap.setValueNotify(fileC.get(temp2));
			volumeProduct1.velocityMap.setValueNotify(fileD.get(temp2));
			volumeProduct1.timeMap.setValueNotify(fileE.get(temp2));
			volumeProduct1.saveAll(messageList);
			saveProduct(volumeProduct1,messageList);
			return;
		}
		GatherSetProduct viewer2=new GatherSetProduct(model,temp);
		viewer2.setName((String)form.titleProperty.getValue());
		viewer2.volumeParam.setValueNotify(volumeProduct);
		// For a 4D volume, the grid comes from the first ts file whose header yields both a
		// primary and a secondary grid. Files that throw IOException are skipped.
		if(viewer2.isVolume4D())
		{
			// Take the grid from the first file that provides both axes.
			for(File fi:tsFiles.values())
			{
				SeismicConfigParser reader=new SeismicConfigParser(fi,viewer2.getFaultSet());
				try
				{
					reader.readLines();
				}
				catch(IOException ex)
				{
					if(flag==0)
						continue;
				}
				if(reader.getPrimaryGrid()!=null&&reader.getSecondaryGrid()!=null)
				{
					viewer2.gridXParam.setValueNotify(reader.getPrimaryGrid());
					viewer2.gridYParam.setValueNotify(reader.getSecondaryGrid());
					if(flag==0)
						break;
				}
				if(flag!=0)
					break;
			}
			// If no file supplies a grid, the volume's origin and end are used instead.
			if(viewer2.gridXParam.getValue()==null)
			{
				viewer2.gridXParam.setValueNotify(viewer2.getVolume4D().getOrigin());
				viewer2.gridYParam.setValueNotify(viewer2.getVolume4D().getEnd());
			}
		}
		// Maps each matched horizon to the base name of the file that matched it. If two files
		// match one horizon, the later file's base name replaces the earlier one.
		Map<Horizon,String> horizonMap=new LinkedHashMap<Horizon,String>();
		entries:
		for(Map.Entry<String,File> entry:tsFiles.entrySet())
		{
			String temp2=entry.getKey();
			File fk=entry.getValue();
			try
			{
				// Only the first non-empty pick of each file is used.
				if(viewer2.isVolume4D())
				{
					UpdatableGenericSample2D sample2D=viewer2.createSample();
					// When loadPoints reports failure and sharedQ is zero, the file is skipped;
					// its messages stay in messageList.
					if(!PickFileIo.loadPoints(fk,sample2D,messageList)&&flag==0)
						continue;
					for(int row=0;row<sample2D.getRowAxis().getSize();row++)
					{
						for(int column=0;column<sample2D.getColumnAxis().getSize();column++)
						{
							// Scans row by row and skips empty cells. The first non-empty cell is
							// registered, and the loop then moves on to the next file.
							ParabolicCurve interval=(ParabolicCurve)sample2D.valueAt(row,column);
							if(interval==null)
							{
								if(flag!=0)
									break;
								continue;
							}
							registerHorizon(viewer2,temp2,fk,interval,horizonMap,messageList);
							if(flag==0)
								continue entries;
							break;
						}
						if(flag!=0)
							break;
					}
				}
				else
				{
					// Without a 4D volume, the points go into one sample per key of the map, and
					// only row 0 of each sample is scanned for the first non-empty pick.
					Map pointMap=viewer2.buildSampleMap();
					if(!PickFileIo.loadTimePoints(fk,viewer2.getPickSet(),pointMap,messageList)&&flag==0)
						continue;
					for(UpdatableGenericSample2D sample2d:(Collection<UpdatableGenericSample2D>)pointMap.values())
					{
						for(int column=0;column<sample2d.getColumnAxis().getSize();column++)
						{
							ParabolicCurve interval=(ParabolicCurve)sample2d.valueAt(0,column);
							if(interval==null)
							{
								if(flag!=0)
									break;
								continue;
							}
							registerHorizon(viewer2,temp2,fk,interval,horizonMap,messageList);
							if(flag==0)
								continue entries;
							break;
						}
						if(flag!=0)
							break;
					}
				}
			}
			catch(IOException ex)
			{
				// A read failure is recorded with the file and its message; with sharedQ zero, the
				// loop goes on with the next file.
				messageList.addItem(Message.errorFormatted(strings[25],new Object[]{fk,ex.getMessage()}));
				if(flag!=0)
					break;
			}
			if(flag!=0)
				break;
		}
		// If no file matched a horizon, the collected messages are shown and no product is
		// created.
		if(horizonMap.isEmpty())
		{
			new MessagePanel(messageList).showDialog(getParentComponent());
			return;
		}
		// A single horizon is set directly as the product label.
		if(horizonMap.size()==1)
		{
			viewer2.label.setValueNotify(horizonMap.keySet().iterator().next());
		}
		else
		{
			// For several horizons, the first layer whose horizon list contains all of them is
			// reused.
			for(com.valrinix.experimental.viewer.model.ViewerModel4 layer:(Iterable<com.valrinix.experimental.viewer.model.ViewerModel4>)model.getLayerList())
			{
				List<Horizon> horizons=(List<Horizon>)layer.view.getValue();
				if(horizons==null||horizons.isEmpty())
					continue;

				// The check is by set inclusion, so the layer may hold more horizons than were
				// matched, and their order does not matter.
				if(new HashSet<Horizon>(horizons).containsAll(horizonMap.keySet()))
				{
					viewer2.nameValue.setValueNotify(layer);
					if(flag==0)
						break;
				}
				if(flag!=0)
					break;
			}
			// If no layer fits, a new layer is built from the matched horizons in file order,
			// added to the model's layer list and assigned.
			if(viewer2.nameValue.isNull())
			{
				com.valrinix.experimental.viewer.model.ViewerModel4 newLayer=new com.valrinix.experimental.viewer.model.ViewerModel4(strings[35]);
				List<com.valrinix.experimental.viewer.model.DataHolder2> hns=new ArrayList<com.valrinix.experimental.viewer.model.DataHolder2>(horizonMap.size());
				Iterator<Horizon> iterator=horizonMap.keySet().iterator();
				while(iterator.hasNext())
				{
					Horizon horizon=iterator.next();
					hns.add(new com.valrinix.experimental.viewer.model.DataHolder2(horizon));
					if(flag!=0)
						break;
				}
				newLayer.label.setValueNotify(hns);
				model.getLayerList().addItem(newLayer);
				viewer2.nameValue.setValueNotify(newLayer);
			}
		}
		for(AbstractProductModel amodel:(List<AbstractProductModel>)viewer2.gathersObservable.getValue())
		{
			// A gather whose horizon matched no file keeps its file slots unchanged.
			String temp2=horizonMap.get(amodel.horizon);
			if(temp2==null)
				continue;
			// All nine file kinds are looked up by the same base name; kinds the user did not pick
			// give null.
			amodel.fileA.setValueNotify(fileA.get(temp2));
			amodel.fileB.setValueNotify(fileB.get(temp2));
			amodel.fileC.setValueNotify(fileC.get(temp2));
			amodel.fileD.setValueNotify(fileD.get(temp2));
			amodel.fileE.setValueNotify(fileE.get(temp2));
			amodel.fileF.setValueNotify(fileF.get(temp2));
			amodel.fileG.setValueNotify(fileG.get(temp2));
			amodel.fileH.setValueNotify(fileH.get(temp2));
			amodel.fileI.setValueNotify(fileI.get(temp2));
			amodel.saveAll(messageList);
			if(flag!=0)
				break;
		}
		saveProduct(viewer2,messageList);
	}

	// Records which file matched which horizon. With sharedQ zero, an unmatched pick only adds a
	// warning naming the file, returns null and leaves horizonMap unchanged.
	protected Horizon registerHorizon(GatherSetProduct viewer2,String temp2,File fk,
		ParabolicCurve interval,Map<Horizon,String> horizonMap,MessageList messageList)
	{
		Horizon horizon=findMatchingHorizon(viewer2,interval);
		if(horizon==null)
		{
			messageList.addItem(Message.warningFormatted(strings[0],new Object[]{fk}));
			if(ProductPanelBuilder.sharedQ==0)
				return(horizon);
		}
		horizonMap.put(horizon,temp2);
		return(horizon);
	}

	// Returns the first horizon, in model order, whose grid value at the pick's X and Y lies
	// within 5.0 of the pick's scale. Horizons without a grid are skipped.
	private Horizon findMatchingHorizon(GatherSetProduct viewer2,ParabolicCurve interval)
	{
		int flag=ProductPanelBuilder.sharedQ;
		for(Horizon horizon:(Iterable<Horizon>)model.getHorizons())
		{
			Surface surface=viewer2.createHorizonGrid(horizon);
			if(surface==null)
				continue;
			// Example: a scale of 1203 against a surface value of 1200 differs by 3 and matches;
			// 1206 differs by 6 and does not.
			if(Math.abs(interval.getScale()-surface.valueAt(interval.getX(),interval.getY()))<5.0)
				return (horizon);
			if(flag!=0)
				break;
		}
		return (null);
	}

	// Shows any pending messages first; if the message panel blocks, the product is dropped,
	// otherwise it is passed to ModelUtils.updateItem with this panel's selection model.
	protected void saveProduct(RMOProduct product,MessageList messageList)
	{
		if(!messageList.isEmpty())
		{
			MessagePanel panel=new MessagePanel(messageList);
			panel.showDialog(getParentComponent());
			if(panel.isBlocked())
				return;
		}
		ModelUtils.updateItem(product,getSelectionModel());
	}

	/**
	 * Tests whether {@code name} ends with the supplied suffix; on match stores
	 * the file under the base name in {@code secondary} and, if given, in
	 * {@code primary}.
	 */
	protected boolean matchSuffix(File file,String name,Map<String,File> primary,String suffix,
		Map<String,File> secondary)
	{
		// Example: the name "line7_v.dat" with the suffix "_v.dat" matches and gives the base name
		// "line7"; a name equal to the suffix gives an empty base name.
		boolean match=name.endsWith(suffix);
		if(match)
		{
			String base=name.substring(0,name.length()-suffix.length());
			if(primary!=null)
				primary.put(base,file);
			// A second file with the same base name and suffix replaces the first in both maps.
			secondary.put(base,file);
		}
		return (match);
	}

	// Every action that needs the project goes through here, so a missing project surfaces as a
	// ValidationException carrying the caller's message.
	protected com.valrinix.Project requireStore(String message)
	{
		com.valrinix.Project project=model.getProject();
		if(project==null)
			throw(new ValidationException(message));
		return (project);
	}

	// With no subfolder value, the imaging folder itself is returned and temp2 is ignored;
	// otherwise the result is temp2 inside the product's subfolder under the imaging folder.
	protected File getProductFile(RMOProduct product,String temp2)
	{
		com.valrinix.Project Project1=requireStore(strings[11]);
		if(product.subFolder==null||product.subFolder.isNull())
			return(Project1.getFolder(com.valrinix.SurveyConstants.imaging));
		return(new File(Project1.getFolder(com.valrinix.SurveyConstants.imaging),product.subFolder+File.separator+temp2));
	}
	// Picks the editor by runtime type; any product that is neither a GatherSetProduct nor an
	// RMOSampleProduct must be an RMOModel, or the cast throws ClassCastException.
	protected ModelToggleButton createEditor(RMOProduct sp)
	{
		if(sp instanceof GatherSetProduct)
			return(createHorizonEditor((GatherSetProduct)sp));
		if(sp instanceof RMOSampleProduct)
			return(createVolumeEditor((RMOSampleProduct)sp));
		return(createSurfaceEditor((RMOModel)sp));
	}

	// Each editor pairs a type-specific form with the shared selection model and a configure
	// button for the same product.
	protected ModelToggleButton createHorizonEditor(GatherSetProduct viewer2)
	{
		JPanel panel=new ComboFormPanel(model,viewer2).createPanel();
		return(new ModelToggleButton(panel,getSelectionModel(),viewer2,new JComponent[]{createConfigureButton(viewer2)}));
	}
	protected ModelToggleButton createVolumeEditor(RMOSampleProduct viewer1)
	{
		return(new ModelToggleButton(SeismicParametersPanel.createPanel(model,viewer1),getSelectionModel(),viewer1,
			new JComponent[]{createConfigureButton(viewer1)}));
	}

	protected ModelToggleButton createSurfaceEditor(RMOModel viewer1)
	{
		return(new ModelToggleButton(ParameterFormPanel2.create(model,viewer1),getSelectionModel(),
			viewer1,new JComponent[]{createConfigureButton(viewer1)}));
	}

	// The listener receives the panel, the product and the button itself, so each configure button
	// acts on its own product.
	private JButton createConfigureButton(RMOProduct sp)
	{
		JButton button=UiButtons.createButton(com.valrinix.util.ui.IconType.CONFIGURE,strings[45]);
		button.addActionListener(new ProductButtonListener(this,sp,button));
		return (button);
	}

	// Builds a dialog with one row per importable product that has points: its name, a combo box
	// of its points and, for sample products, a combo box bound to computeGroup. It then asks for
	// a target file and runs the export.
	private void exportHorizons()
	{
		int flag=ProductPanelBuilder.sharedQ;
		// The license check runs before anything is read from the model.
		model.checkLicenseNotExpired();
		ItemList2 itemList=model.getPicks();
		java.util.List<RMOProduct> exportable=new ArrayList<RMOProduct>();
		for(Object element:itemList)
		{
			RMOProduct sp=(RMOProduct)element;
			if(sp.isImportable())
				exportable.add(sp);
			if(flag!=0)
				break;
		}
		DefaultFormBuilder formBuilder=new DefaultFormBuilder(new FormLayout(strings[15]));
		formBuilder.append(new JLabel(strings[13]));
		formBuilder.append(" ");
		DefaultFormBuilder formBuilder2=new DefaultFormBuilder(new FormLayout(strings[18]));
		formBuilder2.append("",new JLabel(strings[21]),new JLabel(strings[12]));
		SeismicUnit sysUnit=null;
		String subFolder=null;
		File defFile=model.getLayer(com.valrinix.SurveyConstants.horizons);
		Map<RMOProduct,ObservableValue> pointsMap=new HashMap<RMOProduct,ObservableValue>();
		Map<RMOProduct,ObservableValue> filterMap=new HashMap<RMOProduct,ObservableValue>();
		for(RMOProduct sp:exportable)
		{
			java.util.List points=sp.getAllPoints();
			if(points.isEmpty()&&flag==0)
				continue;
			// The first product with points sets the unit, subfolder and default folder. Every
			// later product must have the identical unit object and an equal subfolder, null
			// included, or the export stops with a ValidationException.
			if(sysUnit==null)
			{
				sysUnit=sp.getVolumeGeometry();
				subFolder=(String)sp.subFolder.getValue();
				defFile=getProductFile(sp,strings[4]);
			}
			else if(sysUnit!=sp.getVolumeGeometry())
				throw(new ValidationException(strings[20]));
			else if(!ObjectUtils.equals(subFolder,sp.subFolder.getValue()))
				throw(new ValidationException(strings[19]));
			// Each row starts on the product's first point, which exists because products without
			// points were skipped.
			ObservableValue variable1=new ObservableValue(null,points.get(0));
			pointsMap.put(sp,variable1);
			JComponent component2=new JLabel("");
			if(sp instanceof RMOSampleProduct)
			{
				ObservableValue variable2=ObservableValue.createEmpty();
				filterMap.put(sp,variable2);
				component2=FieldFactory.createComboBox(variable2,model.computeGroup);
			}
			formBuilder2.append(new JLabel(sp.getName()),ComponentFactory.createListComboBox(variable1,
				points),component2);
			if(flag!=0)
				break;
		}
		// If no product has points, a ValidationException is thrown before any dialog appears.
		if(pointsMap.isEmpty())
			throw(new ValidationException(strings[17]));
		JPanel panel=formBuilder2.getPanel();
		panel.setBorder(new EmptyBorder(0,0,0,5));
		JScrollPane pane=ComponentFactory.createScrollPane(panel,400);
		pane.setBorder(new EmptyBorder(0,0,0,0));
		formBuilder.append(pane);
		formBuilder.setDefaultDialogBorder();
		JPanel formPanel=formBuilder.getPanel();
		if(!ComponentFactory.confirmDialog(saveButton,strings[10],formPanel))
			return;
		File file=null;
		// With a subfolder, FileLocator proposes a starting file; defFile serves as the fallback
		// folder.
		if(subFolder!=null)
			file=FileLocator.locate(subFolder,FileNameFilter.ARCHIVE_FILTER_57);
		File file1=FileDialogs.chooseSaveFile(strings[10],file,defFile,FileNameFilter.ARCHIVE_FILTER_57.getPatternList(),strings[14],null,false);
		if(file1==null)
			return;
		// The task receives the full importable list together with the choice maps; products
		// skipped for lacking points have no entry in pointsMap.
		ProductExportTask exportTask=new ProductExportTask(this,file1,sysUnit,exportable,pointsMap,filterMap);
		ProgressDialog.showDialog(getParentComponent(),strings[16],exportTask);
	}
	@Override
	protected ModelToggleButton createItemPanel(com.valrinix.experimental.viewer.model.ViewerItem item)
	{
		// Items come from the pick list given to the superclass, so each is cast to RMOProduct.
		return(createEditor((RMOProduct)item));
	}

	// Static entry point to the private exportHorizons for code that holds only a panel reference.
	static void runExport(ProductImportPanel panel)
	{
		panel.exportHorizons();
	}
	// Changes only one-character input, by XOR-ing its single character with 100; longer or empty
	// strings come back unchanged.
	private static char[]toObfuscatedChars(String s)
	{
		char chars[]=s.toCharArray();
		if(chars.length== 1)
			chars[0]^=100;
		return(chars);
	}

	// Changes the given array in place, XOR-ing each character with a key chosen by its index
	// modulo 5, and returns the result as a new string.
	private static String xorDecode(char input[])
	{
		char chars[]=input;
		for(int i=0,length=chars.length;i<length;i++)
		{
			// The five keys repeat, so characters 0 and 5 share a key, as do 1 and 6, and so on.
			int multiplier=i % 5;
			int delta;
			switch(multiplier)
			{
				case(0):
				{
					delta=13;
					break;
				}
				case(1):
				{
					delta=26;
					break;
				}
				case(2):
				{
					delta=118;
					break;
				}
			case(3):
			{
				delta=31;
				break;
			}
			default:
				delta=100;
			}
			chars[i]=(char)(chars[i]^delta);
		}
		// Interning returns the shared canonical instance, so equal results from different entries
		// are the same object.
		return((new String(chars)).intern());
	}
}
