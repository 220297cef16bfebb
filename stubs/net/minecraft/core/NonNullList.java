// Stand-in for Minecraft 26.1's NonNullList, not the game.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Null elements pass here; Minecraft's rejects them.
 */
public class NonNullList<E> extends ArrayList<E> {
	private final E defaultValue;

	private NonNullList(E defaultValue) {
		this.defaultValue = defaultValue;
	}

	public static <E> NonNullList<E> withSize(int size, E defaultValue) {
		var list = new NonNullList<>(defaultValue);
		list.addAll(Collections.nCopies(size, defaultValue));
		return list;
	}

	// Keeps the size and goes back to the default value.
	@Override
	public void clear() {
		Collections.fill(this, defaultValue);
	}
}
