/*
 * Holds the serialised form of an Extent. refresh reads the extent's dimension memento, its
 * quantity-range start and end amounts and its increment, and createOriginator rebuilds an extent
 * from them. Without a dimension memento, the extent is rebuilt from the header and unit strings.
 * That path prefers an integer-sequence memento, then a double-sequence memento, then a plain
 * range or a stepped extent chosen by the increment.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.Dimension$DimensionMemento;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.DoubleSequenceMemento;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.Sequence;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class ExtentMemento extends Memento {

    public ExtentMemento(Extent sed) throws SerialisationException {
        super(sed);
    }

    @Override
    public void refresh() throws SerialisationException {
        Extent sed = (Extent)getOriginator();
        dimensionMemento = sed.getDimension().toMemento();
        // The base and end of the quantity range are the extent's start and end, so a descending
        // extent keeps its direction.
        start = ((Quantity) sed.getQuantityRange().getBase()).getAmount();
        end = ((Quantity) sed.getQuantityRange().getEnd()).getAmount();
        increment = sed.getIncrement();
    }

    public Extent createOriginator() {
        Extent e;
        if(dimensionMemento != null) {
            Dimension2 dim = (Dimension2)dimensionMemento.getOriginator();
            e = new Extent(dim, start, end, increment);
        } else {
            StandardHeader header = StandardHeader.getHeader(this.header);
            Unit unit = Unit.valueOf(this.unit);
            // The first dimension matching header and unit is used, and an empty list makes get(0)
            // throw.
            Dimension2 dim = (Dimension2)Dimension2.listByHeaderAndUnit(header, unit).get(0);
            if(sequenceM != null) {
                DoubleRange range = DoubleRange.fromParams((IntSequence)sequenceM.getOriginator());
                e = new Extent(dim, range);
            } else
            if(doubleSequenceMemento != null) {
                DoubleRange range = (DoubleRange)doubleSequenceMemento.getOriginator();
                e = new Extent(dim, range);
            } else
            if(increment == 0.0D)
                e = new Extent(dim, new Range2(start, end));
            else
                e = new Extent(header, unit, start, end, increment);
        }
        return e;
    }

    @Override
    public MementoProvider buildOriginator() {
        return createOriginator();
    }

    /**
     * refresh never writes these fallback fields, so they matter only for mementos whose
     * dimensionMemento is null.
     */
    private String header;
    private String unit;
    private DoubleSequenceMemento doubleSequenceMemento;
    private Sequence.SequenceMemento sequenceM;
    private Dimension$DimensionMemento dimensionMemento;
    private double start;
    private double end;
    private double increment;
}
