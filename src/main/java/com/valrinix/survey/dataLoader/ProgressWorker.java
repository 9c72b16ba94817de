/*
 * Loads trace rows from selected chart models into survey data sets for a DataLoader, reporting
 * progress and then a summary. run resets the loader and installs a fresh results list, first sums
 * the size hints of every selected source to get a total, then reads each source's rows. Rows that
 * pass the loader's state filter, if one is set, go into one SurveyDataSet per selected model.
 * Each finished set is validated, stored and announced by a property change, and a final message
 * list is fired with progress set to 100.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ProgressWorker implements Runnable {
   final List items;
   final ProgressListener listener;
   final DataLoader loader;
   /**
    * Message texts picked by index in run, each decoded at class load by the two helpers below.
    */
   private static String[] strings = new String[]{xorToString(xorToChars("")),
         xorToString(xorToChars("")),
         xorToString(xorToChars("")), xorToString(xorToChars("")),
         xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
         xorToString(xorToChars("")),
         xorToString(xorToChars(""))};

   ProgressWorker(DataLoader loader, List items, ProgressListener listener) {
      this.loader = loader;
      this.items = items;
      this.listener = listener;
   }

   @Override
   public void run() {
      int loopFlag = CircularDataLoader.loopBreakFlag;
      this.loader.reset();
      DataLoader.setResults(this.loader, new ArrayList());
      // First pass: the sum of size hints over sources of selected models becomes the progress
      // denominator; a model with a null selection adds nothing.
      long total = 0L;
      Iterator models = this.items.iterator();

      while(models.hasNext()) {
         ChartDataModel model = (ChartDataModel)models.next();
         if (model.isSelected()) {
            List sources = model.getSelection();
            if (sources != null) {
               Iterator sourceIterator = sources.iterator();

               while(sourceIterator.hasNext()) {
                  TraceSource source = (TraceSource)sourceIterator.next();
                  total += (long)source.getSizeHint();
                  if (loopFlag != 0) {
                     break;
                  }
               }
            }
         }

         if (loopFlag != 0) {
            break;
         }
      }

      // Second pass: processed counts every row read, whether or not the filter accepts it.
      double processed = 0.0;
      Iterator selectedModels = this.items.iterator();

      while(selectedModels.hasNext()) {
         ChartDataModel model = (ChartDataModel)selectedModels.next();
         if (!model.isSelected()) {
            continue;
         }

         // One data set per selected model, named after the model and tied to the loader's wizard.
         SurveyDataSet dataSet = new SurveyDataSet(this.loader, DataLoader.getWizard(this.loader), model.getName());

         try {
            Iterator sourceIterator = model.getSelection().iterator();

            while(sourceIterator.hasNext()) {
               TraceSource source = (TraceSource)sourceIterator.next();
               Iterator rows = source.iterator();

               while(rows.hasNext()) {
                  ResultRow row = (ResultRow)rows.next();
                  // With no state every row is kept; otherwise only rows the state accepts.
                  if (DataLoader.getState(this.loader) == null || DataLoader.getState(this.loader).accept(row)) {
                     dataSet.addRecord(row);
                  }

                  // done takes the count before the increment, so the first row reports 0. Scaling
                  // by 99 keeps the bar below 100 until the summary; for example, with a total of
                  // 200 the 101st row reports 100/200*99 = 49.5.
                  double done = processed++;
                  this.listener.notifyProgressPercentage(done / (double)total * 99.0);
                  // An interrupt on the loader's thread ends run at once: the current set is not
                  // validated or stored and no summary is fired.
                  if (DataLoader.getThread(this.loader).isInterrupted()) {
                     return;
                  }

                  if (loopFlag != 0) {
                     break;
                  }
               }

               if (loopFlag != 0) {
                  break;
               }
            }
         } catch (RuntimeException e) {
            ErrorDialogs.reportErrorDefault(e);
            dataSet.getMessages().addItem(Message.errorFormatted(strings[7], new Object[]{dataSet.getName(), e.getMessage()}));
         }

         dataSet.validate();
         // The set is added to the results before the property change, so listeners already find
         // it in the list.
         DataLoader.peekResults(this.loader).add(dataSet);
         this.loader.firePropertyChange(strings[4], null, dataSet);
         if (loopFlag != 0) {
            break;
         }
      }

      MessageList summary = new MessageList();
      // The info line combines the total size hint with the number of stored results.
      summary.addItem(Message.createWithLevel(MessageType.info, strings[3] + total + strings[2] + DataLoader.peekCount(this.loader) + strings[6]));
      if (DataLoader.getState(this.loader) != null) {
         summary.addItem(Message.createWithLevel(MessageType.info, DataLoader.getState(this.loader).getUnitName()));
      }

      // When results exist but no project definition is selected, a warning is added and the
      // summary is fired straight away; otherwise a second warning naming the selected definition
      // is added.
      if (DataLoader.peekCount(this.loader) > 0) {
         if (DataLoader.getWizard(this.loader).getSelectedProjectDefinition() == null) {
            summary.addItem(Message.createWithLevel(MessageType.warning, strings[0]));
            if (loopFlag == 0) {
               this.listener.notifyProgressPercentage(100.0);
               this.loader.firePropertyChange(strings[5], null, summary);
               return;
            }
         }

         summary.addItem(Message.createWithLevel(MessageType.warning, strings[1] + DataLoader.getWizard(this.loader).getSelectedProjectDefinition().getName() + strings[8]));
      }

      this.listener.notifyProgressPercentage(100.0);
      this.loader.firePropertyChange(strings[5], null, summary);
   }

   /**
    * Only a one-character input is altered, XORed with 83; other lengths pass through untouched.
    */
   private static char[] xorToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 83);
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String xorToString(char[] chars) {
      // The key cycles 112, 67, 43, 124, 83 by index modulo 5, overwriting the array before
      // interning the result.
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
            case 0:
               key = 112;
               break;
            case 1:
               key = 67;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 124;
               break;
            default:
               key = 83;
               break;
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }
}
