/*
 * Runs the mod end to end in one process and prints the outcome. loadMod calls the entrypoints
 * listed in fabric.mod.json, and buildNetwork places a display, three pipes and two chests. main
 * then fills the chests, opens the display, clicks in its screen and prints what is drawn. click
 * and draw add the offsets LEFT and TOP, so every position given to them is measured from the
 * storage screen's top left corner. EasyStorageTest reuses these static helpers.
 */
package de.dortalia.easystorage;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Does the game's part on the stand-in in stubs/: loads the mod from fabric.mod.json, builds a small
 * network, opens the Storage Display and prints what its screen draws. The tests reuse its steps.
 */
public final class EasyStorageExample {
	public static final BlockPos DISPLAY = new BlockPos(0, 64, 0);
	// The stand-in window is 400x240 and the storage screen 194x232, centred.
	public static final int LEFT = (400 - 194) / 2;
	/**
	 * With those sizes LEFT is 103 and TOP is 4, so a click at (9, 48) lands at window pixel (112,
	 * 52).
	 */
	public static final int TOP = (240 - 232) / 2;

	public static void main(String[] args) throws Exception {
		loadMod();
		System.out.println("Functional Blocks tab: " + CreativeModeTabEvents.output(CreativeModeTabs.FUNCTIONAL_BLOCKS).stream().map(BuiltInRegistries.ITEM::getKey).toList());

		var client = new Minecraft();
		var server = client.getSingleplayerServer();
		var chests = buildNetwork(server.level);
		// Even slot numbers land in the single chest and odd ones in the double chest: ten stacks
		// of 64 in each, 1280 cobblestone in all.
		for (int slot = 0; slot < 20; slot++) {
			chests[slot % 2].setItem(slot, new ItemStack(Items.COBBLESTONE, 64));
		}
		chests[0].setItem(20, new ItemStack(Items.DIAMOND, 20));
		chests[1].setItem(40, new ItemStack(Items.ENDER_PEARL, 16));
		chests[1].setItem(41, new ItemStack(Items.ENDER_PEARL, 5));
		// The custom name makes these three diamonds a kind of their own, listed apart from the
		// plain ones.
		var lucky = new ItemStack(Items.DIAMOND, 3);
		lucky.set(DataComponents.CUSTOM_NAME, Component.literal("Lucky Diamond"));
		chests[1].setItem(42, lucky);
		server.player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 30));
		System.out.println("In the chests: 1280 cobblestone, 20 diamonds, 3 Lucky Diamonds, 21 ender pearls; the player has 30 diamonds");

		// Uses the display as an empty-handed player would, which opens the storage menu; one tick
		// follows before the screen is printed.
		server.level.getBlockState(DISPLAY).useWithoutItem(server.level, server.player, new BlockHitResult(DISPLAY));
		tick(client, 1);
		print(client);

		System.out.println("Shift-click on the diamonds in the hotbar, left click on the first cell:");
		// (17, 209) is the first hotbar slot, which holds the 30 diamonds, and (9, 48) is the top
		// left cell of the storage grid.
		click(client, 17, 209, 0, true);
		click(client, 9, 48, 0, false);
		tick(client, 10);
		print(client);

		// Key code 256 is Escape in GLFW and closes the screen; the printed inventory shows where
		// the carried stack ended up.
		client.screen.keyPressed(new KeyEvent(256, 0, 0));
		System.out.println("Escape: screen open " + (client.screen != null) + ", the cursor went back: " + inventory(server.player));
	}

	/**
	 * Calls the entrypoints that fabric.mod.json names, main then client, as Fabric Loader does.
	 */
	public static void loadMod() throws Exception {
		// If fabric.mod.json is not on the class path, getResourceAsStream gives null and the
		// reader's constructor throws a NullPointerException.
		try (var reader = new InputStreamReader(EasyStorageExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			var entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
			// Every main entrypoint runs before any client one, each group in listed order; each
			// class needs a public no-argument constructor and must implement the interface it is
			// cast to.
			for (JsonElement name : entrypoints.getAsJsonArray("main")) {
				((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
			}
			for (JsonElement name : entrypoints.getAsJsonArray("client")) {
				((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
			}
		}
	}

	/**
	 * Places the display at DISPLAY, three pipes east of it, a chest on the first pipe and a double
	 * chest beside the other two; returns the chest and the double chest.
	 */
	public static Container[] buildNetwork(Level level) {
		level.setBlockAndUpdate(DISPLAY, EasyStorageMod.STORAGE_DISPLAY.defaultBlockState());
		for (int x = 1; x <= 3; x++) {
			level.setBlockAndUpdate(new BlockPos(x, 64, 0), EasyStorageMod.STORAGE_PIPE.defaultBlockState());
		}
		var chest = new BlockPos(1, 65, 0);
		level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
		// Facing north, the left half's partner stands to its east.
		var left = new BlockPos(2, 64, 1);
		level.setBlockAndUpdate(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
		// The pipes run along x 1 to 3 at z 0, so the halves at (2, 64, 1) and (3, 64, 1) each
		// touch one pipe.
		level.setBlockAndUpdate(left.relative(Direction.EAST), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
		// With false as the last argument, a chest that cannot open would give null, and nothing
		// is blocked yet. The double chest's container spans both halves: 27 + 54 gives the 81
		// slots the tests count.
		return new Container[] {
			ChestBlock.getContainer(Blocks.CHEST, level.getBlockState(chest), level, chest, false),
			ChestBlock.getContainer(Blocks.CHEST, level.getBlockState(left), level, left, false)
		};
	}

	public static void tick(Minecraft client, int ticks) {
		for (int tick = 0; tick < ticks; tick++) {
			client.getSingleplayerServer().tick();
			client.tick();
		}
	}

	// x and y are inside the screen, from its top left corner.
	public static void click(Minecraft client, int x, int y, int button, boolean shift) {
		// Modifier 1 is GLFW's shift bit; the final false marks the click as not a double click.
		client.screen.mouseClicked(new MouseButtonEvent(LEFT + x, TOP + y, button, shift ? 1 : 0), false);
	}

	public static GuiGraphicsExtractor draw(Minecraft client, int mouseX, int mouseY) {
		var graphics = new GuiGraphicsExtractor();
		// The mouse position decides which cell, if any, adds a tooltip to the returned graphics;
		// the partial tick is 0.
		client.screen.extractRenderState(graphics, LEFT + mouseX, TOP + mouseY, 0);
		return graphics;
	}

	private static void print(Minecraft client) {
		System.out.println("The screen draws:");
		draw(client, 0, 0).drawn.forEach(drawn -> System.out.println("  " + (drawn.item() == null ? "'" + drawn.text() + "'" : "item '" + drawn.item().getHoverName().getString() + "'")));
		var player = client.getSingleplayerServer().player;
		System.out.println("Cursor: " + describe(player.containerMenu.getCarried()) + "; inventory: " + inventory(player));
	}

	private static List<String> inventory(Player player) {
		// Slots 0 to 35 are the hotbar and the main inventory; empty ones are left out.
		return IntStream.range(0, 36).mapToObj(player.getInventory()::getItem).filter(stack -> !stack.isEmpty()).map(EasyStorageExample::describe).toList();
	}

	private static String describe(ItemStack stack) {
		return stack.isEmpty() ? "nothing" : stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " '" + stack.getHoverName().getString() + "'";
	}
}
