/*
 * Registers the mod's content with the game registries as soon as this class loads: a pipe block
 * and a display block, each with a matching block item, the storage menu type and the display's
 * block entity type. Static fields initialise in declaration order, so STORAGE_DISPLAY exists
 * before the block entity type that binds to it is built. onInitialize then adds both items to the
 * functional-blocks creative tab and hands off to the networking setup for packets and their
 * server receivers.
 */
package de.dortalia.easystorage;

import de.dortalia.easystorage.block.StorageDisplayBlock;
import de.dortalia.easystorage.block.StoragePipeBlock;
import de.dortalia.easystorage.block.entity.StorageDisplayBlockEntity;
import de.dortalia.easystorage.screen.StorageMenuData;
import de.dortalia.easystorage.screen.StorageScreenHandler;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class EasyStorageMod implements ModInitializer {
	public static final String MOD_ID = "easystorage";

	/**
	 * noOcclusion stops the block from hiding the faces of neighbouring blocks, which a block that
	 * does not fill its whole cube needs.
	 */
	public static final StoragePipeBlock STORAGE_PIPE = registerBlock(
		"storage_pipe",
		StoragePipeBlock::new,
		BlockBehaviour.Properties.of()
			.mapColor(MapColor.COLOR_ORANGE)
			.strength(1.5F)
			.sound(SoundType.COPPER)
			.noOcclusion()
	);

	public static final StorageDisplayBlock STORAGE_DISPLAY = registerBlock(
		"storage_display",
		StorageDisplayBlock::new,
		BlockBehaviour.Properties.of()
			.mapColor(MapColor.METAL)
			.strength(3.0F, 6.0F)
			.sound(SoundType.METAL)
			.noOcclusion()
	);

	/**
	 * Fabric's ExtendedMenuType lets the server send extra opening data, encoded with
	 * StorageMenuData.STREAM_CODEC, which the client-side factory receives as data when it builds
	 * the handler.
	 */
	public static final MenuType<StorageScreenHandler> STORAGE_SCREEN_HANDLER = Registry.register(
		BuiltInRegistries.MENU,
		id("storage"),
		new ExtendedMenuType<>(
			(syncId, inventory, data) -> new StorageScreenHandler(syncId, inventory, data),
			StorageMenuData.STREAM_CODEC
		)
	);

	/**
	 * The block entity type is valid only on STORAGE_DISPLAY, so it has to be declared after that
	 * field.
	 */
	public static final BlockEntityType<StorageDisplayBlockEntity> STORAGE_DISPLAY_BLOCK_ENTITY = Registry.register(
		BuiltInRegistries.BLOCK_ENTITY_TYPE,
		id("storage_display"),
		FabricBlockEntityTypeBuilder.create(StorageDisplayBlockEntity::new, STORAGE_DISPLAY).build()
	);

	@Override
	public void onInitialize() {
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
			.register(entries -> {
				entries.accept(STORAGE_PIPE.asItem());
				entries.accept(STORAGE_DISPLAY.asItem());
			});

		EasyStorageNetworking.registerPayloadsAndServerReceivers();
	}

	/**
	 * Builds the block with its registry key already set, registers a BlockItem under the same id,
	 * then registers the block and returns it.
	 */
	private static <T extends Block> T registerBlock(
		String path,
		Function<BlockBehaviour.Properties, T> factory,
		BlockBehaviour.Properties settings
	) {
			Identifier id = id(path);
			ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
			// setId is applied before the factory runs, so the block is constructed with its
			// registry key in its properties.
			T block = factory.apply(settings.setId(blockKey));

			ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
			// useBlockDescriptionPrefix makes the item use the block's translation key rather than
			// an item key of its own.
			BlockItem item = new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix());
			Registry.register(BuiltInRegistries.ITEM, itemKey, item);

			// Registry.register returns the value it registered, so callers get the same block
			// instance the item wraps.
			return Registry.register(BuiltInRegistries.BLOCK, blockKey, block);
	}

	/**
	 * For example, id("storage") gives easystorage:storage.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
