// Stand-in for Minecraft 26.1's BlockPos, not the game.
package net.minecraft.core;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
	public static final StreamCodec<RegistryFriendlyByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
		(buffer, pos) -> {
			// Three var-ints here, where the game packs the position into one long.
			buffer.writeVarInt(pos.x);
			buffer.writeVarInt(pos.y);
			buffer.writeVarInt(pos.z);
		},
		buffer -> new BlockPos(buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt())
	);

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos relative(Direction direction) {
		return new BlockPos(x + direction.stepX, y + direction.stepY, z + direction.stepZ);
	}

	public BlockPos immutable() {
		return this;
	}
}
