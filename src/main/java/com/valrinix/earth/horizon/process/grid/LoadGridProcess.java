package com.valrinix.earth.horizon.process.grid;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentsKind;
import com.valrinix.earth.horizon.FilePropertyKind;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.ilcl.SurveyGridSelection;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.ValueStore;

import java.io.File;

public class LoadGridProcess implements Process {

    /** Grid file (may be null). */
    private File masterGridFile;
    /** Master grid extents. */
    private Extent2 masterExtents;
    /** Name of an occupied sub grid area. */
    private String subgridName;
    /** Inline custom data sequence. */
    private IntSequence customInlineSequence;
    /** Crossline custom data sequence. */
    private IntSequence customCrosslineSequence;

    /**
     * Master grid.
     * 
     * @param gridFile The grid file (may be null)
     * @param extents The grid extents (inline/crossline).
     */
    public LoadGridProcess(File gridFile, Extent2 extents) {
        masterGridFile = gridFile;
        masterExtents = extents;
    }

    /**
     * Create a load occupied grid area.
     * 
     * @param gridFile The grid that the subgrid belongs to.
     * @param extents The master grid extents
     * @param subgridName The sub grid name from the file.
     */
    public LoadGridProcess(File gridFile, Extent2 extents, String subgridName) {
        this(gridFile, extents);
        this.subgridName = subgridName;
    }

    /**
     * Create infilled grid of the specified inline and crossline orders.
     * 
     * @param gridFile The grid file
     * @param extents The grid extents
     * @param iExtent The custom inline sequence
     * @param cExtent The custom crossline sequence
     */
    public LoadGridProcess(File gridFile, Extent2 extents, IntSequence iExtent, IntSequence cExtent) {
        this(gridFile, extents);
        customInlineSequence = iExtent;
        customCrosslineSequence = cExtent;
        subgridName = strings[0];
    }

    public ValueStore process(ValueStore ctx) {
        int flag = LoadGridProcessBuilder$LoadGridProcessBuilderMemento.stateFlag;
        Extent itl = customInlineSequence == null ? null : new Extent(Dimension2.INLINE, customInlineSequence
                .toDoubleSequence());
        Extent xtl = customInlineSequence == null ? null : new Extent(Dimension2.CROSSLINE, customCrosslineSequence
                .toDoubleSequence());
        SurveyGridSelection sg = new SurveyGridSelection(masterGridFile, subgridName, itl, xtl, null);

        ctx.addEntry(new IndexedValue(ExtentsKind.KIND, masterExtents));
        ctx.addEntry(new IndexedValue(FilePropertyKind.KIND, sg));

        if (flag != 0) {
            Memento.flowCounter++;
        }
        return ctx;
    }

    @Override
    public FormattedNode getHistory() {
        int flag = LoadGridProcessBuilder$LoadGridProcessBuilderMemento.stateFlag;
        String[][] pdetails;
        details: {
            if (subgridName != null) {
                pdetails = new String[][] { null, { strings[1], subgridName } };
                if (flag == 0) break details;
            }
            if (customInlineSequence != null) {
                pdetails = new String[][] { null, { strings[4], customInlineSequence.describe() },
                        { strings[5], customCrosslineSequence.describe() } };
                if (flag != 0) pdetails = new String[1][];
            } else
                pdetails = new String[1][]; // index 0 holds the grid file entry
        }

        pdetails[0] = new String[] { strings[2], masterGridFile == null ? "" : masterGridFile.toString() };
        FormattedNode node = new FormattedNode(strings[3], pdetails);
        if (Memento.flowCounter != 0) {
            flag++;
            LoadGridProcessBuilder$LoadGridProcessBuilderMemento.stateFlag = flag;
        }
        return node;
    }

    @Override
    public Object process(Object obj) throws ValidationException2 {
        return process((ValueStore) obj);
    }

    private static String[] strings = { xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")) };

    private static char[] toXorChars(String string) {
        char[] sx = string.toCharArray();
        if (sx.length == 1)
            sx[0] ^= 0x3b;
        return sx;
    }

    /** XOR-decodes a string constant. */
    private static String xorDecode(char[] chars) {
        char[] cbi = chars;
        for (int i = 0, clen = cbi.length; clen > i; i++) {
            int c32;
            char d = cbi[i];
            switch (i % 5) {
                case 0:
                    c32 = 27;
                    break;
                case 1:
                    c32 = 33;
                    break;
                case 2:
                    c32 = 11;
                    break;
                case 3:
                    c32 = 126;
                    break;
                default:
                    c32 = 59;
            }
            cbi[i] = (char) (d ^ c32);
        }
        return new String(cbi).intern();
    }
}
