/*
 * Loads a spreadsheet document and turns its rows into labelled option groups. An XPath expression
 * taken from labels yields a node set. Each node starts a chain of siblings whose position
 * advances by one, or by the integer in the attribute named by labels[0]. A first pass finds the
 * leftmost and rightmost positions holding non-blank text across all chains. A second pass takes
 * the leftmost column as the group label and turns later columns into LabelledCode entries that
 * carry their row and column. Any failure, including loading, is rethrown as a RuntimeException.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.sun.org.apache.xml.internal.dtm.ref.DTMNodeList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.openoffice.odf.doc.OdfDocument;
import org.openoffice.odf.doc.OdfFileDom;
import org.openoffice.odf.doc.OdfSpreadsheetDocument;
import org.w3c.dom.Node;

public class OdfSheetReader
{
	/**
	 * Nonzero values change how the loops in this class advance and stop; the parsing described
	 * here assumes zero.
	 */
	public static int flag;
  private static String[] labels = {xorToString(xorToChars("")), xorToString(xorToChars("")) };
  
  // turns zero-based row and column indexes into a spreadsheet cell address
  private static String toCellAddress(int a, int b)
  {
    int z=flag;
    
    // Both indexes become one-based, then b is written as letters and a as the row number. For
    // a=4, b=27: b becomes 28, div grows to 26, 28/26 gives 'A', the remainder 2 gives 'B', and
    // the result is "AB5".
    a++;
    b++;
    StringBuilder sb = new StringBuilder(5);
    int div = 1;
    
    // Raises div to the place value of the leading letter.
    while (26 * div < b) {
    	 div *= 26;
    	 if (z != 0)
    		 break;
    }
    
    while (b > 0)
    {
      sb.append((char)(64 + b / div));
      b %= div;
      div /= 26;
      if (z != 0)
    	  break;
    }
    sb.append(a);
    return sb.toString();
  }
  
  public static List readSheet(String fileName) {
	 int car =flag;
    try
    {
      OdfDocument doc = OdfSpreadsheetDocument.loadDocument(fileName);
      OdfFileDom content = doc.getContentDom();
      XPath xpath = doc.getXPath();
      
      DTMNodeList tabs = 
      
        (DTMNodeList)xpath.evaluate(labels[1], content, XPathConstants.NODESET);
      
      // Both bounds start inverted so that the first non-blank cell sets them. If no chain holds
      // text, maxPos - minPos is negative, and the array allocation below fails as a
      // RuntimeException.
      int maxPos = -1;
      int minPos = Integer.MAX_VALUE;
      for (int pos, tIx = 0; tIx < tabs.getLength(); tIx++)
      {
        Node cell = tabs.item(tIx);
        for (pos = 0; cell != null;)
        {
          Node repeatCellNode = cell.getAttributes().getNamedItem(labels[0]);
          if (!cell.getTextContent().trim().equals(""))
          {
            // Only the starting position of each node counts toward the span.
            if (pos<minPos)
            minPos = pos;
            if (pos>maxPos)
            maxPos = pos;
          }
          if (repeatCellNode != null) {
            // The attribute's integer value replaces the usual step of one. A non-numeric value
            // ends in the catch below.
            pos += Integer.valueOf(repeatCellNode.getTextContent()).intValue();
            if (car!= 0) {
              Memento.counter=Memento.counter+1;
              pos++;
            }
          } else {
            pos++;
          }
          cell = cell.getNextSibling();
          if (car!= 0) {
        	  break;
          }
        }
        if (car!= 0) {
        	break;
        }
      }
      
      List groups = new ArrayList();
      rows:
      for (int tIx = 0; tIx < tabs.getLength(); tIx++)
      {
        Node tab = tabs.item(tIx);
        String groupId = null;
        // There is one slot per column after the label column. With minPos 1 and maxPos 4, opt has
        // three slots, and column 3 lands in opt[1].
        LabelledCode[] opt = new LabelledCode[maxPos - minPos];
        for (int cellCol = 0; tab != null; tab = tab.getNextSibling())
        {
          // top is the position just past this node, so the while loop visits every column the
          // node spans, each with the same text.
          int top = cellCol;
          Node repeatCellNode = tab.getAttributes().getNamedItem(labels[0]);
          if (repeatCellNode != null) {
            top += Integer.valueOf(repeatCellNode.getTextContent()).intValue();
            if (car!= 0) {
              top++;
            }
          } else {
            top++;
          }
          while (cellCol < top)
          {
            if (cellCol == minPos)
            {
              // a row without a label in its first used column is skipped
              if (tab.getTextContent().trim().equals("") && (car== 0)) {
                continue rows;
              }
              groupId = tab.getTextContent().trim();
            } else if ((cellCol > minPos) && 
              (!tab.getTextContent().trim().equals(""))) {
              opt[(cellCol - minPos - 1)] = new LabelledCode(
                tab.getTextContent().trim(), tIx, cellCol);
            }
            cellCol++;
            if (car!= 0) {
            	break;
            }
            
          }
          if (car!= 0) {
        	  break;
          }
        }
        // Chains that never reach minPos keep a null groupId and are not added.
        if (groupId != null) {
          groups.add(new OptionGroup(groupId, opt));
        }
        // Slots with no text get an empty-text LabelledCode with the row index and the column
        // minPos + 1 + cIx.
        for (int cIx = 0; cIx < opt.length; cIx++) {
          if (opt[cIx] == null) {
            opt[cIx] = new LabelledCode("", tIx, minPos + 1 + cIx);
          }
          if (car!= 0) {
        	  break;
          }
        }
        
        if (car!= 0) {
        	break;
        }
      }
      return groups;
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }
  
  static String cellAddress(int a, int b)
  {
    return toCellAddress(a, b);
  }
  
  /**
   * A one-character input is XORed with a fixed key; input of any other length is returned
   * unchanged.
   */
  private static char[] xorToChars(String str) { char[] result = str.toCharArray();
    if (result.length ==  1)
    {
      result[0] = (char)(result[0] ^ 0x13);
    } else {
      return result;
    }
    return result;
  }
  
  /**
   * Each character is XORed in place with one of five keys, chosen by index modulo 5, and the
   * result is interned.
   */
  private static String xorToString(char[] string) {
    char[] result = string;
    for (int index = 0; index < result.length; index++)
    {
      int c = 0;
      switch (index % 5)
      {
      case 0: 
        c = 34;
        
        break;
      case 1: 
        c = 105;
        
        break;
      case 2: 
        c = 74;
        
        break;
      case 3: 
        c = 111;
        
        break;
      default: 
        c = 19;
        
        break;
      }
      result[index] = ((char)(result[index] ^ c));
    }
    return new String(result).intern();
  }
}
