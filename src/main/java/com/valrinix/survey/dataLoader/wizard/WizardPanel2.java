/*
 * Builds one wizard page around a SurveyMappingPanel that shares the page's DataLoaderModel.
 * DataLoader3DWizard.layoutPanelForState lays the page out with a name, a label and help text that
 * are computed once at class load.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.survey.dataLoader.SurveyMappingPanel;

import javax.swing.JPanel;

public class WizardPanel2 extends JPanel
{

   private final SurveyMappingPanel model;
   private static final String pageLabel = decode(encodeChars(""));
   private static final String pageHelp = decode(encodeChars(""));
   private static final String pageName = decode(encodeChars(""));

   private final DataLoaderModel dataModel;

   public WizardPanel2(DataLoaderModel dataLoaderModel)
   {
      this.dataModel = dataLoaderModel;
      this.model = new SurveyMappingPanel(dataLoaderModel);
      DataLoader3DWizard.layoutPanelForState(this, pageName, this.model, pageLabel, pageHelp, dataLoaderModel);
   }

   static DataLoaderModel modelOf(WizardPanel2 wizardPanel)
   {
      return wizardPanel.dataModel;
   }

   static SurveyMappingPanel getModel(WizardPanel2 wizardPanel)
   {
      return wizardPanel.model;
   }

   /**
    * Only a one-character input is changed here: it is XORed with 125, and decode then XORs it
    * again with 109 at position 0.
    */
   private static char[] encodeChars (String incomming) {
		char[] encodedChars = incomming.toCharArray() ;
		if (encodedChars.length == 1)
			encodedChars[0] ^= 125 ;
		return encodedChars ;
   }
   
   private static String decode(char encodedChars[]) {
		// Each character is XORed in place with a key chosen by its position modulo 5, cycling
		// 109, 96, 47, 70, 125, and the resulting string is interned.
		for (int i = 0, length = encodedChars.length; i < length; i++) {
			switch (i % 5) {
				case 0:
					encodedChars[i] ^= 109;
					break;
				case 1:
					encodedChars[i] ^= 96;
					break;
				case 2:
					encodedChars[i] ^= 47;
					break;
				case 3:
					encodedChars[i] ^= 70;
					break;
				default:
					encodedChars[i] ^= 125;
			}
		}

		return new String(encodedChars).intern();
   }  
}
