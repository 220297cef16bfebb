// Stand-in for Fabric API's CreativeModeTabEvents, not Fabric.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class CreativeModeTabEvents {
	private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

	public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
		return EVENTS.computeIfAbsent(tab, key -> new Event<>());
	}

	// Host: the items that the tab's listeners put into it.
	public static List<Item> output(ResourceKey<CreativeModeTab> tab) {
		List<Item> items = new ArrayList<>();
		modifyOutputEvent(tab).listeners.forEach(listener -> listener.modifyOutput(item -> items.add(item.asItem())));
		return items;
	}

	public interface ModifyOutput {
		void modifyOutput(CreativeModeTab.Output output);
	}
}
