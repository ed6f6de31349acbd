// Stand-in for Minecraft's AdvancementsScreen (see README): the advancements screen for the player's advancements;
// one tab at a time (Page Up / Page Down switch tabs), its tree panned by dragging or scrolling.
package net.minecraft.client.gui.screens.advancements;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;

public class AdvancementsScreen extends Screen {
    private static final List<String> TABS = List.of("Minecraft", "Adventure", "Husbandry");
    protected final ClientAdvancements advancements;
    private int tab;
    private double panX;
    private double panY;

    public AdvancementsScreen(ClientAdvancements advancements) {
        super(Component.literal("Advancements"));
        this.advancements = advancements;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (event.button() != 0) return false;
        panX += deltaX;
        panY += deltaY;
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        panY += verticalAmount * 16;
        return true;
    }

    /** Page Up (75) and Page Down (78) switch tabs. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != 75 && event.key() != 78) return super.keyPressed(event);
        tab = Math.floorMod(tab + (event.key() == 78 ? 1 : -1), TABS.size());
        return true;
    }

    /** The tab's title, and its root where the tree is panned to. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.centeredText(font, TABS.get(tab), width / 2, 20, 0xFFFFFFFF);
        graphics.text(font, TABS.get(tab) + " root", width / 2 + (int) panX, height / 2 + (int) panY, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
