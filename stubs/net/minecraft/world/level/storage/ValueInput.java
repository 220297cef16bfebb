// Stand-in for Minecraft 26.1's ValueInput, not the game: reads what a ValueOutput kept.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueInput {
	public final Map<String, Object> values;

	public ValueInput(ValueOutput saved) {
		values = saved.values;
	}

	public int getIntOr(String key, int fallback) {
		return values.get(key) instanceof Integer value ? value : fallback;
	}
}
