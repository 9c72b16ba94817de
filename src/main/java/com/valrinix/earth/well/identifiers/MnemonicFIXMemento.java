package com.valrinix.earth.well.identifiers;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
    Memento holding the mnemonic and description of a Mnemonic.
*/
public class MnemonicFIXMemento extends Memento {
	private String mnemonic;
	private String description;

    /**
        Constructs a new memento for the given Mnemonic.
    */
    public MnemonicFIXMemento(Mnemonic mnemonic) throws SerialisationException {
    	super(mnemonic);
        
    }
    
    /**
     * Builds a new Mnemonic from the mnemonic and description held by this memento.
     */
    protected Mnemonic buildOriginator() {
    	Mnemonic result = new Mnemonic(mnemonic,description);

        return result;
    }
    
    @Override
    public void refresh() throws SerialisationException {
    	mnemonic = ((Mnemonic)getOriginator()).getMnemonic();
    	description = ((Mnemonic)getOriginator()).getDescription();
    }

@Override
protected MementoProvider buildOriginator_2() {
	return buildOriginator();
}
    
}
