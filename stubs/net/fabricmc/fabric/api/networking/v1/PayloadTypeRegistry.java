// Stand-in for Fabric API's PayloadTypeRegistry, not Fabric: it also holds the receiving side's receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

	private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();
	private final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Object>> receivers = new HashMap<>();

	public static PayloadTypeRegistry serverboundPlay() {
		return SERVERBOUND;
	}

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND;
	}

	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(type, codec) != null) {
			throw new IllegalArgumentException("Packet type " + type + " is already registered");
		}
	}

	// Host: the receiver of this direction's packets of one type, with its side's context.
	public boolean receiver(CustomPacketPayload.Type<?> type, BiConsumer<CustomPacketPayload, Object> receiver) {
		return receivers.putIfAbsent(type, receiver) == null;
	}

	// Host: writes the payload with its registered codec, reads it back and hands that to the receiver.
	@SuppressWarnings("unchecked")
	public void send(CustomPacketPayload payload, Object context) {
		// Unlike Fabric, decoding and the receiver both run within this call, on the sender's
		// thread.
		var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type());
		if (codec == null) {
			throw new IllegalArgumentException("Packet type " + payload.type() + " is not registered");
		}
		var buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, payload);
		var receiver = receivers.get(payload.type());
		if (receiver != null) {
			receiver.accept(codec.decode(buffer), context);
		}
	}
}
