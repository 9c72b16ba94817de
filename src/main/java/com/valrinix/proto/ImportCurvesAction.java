/*
 * Lets the user pick a file and loads entries from it with WellLoader against the curve source's
 * data. Each loaded entry is shown as a pre-checked box in a dialog, and the entries still checked
 * are appended to the source's contexts list. The root node's tree is the parent for every dialog.
 * An IOException raised in the try block is reported through ErrorDialogs and printed.
 */
package com.valrinix.proto;

import com.valrinix.proto.rock.WellLoader;
import com.valrinix.proto.rock.RockRootNode;
import com.valrinix.proto.rock.TreeModelBuilder;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ErrorDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;

final class ImportCurvesAction
implements ActionListener
{
  final RockRootNode treeHost;
  final TreeModelBuilder curveSource;
  /**
   * Built once at class load. By use: index 2 titles the chooser and the dialog, 4 goes to the
   * chooser, 3 is the FormLayout spec, 0 is the separator and 1 is the error text.
   */
  private static String[] strings = { decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")) };

  ImportCurvesAction(RockRootNode owner1, TreeModelBuilder owner2)
  {
    this.treeHost = owner1;
    this.curveSource = owner2;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
	// Read once so that both loops see the same value. A nonzero tick stops the first loop after
	// one checkbox and makes the second loop return after index 0.
	int tick = PrototypeNode.tick;
	  
    JTree rockTree = this.treeHost.getTree();
    File file;
    try
    {
      file = FileDialogs.chooseOpenFile(strings[2], 
        Collections.singletonList(FileNameFilter.ARCHIVE_FILTER_6), strings[4], rockTree);
      // A null file ends the action before anything is loaded.
      if (file == null) return;
      WellLoader importer = new WellLoader();
      List result = importer.loadWells(new FileReader(file), this.curveSource.getData());
      
      
      // Checkboxes are added in the same order as result, so checkbox i in the second loop belongs
      // to entry i.
      List rockCheckSources = new ArrayList();
      DefaultFormBuilder curveSelector = new DefaultFormBuilder(new FormLayout(strings[3]));
      curveSelector.appendSeparator(strings[0]);
      for (Iterator it = result.iterator(); it.hasNext(); ) { PrototypeNode properties = (PrototypeNode)it.next();
        JCheckBox selector = new JCheckBox(properties.getTitle(), true);
        rockCheckSources.add(selector);
        curveSelector.append(selector, 3);
        
        if (tick != 0) {
            break;
        }
      }
      JPanel selectorPanel = curveSelector.getPanel();
      selectorPanel.setPreferredSize(new Dimension(300, 600));
      // The selection is copied only when showDialog returns true; otherwise the contexts list is
      // left unchanged.
      if (SwingDialogs.showDialog(rockTree, selectorPanel, strings[2])) {
        for (int curveIndex = 0; curveIndex < result.size(); ++curveIndex) {
          if (((JCheckBox)rockCheckSources.get(curveIndex)).isSelected()) {
            ((ExtendedList)this.curveSource.getData().contexts.getValue()).add(result.get(curveIndex));
          }
          
          if (tick != 0) {
            return;
          }
        }
      }
    } catch (IOException e) {
      ErrorDialogs.handleError(rockTree, strings[1], e);
      e.printStackTrace();
    }
  }
  
  /**
   * An input of one character has that character XORed with 106. Any other length is returned
   * unchanged, and an empty input gives an empty array.
   */
  private static char[] toChars(String orig)
  {
	char[] data = orig.toCharArray();
	if (data.length == 1)
	{
    	data[0] ^= 106;
	}
	return data;
  }

  /**
   * XORs each char in place with a key that cycles 8, 86, 17, 61, 106 by index modulo 5, so the
   * sixth char uses 8 again. The array passed in is overwritten, and the resulting string is
   * interned.
   */
  private static String decodeString(char[] seq)
  {
	int index = 0;
	int length = seq.length;
	char[] chars = seq;
	while (index < length)
	{
		char[] buffer1 = chars;
		int writeIndex = index;
		char[] buffer2 = chars;
		int readIndex = index;
		char current = buffer2[readIndex];
		int key;
		switch(index % 5)
		{
		case 0:
			key = 8;
			break;
		case 1:
			key = 86;
			break;
		case 2:
			key = 17;
			break;
		case 3:
			key = 61;
			break;
		default:
			key = 106;
		}
		buffer1[writeIndex] = ((char) (current ^ key));
		index++;
		length = chars.length;
    }
   return (new String(chars)).intern();
  }
}
