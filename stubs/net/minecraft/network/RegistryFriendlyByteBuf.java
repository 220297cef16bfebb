// Stand-in for Minecraft 26.1's RegistryFriendlyByteBuf, not the game: bytes are read back in the order written.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
	/**
	 * Fixed at 65536 bytes, so writing past that throws BufferOverflowException, where the game's
	 * Netty buffer grows.
	 */
	private final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
	private int readerIndex;

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			bytes.put((byte) (value & 0x7F | 0x80));
			value >>>= 7;
		}
		bytes.put((byte) value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte next = bytes.get(readerIndex++);
			value |= (next & 0x7F) << shift;
			if (next >= 0) {
				return value;
			}
		}
	}

	public void writeLong(long value) {
		bytes.putLong(value);
	}

	public long readLong() {
		readerIndex += Long.BYTES;
		return bytes.getLong(readerIndex - Long.BYTES);
	}

	public void writeUtf(String text) {
		byte[] encoded = text.getBytes(StandardCharsets.UTF_8);
		writeVarInt(encoded.length);
		bytes.put(encoded);
	}

	public String readUtf() {
		int length = readVarInt();
		readerIndex += length;
		return new String(bytes.array(), readerIndex - length, length, StandardCharsets.UTF_8);
	}
}
