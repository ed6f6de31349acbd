// Part of the stand-in host (see README): what the player does in the world, from the console.
package host;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.lwjgl.sdl.SDLKeyboard;

final class Game {
    private Game() {
    }

    /** Acts on a world command and returns what it prints, or null when the command is not one of these. */
    static String run(Minecraft minecraft, String[] words, String rest) {
        switch (words[0]) {
            case "join" -> join(minecraft, rest.isEmpty() ? "survival" : rest);
            case "key" -> key(minecraft, words[1], words.length > 2 ? words[2] : "");
            case "look" -> look(minecraft, words[1], rest.substring(words[1].length()).trim());
            case "hold" -> hold(minecraft, words[1], words.length > 2 ? words[2] : "");
            case "damage" -> minecraft.player.setHealth(minecraft.player.getHealth() - Float.parseFloat(words[1]));
            case "fly" -> minecraft.player.getAbilities().flying = on(words);
            case "swim" -> minecraft.player.setSwimming(on(words));
            case "boat" -> {
                if (on(words)) minecraft.player.startRiding(new Boat());
                else minecraft.player.stopRiding();
            }
            default -> { return null; }
        }
        return "";
    }

    static void status(Minecraft minecraft, StringBuilder out) {
        LocalPlayer player = minecraft.player;
        Screen screen = minecraft.gui.screen();
        out.append(String.format(Locale.ROOT, "%nrumble: %d callbacks, last low %.3f high %.3f | screenshots taken: %d",
            VirtualPad.rumbleCount(), VirtualPad.rumbleLow(), VirtualPad.rumbleHigh(), Screenshot.taken().size()));
        if (player == null) return;
        Input keys = player.input.keyPresses;
        Inventory inventory = player.getInventory();
        out.append(String.format(Locale.ROOT, "%nplayer: yaw %.1f pitch %.1f | at %.2f %.2f %.2f | health %.1f | flying %s, swimming %s, riding %s",
            player.getYRot(), player.getXRot(), player.getX(), player.getY(), player.getZ(), player.getHealth(),
            yes(player.getAbilities().flying), yes(player.isSwimming()), player.getVehicle() == null ? "none" : player.getVehicle()));
        out.append(String.format(Locale.ROOT, "%nmove: %.2f %.2f | flags%s%s%s%s%s%s%s | sprinting %s", player.input.moveVector.x, player.input.moveVector.y,
            keys.forward() ? " forward" : "", keys.backward() ? " backward" : "", keys.left() ? " left" : "", keys.right() ? " right" : "",
            keys.jump() ? " jump" : "", keys.shift() ? " sneak" : "", keys.sprint() ? " sprint" : "", yes(player.isSprinting())));
        out.append("\nkeys held: ").append(minecraft.heldKeys()).append(" | clicked: ").append(minecraft.clickedKeys());
        out.append("\nhotbar slot: ").append(inventory.getSelectedSlot() + 1).append(" | main hand: ").append(inventory.getSelectedItem())
            .append(" | offhand: ").append(inventory.getItem(Inventory.OFFHAND_SLOT)).append(" | dropped: ").append(minecraft.gameMode.dropped());
        out.append("\ncamera: ").append(minecraft.options.getCameraType()).append(" | paused ").append(yes(minecraft.isPaused()))
            .append(" | debug overlay ").append(yes(minecraft.debugEntries.isOverlayVisible())).append(" | HUD ").append(minecraft.gui.hud.isHidden() ? "hidden" : "shown")
            .append(" | mode ").append(minecraft.gameMode.getPlayerMode());
        // On the creative screen Menus.status prints the tab, with its scroll.
        if (minecraft.gameMode.getPlayerMode().isCreative() && !(screen instanceof CreativeModeInventoryScreen)) out.append(" | creative tab ").append(Mod.call(Mod.type("mixin.CreativeInventoryAccessor"), "controllerplay$selectedTab"));
        out.append("\nlooking at: ");
        if (minecraft.hitResult instanceof EntityHitResult hit) out.append("entity ").append(hit.getEntity());
        else if (minecraft.hitResult instanceof BlockHitResult hit) out.append("block ").append(minecraft.level.getBlockState(hit.getBlockPos()));
        else out.append("nothing");
        out.append(" | mining stage ").append(minecraft.gameMode.getDestroyStage()).append(" | last use ").append(minecraft.gameMode.lastUseResult())
            .append(" | attacked ").append(minecraft.gameMode.attacked());
    }

    private static String yes(boolean value) {
        return value ? "yes" : "no";
    }

    private static boolean on(String[] words) {
        if (words.length < 2 || !words[1].matches("on|off")) throw new IllegalArgumentException(words[0] + " on|off");
        return words[1].equals("on");
    }

    /** The crosshair on a block (placed in the world in front of the player), on an entity, or on nothing. */
    private static void look(Minecraft minecraft, String kind, String name) {
        switch (kind) {
            case "block" -> {
                BlockPos pos = new BlockPos(0, 0, 2);
                Block block = (Block) named(Blocks.class, name);
                minecraft.level.setBlock(pos, (block == null ? new Block(name) : block).defaultBlockState());
                minecraft.hitResult = new BlockHitResult(pos);
            }
            case "entity" -> minecraft.hitResult = new EntityHitResult(new LivingEntity(name));
            case "none" -> minecraft.hitResult = null;
            default -> throw new IllegalArgumentException("look block <name> | entity <name> | none");
        }
    }

