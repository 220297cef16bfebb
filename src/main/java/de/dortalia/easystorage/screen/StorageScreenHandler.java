/*
 * Server and client menu for the storage display, with one input slot followed by the 36
 * player-inventory slots. On the server, broadcastChanges moves whatever sits in the input slot
 * into the storage network on each call. Every tenth call it also sends a snapshot of the network,
 * but only when the snapshot's fingerprint has changed. Shift-clicks, extraction and input flushes
 * force a snapshot at once. On the client, serverPlayer is null and the server-only paths return
 * early. The screen instead reads the last snapshot delivered through acceptSnapshot. The sort
 * mode is read from the display block entity when the menu opens, and saveSortMode writes it back
 * there.
 */
package de.dortalia.easystorage.screen;

import de.dortalia.easystorage.EasyStorageMod;
import de.dortalia.easystorage.EasyStorageNetworking;
import de.dortalia.easystorage.block.entity.StorageDisplayBlockEntity;
import de.dortalia.easystorage.storage.StorageNetwork;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class StorageScreenHandler extends AbstractContainerMenu {
    private static final int INPUT_SLOT = 0;
    private static final int PLAYER_START = 1;
    /**
     * This is an exclusive bound: slots 1 to 36 are the 27 main-inventory slots followed by the 9
     * hotbar slots, in the order the constructor adds them.
     */
    private static final int PLAYER_END = 37;

    /**
     * The player drops items into this slot. flushInput drains it into the network, and removed
     * returns whatever is left to the player.
     */
    private final SimpleContainer input = new SimpleContainer(1);
    private final Inventory playerInventory;
    private final Level level;
    private final BlockPos displayPos;
    private final ContainerLevelAccess access;
    /**
     * This is null on the client, and every server-only method checks it before doing anything.
     */
    private final ServerPlayer serverPlayer;
    private final int initialSortMode;

    /**
     * These hold the client copy of the last snapshot and stay empty or zero until the first
     * acceptSnapshot call.
     */
    private List<StorageNetwork.Entry> clientEntries = List.of();
    private int clientFreeSlots;
    private int clientTotalSlots;

    // Starts one below the interval so the first broadcast sends a snapshot right away.
    private int updateTicker = 9;
    /**
     * Holds the fingerprint of the last snapshot sent, so an unforced send is skipped while the
     * fingerprint is unchanged.
     */
    private long lastFingerprint = Long.MIN_VALUE;

    /**
     * Takes the sort mode from the opening data instead of reading the block entity.
     */
    public StorageScreenHandler(int containerId, Inventory playerInventory, StorageMenuData openingData) {
        this(containerId, playerInventory, openingData.displayPos(), openingData.sortMode());
    }

    /**
     * Looks up the sort mode saved in the display block entity at displayPos.
     */
    public StorageScreenHandler(int containerId, Inventory playerInventory, BlockPos displayPos) {
        this(containerId, playerInventory, displayPos, getSavedSortMode(playerInventory.player.level(), displayPos));
    }

    private StorageScreenHandler(int containerId, Inventory playerInventory, BlockPos displayPos, int initialSortMode) {
        super(EasyStorageMod.STORAGE_SCREEN_HANDLER, containerId);
        this.playerInventory = playerInventory;
        this.level = playerInventory.player.level();
        // Keeps an immutable copy so that later changes to a mutable position passed in cannot
        // move the menu.
        this.displayPos = displayPos.immutable();
        this.access = ContainerLevelAccess.create(this.level, displayPos);
        this.serverPlayer = playerInventory.player instanceof ServerPlayer player ? player : null;
        // Any sort mode other than SORT_AMOUNT is clamped to SORT_ALPHABETICAL, so only two modes
        // reach the screen.
        this.initialSortMode = initialSortMode == StorageDisplayBlockEntity.SORT_AMOUNT
                ? StorageDisplayBlockEntity.SORT_AMOUNT
                : StorageDisplayBlockEntity.SORT_ALPHABETICAL;

        addSlot(new Slot(this.input, INPUT_SLOT, 169, 18));

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // The inventory index column + row * 9 + 9 covers indices 9 to 35. For example,
                // row 2, column 8 gives index 35, drawn at y = 150 + 36 = 186.
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 16 + column * 18, 150 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            // Inventory indices 0 to 8 are the hotbar, placed in one row below the main inventory.
            addSlot(new Slot(playerInventory, column, 16 + column * 18, 208));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the block at displayPos is still a storage display and
        // the player is within reach of it.
        return stillValid(this.access, player, EasyStorageMod.STORAGE_DISPLAY);
    }

    @Override
    public void broadcastChanges() {
        if (this.serverPlayer != null) {
            // Flushing on every call means items placed in the input slot move into the network
            // within one tick.
            flushInput();
            // Because the counter starts at 9, the first call sends a snapshot and every tenth
            // call after that does too. sendSnapshot(false) still skips the send when nothing
            // changed.
            if (++this.updateTicker >= 10) {
                this.updateTicker = 0;
                sendSnapshot(false);
            }
        }
        // The super call runs last so that the input slot cleared by flushInput is synced in the
        // same pass.
        super.broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // On the client this returns EMPTY, and the move happens only on the server.
        if (this.level.isClientSide() || slotIndex < 0 || slotIndex >= this.slots.size()) {
            return ItemStack.EMPTY;
        }

        var slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        var stack = slot.getItem();
        var original = stack.copy();

        if (slotIndex == INPUT_SLOT) {
            // Moves the input stack into player slots 1 to 36, searching backwards from the last
            // hotbar slot.
            if (!moveItemStackTo(stack, PLAYER_START, PLAYER_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            var before = stack.getCount();
            // insert shrinks stack in place, so a count equal to before means the network accepted
            // nothing.
            StorageNetwork.insert(this.level, this.displayPos, stack);
            if (stack.getCount() == before) {
                return ItemStack.EMPTY;
            }
            // Forced so the client sees the new totals immediately instead of waiting for the
            // ten-call interval.
            sendSnapshot(true);
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            // A partial move leaves a remainder in the slot, which must be marked changed so it
            // gets synced.
            slot.setChanged();
        }
        slot.onTake(player, original);
        // Returns the stack as it was before the move, which is how the caller learns that
        // something moved.
        return original;
    }

    @Override
    public void removed(Player player) {
        if (!this.level.isClientSide()) {
            // Tries one last insert before taking what the network could not hold back to the
            // player.
            flushInput();
            var remainder = this.input.removeItemNoUpdate(INPUT_SLOT);
            if (!remainder.isEmpty()) {
                player.getInventory().placeItemBackInInventory(remainder);
            }
        }
        super.removed(player);
    }

    /**
     * Pulls at most one stack of the requested item from the network. It goes to the cursor if the
     * cursor is empty or holds the same item and components, otherwise into the player inventory.
     * For example, amount 64 with a cursor holding 60 of the same 64-stack item gives allowed =
     * min(64, 64, 64 - 60) = 4.
     */
    public void extractToCursorOrInventory(ItemStack requested, int amount) {
        if (this.serverPlayer == null || amount <= 0) {
            return;
        }

        var cursor = getCarried();
        var allowed = Math.min(amount, requested.getMaxStackSize());
        var cursorCompatible = cursor.isEmpty() || ItemStack.isSameItemSameComponents(cursor, requested);
        if (cursorCompatible && !cursor.isEmpty()) {
            allowed = Math.min(allowed, cursor.getMaxStackSize() - cursor.getCount());
        }
        if (allowed <= 0) {
            return;
        }

        // extract may return fewer than allowed, or an empty stack when the network holds none of
        // the item.
        var extracted = StorageNetwork.extract(this.level, this.displayPos, requested, allowed);
        if (extracted.isEmpty()) {
            return;
        }

        if (cursorCompatible) {
            if (cursor.isEmpty()) {
                setCarried(extracted);
            } else {
                cursor.grow(extracted.getCount());
                // setCarried is called again after growing the stack so the changed carried stack
                // is recognised and synced.
                setCarried(cursor);
            }
        } else {
            // The cursor holds a different item, so the extracted stack goes into the inventory
            // and the cursor is left alone.
            this.serverPlayer.getInventory().placeItemBackInInventory(extracted);
        }

        sendSnapshot(true);
        // Pushes the new cursor or inventory contents to the client right away. It also flushes
        // the input slot and advances the tick counter.
        broadcastChanges();
    }

    public List<StorageNetwork.Entry> getClientEntries() {
        return this.clientEntries;
    }

    public int getClientFreeSlots() {
        return this.clientFreeSlots;
    }

    public int getClientTotalSlots() {
        return this.clientTotalSlots;
    }

    public int getInitialSortMode() {
        return this.initialSortMode;
    }

    public void saveSortMode(int sortMode) {
        // This is a no-op on the client and once the player is out of reach or the display is
        // gone.
        if (this.serverPlayer == null || !stillValid(this.serverPlayer)) {
            return;
        }

        if (this.level.getBlockEntity(this.displayPos) instanceof StorageDisplayBlockEntity display) {
            display.setSortMode(sortMode);
        }
    }

    public void acceptSnapshot(List<StorageNetwork.Entry> entries, int freeSlots, int totalSlots) {
        // Each snapshot replaces the previous one completely.
        this.clientEntries = List.copyOf(entries);
        this.clientFreeSlots = freeSlots;
        this.clientTotalSlots = totalSlots;
    }

    private void flushInput() {
        var stack = this.input.getItem(INPUT_SLOT);
        if (stack.isEmpty()) {
            return;
        }

        // insert shrinks the stack held in the slot directly. If the whole stack went in, the slot
        // is cleared; otherwise the smaller remainder is marked changed.
        var inserted = StorageNetwork.insert(this.level, this.displayPos, stack);
        if (inserted > 0) {
            if (stack.isEmpty()) {
                this.input.setItem(INPUT_SLOT, ItemStack.EMPTY);
            } else {
                this.input.setChanged();
            }
            // A snapshot is forced only when at least one item actually moved.
            sendSnapshot(true);
        }
    }

    private void sendSnapshot(boolean force) {
        if (this.serverPlayer == null) return;

        // The snapshot is rebuilt by walking the whole network on every call.
        var snapshot = StorageNetwork.snapshot(this.level, this.displayPos);
        var fingerprint = snapshot.fingerprint();
        if (!force && fingerprint == this.lastFingerprint) {
            return;
        }

        // Recorded even on forced sends, so the next unforced check does not resend the same
        // contents.
        this.lastFingerprint = fingerprint;
        ServerPlayNetworking.send(
                this.serverPlayer,
                new EasyStorageNetworking.SnapshotPayload(
                        this.containerId,
                        snapshot.entries(),
                        snapshot.freeSlots(),
                        snapshot.totalSlots()
                )
        );
    }

    private static int getSavedSortMode(Level level, BlockPos displayPos) {
        if (level.getBlockEntity(displayPos) instanceof StorageDisplayBlockEntity display) {
            return display.getSortMode();
        }

        // Falls back to alphabetical when no display block entity is present at the position.
        return StorageDisplayBlockEntity.SORT_ALPHABETICAL;
    }
}
