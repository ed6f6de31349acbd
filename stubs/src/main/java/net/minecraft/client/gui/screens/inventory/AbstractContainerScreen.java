// Stand-in for Minecraft's AbstractContainerScreen (see README): a menu's slots drawn at leftPos/topPos plus
// their menu positions; a click on a slot picks up or places through slotClicked (which the menu records); the
// slot under the mouse is the hovered slot.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() { return menu; }

    /** The slot under the mouse at the last frame. */
    public Slot hoveredSlot() { return hoveredSlot; }

    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        // Acts on the menu at once; the game's screen sends the click through the client's game
        // mode, which also tells the server.
        menu.clicked(slotId, button, input, minecraft.player);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        Slot slot = slotAt(event.x(), event.y());
        // Only left and right clicks act, always as PICKUP; the game also handles shift-click
        // moves, drags, middle clicks and drops outside the container.
        if (slot == null || event.button() > 1) return false;
        slotClicked(slot, menu.slots.indexOf(slot), event.button(), ContainerInput.PICKUP);
        return true;
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x, y = mouseY - topPos - slot.y;
            if (slot.isActive() && x >= 0 && y >= 0 && x < 16 && y < 16) return slot;
        }
        return null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        hoveredSlot = slotAt(mouseX, mouseY);
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            int x = leftPos + slot.x, y = topPos + slot.y;
            graphics.fill(x, y, x + 16, y + 16, slot == hoveredSlot ? 0xFFFFFFFF : 0xFF8B8B8B);
        }
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