    /**
     * A full stack in the main hand: a known item (stone, bread, bow...), or a new one named so of a kind:
     * block, or a use animation (eat/food, drink, block/shield, bow, spear, crossbow, spyglass, horn, brush, none).
     */
    private static void hold(Minecraft minecraft, String name, String kind) {
        Item item = (Item) named(Items.class, name);
        String label = name.replace('_', ' ');
        if (item == null && kind.isEmpty()) throw new IllegalArgumentException("no item named " + name + "; give its kind");
        if (item == null) item = kind.equals("block") ? new BlockItem(new Block(label)) : new Item(label, ItemUseAnimation.valueOf(switch (kind) {
            case "food" -> "EAT";
            case "shield" -> "BLOCK";
            case "horn" -> "TOOT_HORN";
            default -> kind.toUpperCase(Locale.ROOT);
        }), 64);
        Inventory inventory = minecraft.player.getInventory();
        inventory.setItem(inventory.getSelectedSlot(), new ItemStack(item, item.getMaxStackSize()));
    }

    /** A public constant of a type by its name, written in any case with _ or spaces (oak_log, "Oak Log"), or null. */
    private static Object named(Class<?> type, String name) {
        try {
            return type.getField(name.toUpperCase(Locale.ROOT).replace(' ', '_')).get(null);
        } catch (ReflectiveOperationException error) {
            return null;
        }
    }

    /**
     * A keyboard key, by a key mapping's name (jump, sneak, inventory...) or a key's (f8, escape, e, 1...):
     * "down" or "up", or both when neither is given. With a screen open the screen gets it; else key mappings.
     */
    private static void key(Minecraft minecraft, String name, String state) {
        int scancode = scancode(name);
        KeyEvent event = new KeyEvent(scancode, SDLKeyboard.SDL_GetKeyFromScancode(scancode, (short) 0, false), 0);
        Screen screen = minecraft.gui.screen();
        if (!state.equals("up")) {
            if (screen != null) screen.keyPressed(event);
            // The keyboard handler's own keys: Escape pauses, F1 hides the HUD, F3 shows the debug overlay.
            else if (scancode == 41) minecraft.pauseGame(false);
            else if (scancode == 58) minecraft.gui.hud.toggle();
            else if (scancode == 60) minecraft.debugEntries.toggleDebugOverlay();
            else {
                KeyMapping.set(scancode, true);
                KeyMapping.click(scancode);
            }
        }
        if (!state.equals("down")) {
            if (screen != null) screen.keyReleased(event);
            KeyMapping.set(scancode, false);
        }
    }

    /** SDL scancodes: letters 4-29, digits 30-39, F1-F12 58-69, and a few named keys. */
    private static int scancode(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        for (KeyMapping mapping : KeyMapping.all()) {
            if (mapping.getName().toLowerCase(Locale.ROOT).endsWith("." + key)) return mapping.getKey();
        }
        if (key.matches("[a-z]")) return 4 + key.charAt(0) - 'a';
        if (key.matches("[0-9]")) return key.equals("0") ? 39 : 29 + key.charAt(0) - '0';
        if (key.matches("f([1-9]|1[0-2])")) return 57 + Integer.parseInt(key.substring(1));
        return switch (key) {
            case "enter" -> 40;
            case "escape" -> 41;
            case "backspace" -> 42;
            case "tab" -> 43;
            case "space" -> 44;
            case "right" -> 79;
            case "left" -> 80;
            case "down" -> 81;
            case "up" -> 82;
            default -> throw new IllegalArgumentException("no key or key mapping named " + name);
        };
    }

    /**
     * Joins a new world with a local player, in survival or creative, and closes the open screen. The hotbar holds
     * stone, planks, bread, a pickaxe and torches; the main inventory a crafting table.
     */
    private static void join(Minecraft minecraft, String mode) {
        minecraft.level = new ClientLevel();
        minecraft.gameMode = new MultiPlayerGameMode();
        minecraft.gameMode.setLocalMode(mode.equalsIgnoreCase("creative") ? GameType.CREATIVE : GameType.SURVIVAL);
        minecraft.player = new LocalPlayer("Player", new ClientPacketListener(new ClientAdvancements(), FeatureFlagSet.of()));
        minecraft.player.input = new KeyboardInput(minecraft.options);
        minecraft.hitResult = null;
        Inventory inventory = minecraft.player.getInventory();
        Item[] items = {Items.STONE, Items.OAK_PLANKS, Items.BREAD, Items.DIAMOND_PICKAXE, Items.TORCH};
        for (int slot = 0; slot < items.length; slot++) inventory.setItem(slot, new ItemStack(items[slot], items[slot].getMaxStackSize()));
        inventory.setItem(9, new ItemStack(Items.CRAFTING_TABLE, 1));
        minecraft.gui.setScreen(null);
    }

}
