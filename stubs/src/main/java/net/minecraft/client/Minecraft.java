// Stand-in for Minecraft's Minecraft client (see README): the one client, its parts, and runTick as one frame.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final DebugEntries debugEntries = new DebugEntries();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final MouseHandler mouseHandler;
    public final Gui gui;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public ClientLevel level;
    public HitResult hitResult;
    private final Window window;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private InputType lastInputType = InputType.NONE;
    private GuiGraphicsExtractor lastFrame = new GuiGraphicsExtractor(0, 0);
    private final List<KeyMapping> heldKeys = new ArrayList<>();
    private final List<KeyMapping> clickedKeys = new ArrayList<>();

    public Minecraft(Window window) {
        instance = this;
        this.window = window;
        this.mouseHandler = new MouseHandler(this);
        this.gui = new Gui(this);
        resizeGui();
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public boolean isWindowActive() { return true; }

    public boolean isPaused() { return gui.screen() instanceof PauseScreen; }

    /** Opens the pause menu over the world, unless a screen is already open. */
    public void pauseGame(boolean pauseOnly) {
        if (gui.screen() == null) gui.setScreen(new PauseScreen(!pauseOnly));
    }

    public void setLastInputType(InputType type) { this.lastInputType = type; }

    /** Applies the GUI scale option to the window and rebuilds the open screen at the new GUI size. */
    public void resizeGui() {
        window.setGuiScale(window.calculateScale(options.guiScale().get()));
        gui.resize();
    }

    public Entity getCameraEntity() { return player; }

    /** Runs the task on the client at the start of the next frame. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One frame: queued tasks, the game's tick (only with no screen open, in a world), the open screen's tick, then drawing. */
    public void runTick(boolean advanceGameTime) {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        heldKeys.clear();
        clickedKeys.clear();
        if (player != null && gui.screen() == null && !isPaused()) tickGame();
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
        extractFrame();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
    }

    /** The game's tick: its key mappings acted on, then the player's tick (its input, then a step). */
    private void tickGame() {
        for (int slot = 0; slot < 9; slot++) if (clicked(options.keyHotbarSlots[slot])) player.getInventory().setSelectedSlot(slot);
        while (clicked(options.keyTogglePerspective)) options.setCameraType(options.getCameraType().cycle());
        while (clicked(options.keyScreenshot)) Screenshot.grab(this, false);
        if (clicked(options.keyInventory)) gui.setScreen(gameMode.getPlayerMode().isCreative()
                ? new CreativeModeInventoryScreen(player, player.connection.enabledFeatures(), options.operatorItemsTab().get())
                : new InventoryScreen(player));
        while (clicked(options.keySwapOffhand)) {
            Inventory inventory = player.getInventory();
            ItemStack offhand = inventory.getItem(Inventory.OFFHAND_SLOT);
            inventory.setItem(Inventory.OFFHAND_SLOT, inventory.getSelectedItem());
            inventory.setItem(inventory.getSelectedSlot(), offhand);
        }
        while (clicked(options.keyDrop)) gameMode.dropItem(player, false);
        if (clicked(options.keyChat)) gui.openChatScreen(ChatComponent.ChatMethod.MESSAGE);
        while (clicked(options.keyAttack)) startAttack();
        while (clicked(options.keyUse)) startUseItem();
        while (clicked(options.keyPickItem)) pickBlockOrEntity();
        BlockHitResult block = lookedAtBlock();
        if (options.keyAttack.isDown() && block != null) gameMode.continueDestroyBlock(block.getBlockPos());
        else gameMode.stopDestroyBlock();
        player.tick();
        for (KeyMapping key : KeyMapping.all()) if (key.isDown()) heldKeys.add(key);
    }

    private boolean clicked(KeyMapping key) {
        if (!key.consumeClick()) return false;
        clickedKeys.add(key);
        return true;
    }

    /** The looked-at block, unless it is air. */
    private BlockHitResult lookedAtBlock() {
        return hitResult instanceof BlockHitResult hit && !level.getBlockState(hit.getBlockPos()).isAir() ? hit : null;
    }

    /** Attacks the looked-at entity, or starts mining the looked-at block. */
    private void startAttack() {
        BlockHitResult block = lookedAtBlock();
        if (hitResult instanceof EntityHitResult hit) gameMode.attack(player, hit.getEntity());
        else if (block != null) gameMode.startDestroyBlock(block.getBlockPos());
    }

    /** Each hand in turn: its item used on the looked-at block, else used by itself, until one consumes the action. */
    private void startUseItem() {
        BlockHitResult block = lookedAtBlock();
        for (InteractionHand hand : InteractionHand.values()) {
            if (block != null && gameMode.useItemOn(player, hand, block).consumesAction()) return;
            if (gameMode.useItem(player, hand).consumesAction()) return;
        }
    }

    /** The key mappings held, and those clicked, in the last frame's game tick. */
    public List<KeyMapping> heldKeys() { return heldKeys; }

    public List<KeyMapping> clickedKeys() { return clickedKeys; }

    /** What the last frame drew. */
    public GuiGraphicsExtractor lastFrame() { return lastFrame; }

    /** The open screen and its after-extract callbacks; with no screen, in a world, the HUD elements. */
    private void extractFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        Screen screen = gui.screen();
        if (screen != null) {
            int mouseX = (int) (mouseHandler.xpos() * screen.width / Math.max(1, window.getScreenWidth()));
            int mouseY = (int) (mouseHandler.ypos() * screen.height / Math.max(1, window.getScreenHeight()));
            screen.extractBackground(graphics, mouseX, mouseY, 0F);
            screen.extractRenderState(graphics, mouseX, mouseY, 0F);
            for (ScreenEvents.AfterExtract listener : ScreenEvents.afterExtract(screen).listeners()) listener.afterExtract(screen, graphics, mouseX, mouseY, 0F);
        } else if (player != null) {
            for (HudElement element : HudElementRegistry.elements().values()) element.render(graphics, DeltaTracker.ZERO);
        }
        lastFrame = graphics;
    }

    /** Tells the mod the client is stopping. */
    public void stop() {
        for (ClientLifecycleEvents.ClientStopping listener : ClientLifecycleEvents.CLIENT_STOPPING.listeners()) listener.onClientStopping(this);
    }

    /** Selects the looked-at block's item: from the hotbar, or swapped in from the main inventory. */
    private void pickBlockOrEntity() {
        if (player == null || level == null || !(hitResult instanceof BlockHitResult hit)) return;
        Block block = level.getBlockState(hit.getBlockPos()).getBlock();
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!(stack.getItem() instanceof BlockItem item) || item.getBlock() != block) continue;
            if (slot < 9) {
                inventory.setSelectedSlot(slot);
            } else {
                inventory.setItem(slot, inventory.getSelectedItem());
                inventory.setItem(inventory.getSelectedSlot(), stack);
            }
            return;
        }
    }
}
