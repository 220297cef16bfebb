/*
 * Connects the storage menu to the client and the network. It registers StorageScreen as the
 * screen for the storage menu type and registers a receiver that passes each server snapshot to
 * the open storage menu. The screen calls the two static helpers to send extraction requests and
 * sort-mode changes.
 */
package de.dortalia.easystorage.client;

import de.dortalia.easystorage.EasyStorageMod;
import de.dortalia.easystorage.EasyStorageNetworking;
import de.dortalia.easystorage.screen.StorageScreenHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class EasyStorageClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MenuScreens.register(EasyStorageMod.STORAGE_SCREEN_HANDLER, StorageScreen::new);

        ClientPlayNetworking.registerGlobalReceiver(EasyStorageNetworking.SnapshotPayload.TYPE, (payload, context) -> {
            // The open menu is read and updated inside execute, which runs the work on the client
            // thread.
            context.client().execute(() -> {
                if (context.client().player != null) {
                    AbstractContainerMenu currentMenu = context.client().player.containerMenu;
                    // A snapshot whose container id differs from the open menu's is dropped, so a
                    // late packet for a closed menu changes nothing.
                    if (currentMenu instanceof StorageScreenHandler handler && handler.containerId == payload.containerId()) {
                        handler.acceptSnapshot(payload.entries(), payload.freeSlots(), payload.totalSlots());
                    }
                }
            });
        });
    }

    public static void requestExtraction(int containerId, ItemStack stack, int amount) {
        // The stack is copied with a count of one, so it only identifies the item, and the
        // quantity travels separately in amount.
        ClientPlayNetworking.send(new EasyStorageNetworking.ExtractPayload(containerId, stack.copyWithCount(1), amount));
    }

    public static void saveSortMode(int containerId, int sortMode) {
        ClientPlayNetworking.send(new EasyStorageNetworking.SetSortModePayload(containerId, sortMode));
    }
}
