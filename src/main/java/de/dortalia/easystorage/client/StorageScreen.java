/*
 * A container screen that shows the storage network's entries in a 9-by-5 scrollable grid above
 * the player inventory, with a search box and a sort toggle. The menu holds the latest snapshot,
 * and rebuildFilter derives filteredEntries from it using the query and the sort mode. That
 * rebuild runs every tick and every background pass, but it only redoes the work when the query or
 * the snapshot's hash has changed. Drawing, tooltips and clicks all index filteredEntries from
 * scrollRow times nine, so scrollRow is clamped after each rebuild. Item clicks and sort toggles
 * are sent to the server through EasyStorageClient.
 */
package de.dortalia.easystorage.client;

import de.dortalia.easystorage.block.entity.StorageDisplayBlockEntity;
import de.dortalia.easystorage.screen.StorageScreenHandler;
import de.dortalia.easystorage.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public final class StorageScreen extends AbstractContainerScreen<StorageScreenHandler> {
    private static final int COLUMNS = 9;
    private static final int ROWS = 5;
    private static final int CELL = 18;
    private static final int GRID_X = 8;
    private static final int GRID_Y = 47;
    private static final int SCROLL_X = 181;
    private static final int SCROLL_Y = 47;
    /**
     * The track is exactly as tall as the visible grid, 5 * 18 = 90 pixels.
     */
    private static final int SCROLL_HEIGHT = ROWS * CELL;
    private EditBox searchField;
    private Button sortButton;
    /**
     * An immutable list that holds the search and sort result, and every grid index is counted
     * against it.
     */
    private List<StorageNetwork.Entry> filteredEntries = List.of();
    private String lastQuery = "";
    /**
     * The hash of the snapshot list at the last rebuild, used to detect a new snapshot without
     * comparing entries one by one.
     */
    private int lastEntryHash;
    /**
     * The index of the first visible row, kept within 0 to getMaxScrollRow().
     */
    private int scrollRow;
    private boolean draggingScrollbar;
    private SortMode sortMode;

    public StorageScreen(StorageScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, 194, 232);
        this.inventoryLabelY = 143;
        // Any stored value other than SORT_AMOUNT falls back to alphabetical order.
        this.sortMode = handler.getInitialSortMode() == StorageDisplayBlockEntity.SORT_AMOUNT ? SortMode.AMOUNT : SortMode.ALPHABETICAL;
    }

    @Override
    protected void init() {
        super.init();
        searchField = new EditBox(font, leftPos + 8, topPos + 18, 99, 20, Component.translatable("screen.easystorage.search"));
        searchField.setHint(Component.translatable("screen.easystorage.search").withStyle(ChatFormatting.DARK_GRAY));
        searchField.setMaxLength(80);
        addRenderableWidget(searchField);
        sortButton = Button.builder(sortButtonText(), button -> toggleSortMode())
                .bounds(leftPos + 110, topPos + 18, 47, 20)
                .build();
        addRenderableWidget(sortButton);
        // The rebuild is forced so the first list is built even if the current query and hash
        // equal the stored defaults.
        rebuildFilter(true);
    }

    @Override
    protected void containerTick() {
        // This call is cheap when nothing has changed, because rebuildFilter returns early.
        rebuildFilter(false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);
        // Rebuilding here means text typed during this frame is reflected in the grid before it is
        // drawn.
        rebuildFilter(false);
        int left = leftPos;
        int top = topPos;
        graphics.fill(left, top, left + imageWidth, top + imageHeight, 0xFF20242B);
        graphics.fill(left + 4, top + 4, left + imageWidth - 4, top + imageHeight - 4, 0xFF343A43);
        graphics.fill(left + 7, top + GRID_Y - 1, left + 171, top + 138, 0xFF15181D);
        graphics.fill(left + 15, top + 149, left + 179, top + 227, 0xFF252A31);

        // Backdrops for the three main inventory rows starting at y 150, then the hotbar at y 208,
        // leaving a 4-pixel gap below 150 + 3 * 18 = 204.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawInventorySlot(graphics, left + 16 + column * 18, top + 150 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawInventorySlot(graphics, left + 16 + column * 18, top + 208);
        }

        graphics.fill(left + 168, top + 17, left + 188, top + 37, 0xFF67B86A);
        graphics.fill(left + 169, top + 18, left + 187, top + 36, 0xFF111418);

        // For example, with scrollRow 2 the top-left cell shows entry 18.
        int firstIndex = scrollRow * COLUMNS;
        List<AmountOverlay> overlays = new ArrayList<>();
        for (int visibleIndex = 0; visibleIndex < COLUMNS * ROWS; visibleIndex++) {
            int index = firstIndex + visibleIndex;
            int column = visibleIndex % COLUMNS;
            int row = visibleIndex / COLUMNS;
            int cellX = left + GRID_X + column * CELL;
            int cellY = top + GRID_Y + row * CELL;
            // The ranges are half-open with width CELL, so two neighbouring cells are never
            // highlighted together.
            boolean hovered = mouseX >= cellX && mouseX < cellX + CELL && mouseY >= cellY && mouseY < cellY + CELL;
            graphics.fill(cellX, cellY, cellX + 17, cellY + 17, hovered ? 0xFF6A7482 : 0xFF3D444E);
            graphics.fill(cellX + 1, cellY + 1, cellX + 16, cellY + 16, 0xFF191D22);
            // Cells past the end of the list are drawn empty.
            if (index < filteredEntries.size()) {
                StorageNetwork.Entry entry = filteredEntries.get(index);
                graphics.item(entry.stack(), cellX + 1, cellY + 1);
                overlays.add(new AmountOverlay(formatAmount(entry.count()), cellX, cellY));
            }
        }

        // Amount labels go on a later stratum so they render above the item icons
        graphics.nextStratum();
        for (AmountOverlay overlay : overlays) {
            drawAmountOverlay(graphics, overlay.text(), overlay.cellX(), overlay.cellY());
        }

        drawScrollbar(graphics, left, top);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, 8, 6, 0xFFFFFFFF, false);
        Component deposit = Component.translatable("screen.easystorage.deposit");
        graphics.text(font, deposit, imageWidth - 6 - font.width(deposit), 6, 0xFFB9F6CA, false);

        String slots = Component.translatable("screen.easystorage.slots", menu.getClientFreeSlots(), menu.getClientTotalSlots()).getString();
        graphics.text(font, slots, 8, 139, 0xFFB7C2CE, false);

        if (filteredEntries.isEmpty()) {
            Component empty = Component.translatable("screen.easystorage.no_items");
            // An x of 89 centres the text over the grid, since 8 + (9 * 18) / 2 = 89.
            graphics.text(font, empty, 89 - font.width(empty) / 2, 85, 0xFF89939E, false);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        StorageNetwork.Entry hovered = entryAt(mouseX, mouseY);
        if (hovered != null) {
            // The tooltip is copied into a new list before the exact-count line is appended.
            List<Component> tooltip = new ArrayList<>(getTooltipFromContainerItem(hovered.stack()));
            tooltip.add(Component.translatable("screen.easystorage.exact_amount", hovered.count()).withStyle(ChatFormatting.GRAY));
            graphics.setTooltipForNextFrame(font, tooltip, hovered.stack().getTooltipImage(), mouseX, mouseY);
        } else {
            super.extractTooltip(graphics, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The search box is checked first, so clicking it focuses it instead of falling through to
        // the grid.
        if (searchField.mouseClicked(event, doubleClick)) {
            setFocused(searchField);
            return true;
        }

        double mouseX = event.x();
        double mouseY = event.y();
        // The hit area is 8 pixels wide and spans the whole track, and pressing inside it both
        // starts a drag and jumps the scroll position.
        if (mouseX >= leftPos + SCROLL_X && mouseX < leftPos + SCROLL_X + 8
                && mouseY >= topPos + SCROLL_Y && mouseY < topPos + SCROLL_Y + SCROLL_HEIGHT) {
            draggingScrollbar = true;
            updateScrollFromMouse(mouseY);
            return true;
        }

        StorageNetwork.Entry entry = entryAt(mouseX, mouseY);
        if (entry != null && (event.button() == 0 || event.button() == 1)) {
            // Button 0 requests up to a full stack, for example 64 for most blocks, while button 1
            // requests one item; any other button falls through to the default handling.
            int amount = event.button() == 1 ? 1 : entry.stack().getMaxStackSize();
            EasyStorageClient.requestExtraction(menu.containerId, entry.stack(), amount);
            return true;
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (searchField != null && searchField.isFocused()) {
            if (event.key() == 256) {
                // Key 256 is passed to the screen's default handling even while the field has
                // focus.
                return super.keyPressed(event);
            }
            if (searchField.keyPressed(event)) {
                return true;
            }
            // Every other key is consumed while the field has focus, even when the field ignores
            // it, so the screen's own key handling does not run while typing.
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends a scrollbar drag.
        draggingScrollbar = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (draggingScrollbar) {
            updateScrollFromMouse(event.y());
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (getMaxScrollRow() > 0) {
            // Each wheel event moves one row by the sign of scrollY; for example, scrollY 1 at row
            // 3 gives row 2. When everything fits on screen, the event falls through to the
            // default handling.
            scrollRow = Mth.clamp(scrollRow - (int) Math.signum(scrollY), 0, getMaxScrollRow());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void rebuildFilter(boolean force) {
        // Until init has created the field, the query counts as empty, and it is trimmed and
        // lower-cased for matching.
        String query = searchField == null ? "" : searchField.getValue().strip().toLowerCase(Locale.ROOT);
        List<StorageNetwork.Entry> source = menu.getClientEntries();
        int entryHash = source.hashCode();
        // The early exit is skipped when force is set, such as after a sort-mode change, because
        // the query and hash alone would not notice the new order.
        if (!force && query.equals(lastQuery) && entryHash == lastEntryHash) {
            return;
        }

        lastQuery = query;
        lastEntryHash = entryHash;

        List<StorageNetwork.Entry> rebuilt = new ArrayList<>();
        for (StorageNetwork.Entry entry : source) {
            String name = entry.stack().getHoverName().getString().toLowerCase(Locale.ROOT);
            String id = BuiltInRegistries.ITEM.getKey(entry.stack().getItem()).toString().toLowerCase(Locale.ROOT);
            // An entry is kept if the query is a substring of either its lower-cased display name
            // or its registry id, and an empty query keeps every entry.
            if (query.isEmpty() || name.contains(query) || id.contains(query)) {
                rebuilt.add(entry);
            }
        }
        Comparator<StorageNetwork.Entry> alphabetical = Comparator.comparing(entry -> entry.stack().getHoverName().getString(), String.CASE_INSENSITIVE_ORDER);
        if (sortMode == SortMode.AMOUNT) {
            // Amount mode sorts by count in descending order and breaks ties by name ignoring
            // case, so 64 dirt comes before 64 stone and both come after 200 sand.
            rebuilt.sort(Comparator.comparingLong(StorageNetwork.Entry::count).reversed().thenComparing(alphabetical));
        } else {
            rebuilt.sort(alphabetical);
        }
        filteredEntries = List.copyOf(rebuilt);
        // The clamp keeps the scroll position valid when the list shrinks; for example, at row 7,
        // a result of 20 entries needs three rows, so the maximum becomes 0 and the position
        // resets to 0.
        scrollRow = Mth.clamp(scrollRow, 0, getMaxScrollRow());
    }

    private void toggleSortMode() {
        sortMode = sortMode == SortMode.ALPHABETICAL ? SortMode.AMOUNT : SortMode.ALPHABETICAL;
        sortButton.setMessage(sortButtonText());
        // The view returns to the top because the whole order has changed.
        scrollRow = 0;
        rebuildFilter(true);
        // The new mode is sent as the block entity's constant so the server can store it.
        EasyStorageClient.saveSortMode(menu.containerId, sortMode == SortMode.AMOUNT
                ? StorageDisplayBlockEntity.SORT_AMOUNT
                : StorageDisplayBlockEntity.SORT_ALPHABETICAL);
    }

    private Component sortButtonText() {
        return Component.translatable(sortMode == SortMode.ALPHABETICAL
                ? "screen.easystorage.sort_alphabetical"
                : "screen.easystorage.sort_amount");
    }

    private StorageNetwork.Entry entryAt(double mouseX, double mouseY) {
        int relativeX = (int) mouseX - (leftPos + GRID_X);
        int relativeY = (int) mouseY - (topPos + GRID_Y);
        if (relativeX < 0 || relativeY < 0 || relativeX >= COLUMNS * CELL || relativeY >= ROWS * CELL) {
            return null;
        }
        int column = relativeX / CELL;
        int row = relativeY / CELL;
        // For example, relativeX 40 and relativeY 20 give column 2 and row 1, and with scrollRow 3
        // the index is (3 + 1) * 9 + 2 = 38.
        int index = (scrollRow + row) * COLUMNS + column;
        return index >= 0 && index < filteredEntries.size() ? filteredEntries.get(index) : null;
    }

    private int getMaxScrollRow() {
        // This is a ceiling division, so 46 entries need 6 rows and the maximum scroll is 6 - 5 =
        // 1.
        int contentRows = (filteredEntries.size() + COLUMNS - 1) / COLUMNS;
        return Math.max(0, contentRows - ROWS);
    }

    private void updateScrollFromMouse(double mouseY) {
        int max = getMaxScrollRow();
        if (max == 0) {
            scrollRow = 0;
            return;
        }
        // The mouse's position along the track, as a fraction, is rounded to the nearest row. The
        // clamp covers drags that go above or below the track.
        double fraction = (mouseY - (topPos + SCROLL_Y)) / SCROLL_HEIGHT;
        scrollRow = Mth.clamp((int) Math.round(fraction * max), 0, max);
    }

    private void drawScrollbar(GuiGraphicsExtractor graphics, int left, int top) {
        graphics.fill(left + SCROLL_X, top + SCROLL_Y, left + SCROLL_X + 7, top + SCROLL_Y + SCROLL_HEIGHT, 0xFF161A1F);
        int max = getMaxScrollRow();
        if (max == 0) {
            // When nothing can scroll, a dim bar fills the track in place of a thumb.
            graphics.fill(left + SCROLL_X + 2, top + SCROLL_Y + 2, left + SCROLL_X + 5, top + SCROLL_Y + SCROLL_HEIGHT - 2, 0xFF343A43);
            return;
        }
        // The thumb's size matches the visible share of the rows, with a minimum of 12 pixels. For
        // example, with max 5 the thumb is 90 * 5 / 10 = 45 pixels, the travel is 45, and at row 2
        // the offset is round(45 * 0.4) = 18.
        int thumbHeight = Math.max(12, SCROLL_HEIGHT * ROWS / (ROWS + max));
        int travel = SCROLL_HEIGHT - thumbHeight;
        int offset = Math.round(travel * (scrollRow / (float) max));
        graphics.fill(left + SCROLL_X + 1, top + SCROLL_Y + offset + 1, left + SCROLL_X + 6, top + SCROLL_Y + offset + thumbHeight - 1, 0xFF79C57C);
    }

    private static void drawInventorySlot(GuiGraphicsExtractor graphics, int slotX, int slotY) {
        graphics.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0xFF4B535E);
        graphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0xFF171A1F);
    }

    private void drawAmountOverlay(GuiGraphicsExtractor graphics, String amount, int cellX, int cellY) {
        int textWidth = font.width(amount);
        // Labels wider than 15 pixels are scaled down to fit, so a width of 20 gives a scale of
        // 0.75, while narrower labels keep a scale of 1.
        float scale = Math.min(1.0F, 15.0F / Math.max(1, textWidth));
        graphics.pose().pushMatrix();
        graphics.pose().scale(scale, scale);
        // Coordinates are divided by the scale because the pose is scaled. For example, with cellX
        // 100 and scale 0.75, round(117 / 0.75) - 20 = 136, which maps back to screen x 102
        // through 117, keeping the label's right edge at cellX + 17.
        int drawX = Math.round((cellX + 17) / scale) - textWidth;
        int drawY = Math.round((cellY + 17) / scale) - font.lineHeight;
        graphics.text(font, amount, drawX, drawY, 0xFFFFFFFF, true);
        graphics.pose().popMatrix();
    }

    /**
     * Values below 1000 are returned as plain digits. For example, 1500 becomes 1.5, is printed as
     * "1.50" and is trimmed to "1.5k", while 999600 passes through the loop twice to 0.9996,
     * prints as "1.00" and becomes "1M".
     */
    private static String formatAmount(long amount) {
        if (amount < 1000) {
            return Long.toString(amount);
        }
        String[] units = {"k", "M", "B", "T", "Q"};
        double value = amount;
        int unit = -1;
        // Stops at the last unit, so values beyond that unit keep growing as digits instead of
        // indexing past the array. From 999.5 on, the value would round to "1000", so it moves up.
        while (value >= 999.5 && unit < units.length - 1) {
            value /= 1000.0;
            unit++;
        }

        String formatted;
        // Whole values and values of 100 or more get no decimals, values from 10 up to 100 get
        // one, and smaller values get two, so 12345 becomes "12.3k".
        if (value >= 100.0 || value == Math.floor(value)) {
            formatted = String.format(Locale.ROOT, "%.0f", value);
        } else if (value >= 10.0) {
            formatted = String.format(Locale.ROOT, "%.1f", value);
        } else {
            formatted = String.format(Locale.ROOT, "%.2f", value);
        }
        // Zeros are stripped only after a decimal point, so a whole result such as "100" keeps its
        // zeros.
        if (formatted.contains(".")) {
            while (formatted.endsWith("0")) {
                formatted = formatted.substring(0, formatted.length() - 1);
            }
            if (formatted.endsWith(".")) {
                formatted = formatted.substring(0, formatted.length() - 1);
            }
        }
        // The unit index is at least 0 here, because any amount that reaches the loop is 1000 or
        // more, so the loop runs at least once.
        return formatted + units[unit];
    }

    /**
     * Each label is paired with its cell, so all labels can be drawn after every icon.
     */
    private record AmountOverlay(String text, int cellX, int cellY) {
    }

    private enum SortMode {
        ALPHABETICAL,
        AMOUNT
    }
}
