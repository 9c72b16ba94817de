package com.valrinix.util;

import fj.F;

import javax.swing.event.ChangeListener;

final class ListeningMapping extends ChainedObservable {

   //Source to query
   final ValueWrapper source;

   //Mapping applied to data
   final F mapper;

   //The observable currently bound to
   private Observable2 current;

   //Listener registered on the source
   private final ChangeListener changeListener = new ChangeForwarder( this );

   ListeningMapping( final String testName, ChangeSource[] dependencies, ValueWrapper source, final F mapper ) {
      super( testName, dependencies );
      this.source = source;
      this.mapper = mapper;


      this.source.addChangeListener( changeListener );
      rebind();
   }

   private void rebind() {

      //Disconnect from old observable
      if ( current != null ) {current.removeChangeListener( this );}

      //Re-lookup mapping based on new source value
      Object from = source.getValue();
      current = from == null ? null : (Observable2) mapper.f( from );

      //Bind to new observable
      if ( current != null ) {current.addChangeListener( this );}
   }

   static void rebindFrom( ListeningMapping mapping ) {
      mapping.rebind();
   }
}
