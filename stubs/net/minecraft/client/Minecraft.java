// Stand-in for Minecraft 26.1's Minecraft client, not the game: one player, joined to a server in this process.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Minecraft {
	private static Minecraft instance;

	private final MinecraftServer server = new MinecraftServer();
	public final Level level = new Level(true);
	public final LocalPlayer player = new LocalPlayer(level);
	public final Font font = new Font();
	public Screen screen;

	// Host: a new client with a new server; it becomes the instance.
	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		// Builds a client when none exists; Minecraft's only returns the running one.
		return instance == null ? new Minecraft() : instance;
	}

	public MinecraftServer getSingleplayerServer() {
		return server;
	}

	public void execute(Runnable task) {
		task.run();
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this, 400, 240);
		}
	}

	// Host: one client tick.
	public void tick() {
		if (screen != null) {
			screen.tick();
		}
	}
}
