/*
 * Serializes the display block position and the sort mode that a storage menu opens with, as a
 * block position followed by a variable-length integer.
 */
package de.dortalia.easystorage.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record StorageMenuData(BlockPos displayPos, int sortMode) {
    public static final StreamCodec<RegistryFriendlyByteBuf, StorageMenuData> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public StorageMenuData decode(RegistryFriendlyByteBuf buffer) {
            // The position is read before the sort mode, in the same order that encode writes
            // them, so both sides must change together.
            return new StorageMenuData(BlockPos.STREAM_CODEC.decode(buffer), buffer.readVarInt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, StorageMenuData data) {
            BlockPos.STREAM_CODEC.encode(buffer, data.displayPos());
            buffer.writeVarInt(data.sortMode());
        }
    };
}
