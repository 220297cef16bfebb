// Stand-in for Fabric API's ServerPlayNetworking, not Fabric: packets go to the one client in this process.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return PayloadTypeRegistry.serverboundPlay().receiver(type, (payload, context) -> handler.receive((T) payload, (Context) context));
	}

	/**
	 * The player argument is ignored here, unlike Fabric, which sends to that player's connection.
	 */
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		var client = Minecraft.getInstance();
		PayloadTypeRegistry.clientboundPlay().send(payload, new ClientPlayNetworking.Context(client, client.player));
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(MinecraftServer server, ServerPlayer player) {
	}
}
