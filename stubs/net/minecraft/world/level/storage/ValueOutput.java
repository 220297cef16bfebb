// Stand-in for Minecraft 26.1's ValueOutput, not the game: the values stay in memory for a ValueInput.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

public class ValueOutput {
	public final Map<String, Object> values = new HashMap<>();

	public void putInt(String key, int value) {
		values.put(key, value);
	}
}
