/*
 * Runnable that rebuilds the loader's results and then reports on them through the owner's info
 * and warning messages. It shows a count summary, the progress listener's source name when one is
 * present, and a note on the header field when any records were accepted. It also warns when the
 * enabled sample transform comes back as SampleSpec.EMPTY. All message text comes from the texts
 * table, which the two char routines build once when the class loads.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.SegyHeaderField2;

class StatusUpdater implements Runnable {
    final SurveyDataLoader owner;
    StatusUpdater(SurveyDataLoader owner)
    {
      this.owner=owner;
    }
  public void run() {
    // Runs before any message is shown, so the counts read below are taken after the build.
    SurveyDataLoader.runBuild(this.owner);
    owner.showInfo(texts[4] + SurveyDataLoader.getProcessedCount(owner) +
                                    texts[3] +
                                    SurveyDataLoader.getTotalSize(owner) +
                                    texts[0] +
                                    SurveyDataLoader.getAcceptedCountOf(owner) +
                                    texts[2]);

    if (SurveyDataLoader.getProgressListenerOf(owner) != null) {
      owner.showInfo(SurveyDataLoader.getProgressListenerOf(owner).getSourceName());
    }

    headerCheck:
    if (SurveyDataLoader.getAcceptedCountOf(owner) > 0L) {
      final SegyHeaderField2 field = SurveyDataLoader.getWizardOf(owner).getSuHeader();


      // No header field is chosen: a warning is shown, and the block is left when
      // CircularDataLoader.loopBreakFlag is zero.
      if (field == null) {
        owner.showWarning(texts[1]);

        if ( CircularDataLoader.loopBreakFlag == 0 )
        {
          break headerCheck;
        }
      }

      owner.showWarning(texts[7] + field.getDisplayName() + texts[6]);
    }

    // check the sample transform
    if ( (Boolean)SurveyDataLoader.getWizardOf(owner).enabledFlag.getValue() ) {
      // This is an identity comparison, so only the shared SampleSpec.EMPTY instance triggers the
      // warning.
      if ( SurveyDataLoader.computeTransformOf(owner) == SampleSpec.EMPTY )
        owner.showWarning(texts[5]);
    }
  }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if ( chars.length == 1 ) {
            chars[0] ^= 55;
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        final int charsLength = chars.length;
        char[] op = chars;
        for ( int i = 0; i < charsLength; i++ ) {
            char c = op[i];
            // The key cycles through five values by the character's position, and each character
            // is replaced in place before the string is interned.
            int key = (i % 5 == 0 ? 84 : (i % 5 == 1 ? 48 : (i % 5 == 2 ? 96 : (i % 5 == 3 ? 17 : 55))));

            op[i] = (char) (c ^ key);
        }

        return new String(op).intern();
    }

    private static String[] texts = new String[]{
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars(""))};
}
