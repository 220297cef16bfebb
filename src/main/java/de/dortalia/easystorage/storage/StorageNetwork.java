/*
 * Treats the chests reachable from a storage display through connected pipes as one shared
 * storage. findInventories walks outward from the display and collects the chest containers it
 * finds. snapshot, insert and extract each call findInventories again, so no state is kept between
 * calls. snapshot totals matching items across every chest, insert tops up existing stacks before
 * filling empty slots, and extract removes up to one stack from chests in the order they were
 * found.
 */
package de.dortalia.easystorage.storage;

import de.dortalia.easystorage.EasyStorageMod;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

public final class StorageNetwork {
    private StorageNetwork() {
    }

    /**
     * Entries come out in first-seen order, keyed by item id and components. For example, one
     * chest with 40 stone and another with 30 stone give a single entry of 70 stone. freeSlots
     * counts empty slots, and totalSlots counts every slot, so a double chest adds 54.
     */
    public static Snapshot snapshot(Level level, BlockPos displayPos) {
        var inventories = findInventories(level, displayPos);
        var totals = new LinkedHashMap<StackKey, MutableEntry>();
        var freeSlots = 0;
        var totalSlots = 0;

        for (var inventory : inventories) {
            totalSlots += inventory.getContainerSize();
            for (var slot = 0; slot < inventory.getContainerSize(); ++slot) {
                var stack = inventory.getItem(slot);
                if (stack.isEmpty()) {
                    ++freeSlots;
                    continue;
                }

                var key = StackKey.of(stack);
                // Each entry keeps a one-item copy as its representative. The total is held as a
                // long, so sums across many chests do not overflow int.
                totals.computeIfAbsent(key, ignored -> new MutableEntry(stack.copyWithCount(1)))
                        .count += stack.getCount();
            }
        }

        var entries = totals.values().stream().map(entry -> new Entry(entry.stack, entry.count)).toList();
        return new Snapshot(entries, freeSlots, totalSlots);
    }

    /**
     * Mutates moving in place and returns how many items went in. For example, 50 cobblestone with
     * one chest slot holding 40: the first pass adds 24 to reach 64, and the second pass puts 26
     * into the first empty slot, so it returns 50.
     */
    public static int insert(Level level, BlockPos displayPos, ItemStack moving) {
        if (moving.isEmpty()) {
            return 0;
        }

        var initialCount = moving.getCount();
        var inventories = findInventories(level, displayPos);

        // First top up existing matching stacks, then fill empty slots.
        for (var inventory : inventories) {
            var changed = false;
            for (var slot = 0; slot < inventory.getContainerSize() && !moving.isEmpty(); ++slot) {
                var existing = inventory.getItem(slot);
                if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(existing, moving)
                        || !inventory.canPlaceItem(slot, moving)) {
                    continue;
                }

                // The cap comes from the container, which accounts for both the container's limit
                // and the item's own stack size.
                var max = inventory.getMaxStackSize(existing);
                var transfer = Math.min(moving.getCount(), max - existing.getCount());
                if (transfer > 0) {
                    existing.grow(transfer);
                    moving.shrink(transfer);
                    changed = true;
                }
            }
            if (changed) {
                // setChanged is called once per container, and only when that container was
                // actually modified.
                inventory.setChanged();
            }
        }

        for (var inventory : inventories) {
            var changed = false;
            for (var slot = 0; slot < inventory.getContainerSize() && !moving.isEmpty(); ++slot) {
                if (!inventory.getItem(slot).isEmpty() || !inventory.canPlaceItem(slot, moving)) {
                    continue;
                }

                // A new slot receives at most the container's cap for this item, and any rest
                // moves on to later slots or chests.
                var transfer = Math.min(moving.getCount(), inventory.getMaxStackSize(moving));
                inventory.setItem(slot, moving.copyWithCount(transfer));
                moving.shrink(transfer);
                changed = true;
            }
            if (changed) {
                inventory.setChanged();
            }
        }

