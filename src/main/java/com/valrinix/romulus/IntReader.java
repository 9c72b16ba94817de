package com.valrinix.romulus;

import java.io.IOException;

/**
 * A read of bytes at a position of a FileDataSource2's file into a scratch array; the result is the number of
 * bytes read, or -1 at end of file.
 */
class IntReader extends ResourceHandle {
	final long position;
	final byte[] scratch;

	IntReader(FileDataSource2 owner, long position, byte[] scratch) {
		super(owner, null);
		this.position = position;
		this.scratch = scratch;
	}

	@Override
	public Object read2() throws IOException {
		// Positions the owner's shared channel first; the read then fills at most scratch.length
		// bytes.
		owner.channel.position(position);
		return FileDataSource2.getStream(owner).read(scratch);
	}
}
