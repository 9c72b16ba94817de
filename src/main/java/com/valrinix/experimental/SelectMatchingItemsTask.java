/*
 * Runnable that selects, in a CrossplotPanel, the models whose names appear in one of the panel's
 * properties. It first positions the content panel at the given index. It then looks up the
 * property under a key built at class load and splits the property into names. For each name it
 * collects the index of the first model in the panel's model set with that name. Finally it sets
 * those indices on the curve list and applies the model selection.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;

import cern.colt.list.IntArrayList;

class SelectMatchingItemsTask implements Runnable {
    final int index;
    final CrossplotPanel selectorView;

    SelectMatchingItemsTask( CrossplotPanel selector, int index ) {
        this.selectorView = selector;
        this.index = index;
    }
    @Override
    public void run() {
        // Positions are passed as two rows: an empty first row and a second row holding only
        // index.
        CrossplotPanel.getContentPanel(selectorView).setPositions( new int[][] { new int[0], { index } } );
        final Object property = CrossplotPanel.getProperties(selectorView).get(key);
        // With no such property the task stops after positioning, and the current selection is
        // left untouched.
        if( property == null )
            return;
        final String[] lines = ((String)property).split("");
        IntArrayList indices = new IntArrayList();
        // A name with no matching model adds nothing; the break keeps only the first model with
        // that name.
        for( String curveName : lines ) {
            for( int k=0; k<CrossplotPanel.getModelSet(selectorView).size(); k++ ) {
        	SeismicSelectionModel section = (SeismicSelectionModel) CrossplotPanel.getModelSet(selectorView).get(k);
        	String name = section.getName();
                if( name.equals( curveName ) ) {
                    indices.add( k );
                    break;
                }
            }
        }
        // Colt's elements() returns the backing array, including any spare capacity, so trimming
        // first ensures only the collected indices are passed.
        indices.trimToSize();
        // The flag is raised only while the list selection and scroll position change, and is
        // lowered before applyModelSelection runs.
        CrossplotPanel.setUpdatingSelection( selectorView,true );
        CrossplotPanel.getCurveList(selectorView).setSelectedIndices( indices.elements() );
        final int visibleIndex = CrossplotPanel.getQuantityList(selectorView).getFirstVisibleIndex();
        CrossplotPanel.getQuantityList(selectorView).ensureIndexIsVisible( visibleIndex );
        CrossplotPanel.setUpdatingSelection( selectorView,false );
        selectorView.applyModelSelection();
    }
    private static String key = xorDecode(toXorChars(""));
    private static char[] toXorChars(String decoded) {
        char[] xorArray = decoded.toCharArray();
        if( xorArray.length == 1 )
           xorArray[0] ^= ':';
        return xorArray;
    }
    private static String xorDecode(char[] xorString) {
        int length = xorString.length;
        char[] decoded = xorString;
        for( int index = 0; length>index; index++ ) {
            int xorValue;
            switch( index%5 ) { case 1: xorValue=104; break; case 2: xorValue=118; break; case 3: xorValue=47; break; case 4: xorValue=58; break; default: xorValue=60; }
            xorString[index] ^= (char)xorValue;
        }
        return new String( decoded ).intern();
    }
}
