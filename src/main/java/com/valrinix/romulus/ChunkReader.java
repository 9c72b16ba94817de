/*
 * Wraps one positional read from a file data source's channel into a given buffer at a fixed
 * offset, exposed as a cursor whose reset reopens the owning source.
 */
package com.valrinix.romulus;

import java.io.IOException;
import java.nio.ByteBuffer;

class ChunkReader extends ResourceHandle {

	final ByteBuffer buffer;
	final long position;
	final FileDataSource2 channel;

	ChunkReader(FileDataSource2 dst, ByteBuffer chunk,
		long progress) {
		// Null only picks the package-visible base constructor; that argument is ignored.
		super(dst, null);
		this.channel = dst;
		this.buffer = chunk;
		this.position = progress;
	}

	public Integer readChunk() throws IOException {
		return channel.channel.read(buffer, position);
	}

	@Override
	public Object read2() throws IOException {
		return readChunk();
	}
}
