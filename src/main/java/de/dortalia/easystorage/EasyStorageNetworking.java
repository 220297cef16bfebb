/*
 * Defines the custom packets behind the storage screen and wires up how the server handles them.
 * Two serverbound payloads, extract and set sort mode, and one clientbound snapshot payload are
 * registered with their codecs, which has to happen before any of them is sent or received. Each
 * server receiver moves its work onto the server thread and acts only if the player's open menu is
 * a StorageScreenHandler whose containerId equals the one in the packet. Packets meant for a
 * screen that has since closed or been replaced are therefore dropped.
 */
package de.dortalia.easystorage;

import de.dortalia.easystorage.block.entity.StorageDisplayBlockEntity;
import de.dortalia.easystorage.screen.StorageScreenHandler;
import de.dortalia.easystorage.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class EasyStorageNetworking {
	private EasyStorageNetworking() {
	}

	public static void registerPayloadsAndServerReceivers() {
		PayloadTypeRegistry.serverboundPlay().register(ExtractPayload.TYPE, ExtractPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(SetSortModePayload.TYPE, SetSortModePayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(SnapshotPayload.TYPE, SnapshotPayload.CODEC);

		// context.server().execute runs the body on the main server thread, where the player's
		// menu and the world can be touched, instead of the network thread that received the
		// packet.
		ServerPlayNetworking.registerGlobalReceiver(ExtractPayload.TYPE, (payload, context) -> context.server().execute(() -> {
			ServerPlayer player = context.player();
			AbstractContainerMenu menu = player.containerMenu;
			// An empty requested stack is ignored; the amount is passed on as sent.
			if (menu instanceof StorageScreenHandler handler && handler.containerId == payload.containerId() && !payload.requested().isEmpty()) {
				handler.extractToCursorOrInventory(payload.requested(), payload.amount());
			}
		}));

		ServerPlayNetworking.registerGlobalReceiver(SetSortModePayload.TYPE, (payload, context) -> context.server().execute(() -> {
			ServerPlayer player = context.player();
			AbstractContainerMenu menu = player.containerMenu;
			// Only the two known sort constants are accepted; any other value, such as 2, is
			// dropped without a reply.
			if (menu instanceof StorageScreenHandler handler
				&& handler.containerId == payload.containerId()
				&& (payload.sortMode() == StorageDisplayBlockEntity.SORT_ALPHABETICAL || payload.sortMode() == StorageDisplayBlockEntity.SORT_AMOUNT)) {
				handler.saveSortMode(payload.sortMode());
			}
		}));
	}

	/**
	 * Carries the storage contents to the client: one entry per item with its total, plus the
	 * network's free and total slot counts.
	 */
	public record SnapshotPayload(int containerId, List<StorageNetwork.Entry> entries, int freeSlots, int totalSlots)
		implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SnapshotPayload> TYPE = new CustomPacketPayload.Type<>(EasyStorageMod.id("snapshot"));
		public static final StreamCodec<RegistryFriendlyByteBuf, SnapshotPayload> CODEC = new StreamCodec<>() {
			@Override
			public SnapshotPayload decode(RegistryFriendlyByteBuf buffer) {
				// Decoding must read fields in exactly the order encode writes them: container id,
				// entry count, then each entry's stack and count, then free and total slots.
				int containerId = buffer.readVarInt();
				int size = buffer.readVarInt();
				// The list capacity comes from the entry count just read from the buffer.
				List<StorageNetwork.Entry> entries = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
					// The total is a full long, separate from the stack's own count, so totals
					// larger than the int range survive the round trip.
					long count = buffer.readLong();
					entries.add(new StorageNetwork.Entry(stack, count));
				}
				int freeSlots = buffer.readVarInt();
				int totalSlots = buffer.readVarInt();
				// List.copyOf makes the decoded entries an unmodifiable list.
				return new SnapshotPayload(containerId, List.copyOf(entries), freeSlots, totalSlots);
			}

			@Override
			public void encode(RegistryFriendlyByteBuf buffer, SnapshotPayload payload) {
				buffer.writeVarInt(payload.containerId());
				buffer.writeVarInt(payload.entries().size());
				for (StorageNetwork.Entry entry : payload.entries()) {
					// The optional codec also accepts an empty stack, so an empty entry still
					// encodes.
					ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, entry.stack());
					buffer.writeLong(entry.count());
				}
				buffer.writeVarInt(payload.freeSlots());
				buffer.writeVarInt(payload.totalSlots());
			}
		};

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Sent by the client to take items of the requested kind from storage; fields are written as
	 * container id, stack, amount.
	 */
	public record ExtractPayload(int containerId, ItemStack requested, int amount) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<ExtractPayload> TYPE = new CustomPacketPayload.Type<>(EasyStorageMod.id("extract"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ExtractPayload> CODEC = new StreamCodec<>() {
			@Override
			public ExtractPayload decode(RegistryFriendlyByteBuf buffer) {
				return new ExtractPayload(
					buffer.readVarInt(),
					ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer),
					buffer.readVarInt()
				);
			}

			@Override
			public void encode(RegistryFriendlyByteBuf buffer, ExtractPayload payload) {
				buffer.writeVarInt(payload.containerId());
				// The optional codec lets an empty stack through the wire; the receiver then
				// rejects it.
				ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, payload.requested());
				buffer.writeVarInt(payload.amount());
			}
		};

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	/**
	 * Sent by the client to change the display's sort order; the receiver checks the value before
	 * saving it.
	 */
	public record SetSortModePayload(int containerId, int sortMode) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SetSortModePayload> TYPE = new CustomPacketPayload.Type<>(EasyStorageMod.id("set_sort_mode"));
		public static final StreamCodec<RegistryFriendlyByteBuf, SetSortModePayload> CODEC = new StreamCodec<>() {
			@Override
			public SetSortModePayload decode(RegistryFriendlyByteBuf buffer) {
				return new SetSortModePayload(buffer.readVarInt(), buffer.readVarInt());
			}

			@Override
			public void encode(RegistryFriendlyByteBuf buffer, SetSortModePayload payload) {
				buffer.writeVarInt(payload.containerId());
				buffer.writeVarInt(payload.sortMode());
			}
		};

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}
}
