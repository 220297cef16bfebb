// Stand-in for Fabric API's ClientPlayNetworking, not Fabric: packets go to the server in this process.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return PayloadTypeRegistry.clientboundPlay().receiver(type, (payload, context) -> handler.receive((T) payload, (Context) context));
	}

	/**
	 * The server's receiver runs inside this call, unlike Fabric, which delivers the packet over
	 * the connection later.
	 */
	public static void send(CustomPacketPayload payload) {
		var server = Minecraft.getInstance().getSingleplayerServer();
		PayloadTypeRegistry.serverboundPlay().send(payload, new ServerPlayNetworking.Context(server, server.player));
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(Minecraft client, LocalPlayer player) {
	}
}
