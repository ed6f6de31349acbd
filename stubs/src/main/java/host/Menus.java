// Part of the stand-in host (see README): what the player does in menus, with keyboard and mouse, from the console.
package host;

import java.util.List;
import java.util.Locale;

import com.example.othermod.OtherModScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonInfo;

/**
 * Console commands open screens by name, move and click the mouse through the mouse handler,
 * resize the window and type characters into the open screen; run returns an empty string when it
 * handles a command and null otherwise. status reads the open screen's focus chain, text field,
 * slots, creative tab, recipe book, world list and title entry button, and reads the mod's private
 * state through Mod reflection.
 */
final class Menus {
    private Menus() {
    }

    /** Acts on a command and returns what it prints, or null when the command is not one of these. */
    static String run(Minecraft minecraft, String[] words, String rest) {
        switch (words[0]) {
            case "screen" -> minecraft.gui.setScreen(screen(minecraft, rest));
            case "mouse" -> mouse(minecraft, Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "click" -> {
                mouse(minecraft, Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                MouseButtonInfo button = new MouseButtonInfo(words.length > 3 && words[3].equals("right") ? 1 : 0, 0);
                minecraft.mouseHandler.onButton(minecraft.getWindow().handle(), button, 1);
                minecraft.mouseHandler.onButton(minecraft.getWindow().handle(), button, 0);
            }
            case "window" -> {
                minecraft.getWindow().setSize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                if (words.length > 3) minecraft.options.guiScale().set(Integer.parseInt(words[3]));
                minecraft.resizeGui();
            }
            case "type" -> {
                if (minecraft.gui.screen() != null) rest.codePoints().forEach(c -> minecraft.gui.screen().charTyped(new CharacterEvent(c)));
            }
            default -> { return null; }
        }
        return "";
    }

    /** A new screen by name; those that need a world join one first (creative for the creative inventory). */
    private static Screen screen(Minecraft minecraft, String name) {
        Screen open = minecraft.gui.screen();
        if (List.of("chat", "inventory", "creative", "advancements", "pause").contains(name) && minecraft.player == null) {
            String mode = name.equals("creative") ? "creative" : "survival";
            Game.run(minecraft, new String[] {"join", mode}, mode);
        }
        return switch (name) {
            case "title" -> new TitleScreen();
            case "options" -> new OptionsScreen(open);
            case "video" -> new VideoSettingsScreen(open);
            case "worlds" -> new SelectWorldScreen(open);
            case "othermod" -> new OtherModScreen(open);
            case "chat" -> new ChatScreen("");
            case "inventory" -> new InventoryScreen(minecraft.player);
            case "creative" -> new CreativeModeInventoryScreen(minecraft.player, minecraft.player.connection.enabledFeatures(),
                    minecraft.options.operatorItemsTab().get());
            case "advancements" -> new AdvancementsScreen(minecraft.player.connection.getAdvancements());
            case "pause" -> new PauseScreen(true);
            case "none" -> null;
            default -> throw new IllegalArgumentException("no screen " + name);
        };
    }

    /** The real mouse moves to (x, y) window pixels. */
    private static void mouse(Minecraft minecraft, double x, double y) {
        MouseHandler mouse = minecraft.mouseHandler;
        mouse.onMove(minecraft.getWindow().handle(), x, y, x - mouse.xpos(), y - mouse.ypos());
    }

    static void status(Minecraft minecraft, StringBuilder out) {
        Screen screen = minecraft.gui.screen();
        Class<?> cursor = Mod.type("screen.ControllerCursor");
        MouseHandler mouse = minecraft.mouseHandler;
        double scale = screen == null ? 0 : screen.width / (double) Math.max(1, minecraft.getWindow().getScreenWidth());
        out.append("\ncursor: ").append(Mod.hidden(cursor, "appliedMode"));
        if (screen != null) out.append(String.format(Locale.ROOT, " at %.1f,%.1f GUI", mouse.xpos() * scale, mouse.ypos() * scale));
        out.append(String.format(Locale.ROOT, ", mouse %.0f,%.0f px, real mouse %s | window %dx%d, GUI scale %d", mouse.xpos(), mouse.ypos(),
                (Boolean) Mod.call(cursor, "blocksNativeMouse") ? "blocked" : "passes", minecraft.getWindow().getScreenWidth(),
                minecraft.getWindow().getScreenHeight(), minecraft.getWindow().getGuiScale()));
        if (minecraft.player != null) out.append("\nchat sent: ").append(minecraft.player.connection.sentChat());
        if (screen == null) return;
        StringBuilder chain = new StringBuilder();
        EditBox field = null;
        for (GuiEventListener focused = screen.getFocused(); focused != null; ) {
            chain.append(chain.length() == 0 ? "" : " > ").append(describe(focused));
            if (focused instanceof EditBox box) field = box;
            GuiEventListener next = focused instanceof ContainerEventHandler parent ? parent.getFocused() : null;
            focused = next == focused ? null : next;
        }
        out.append("\nfocus: ").append(chain.length() == 0 ? "nothing" : chain);
        if (screen.getClass().getSimpleName().equals("ControllerKeyboardScreen")) {
            field = (EditBox) Mod.hidden(screen, "field");
            out.append("\nkeyboard over ").append(Mod.hidden(screen, "target").getClass().getSimpleName());
        }
        if (field != null) out.append("\nfield: \"").append(field.getValue()).append("\" caret ").append(field.getCursorPosition());
        if (screen instanceof AbstractContainerScreen<?> container) {
            out.append("\nslots: hovered ").append(container.hoveredSlot()).append(", navigated ")
                    .append(Mod.call(Mod.field("ControllerPlay", "controller"), "inventoryNavigationSlot", screen))
                    .append(", carried ").append(container.getMenu().getCarried());
            List<String> clicks = container.getMenu().clicks;
            out.append("\nslot clicks: ").append(clicks.subList(Math.max(0, clicks.size() - 5), clicks.size()));
        }
        if (screen instanceof CreativeModeInventoryScreen creative) {
            out.append(String.format(Locale.ROOT, "%ncreative: tab %s, scroll %.2f", CreativeModeInventoryScreen.selectedTab(), creative.scrollOffs()));
        }
        if (screen instanceof AbstractRecipeBookScreen<?> inventory) {
            RecipeBookComponent<?> book = inventory.getRecipeBookComponent();
            out.append("\nrecipe book: ").append(book.isVisible() ? "shown, " + book.describe() : "hidden");
            for (AbstractWidget widget : book.children()) if (widget.isFocused()) out.append(", focus ").append(describe(widget));
        }
        if (screen instanceof SelectWorldScreen) {
            for (GuiEventListener child : screen.children()) {
                if (!(child instanceof WorldSelectionList list)) continue;
                out.append("\nworld: selected ").append(list.getSelected() instanceof WorldSelectionList.WorldListEntry world
                        ? world.worldName() : "none").append(", scroll ").append(list.scrollAmount());
            }
        }
        if (screen instanceof OtherModScreen other) {
            out.append(String.format(Locale.ROOT, "%nothermod: pressed %s, profile %s, volume %.2f", other.pressed, other.profile(), other.volume));
        }
        if (screen instanceof TitleScreen) entryButton(minecraft, screen, out);
    }

    /** Where the title screen's entry button sits against Options... / Quit Game, and the colour of its status diamond. */
    private static void entryButton(Minecraft minecraft, Screen screen, StringBuilder out) {
        StringBuilder row = new StringBuilder();
        AbstractWidget entry = null;
        for (GuiEventListener child : screen.children()) {
            if (!(child instanceof AbstractWidget widget)) continue;
            if (widget.getClass().getSimpleName().equals("ControllerPlayEntryButton")) entry = widget;
            String label = widget.getMessage().getString();
            if (label.equals("Options...") || label.equals("Quit Game")) row.append(label).append(" y ").append(widget.getY()).append(' ');
        }
        if (entry == null) {
            out.append("\nentry button: none");
            return;
        }
        String diamond = "not drawn";
        for (GuiGraphicsExtractor.Fill fill : minecraft.lastFrame().fills) {
            if (fill.left() < entry.getX() || fill.right() > entry.getX() + entry.getWidth()) continue;
            if (fill.color() == 0xFF5FD17A) diamond = "green";
            if (fill.color() == 0xFFE06469) diamond = "red";
        }
        out.append(String.format(Locale.ROOT, "%nentry button: %d,%d %dx%d, below %s| screen height %d, diamond %s",
                entry.getX(), entry.getY(), entry.getWidth(), entry.getHeight(), row, screen.height, diamond));
    }

    /** A widget as its kind and label; other listeners as their kind. */
    private static String describe(GuiEventListener element) {
        Class<?> type = element.getClass();
        while (type.isAnonymousClass()) type = type.getSuperclass();
        return type.getSimpleName() + (element instanceof AbstractWidget widget ? " \"" + widget.getMessage().getString() + "\"" : "");
    }
}
