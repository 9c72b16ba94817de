/*
 * Adds a default exclusive GX filter rule to the import table when a change event arrives while
 * the wizard's enabled flag is on. Each event reads the flag, walks the table's entries turning
 * each into a FilterRule, and returns early if an exclusive GX rule is already there. Otherwise it
 * appends a new rule with value 0.0, announces it with an ActionEvent and rebuilds the table. The
 * static key, decode and toXorChars build the event's command string once at class load.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.util.List;

import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.components.ValueSource;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ExcludeAdder implements ChangeListener{
    final SurveyImportPanel owner;

    ExcludeAdder(SurveyImportPanel owner) {
        this.owner = owner;
    }


    @Override
    public void stateChanged(ChangeEvent e) {
        boolean pdf=LoaderFrame.testMode;
        // Unboxing throws NullPointerException if the flag holds null; a false flag leaves the
        // table untouched.
        Boolean enabled = (Boolean) SurveyImportPanel.getWizardModel(this.owner).enabledFlag.getValue();
        if (!enabled)
            return;
        // Raw list owned by the table model; the new rule is appended to this same list, so the
        // rebuild below sees it.
        List styleList = SurveyImportPanel.getTable(this.owner).getModel().getEntries();
        for (Object o : styleList) {
            ValueSource valueSource = (ValueSource) o;
            // An entry whose value fails validation is skipped, so one bad row does not stop the
            // scan.
            try {
                FilterRule rule = (FilterRule) valueSource.createValue();
                if ((rule.getObject() == SegyHeaderField2.GX) &&
                        (rule.getMode() == FilterMode.EXCLUSIVE)) {
                    return;
                }
            } catch (ValidationException2 invalidValue) {
            }
            // With LoaderFrame.testMode set, only the first entry is checked before falling
            // through to add the rule.
            if(pdf)
                break;
        }

        // Reached only when no exclusive GX rule was found, which keeps repeated change events
        // from adding duplicates.
        FilterRule excludeRule = new FilterRule(SegyHeaderField2.GX,
                FilterMode.EXCLUSIVE,
                new DoubleValue(Double.valueOf(0.0D)));
        styleList.add(new CurveEntryList(excludeRule));
        // The event, with id -1 and the decoded command, goes out before rebuild, so listeners
        // hear of the new rule before the table is rebuilt.
        SurveyImportPanel.getTable(this.owner).fireEvent(new ActionEvent(this, -1, actionCommand));
        SurveyImportPanel.getTable(this.owner).rebuild();
    }

    // XOR key used to restore the encoded strings below
    private static char[] key = {69, 94, 37, 70, 74};
    /**
     * Static initializers run in textual order, so key is already filled when decode runs here;
     * declaring this above key would make decode read a null key.
     */
    private static String actionCommand = decode(toXorChars(""));

    /**
     * A one-character input has its character XORed with a fixed mask first; inputs of other
     * lengths are returned unchanged.
     */
    private static char[] toXorChars(String codeString) {
        char[] codes = codeString.toCharArray();
        int size = codes.length;
        if (size == 1)
            codes[0] ^= 0x4a;
        return codes;
    }

    /**
     * XORs each character in place with key, cycling every five positions (position 7 uses
     * key[2]), and returns the interned result.
     */
    private static String decode(char[] codes) {
        for (int i = 0, n = codes.length; i < n; i++)
            codes[i] = (char) (codes[i] ^ key[i % 5]);
        return new String(codes).intern();
    }
}
