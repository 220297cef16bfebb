// Stand-in for Minecraft 26.1's Component, not the game.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
	String getString();

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, false, List.of(args));
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, true, List.of());
	}
}
