/*
 * Exports the child nodes of a named graph section into SectionDocuments that are added to the
 * viewer model's sections. For each node, exportGraph first applies the node and sets the stacking
 * flag. It then either reads a grid model from the node's file or, if none is read, exports a
 * section from a volume, which is either the volume the node names or the viewer's first volume.
 * Afterwards it copies the viewer state, palette, DRC state and a boolean binding into the
 * document. The lookup keys come from the strings table, which is built at class load.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.InterpolatedGrid;
import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.experimental.viewer.model.SeismicFileIo;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.fileio.FileNameFilter;

import java.io.File;
import java.util.List;

import ogdl.IGraph;

public class GraphExporter2 extends ProjectLoader2 {

	public GraphExporter2( GraphSettingsStore store ) {
		super( store );
	}

	/**
	 * When the named section cannot be selected, nothing happens. Otherwise the finally releases
	 * the graph after the loop, even if an iteration throws.
	 */
	public void exportAll( SeismicViewerModel host, final File dir ) {
		if( selectNamed( strings[6] ) )
			try {
				for( Object node : this.getChildNodes() )
					this.exportGraph( (IGraph) node, host, dir );
			} finally {
				this.releaseGraph();
			}
	}
	
	public void exportGraph( IGraph node, SeismicViewerModel host, File dir ) {
		final String removed = node.getName();
		this.applyNode(node);
		try {
			host.setFlag( FeatureFlag.STACKING, strings[3] );
			
			final SectionDocument doc = new SectionDocument( host );
			doc.setPath( removed );
			// When the node names no file, falls back to a file in dir named after the node with
			// the section extension.
			File model = this.getFile( strings[0] );
			if( model == null )
				model = new File( dir, SectionDocument.withExtension( removed ) );
			// A node whose file does not exist is skipped without a message; the finally still
			// releases the graph.
			if( !model.exists() )
				return;
			final InterpolatedGrid xyz = SeismicFileIo.readModel( model, getPanel() );
			if( xyz != null )
				doc.surface.setModel(xyz);
			else {
				VolumeModel volume = null;
				final String pair = this.getString( strings[2] );
				// A volume named by the node but not found produces a message and skips the node;
				// a node that names no volume falls through to the first available volume.
				if( pair != null ) {
					volume = (VolumeModel) host.getModels().find( pair, ViewerItem.DEFAULT_KIND );
					if( volume == null ) {
						showMessage( strings[4], new Object[] { removed, pair } );
						return;
					}
				}
				if( volume == null ) {
					final List<VolumeModel> volumes = host.getItems().getVolumes();
					// With no volumes at all, the node cannot be exported and is skipped with a
					// message.
					if( volumes.size()==0 ) {
						showMessage( strings[1], new Object[] { removed } );
						return;
					}
					volume= volumes.get(0);
				}
				doc.exportSection( model, volume, defaultSeismicChannel( host ), this.getSettings() );
			}
			this.applyViewerState(doc.viewerState);
			bindPalette(doc.palette);
			applyDrcState( doc.drcState );
			loadBooleanBinding( doc.enabled3 );
			com.valrinix.experimental.viewer.model.ModelUtils.updateItem( doc, host.sections );
		} catch( Exception exc ) {
			reportError( exc, strings[5], new Object[]{removed} );
		} finally {
			this.releaseGraph();
		}
	}

	public List listFiles() {
		return this.loadEntries( strings[7], strings[6], strings[0],
			                     new FileNameFilter[] {
		                             FileNameFilter.ARCHIVE_FILTER_37 } );
	}
	
	/**
	 * Built in the static initializer before SECTIONS_KEY and FILE_KEY read entries 6 and 0,
	 * because static fields initialize in textual order.
	 */
	private static String[] strings = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
	};
	/** The keys of the sections list (and of a section's own file), as the session writer (DataExporter) writes them. */
	static final String SECTIONS_KEY = strings[6], FILE_KEY = strings[0];
	/**
	 * Only a one-character input is altered here, by flipping it with 16; longer inputs pass
	 * through unchanged.
	 */
	private static char[] toXorChars(String decoded) {
        char[] xorArray = decoded.toCharArray();
        if( xorArray.length == 1 )
           xorArray[0] ^= 16;
        return xorArray;
	}
	/**
	 * XORs each char in place with a key picked by index mod 5, and interns the result so that
	 * equal keys share one String. For example, index 7 gives 7 % 5 = 2, which selects 1.
	 */
	private static String xorDecode( char[] xorString ) {
        int length = xorString.length;
        char[] decoded = xorString;
        for( int index = 0; length>index; index++ ) {
            int xorValue;
            switch( index%5 ) { case 1: xorValue=23; break; case 2: xorValue=1; break; case 3: xorValue=85; break; case 4: xorValue=16; break; default: xorValue=111; }
            xorString[index] ^= (char)xorValue;
        }
        return new String( decoded ).intern();
    }

}