        return initialCount - moving.getCount();
    }

    public static ItemStack extract(Level level, BlockPos displayPos, ItemStack requested, int requestedAmount) {
        // Negative requests become 0 and large ones are capped at one stack, so a request for 200
        // of a 64-stack item removes at most 64.
        var remaining = Math.max(0, Math.min(requestedAmount, requested.getMaxStackSize()));
        if (remaining == 0) {
            return ItemStack.EMPTY;
        }

        // A zero-count copy keeps the item and components but counts as empty, so it is returned
        // as is when nothing matches.
        var result = requested.copyWithCount(0);
        for (var inventory : findInventories(level, displayPos)) {
            var changed = false;
            for (var slot = 0; slot < inventory.getContainerSize() && remaining > 0; ++slot) {
                var stored = inventory.getItem(slot);
                if (stored.isEmpty() || !ItemStack.isSameItemSameComponents(stored, requested)) {
                    continue;
                }

                var take = Math.min(remaining, stored.getCount());
                // The count is taken from what removeItem actually returned, not from take.
                var removed = inventory.removeItem(slot, take);
                if (!removed.isEmpty()) {
                    result.grow(removed.getCount());
                    remaining -= removed.getCount();
                    changed = true;
                }
            }
            if (changed) {
                inventory.setChanged();
            }
            // Stops once the request is met, leaving later chests untouched.
            if (remaining == 0) {
                break;
            }
        }

        return result;
    }

    private static List<Container> findInventories(Level level, BlockPos displayPos) {
        // Returns an empty list unless the block at displayPos is a storage display, so every
        // operation then finds no storage.
        if (!level.getBlockState(displayPos).is(EasyStorageMod.STORAGE_DISPLAY)) {
            return List.of();
        }

        // Breadth-first walk over connected pipes, collecting adjacent chests.
        var connectors = new ArrayDeque<BlockPos>();
        var visitedPipes = new HashSet<BlockPos>();
        var chestKeys = new HashSet<BlockPos>();
        var chests = new ArrayList<BlockPos>();

        connectors.add(displayPos);
        while (!connectors.isEmpty()) {
            var connector = connectors.remove();
            for (var direction : Direction.values()) {
                var neighbor = connector.relative(direction);
                // Skips unloaded positions, so the walk never reaches into unloaded chunks.
                if (!level.isLoaded(neighbor)) {
                    continue;
                }

                var state = level.getBlockState(neighbor);
                if (state.is(EasyStorageMod.STORAGE_PIPE)) {
                    // The visited set stops pipe loops from being queued twice. Chests are
                    // collected but never queued, so they do not extend the network.
                    if (visitedPipes.add(neighbor.immutable())) {
                        connectors.add(neighbor.immutable());
                    }
                } else if (state.getBlock() instanceof ChestBlock) {
                    // A double chest reached through both of its halves is kept only once.
                    var key = canonicalChestPos(state, neighbor);
                    if (chestKeys.add(key)) {
                        chests.add(neighbor.immutable());
                    }
                }
            }
        }

        var inventories = new ArrayList<Container>(chests.size());
        for (var chestPos : chests) {
            var state = level.getBlockState(chestPos);
            // The block is checked again before fetching its container.
            if (!(state.getBlock() instanceof ChestBlock chestBlock)) {
                continue;
            }

            // true means chests blocked from opening are still included.
            var inventory = ChestBlock.getContainer(chestBlock, state, level, chestPos, true);
            if (inventory != null) {
                inventories.add(inventory);
            }
        }
        return inventories;
    }

    // Both halves of a double chest map to the same position so the chest is counted once.
    private static BlockPos canonicalChestPos(BlockState state, BlockPos pos) {
        // Single chests are their own key.
        var type = state.getValue(ChestBlock.TYPE);
        if (type == ChestType.SINGLE) {
            return pos.immutable();
        }

        var other = ChestBlock.getConnectedBlockPos(pos, state);
        // The half with the smaller coordinates wins, so both halves produce the same key.
        return compare(pos, other) <= 0 ? pos.immutable() : other.immutable();
    }

    /**
     * Compares x first, then y, then z.
     */
    private static int compare(BlockPos first, BlockPos second) {
        var x = Integer.compare(first.getX(), second.getX());
        if (x != 0) {
            return x;
        }
        var y = Integer.compare(first.getY(), second.getY());
        if (y != 0) {
            return y;
        }
        return Integer.compare(first.getZ(), second.getZ());
    }

    /**
     * Holds a one-item representative stack together with the total count across the network.
     */
    public record Entry(ItemStack stack, long count) {
    }

    public record Snapshot(List<Entry> entries, int freeSlots, int totalSlots) {
        /**
         * Mixes the slot counts, each entry's key and each entry's count into one value, and equal
         * values are treated as unchanged contents. Because entries follow chest scan order, the
         * same totals found in a different order can give a different value.
         */
        public long fingerprint() {
            var hash = (31L * freeSlots) + totalSlots;
            for (var entry : entries) {
                hash = 31L * hash + StackKey.of(entry.stack).hashCode();
                hash = 31L * hash + entry.count;
            }
            return hash;
        }
    }

    /**
     * Accumulates the running total for one key while snapshot scans the chests.
     */
    private static final class MutableEntry {
        private final ItemStack stack;
        private long count;

        private MutableEntry(ItemStack stack) {
            this.stack = stack;
        }
    }

    /**
     * Two stacks share a key exactly when their item id and component maps are equal. The key is
     * used for grouping in snapshot and for hashing in fingerprint.
     */
    private record StackKey(Identifier itemId, DataComponentMap components) {
        private static StackKey of(ItemStack stack) {
            return new StackKey(BuiltInRegistries.ITEM.getKey(stack.getItem()), stack.getComponents());
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            return object instanceof StackKey other
                    && this.itemId.equals(other.itemId)
                    && Objects.equals(this.components, other.components);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.itemId, this.components);
        }
    }
}
