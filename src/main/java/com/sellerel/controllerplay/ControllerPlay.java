/*
 * Starts the mod on the client. It loads the JSON settings, then builds the controller manager,
 * applying the built-in SDL mappings and then the user's mapping file. It registers three HUD
 * overlays, the settings key, a hook that runs on every screen init and a shutdown hook. The
 * config and controller live in public static fields that the mixins and screens read, so they are
 * null until onInitializeClient has run. Each initialised screen gets menu hints plus three draw
 * callbacks (pad cursor, keyboard prompt, world-list hints), and the title screen also gains an
 * entry button.
 */
package com.sellerel.controllerplay;

import com.sellerel.controllerplay.input.ControllerManager;
import com.sellerel.controllerplay.screen.ControllerCursor;
import com.sellerel.controllerplay.screen.ControllerHudOverlay;
import com.sellerel.controllerplay.screen.ControllerKeyboardScreen;
import com.sellerel.controllerplay.screen.ControllerPlayEntryButton;
import com.sellerel.controllerplay.screen.ControllerPlayEntryPlacement;
import com.sellerel.controllerplay.screen.ControllerStudioScreen;
import com.sellerel.controllerplay.screen.GameplayHintOverlay;
import com.sellerel.controllerplay.screen.MenuHintOverlay;
import com.sellerel.controllerplay.screen.QuickActionsOverlay;
import com.sellerel.controllerplay.screen.WorldSelectionHintOverlay;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The client entrypoint: reads the config, starts the controller and hooks the mod into the game. */
public final class ControllerPlay implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("controllerplay");
    /**
     * Both files resolve against the loader's config directory once, when this class loads.
     */
    public static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("controllerplay.json");
    public static final Path MAPPINGS_PATH = FabricLoader.getInstance().getConfigDir().resolve("controllerplay-mappings.txt");
    /** F8, as an SDL scancode. */
    private static final int SETTINGS_KEY = 65;

    /**
     * Assigned in onInitializeClient and null before it. Code outside this class reaches them
     * statically, which is why the mixins test controller for null.
     */
    public static ControllerPlayConfig config;
    public static ControllerManager controller;

    @Override
    public void onInitializeClient() {
        config = ControllerPlayConfig.load(CONFIG_PATH);
        controller = new ControllerManager();
        // The built-in mappings are loaded first and the user's file second, so the file's lines
        // are applied after them.
        controller.loadBuiltInMappings();
        controller.reloadMappings(MAPPINGS_PATH);

        ControllerHudOverlay.register();
        GameplayHintOverlay.register();
        QuickActionsOverlay.register();

        // The binding's default key is SETTINGS_KEY, and it can be rebound in the game's controls
        // screen under the mod's own category.
        KeyMapping settings = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.controllerplay.settings", SETTINGS_KEY, "key.categories.controllerplay"));
        // Checked at the end of each client tick. The while loop drains every press queued since
        // the last tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (settings.consumeClick()) openSettings();
        });

        // Runs for every screen that initialises, so each hook below attaches to vanilla and
        // modded screens alike.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            MenuHintOverlay.attach(screen);
            // The three draw callbacks run after the screen has drawn. They are registered in this
            // order, so later ones draw over earlier ones.
            ScreenEvents.afterExtract(screen).register(ControllerCursor::render);
            ScreenEvents.afterExtract(screen).register(ControllerKeyboardScreen::renderPrompt);
            ScreenEvents.afterExtract(screen).register(WorldSelectionHintOverlay::render);
            // Only the title screen gets the entry button.
            if (screen instanceof TitleScreen) {
                // The placement's height holds; the button moves itself under Options / Quit each frame.
                ControllerPlayEntryPlacement.Placement place = ControllerPlayEntryPlacement.title(screen);
                // The connection state is passed as a supplier, so the button reads it live and
                // needs no rebuild when a pad is plugged or unplugged.
                Screens.getWidgets(screen).add(new ControllerPlayEntryButton(place.x(), place.y(), place.width(),
                        place.height(), ControllerPlay::openSettings, () -> controller.visualState().connected()));
            }
        });
        // Releases the controller when the client shuts down.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> controller.close());
    }

    /** Shows the studio over the open screen, which it returns to; none in gameplay. */
    public static void openSettings() {
        Minecraft client = Minecraft.getInstance();
        // client.gui.screen() is read before setScreen, so the studio receives the screen it
        // covers as its parent.
        client.gui.setScreen(new ControllerStudioScreen(client.gui.screen()));
    }
}
