/*
 * Checks the mod through an in-process client and server. The mod is loaded once, and each test
 * starts from a new Minecraft instance with the network from EasyStorageExample.buildNetwork,
 * where chests[0] is a 27-slot chest and chests[1] a 54-slot double chest. Tests fill chests with
 * put, open the display and act through clicks, keys and packets. They then read the screen
 * through cells, or read the chests, the inventory and the display entity directly. Packets are
 * handled inside the send call, so many assertions follow a click with no tick.
 */
package de.dortalia.easystorage;

import static de.dortalia.easystorage.EasyStorageExample.DISPLAY;
import static de.dortalia.easystorage.EasyStorageExample.click;
import static de.dortalia.easystorage.EasyStorageExample.tick;
import static org.junit.jupiter.api.Assertions.*;

import de.dortalia.easystorage.EasyStorageNetworking.ExtractPayload;
import de.dortalia.easystorage.EasyStorageNetworking.SetSortModePayload;
import de.dortalia.easystorage.EasyStorageNetworking.SnapshotPayload;
import de.dortalia.easystorage.block.entity.StorageDisplayBlockEntity;
import de.dortalia.easystorage.screen.StorageScreenHandler;
import de.dortalia.easystorage.storage.StorageNetwork;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The mod as the game joins it, on the stand-in in stubs/: one test per job, then the rules those
 * jobs rest on. Clicks are from the storage screen's top left corner.
 */
class EasyStorageTest {
	private Minecraft client;
	private ServerPlayer player;
	private Level level;
	private Container[] chests;

	@BeforeAll
	static void loadMod() throws Exception {
		EasyStorageExample.loadMod();
	}

	@BeforeEach
	void newWorld() {
		client = new Minecraft();
		player = client.getSingleplayerServer().player;
		level = player.level();
		chests = EasyStorageExample.buildNetwork(level);
	}

	@Test
	void loadsTheMod() {
		assertSame(EasyStorageMod.STORAGE_DISPLAY, BuiltInRegistries.BLOCK.getValue(EasyStorageMod.id("storage_display")));
		assertSame(EasyStorageMod.STORAGE_SCREEN_HANDLER, BuiltInRegistries.MENU.getValue(EasyStorageMod.id("storage")));
		assertSame(EasyStorageMod.STORAGE_DISPLAY_BLOCK_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(EasyStorageMod.id("storage_display")));
		var items = List.of(BuiltInRegistries.ITEM.getValue(EasyStorageMod.id("storage_pipe")), BuiltInRegistries.ITEM.getValue(EasyStorageMod.id("storage_display")));
		assertEquals(items, CreativeModeTabEvents.output(CreativeModeTabs.FUNCTIONAL_BLOCKS));
		assertSame(EasyStorageMod.STORAGE_PIPE.asItem(), items.get(0));
	}

	@Test
	void viewsEveryChestAsOneList() {
		put(0, 0, new ItemStack(Items.COBBLESTONE, 64));
		put(1, 30, new ItemStack(Items.COBBLESTONE, 36));
		put(1, 1, named(Items.COBBLESTONE, "Rock"));
		open();
		// 64 + 36 plain cobblestone merge into one cell of 100 across both chests, and the named
		// stone stays apart. Rock comes last, although plain String order would put 'R' before
		// 'i'.
		assertEquals(List.of("item.minecraft.cobblestone 100", "Rock 1"), cells());
		var graphics = EasyStorageExample.draw(client, 9, 48);
		// Three slots hold items, so 81 - 3 = 78 are free.
		assertTrue(graphics.drawn.stream().anyMatch(drawn -> "78 / 81 slots free".equals(drawn.text())));
		assertEquals(List.of("item.minecraft.cobblestone", "Amount: 100"), graphics.tooltip.stream().map(Component::getString).toList());

		put(0, 5, new ItemStack(Items.DIAMOND, 2));
		tick(client, 10);
		assertEquals("item.minecraft.diamond 2", cells().get(1));
		// A block on top keeps a chest shut, but the network still reaches it.
		level.setBlockAndUpdate(new BlockPos(1, 66, 0), EasyStorageMod.STORAGE_PIPE.defaultBlockState());
		tick(client, 10);
		assertEquals(List.of("item.minecraft.cobblestone 100", "item.minecraft.diamond 2", "Rock 1"), cells());
	}

	@Test
	void deposits() {
		player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 10));
		player.getInventory().setItem(9, new ItemStack(Items.COBBLESTONE, 64));
		put(0, 0, new ItemStack(Items.DIAMOND, 60));
		open();
		// (17, 209) picks up the 10 diamonds from the hotbar, and (170, 19) drops them into the
		// input slot.
		click(client, 17, 209, 0, false);
		click(client, 170, 19, 0, false);
		tick(client, 1);
		// After one tick, 4 of them top up the 60 to 64 and the other 6 take the next empty slot.
		assertEquals(List.of(64, 6), List.of(chests[0].getItem(0).getCount(), chests[0].getItem(1).getCount()));
		// (17, 151) is inventory slot 9; shift-clicking it sends the 64 cobblestone into the
		// network at once, with no tick.
		click(client, 17, 151, 0, true);
		assertEquals(64, chests[0].getItem(2).getCount());

		player.getInventory().setItem(9, new ItemStack(Items.ENDER_PEARL, 3));
		click(client, 17, 151, 0, false);
		click(client, 170, 19, 0, false);
		// Shift-clicking the input slot before any tick gives the 3 pearls back, into hotbar slot
		// 8 rather than slot 9 where they came from.
		click(client, 170, 19, 0, true);
		assertEquals(3, player.getInventory().getItem(8).getCount());
	}

	@Test
	void extractsOntoTheCursor() {
		put(0, 0, new ItemStack(Items.ENDER_PEARL, 10));
		put(1, 0, new ItemStack(Items.ENDER_PEARL, 10));
		open();
		// Button 1, the right button, takes a single pearl.
		click(client, 9, 48, 1, false);
		assertEquals(1, menu().getCarried().getCount());
		// A stack is 16 pearls; the one on the cursor leaves room for 15.
		click(client, 9, 48, 0, false);
		assertEquals(16, menu().getCarried().getCount());
		// 20 - 16 = 4 pearls remain, shown as one cell.
		assertEquals(List.of("item.minecraft.ender_pearl 4"), cells());
	}

	@Test
	void searchesWhileKeysStayInTheBox() {
		put(0, 0, new ItemStack(Items.ENDER_PEARL));
		put(0, 1, new ItemStack(Items.DIAMOND));
		open();
		click(client, 9, 19, 0, false);
		// The upper-case input still matches, so the search ignores case.
		type("PEARL");
		assertEquals(List.of("item.minecraft.ender_pearl 1"), cells());
		// 69 is GLFW's E; it goes to the focused box and the screen stays open.
		key(69);
		assertNotNull(client.screen);
		key(256);
		// Escape closes the screen even while the box has focus, and the player's menu is cleared
		// as well.
		assertNull(client.screen);
		assertNull(player.containerMenu);
	}

	@Test
	void sortsByAmountAndKeepsTheModeOnTheDisplay() {
		put(0, 0, new ItemStack(Items.ENDER_PEARL, 5));
		put(0, 1, new ItemStack(Items.COBBLESTONE));
		put(0, 2, new ItemStack(Items.DIAMOND, 5));
		open();
		assertEquals("item.minecraft.cobblestone 1", cells().get(0));
		// (111, 19) switches the sort to amount, highest first.
		click(client, 111, 19, 0, false);
		// Equal amounts fall back to the name.
		var byAmount = List.of("item.minecraft.diamond 5", "item.minecraft.ender_pearl 5", "item.minecraft.cobblestone 1");
		assertEquals(byAmount, cells());
		key(256);
		open();
		assertEquals(byAmount, cells());
	}

	@Test
	void automationDrainsTheBufferWhichSurvivesSaving() {
		var pearls = new ItemStack(Items.ENDER_PEARL, 5);
		for (var face : Direction.values()) {
			// Every face exposes only slot 0, which accepts insertion and refuses extraction.
			assertArrayEquals(new int[] {0}, display().getSlotsForFace(face));
			assertTrue(display().canPlaceItemThroughFace(0, pearls, face));
			assertFalse(display().canTakeItemThroughFace(0, pearls, face));
		}
		display().setItem(0, pearls);
		client.getSingleplayerServer().tick();
		// One server tick moves the 5 pearls into the first slot of the first chest.
		assertEquals(5, chests[0].getItem(0).getCount());

		fillNetwork();
		display().setItem(0, new ItemStack(Items.DIAMOND, 3));
		display().setSortMode(StorageDisplayBlockEntity.SORT_AMOUNT);
		// With every slot full of 64 diamonds, the 3 diamonds cannot move and stay in the buffer
		// for the save.
		client.getSingleplayerServer().tick();
		var saved = new ValueOutput();
		display().saveWithoutMetadata(saved);
		level.setBlockAndUpdate(DISPLAY, EasyStorageMod.STORAGE_DISPLAY.defaultBlockState());
		// The entity at DISPLAY, after the block is set again, gets the saved data, and both the
		// buffer and the sort mode come back.
		display().loadWithComponents(new ValueInput(saved));
		assertEquals(3, display().getItem(0).getCount());
		assertEquals(StorageDisplayBlockEntity.SORT_AMOUNT, display().getSortMode());

		// Unknown modes, set or loaded, are alphabetical.
		saved.putInt("SortMode", 7);
		display().loadWithComponents(new ValueInput(saved));
		assertEquals(StorageDisplayBlockEntity.SORT_ALPHABETICAL, display().getSortMode());
		display().setSortMode(StorageDisplayBlockEntity.SORT_AMOUNT);
		display().setSortMode(7);
		assertEquals(StorageDisplayBlockEntity.SORT_ALPHABETICAL, display().getSortMode());
	}

	/**
	 * The timeout fails the test if walking the looped pipes never ends.
	 */
	@Test
	@Timeout(value = 5, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void networkFollowsPipesOnly() {
		// Two more pipes close a loop; a chest on top of a chest touches no pipe.
		level.setBlockAndUpdate(new BlockPos(1, 64, -1), EasyStorageMod.STORAGE_PIPE.defaultBlockState());
		level.setBlockAndUpdate(new BlockPos(2, 64, -1), EasyStorageMod.STORAGE_PIPE.defaultBlockState());
		level.setBlockAndUpdate(new BlockPos(1, 66, 0), Blocks.CHEST.defaultBlockState());
		// 27 + 54 = 81; the chest stacked on the chest adds nothing.
		assertEquals(81, StorageNetwork.snapshot(level, DISPLAY).totalSlots());

		level.removeBlock(DISPLAY, false);
		assertEquals(0, StorageNetwork.snapshot(level, DISPLAY).totalSlots());
		assertEquals(0, StorageNetwork.insert(level, DISPLAY, new ItemStack(Items.DIAMOND)));
	}

	@Test
	void insertTopsUpFirstAndExtractGathersOneStack() {
		put(1, 5, new ItemStack(Items.ENDER_PEARL, 10));
		put(1, 6, named(Items.ENDER_PEARL, "Orb"));
		// All 10 go in: 6 fill the plain stack in chests[1] to 16, the named one is skipped as
		// another kind, and the last 4 take the first empty slot, in chests[0].
		assertEquals(10, StorageNetwork.insert(level, DISPLAY, new ItemStack(Items.ENDER_PEARL, 10)));
		assertEquals(List.of(16, 4), List.of(chests[1].getItem(5).getCount(), chests[0].getItem(0).getCount()));

		// Asking for 64 yields one stack of 16 plain pearls, leaving 4 plain pearls and the 1
		// named one.
		assertEquals(16, StorageNetwork.extract(level, DISPLAY, new ItemStack(Items.ENDER_PEARL), 64).getCount());
		assertEquals(List.of(4L, 1L), StorageNetwork.snapshot(level, DISPLAY).entries().stream().map(StorageNetwork.Entry::count).toList());

		fillNetwork();
		var moving = new ItemStack(Items.COBBLESTONE, 5);
		assertEquals(0, StorageNetwork.insert(level, DISPLAY, moving));
		// When nothing fits, insert returns 0 and the passed stack keeps its 5.
		assertEquals(5, moving.getCount());
	}

	@Test
	void packetsOutsideTheRulesChangeNothing() {
		put(0, 0, new ItemStack(Items.DIAMOND, 3));
		open();
		int id = menu().containerId;
		// 5 billion exceeds the int range and still reaches the client's entries unchanged.
		send(List.of(new StorageNetwork.Entry(new ItemStack(Items.DIAMOND), 5_000_000_000L)));
		assertEquals(5_000_000_000L, ((StorageScreenHandler) client.player.containerMenu).getClientEntries().get(0).count());

		ClientPlayNetworking.send(new ExtractPayload(id + 1, new ItemStack(Items.DIAMOND), 1));
		ClientPlayNetworking.send(new ExtractPayload(id, ItemStack.EMPTY, 1));
		// An extract for another menu id and one with an empty stack both leave the 3 diamonds.
		assertEquals(3, chests[0].getItem(0).getCount());
		display().setSortMode(StorageDisplayBlockEntity.SORT_AMOUNT);
		ClientPlayNetworking.send(new SetSortModePayload(id, 2));
		ClientPlayNetworking.send(new SetSortModePayload(id + 1, 0));
		// Mode 2 for this menu and mode 0 for another menu id both leave the saved amount mode in
		// place.
		assertEquals(StorageDisplayBlockEntity.SORT_AMOUNT, display().getSortMode());
	}

	@Test
	void leftoversGoBackToTheInventory() {
		fillNetwork();
		put(0, 0, new ItemStack(Items.DIAMOND, 62));
		player.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 3));
		open();
		// Picks up the 3 diamonds from slot 9 and drops them into the input slot; the stack of 62
		// leaves room for 2.
		click(client, 17, 151, 0, false);
		click(client, 170, 19, 0, false);
		tick(client, 1);
		// Two fit; the last one waits in the input slot and comes back on close.
		assertEquals(1, menu().getSlot(0).getItem().getCount());
		key(256);
		// Closing returns that one diamond to the player, into hotbar slot 0.
		assertEquals(1, player.getInventory().getItem(0).getCount());

		open();
		menu().setCarried(new ItemStack(Items.COBBLESTONE));
		// Clicking the diamond cell while holding cobblestone keeps the cobblestone on the cursor
		// and fills inventory slot 0 from 1 to 64 diamonds.
		click(client, 9, 48, 0, false);
		assertEquals(Items.COBBLESTONE, menu().getCarried().getItem());
		assertEquals(64, player.getInventory().getItem(0).getCount());
	}

	@Test
	void screenLabelsSearchAndScroll() {
		open();
		send(List.of(entry(Items.COBBLESTONE, 999), entry(Items.DIAMOND, 1500), entry(Items.DIAMOND_SWORD, 12345), entry(Items.ENDER_PEARL, 2_000_000)));
		// Amounts below 1000 show in full, and larger ones with one decimal and k or M, with a
		// zero decimal dropped: 1500 gives 1.5k, 12345 gives 12.3k and 2000000 gives 2M.
		assertEquals(List.of("item.minecraft.cobblestone 999", "item.minecraft.diamond 1.5k", "item.minecraft.diamond_sword 12.3k", "item.minecraft.ender_pearl 2M"), cells());
		click(client, 9, 19, 0, false);
		// The search also matches registry ids: 'minecraft:d' finds diamond and diamond_sword but
		// not ender_pearl.
		type("minecraft:d");
		assertEquals(2, cells().size());

		key(256);
		open();
		send(IntStream.range(10, 60).mapToObj(kind -> new StorageNetwork.Entry(named(Items.COBBLESTONE, "Kind " + kind), 1)).toList());
		client.tick();
		client.screen.mouseScrolled(100, 100, 0, -1);
		// One notch down moves the view nine entries on, from Kind 10 to Kind 19.
		assertEquals("Kind 19 1", cells().get(0));
		click(client, 9, 19, 0, false);
		type("kind 1");
		// Only Kind 10 to Kind 19 match, and the view stands at the first of them.
		assertEquals("Kind 10 1", cells().get(0));
		// 259 is GLFW's Backspace; two presses leave 'kind ', which matches all fifty again.
		key(259);
		key(259);
		client.tick();
		// A click at (182, 136), near the screen's right edge, brings Kind 19 back to the first
		// cell.
		click(client, 182, 136, 0, false);
		assertEquals("Kind 19 1", cells().get(0));
	}

	private void open() {
		level.getBlockState(DISPLAY).useWithoutItem(level, player, new BlockHitResult(DISPLAY));
		tick(client, 1);
	}

	private StorageScreenHandler menu() {
		return (StorageScreenHandler) player.containerMenu;
	}

	private StorageDisplayBlockEntity display() {
		return (StorageDisplayBlockEntity) level.getBlockEntity(DISPLAY);
	}

	private void put(int chest, int slot, ItemStack stack) {
		chests[chest].setItem(slot, stack);
	}

	private void send(List<StorageNetwork.Entry> entries) {
		// Pushes a made-up list for the open menu straight to the client, whatever the chests
		// hold.
		ServerPlayNetworking.send(player, new SnapshotPayload(menu().containerId, entries, 0, 0));
	}

	// Each cell the screen draws, as its item's name and its amount label.
	private List<String> cells() {
		var drawn = EasyStorageExample.draw(client, 0, 0).drawn;
		var items = drawn.stream().filter(cell -> cell.item() != null).toList();
		// Relies on the draw order: all item cells come first, then their amount labels in the
		// same order, so the label for cell n sits at items.size() + n.
		return IntStream.range(0, items.size()).mapToObj(cell -> items.get(cell).item().getHoverName().getString() + " " + drawn.get(items.size() + cell).text()).toList();
	}

	private void type(String text) {
		text.chars().forEach(character -> client.screen.charTyped(new CharacterEvent(character, 0)));
	}

	private void key(int key) {
		client.screen.keyPressed(new KeyEvent(key, 0, 0));
	}

	private void fillNetwork() {
		for (var chest : chests) {
			for (int slot = 0; slot < chest.getContainerSize(); slot++) {
				if (chest.getItem(slot).isEmpty()) {
					chest.setItem(slot, new ItemStack(Items.DIAMOND, 64));
				}
			}
		}
	}

	private static ItemStack named(Item item, String name) {
		var stack = new ItemStack(item);
		stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
		return stack;
	}

	private static StorageNetwork.Entry entry(Item item, long count) {
		return new StorageNetwork.Entry(new ItemStack(item), count);
	}
}
