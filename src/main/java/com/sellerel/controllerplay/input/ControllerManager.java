/*
 * Turns gamepad state into game input. Each client frame, frame() polls the SDL backend and
 * filters buttons, triggers and sticks into a button mask and two stick values. It then sends that
 * state down one of two paths. In gameplay it fills held and queued key mappings, which held() and
 * consume() report back to the game. On a screen it drives the screen with synthetic key, mouse
 * and scroll events plus a pointer cursor. A change of screen, overlay, window focus or the
 * enabled flag calls contextChanged(), which drops held keys, queued presses, stick values, repeat
 * timers and navigation focus so no input carries into the new context. Inventory, recipe-book and
 * external-screen navigation share navigationMode, inventorySlot and recipeWidget, and moving the
 * left stick in pointer mode clears them.
 */
package com.sellerel.controllerplay.input;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.mixin.AbstractRecipeBookScreenAccessor;
import com.sellerel.controllerplay.mixin.CreativeInventoryAccessor;
import com.sellerel.controllerplay.mixin.EntryListWidgetAccessor;
import com.sellerel.controllerplay.mixin.HandledScreenAccessor;
import com.sellerel.controllerplay.mixin.MinecraftAccessor;
import com.sellerel.controllerplay.mixin.RecipeAlternativesAccessor;
import com.sellerel.controllerplay.mixin.RecipeBookResultsAccessor;
import com.sellerel.controllerplay.mixin.RecipeBookWidgetAccessor;
import com.sellerel.controllerplay.screen.ControllerCraftingScreen;
import com.sellerel.controllerplay.screen.ControllerCreativeCraftingScreen;
import com.sellerel.controllerplay.screen.ControllerCursor;
import com.sellerel.controllerplay.screen.ControllerKeyboardScreen;
import com.sellerel.controllerplay.screen.ControllerStudioScreen;
import com.sellerel.controllerplay.screen.ExternalScreenSupport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.CameraType;
import net.minecraft.client.InputType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.client.gui.screens.recipebook.OverlayRecipeComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;

import org.lwjgl.sdl.SDLKeyboard;

public final class ControllerManager {
    /**
     * Edge detector and pass gate. Each frame, update() decides from availability, the button mask
     * and whether both sticks are centred whether input may pass. rising() reports presses against
     * the mask that finish() recorded at the end of the previous processed frame.
     */
    private final InputGate gate = new InputGate();
    /**
     * Owns calibration, button filtering, trigger pressure and stick deadzone processing. Every
     * raw sample passes through it in accept().
     */
    private final ControllerInputFilter filter = new ControllerInputFilter();
    private final SdlControllerBackend sdl = new SdlControllerBackend();
    /**
     * Gesture on the swap-hands button. A TAP swaps hands, and holding opens the quick-action
     * selection until HOLD_RELEASED.
     */
    private final HoldGesture quickActionsGesture = new HoldGesture(.34);
    /**
     * Gesture on the drop button. A TAP queues a normal drop, and HOLD_STARTED calls
     * gameMode.dropItem with true. progress() feeds dropHoldProgress() for display.
     */
    private final HoldGesture dropGesture = new HoldGesture(.46);
    /**
     * Throttles the rumble for confirmed use and attack. A pulse needs the controller button held
     * and the interaction confirmed, with pulses spaced by the constructor value.
     */
    private final ConfirmedFeedbackGate interactionFeedback = new ConfirmedFeedbackGate(.055);
    private final ControllerFocusMemory focusMemory = new ControllerFocusMemory();
    /**
     * heldKeys is rebuilt on every gameplay frame. queuedKeys counts pending presses per mapping,
     * capped at 4 by the merge calls. Both use identity maps because KeyMapping instances are
     * compared by reference. guiHeld tracks synthetic mouse buttons 0 and 1 between frames.
     */
    private final Set<KeyMapping> heldKeys = Collections.newSetFromMap(new IdentityHashMap<>()); private final Map<KeyMapping, Integer> queuedKeys = new IdentityHashMap<>(); private final boolean[] guiHeld = new boolean[2];
    /**
     * Next repeat time for each D-pad direction, indexed like the directions and keys arrays in
     * menu(): up, down, left, right.
     */
    private final double[] dpadRepeatAt = new double[4];
    /**
     * Last left-stick menu direction from stickDirection(). -1 means the stick is centred, so the
     * next push counts as a new direction.
     */
    private int stickNavigationDirection = -1;
    private double stickNavigationRepeatAt;
    /**
     * joystick is -1 while no device is connected, and gameplayActive() requires it to be 0 or
     * more. lastFrame of 0 makes the first frame use dt 0. lastHealth NaN suppresses the damage
     * rumble until a real health reading exists, and lastBreakStage -1 lets any first destroy
     * stage trigger a pulse.
     */
    private int joystick = -1, buttons; private double lastScan = -1, lastFrame; private double scrollAmount, nextDebugLog, nextBlockPulse, sprintAssistUntil; private float lastHealth = Float.NaN; private int lastBreakStage = -1;
    /**
     * Device description shown to callers. poll() overwrites it on each connect and restores the
     * placeholder values when no sample is returned.
     */
    private String deviceName = "No compatible controller connected"; private String deviceKey = ""; private String powerState = "Unavailable"; private int batteryPercent = -1; private int customMappingCount; private String lastUnmappedGuid = ""; private boolean playStationDevice, vibrationAvailable; private String controllerFamily = "GENERIC"; private StickMath.Stick left = new StickMath.Stick(0, 0), right = new StickMath.Stick(0, 0); private ControllerVisualState visualState = ControllerVisualState.EMPTY;
    /**
     * pendingAction is deferred until no screen is open, then replayed by enqueueNow(). lastScreen
     * and lastOverlay are compared each frame to detect a context change. nativeFailed stops all
     * further polling after a LinkageError.
     */
    private Screen lastScreen; private Action pendingAction; private QuickAction quickActionSelection; private Object lastOverlay; private boolean lastFocused, lastEnabled, navigationMode, nativeFailed, usingSdl, screenshotRequested; private Slot inventorySlot; private AbstractWidget recipeWidget;

    /**
     * controllerFamilyLabel() only recognises the three family strings set by applyDevice(). Every
     * other value, including the default GENERIC, gets the standard label. dropHoldProgress()
     * measures against the timestamp of the last processed frame, not the current time.
     */
    public String deviceName() { return deviceName; } public ControllerVisualState visualState() { return visualState; } public String powerState() { return powerState; } public int batteryPercent() { return batteryPercent; } public boolean playStationDevice() { return playStationDevice; } public String controllerFamily() { return controllerFamily; } public String controllerFamilyLabel() { return switch (controllerFamily) { case "XBOX" -> "Xbox"; case "PLAYSTATION" -> "PlayStation"; case "NINTENDO" -> "Nintendo • Xbox-style view"; default -> "Standard • Xbox-style view"; }; } public boolean vibrationAvailable() { return vibrationAvailable; } public String deviceKey() { return deviceKey; } public boolean calibrating() { return filter.calibrating(); } public boolean quickActionsOpen() { return quickActionsGesture.holding(); } public QuickAction quickActionSelection() { return quickActionSelection; } public float dropHoldProgress() { return dropGesture.progress(lastFrame); } public int customMappingCount() { return customMappingCount; }
    /**
     * Returns the navigated slot only while navigation mode is active, the screen is the one this
     * manager last tracked, and the slot still belongs to that screen's menu. A slot left over
     * from a rebuilt menu therefore yields null, not a stale reference.
     */
    public Slot inventoryNavigationSlot(Screen screen) { return navigationMode && inventorySlot != null && screen == lastScreen && screen instanceof AbstractContainerScreen<?> handled && handled.getMenu().slots.contains(inventorySlot) ? inventorySlot : null; }
    /**
     * With no player the context is GROUND. Otherwise swimming and being under water both count as
     * the water case, and the vehicle test separates boats from other mounts.
     */
    public GameplayContext gameplayContext() { Minecraft client=Minecraft.getInstance(); if (client.player==null) return GameplayContext.GROUND; boolean boat=client.player.getVehicle() instanceof Boat; return GameplayContext.classify(client.player.isSpectator(), client.player.getAbilities().flying, client.player.isSwimming()||client.player.isUnderWater(), client.player.isPassenger(), boat); }
    /**
     * Starts a fresh resting-input calibration with 120. Resetting the gate means input is judged
     * anew once calibration begins.
     */
    public void calibrateRestingInput() { filter.beginCalibration(120); gate.reset(); }
    /**
     * Plays a test rumble at the configured strength for 450 milliseconds, the same unit
     * RumbleEvent durations use in rumble(). The result reports whether the backend accepted it.
     */
    public boolean testVibration() { return sdl.rumble(ControllerPlay.config.vibrationStrength, 450); }
    /**
     * Pulses only when the USE button is held on the controller during gameplay and the
     * interaction consumed the action. A null result never counts as confirmed, so mouse-driven or
     * rejected uses stay silent.
     */
    public void confirmUse(InteractionResult result) { if (interactionFeedback.shouldPulse(controllerActionDown(Action.USE), result != null && result.consumesAction(), now())) rumble(RumbleEvent.INTERACTION); }
    /**
     * Attacks are always treated as confirmed. The gate therefore depends only on the ATTACK
     * button being held during gameplay and on its own spacing.
     */
    public void confirmAttack() { if (interactionFeedback.shouldPulse(controllerActionDown(Action.ATTACK), true, now())) rumble(RumbleEvent.INTERACTION); }
    private boolean controllerActionDown(Action action) { return gameplayActive() && down(ControllerPlay.config.button(action)); }
    public void close() { ControllerCursor.close(Minecraft.getInstance()); sdl.close(); }
    /**
     * Resetting lastScan to -1 after adding mappings appears to force a rescan, so a controller
     * that was previously unmapped can be picked up.
     */
    public int loadBuiltInMappings() { List<String> mappings = ControllerMappingParser.parse(ControllerMappingLibrary.builtIn()); int loaded = applyMappings(mappings); lastScan = -1; ControllerPlay.LOGGER.info("Loaded {} built-in controller mapping(s)", loaded); return loaded; }
    /**
     * A missing file or a null path leaves the count at 0. A read or parse failure is logged and
     * also yields 0. customMappingCount is overwritten in every case, so it always reflects the
     * latest attempt.
     */
    public int reloadMappings(Path path) { int loaded = 0; if (path != null && Files.exists(path)) { try { List<String> mappings = ControllerMappingParser.parse(Files.readAllLines(path)); loaded = applyMappings(mappings); lastScan = -1; ControllerPlay.LOGGER.info("Loaded {} custom controller mapping(s) from {}", loaded, path); } catch (IOException | RuntimeException error) { ControllerPlay.LOGGER.warn("Could not load custom controller mappings from {}", path, error); } } customMappingCount = loaded; return loaded; }
    /**
     * Counts only the mappings the backend accepted. Rejected lines are skipped silently, so the
     * result can be lower than the parsed list size.
     */
    private int applyMappings(List<String> mappings) { int loaded = 0; for (String mapping : mappings) { if (sdl.addMapping(mapping)) loaded++; } return loaded; }
    /**
     * Gameplay input counts only when the mod is enabled, a device is attached, the window has
     * focus, no screen or overlay is open, a player exists and the game is not paused. The config
     * null check covers calls made before the config is loaded.
     */
    public boolean gameplayActive() { Minecraft client = Minecraft.getInstance(); return ControllerPlay.config != null && ControllerPlay.config.enabled && joystick >= 0 && client.isWindowActive() && client.gui.screen() == null && client.gui.overlay() == null && client.player != null && !client.isPaused(); }
    /**
     * A mapping counts as held if this frame's gameplay() added it, or if any controller button
     * bound to it is down right now. DROP and SWAP_HANDS are excluded because their hold gestures
     * issue their own events, and reporting them as held would fire the vanilla action on every
     * frame of the hold.
     */
    public boolean held(KeyMapping key) { if (!gameplayActive()) return false; if (heldKeys.contains(key)) return true; Minecraft client = Minecraft.getInstance(); for (Action action : Action.values()) { if (action == Action.DROP || action == Action.SWAP_HANDS) continue; if (binding(client, action) == key && down(ControllerPlay.config.button(action))) return true; } return false; }
    /**
     * Takes one queued press per call. For example, a count of 3 becomes 2, and a count of 1
     * removes the entry so later calls return false until gameplay() queues another press.
     */
    public boolean consume(KeyMapping key) { if (!gameplayActive()) return false; Integer count = queuedKeys.get(key); if (count == null || count == 0) return false; if (count == 1) queuedKeys.remove(key); else queuedKeys.put(key, count - 1); return true; }
    /**
     * Both axes are negated, so a negative stick reading produces positive forward or leftward
     * movement. Outside gameplay, movement is 0.
     */
    public float forward() { return gameplayActive() ? -left.y() : 0; } public float sideways() { return gameplayActive() ? -left.x() : 0; }

    /**
     * Clears every piece of transient input state so nothing carries from one context into the
     * next.
     */
    public void contextChanged() {
        // releaseGui() runs first, while lastScreen still refers to the screen being left. That
        // way any synthetic mouse button still down is released on the screen that received the
        // press.
        releaseGui(); heldKeys.clear(); queuedKeys.clear(); left=new StickMath.Stick(0,0); right=new StickMath.Stick(0,0); scrollAmount=0;
        navigationMode=false; inventorySlot=null; recipeWidget=null; Arrays.fill(dpadRepeatAt,0); stickNavigationDirection=-1; stickNavigationRepeatAt=0;
        quickActionsGesture.reset(); dropGesture.reset(); quickActionSelection=null; lastHealth=Float.NaN; lastBreakStage=-1; interactionFeedback.reset(); sprintAssistUntil=0; gate.reset();
    }
    public void frame() {
        if (nativeFailed) return;
        Minecraft client = Minecraft.getInstance(); ControllerCursor.update(client);
        ControllerKeyboardScreen.updateChatLifecycle(client.gui.screen());
        double now = now();
        // Frame time is clamped between 0 and 0.05 seconds. A 0.2 second hitch therefore moves the
        // cursor and camera as if only 0.05 seconds had passed, and a clock going backwards gives
        // 0.
        double dt = lastFrame == 0 ? 0 : Math.max(0, Math.min(now - lastFrame, .05)); lastFrame = now;
        boolean focused = client.isWindowActive(); boolean enabled = ControllerPlay.config.enabled;
        boolean screenChanged = client.gui.screen() != lastScreen;
        if (screenChanged || client.gui.overlay() != lastOverlay || focused != lastFocused || enabled != lastEnabled) {
            // Focus on the outgoing screen is stored before the reset, so returning to that screen
            // can restore it.
            if (screenChanged) focusMemory.remember(lastScreen);
            contextChanged();
            // The tracked context is updated only after contextChanged(). Otherwise releaseGui()
            // would send releases to the new screen.
            lastScreen=client.gui.screen(); lastOverlay=client.gui.overlay(); lastFocused=focused; lastEnabled=enabled;
        }
        try {
            boolean connected = poll(now);
            // Input is processed only with a device, window focus, the mod enabled and no loading
            // overlay. Focus memory is maintained only in that case.
            boolean available = connected && focused && enabled && client.gui.overlay() == null;
            if (available && client.gui.screen() != null) focusMemory.maintain(client, client.gui.screen(), screenChanged);
            // neutral is true only when both sticks read exactly zero after deadzone filtering.
            boolean neutral=left.x()==0&&left.y()==0&&right.x()==0&&right.y()==0;
            // While the gate blocks input, all held and queued state is dropped and the frame ends
            // before finish(). Edge detection therefore resumes from whatever mask finish() last
            // stored.
            if (!gate.update(available, buttons, neutral)) { heldKeys.clear(); queuedKeys.clear(); left=new StickMath.Stick(0,0); right=new StickMath.Stick(0,0); releaseGui(); return; }
            updateRumble(client, now);
            // A queued action waits until every screen is closed, so the press lands in gameplay
            // and not in the menu that requested it.
            if (pendingAction != null && client.gui.screen()==null) { Action action=pendingAction; pendingAction=null; enqueueNow(client, action); }
            // Button 6 opens settings in any context. Otherwise an open screen goes to menu
            // handling, and in gameplay button 7 pauses, which skips all other gameplay input for
            // that frame.
            if (rising(6)) ControllerPlay.openSettings();
            else if (client.gui.screen() != null) menu(client, dt, now);
            else if (gameplayActive()) { if (rising(7)) client.pauseGame(false); else gameplay(client, dt, now); }
            // Recording the mask after all handlers have run is what makes each rising() call fire
            // for exactly one frame per press. Early returns inside menu() still reach this line.
            gate.finish(buttons);
        } catch (LinkageError e) {
            // A LinkageError from the native layer disables controller input for the rest of the
            // session. The device name changes so the settings display shows why.
            nativeFailed = true; deviceName = "Controller unavailable; see latest.log"; contextChanged();
            ControllerPlay.LOGGER.error("Controller input stopped after an error; keyboard and mouse remain available", e);
        } catch (RuntimeException e) {
            // Any other failure resets transient state and lets the next frame try again, so one
            // bad frame cannot leave keys stuck down.
            contextChanged();
            ControllerPlay.LOGGER.error("Controller input frame failed; state was reset and input will retry", e);
        }
    }

    /**
     * Grabs the screenshot after the frame has been drawn, so a request from a quick action or a
     * queued action captures the finished image.
     */
    public void afterFrame() { if (!screenshotRequested) return; screenshotRequested=false; Screenshot.grab(Minecraft.getInstance(), false); }
    /**
     * Returns true only when the backend produced a sample this frame. The first sample after a
     * period without one configures the device. The first missing sample after connection logs the
     * disconnect and clears the device state once.
     */
    private boolean poll(double now) {
        SdlControllerBackend.Sample sdlSample = sdl.poll();
        if (sdlSample != null) {
            if (!usingSdl) {
                // joystick is set to 0 only to mark the device as present for gameplayActive().
                // Filter and context are reset so no state from before the connection survives.
                usingSdl = true; joystick = 0; deviceName = sdlSample.name(); applyDevice(sdlSample.id(), sdlSample.family()); filter.reset(); contextChanged();
            }
            batteryPercent = sdlSample.batteryPercent(); powerState = sdlSample.power(); vibrationAvailable = sdlSample.vibration();
            return accept(sdlSample.buttons(), sdlSample.leftX(), sdlSample.leftY(), sdlSample.rightX(), sdlSample.rightY(), sdlSample.leftTrigger(), sdlSample.rightTrigger());
        }
        // On disconnect the capabilities and filter are cleared and lastScan is set to -1 before
        // the placeholder values below apply.
        if (usingSdl) { ControllerPlay.LOGGER.info("Controller disconnected: {}", deviceName); usingSdl=false; joystick=-1; buttons=0; visualState = ControllerVisualState.EMPTY; clearCapabilities(); filter.reset(); contextChanged(); lastScan=-1; }
        // Reached on every frame without a sample, so the button mask and visual state stay empty
        // for as long as no device reports.
        buttons = 0; visualState = ControllerVisualState.EMPTY; deviceName = "No compatible controller connected"; return false;
    }

    /**
     * Activates and saves the per-device profile on each connection. The configuration on disk is
     * therefore rewritten every time a controller attaches.
     */
    private void applyDevice(String key, String family) {
        deviceKey=key; controllerFamily=family; playStationDevice="PLAYSTATION".equals(family);
        ControllerPlay.config.activateDevice(key, family); ControllerPlay.config.save(ControllerPlay.CONFIG_PATH);
        ControllerPlay.LOGGER.info("Applied {} controller profile to {}", controllerFamilyLabel(), deviceName);
    }

    private void clearCapabilities() { batteryPercent=-1; powerState="Unavailable"; vibrationAvailable=false; playStationDevice=false; controllerFamily="GENERIC"; deviceKey=""; }

    /**
     * Normalises the buttons for the controller family, filters them, then adds the two triggers
     * as bits 15 and 16. Each stick gets its own deadzone, and the right stick uses aimRest when
     * it is set.
     */
    private boolean accept(int rawButtons, float leftX, float leftY, float rightX, float rightY, float rawLeftTrigger, float rawRightTrigger) {
        rawButtons = ControllerFamily.normalizeButtons(controllerFamily, rawButtons);
        int next = filter.buttons(rawButtons);
        float leftTrigger = filter.trigger(0, rawLeftTrigger); float rightTrigger = filter.trigger(1, rawRightTrigger);
        // Analog triggers are folded into the button mask as virtual buttons 15 and 16
        next = trigger(next, 15, leftTrigger); next = trigger(next, 16, rightTrigger);
        buttons = next; float deadzone = ControllerPlay.config.deadzone;
        left = filter.stick(0, leftX, leftY, deadzone);
        // A null aimRest means no separate aim deadzone is configured, so the right stick falls
        // back to the movement deadzone.
        Float aimRest = ControllerPlay.config.aimRest;
        right = filter.stick(1, rightX, rightY, aimRest == null ? deadzone : aimRest);
        // The visual state carries the filtered values, so any display built from it matches what
        // gameplay and menus actually receive.
        visualState = new ControllerVisualState(true, next, left.x(), left.y(), right.x(), right.y(), leftTrigger, rightTrigger);
        return true;
    }

    /**
     * Applies hysteresis to a trigger. down(button) still reads last frame's mask here, because
     * buttons is assigned only after both triggers are folded in. With triggerPoint .5, a trigger
     * turns on above .5 and stays on until pressure falls to .40 or below. The release level never
     * drops under .02.
     */
    private int trigger(int mask, int button, float pressure) {
        float activation = ControllerPlay.config.triggerPoint;
        return pressure > (down(button) ? Math.max(.02f, activation - .10f) : activation) ? mask | (1 << button) : mask;
    }

    /**
     * now() returns seconds from System.nanoTime(). It measures elapsed time only, and every timer
     * in this class uses the same clock.
     */
    private boolean down(int button) { return (buttons & (1 << button)) != 0; } private boolean rising(int button) { return gate.rising(buttons, button); } private static double now(){ return System.nanoTime()/1.0e9; }

    private void gameplay(Minecraft client, double dt, double now) {
        // The drop and quick-action gestures run before any other gameplay input, because a quick
        // action can open a screen. In that case this frame's gameplay input stops.
        heldKeys.clear(); handleDropGesture(client, now); handleQuickActions(client, now); if (client.gui.screen() != null) return;
        boolean flying = gameplayContext().airborne();
        // While airborne, button 10 also holds sneak.
        if (flying && down(10)) heldKeys.add(client.options.keyShift);
        int sprintButton = ControllerPlay.config.button(Action.SPRINT);
        // Sprint assist keeps sprint active for .32 seconds after a press even if the button is
        // let go. A press at t=10 holds sprint until t=10.32, as long as the stick pushes forward
        // past .08.
        boolean sprintPressed = rising(sprintButton);
        if (sprintPressed) sprintAssistUntil = now + .32;
        boolean movingForward = forward() > .08f;
        // On the rising edge the player is also set to sprint directly, so one tap starts
        // sprinting without waiting for the key state to be read.
        if ((down(sprintButton) || now < sprintAssistUntil) && movingForward) { heldKeys.add(client.options.keySprint); if (sprintPressed && client.player != null) client.player.setSprinting(true); }
        // Moving too slowly forward, or sneaking, cancels any remaining assist window.
        if (!movingForward || (client.player != null && client.player.isShiftKeyDown())) sprintAssistUntil = 0;
        for (Action action : Action.values()) {
            // In the air, PICK is skipped along with the gesture-driven actions.
            if (action == Action.DROP || action == Action.SWAP_HANDS || (flying && action == Action.PICK)) continue;
            int button = ControllerPlay.config.button(action);
            KeyMapping binding = binding(client, action);
            if (binding != null) {
                if (down(button)) heldKeys.add(binding);
                // Each new press adds one queued press, capped at 4, so a key the game is not
                // currently reading cannot build up an unbounded backlog.
                if (rising(button)) queuedKeys.merge(binding, 1, (queued, added) -> Math.min(4, queued + added));
            } else if ((action == Action.NEXT_SLOT || action == Action.PREVIOUS_SLOT) && rising(button)) {
                int direction = action == Action.NEXT_SLOT ? 1 : -1;
                // The hotbar index wraps over 9 slots with floorMod. Slot 0 with PREVIOUS_SLOT
                // goes to 8, and slot 8 with NEXT_SLOT goes to 0.
                client.player.getInventory().setSelectedSlot(Math.floorMod(client.player.getInventory().getSelectedSlot() + direction, 9));
            } else if (action == Action.CRAFTING && rising(button) && client.player != null) { openCrafting(client); return; }
        }
        // While the quick-action wheel is open, the right stick picks the wheel entry, so the
        // camera does not turn.
        if (quickActionsOpen()) return;
        // Turn amount is lookSpeed × dt × shaped stick value ÷ .15, with vertical also scaled by
        // verticalRate. For example, lookSpeed 120, a 0.016 second frame and full deflection give
        // 120 × 0.016 ÷ .15 = 12.8 per frame horizontally.
        double speed = ControllerPlay.config.lookSpeed * dt;
        StickMath.Stick aim = StickMath.aimResponse(right, ControllerPlay.config.aimRamp);
        client.player.turn(aim.x() * speed * (ControllerPlay.config.invertX ? -1 : 1) / .15,
                aim.y() * speed * ControllerPlay.config.verticalRate * (ControllerPlay.config.invertY ? -1 : 1) / .15);
    }

    /**
     * A tap queues a normal drop press. A hold drops once, when the hold starts, not on every
     * frame of the hold.
     */
    private void handleDropGesture(Minecraft client, double now) {
        HoldGesture.Event event = dropGesture.update(down(ControllerPlay.config.button(Action.DROP)), now);
        if (event == HoldGesture.Event.TAP) enqueueNow(client, Action.DROP);
        else if (event == HoldGesture.Event.HOLD_STARTED && client.player != null) client.gameMode.dropItem(client.player, true);
    }

    private void handleQuickActions(Minecraft client, double now) {
        HoldGesture.Event event = quickActionsGesture.update(down(ControllerPlay.config.button(Action.SWAP_HANDS)), now);
        // The selection follows the right stick for as long as the hold lasts. The wheel entry is
        // the one under the stick at release.
        if (quickActionsGesture.holding()) quickActionSelection = QuickAction.select(right.x(), right.y());
        if (event == HoldGesture.Event.TAP) enqueueNow(client, Action.SWAP_HANDS);
        else if (event == HoldGesture.Event.HOLD_RELEASED) {
            // The selection is cleared before it is acted on. Releasing with no selection, for
            // example with the stick centred, does nothing.
            QuickAction selected = quickActionSelection; quickActionSelection = null; if (selected == null) return;
            performQuickAction(client, selected); rumble(RumbleEvent.MENU);
        }
    }

    /**
     * Every quick action is logged. Actions that need a player skip silently without one.
     */
    private void performQuickAction(Minecraft client, QuickAction selected) {
        ControllerPlay.LOGGER.info("Quick action executed: {}", selected);
        switch (selected) {
            case DEBUG_INFO -> client.debugEntries.toggleDebugOverlay();
            // The screenshot is only flagged here. afterFrame() takes it once the frame is
            // rendered.
            case SCREENSHOT -> screenshotRequested = true;
            case TOGGLE_HUD -> client.gui.hud.toggle();
            case ADVANCEMENTS -> { if (client.player != null) client.gui.setScreen(new AdvancementsScreen(client.player.connection.getAdvancements())); }
            case SETTINGS -> ControllerPlay.openSettings();
            case CHAT -> { if (client.player != null) client.gui.openChatScreen(ChatComponent.ChatMethod.MESSAGE); }
            case PERSPECTIVE -> cyclePerspective(client);
            case PICK_BLOCK -> { if (client.player != null && client.gameMode != null) ((MinecraftAccessor) client).controllerplay$pickBlockOrEntity(); }
            default -> { }
        }
    }

    /**
     * Advances the camera through its cycle. The entity post effect is refreshed only when the
     * move crosses between first and third person, using the camera entity when entering first
     * person and null otherwise.
     */
    private void cyclePerspective(Minecraft client) {
        CameraType previous = client.options.getCameraType();
        CameraType next = previous.cycle(); client.options.setCameraType(next);
        if (previous.isFirstPerson() != next.isFirstPerson()) client.gameRenderer.checkEntityPostEffect(next.isFirstPerson() ? client.getCameraEntity() : null);
    }

    /**
     * Maps an action to its vanilla key mapping. Actions with no mapping, such as slot cycling and
     * crafting, return null and are handled directly by the callers.
     */
    private KeyMapping binding(Minecraft client, Action action) { return switch(action){case JUMP->client.options.keyJump; case SNEAK->client.options.keyShift; case DROP->client.options.keyDrop; case INVENTORY->client.options.keyInventory; case ATTACK->client.options.keyAttack; case USE->client.options.keyUse; case SPRINT->client.options.keySprint; case PICK->client.options.keyPickItem; case PERSPECTIVE->client.options.keyTogglePerspective; case SWAP_HANDS->client.options.keySwapOffhand; case CHAT->client.options.keyChat; case SCREENSHOT->client.options.keyScreenshot; default->null;}; }
    /**
     * Only one action can be pending. A second call before the screen closes replaces the first.
     */
    public void queueAction(Action action) { pendingAction = action; }
    /**
     * Replays an action as one press. Screenshots are flagged for afterFrame(), bound actions get
     * one queued press capped at 4, and slot cycling and crafting act at once.
     */
    private void enqueueNow(Minecraft client, Action action) {
        if (action == Action.SCREENSHOT) { screenshotRequested=true; return; }
        KeyMapping binding = binding(client, action);
        if (binding != null) queuedKeys.merge(binding, 1, (queued, added) -> Math.min(4, queued + added));
        else if ((action == Action.NEXT_SLOT || action == Action.PREVIOUS_SLOT) && client.player != null) {
            int direction = action == Action.NEXT_SLOT ? 1 : -1;
            client.player.getInventory().setSelectedSlot(Math.floorMod(client.player.getInventory().getSelectedSlot() + direction, 9));
        } else if (action == Action.CRAFTING && client.player != null) openCrafting(client);
    }

    /**
     * Creative players get the creative crafting screen with the server's enabled features and the
     * operator-items option. Everyone else gets the survival crafting screen.
     */
    private void openCrafting(Minecraft client) {
        if (client.player == null) return;
        if (client.gameMode != null && client.gameMode.getPlayerMode().isCreative()) client.gui.setScreen(new ControllerCreativeCraftingScreen(client.player, client.player.connection.enabledFeatures(), client.options.operatorItemsTab().get()));
        else client.gui.setScreen(new ControllerCraftingScreen(client.player));
    }

    /**
     * Handles menu input in priority order: virtual keyboard shortcuts, opening the keyboard,
     * quick move, back, then directional navigation, primary and secondary clicks, tabs and
     * scrolling. Each step returns once the screen changes, so later steps never act on a screen
     * that has been replaced.
     */
    private void menu(Minecraft client, double dt, double now) {
        heldKeys.clear(); queuedKeys.clear(); Screen screen = client.gui.screen();
        if (screen instanceof ControllerKeyboardScreen keyboard) {
            if (rising(2)) { keyboard.backspace(); rumble(RumbleEvent.MENU); return; }
            if (rising(3)) { keyboard.space(); rumble(RumbleEvent.MENU); return; }
            if (rising(4)) { keyboard.moveCaret(-1); rumble(RumbleEvent.MENU); return; }
            if (rising(5)) { keyboard.moveCaret(1); rumble(RumbleEvent.MENU); return; }
            if (rising(7)) { keyboard.complete(); rumble(RumbleEvent.MENU); return; }
        }
        // Button 0 first tries to open the virtual keyboard for a focused text field. Only if that
        // fails does it act as a click later on.
        if (rising(0) && ControllerKeyboardScreen.openFocused(screen)) { rumble(RumbleEvent.MENU); return; }
        // Button 3 quick-moves the focused slot, except while a recipe-book widget holds
        // navigation focus.
        if (recipeNavigationWidget(screen) == null && rising(3) && quickMoveFocusedSlot(client, screen)) return;
        // 41 is the escape scancode
        if (rising(1) || rising(7)) { if (screen.keyPressed(key(41))) rumble(RumbleEvent.MENU); return; }
        // In pointer mode actions happen at the cursor. Otherwise the screen centre is used as a
        // neutral point for scrolling and nearest-target lookup.
        boolean pointerMode = ControllerCursor.usesPointer(screen);
        double oldX=pointerMode?ControllerCursor.x(screen):screen.width/2.0, oldY=pointerMode?ControllerCursor.y(screen):screen.height/2.0, x=oldX, y=oldY;
        // Moving the cursor with the stick leaves navigation mode and drops slot and recipe focus,
        // so the next click lands under the cursor and not on the remembered element.
        if (pointerMode && (left.x() != 0 || left.y() != 0)) {
            navigationMode=false; inventorySlot=null; if (recipeWidget != null) recipeWidget.setFocused(false); recipeWidget=null;
            ControllerCursor.move(client, screen, left.x()*ControllerPlay.config.cursorSpeed*dt, left.y()*ControllerPlay.config.cursorSpeed*dt);
            x=ControllerCursor.x(screen); y=ControllerCursor.y(screen);
        }
        // D-pad buttons paired with the up, down, left and right arrow scancodes
        int[] directions={11,13,14,12}; int[] keys={82,81,80,79};
        // A direction fires on press and then repeats while held. The first repeat comes after .35
        // seconds and each later one after .12 seconds.
        for (int i=0;i<directions.length;i++) { int button=directions[i]; if (rising(button) || (down(button) && now>=dpadRepeatAt[i])) {
            // When D-pad navigation takes over, a held synthetic left button is released first so
            // a drag does not continue onto the newly focused element.
            if (!navigationMode && guiHeld[0]) { guiHeld[0]=false; screen.mouseReleased(mouse(x,y,0)); }
            navigationMode=true; boolean handled;
            // Routing order: recipe book when it is visible in the player inventory, then
            // container slots (creative grids may scroll first), then adaptive external screens,
            // and finally a plain arrow key to the screen.
            if (screen instanceof InventoryScreen inventory && recipeBook(inventory).isVisible()) handled = navigateRecipeBook(client, inventory, direction(i), x, y);
            else if (screen instanceof AbstractContainerScreen<?> container) {
                InventorySlotNavigator.Direction move = direction(i);
                handled = screen instanceof CreativeModeInventoryScreen creative && scrollCreativeGridEdge(client, creative, move, x, y);
                if (!handled) handled = navigateInventory(client, container, move, x, y);
            } else if (pointerMode && navigateExternalScreen(client, screen, direction(i), keys[i], x, y)) handled = true;
            else { handled = navigationKey(client, screen, keys[i]); screen.keyReleased(key(keys[i])); }
            if (handled) rumble(RumbleEvent.MENU);
            dpadRepeatAt[i]=now+(rising(button)?.35:.12);
        } }
        // In pointer mode the stick moves the cursor, so stick navigation state is reset. Without
        // a pointer the stick drives focus.
        if (pointerMode) { stickNavigationDirection=-1; stickNavigationRepeatAt=0; }
        else navigateFocusStick(screen, now);
        // A navigation step may have closed or replaced the screen. Stopping here keeps clicks
        // from going to a screen that is no longer shown.
        if (client.gui.screen() != screen) return;
        // Clicks aim at the navigated element, not the raw cursor. For a slot, +8 on the slot
        // position reaches the centre of its 16-pixel square.
        double actionX=x, actionY=y; Slot activeInventorySlot=inventoryNavigationSlot(screen); AbstractWidget activeRecipeWidget=recipeNavigationWidget(screen);
        if (navigationMode && screen instanceof AbstractContainerScreen<?> container && activeInventorySlot != null) {
            HandledScreenAccessor accessor=(HandledScreenAccessor)container; actionX=accessor.controllerplay$x()+activeInventorySlot.x+8; actionY=accessor.controllerplay$y()+activeInventorySlot.y+8;
        } else if (navigationMode && activeRecipeWidget != null) { actionX=activeRecipeWidget.getX()+activeRecipeWidget.getWidth()/2.0; actionY=activeRecipeWidget.getY()+activeRecipeWidget.getHeight()/2.0; }
        // A navigated slot gets a direct container click, not a synthetic mouse event. The
        // screen's own hover test is bypassed.
        if (navigationMode && activeInventorySlot != null && screen instanceof AbstractContainerScreen<?> container) {
            if (rising(0) && clickInventorySlot(container, activeInventorySlot, 0, ContainerInput.PICKUP)) rumble(RumbleEvent.MENU);
        } else if (pointerMode && (!navigationMode || activeRecipeWidget != null)) { if (mouseButton(screen, 0, down(0), actionX, actionY, navigationMode ? 0 : x-oldX, navigationMode ? 0 : y-oldY) && rising(0)) rumble(RumbleEvent.MENU); }
        else if (rising(0) && activateFocused(client, screen)) rumble(RumbleEvent.MENU);
        if (client.gui.screen() != screen) return;
        if (navigationMode && activeInventorySlot != null && screen instanceof AbstractContainerScreen<?> container) {
            if (rising(2) && clickInventorySlot(container, activeInventorySlot, 1, ContainerInput.PICKUP)) rumble(RumbleEvent.MENU);
        } else if (pointerMode && mouseButton(screen, 1, down(2), actionX, actionY, navigationMode ? 0 : x-oldX, navigationMode ? 0 : y-oldY) && rising(2)) rumble(RumbleEvent.MENU);
        if (client.gui.screen() != screen) return;
        // The right stick scrolls at up to 9 notches per second. Full deflection over a 0.05
        // second frame adds 0.45.
        scrollAmount += (-right.y()) * 9.0f * dt; boolean tabChanged=false;
        // 75 and 78 are the page up and page down scancodes
        if (screen instanceof CreativeModeInventoryScreen creative) { if (rising(4)) tabChanged=cycleCreativeTab(creative, -1); if (rising(5)) tabChanged=cycleCreativeTab(creative, 1) || tabChanged; }
        else { if (rising(4)) tabChanged=sendPageKey(screen, 75); if (rising(5)) tabChanged=sendPageKey(screen, 78) || tabChanged; }
        if (client.gui.screen() != screen) return;
        // After a tab switch the old slot is dropped and navigateInventory() is called with a null
        // direction, which picks the slot nearest the cursor in the new layout.
        if (tabChanged) { inventorySlot=null; if (screen instanceof AbstractContainerScreen<?> container) navigateInventory(client, container, null, x, y); rumble(RumbleEvent.MENU); }
        // When no tab changed, the shoulder buttons fall back to one scroll notch each.
        if (!tabChanged) { if(rising(4)) scrollAmount+=1; if(rising(5)) scrollAmount-=1; }
        // Whole notches are sent and the fraction is kept. 2.7 sends 2 and keeps .7, and -1.3
        // sends -1 and keeps -.3, since the int cast truncates toward zero.
        if (Math.abs(scrollAmount) >= 1) { int s=(int)scrollAmount; scrollAmount-=s; screen.mouseScrolled(x, y, 0, s); }
    }

    /**
     * Index order matches the directions and keys arrays in menu() and the return values of
     * stickDirection().
     */
    private InventorySlotNavigator.Direction direction(int index) { return switch(index){case 0->InventorySlotNavigator.Direction.UP;case 1->InventorySlotNavigator.Direction.DOWN;case 2->InventorySlotNavigator.Direction.LEFT;default->InventorySlotNavigator.Direction.RIGHT;}; }
    /**
     * Walks the focus chain down to a tab bar and moves its selection one tab with wrap-around.
     * Key 79 moves forward and any other key moves back. Returns false when no tab bar is focused
     * or no TabButton is selected, so the caller can fall back to normal arrow handling.
     */
    private boolean switchFocusedTab(Screen screen, int key) {
        GuiEventListener focused = screen.getFocused(); TabNavigationBar navigation = null;
        // The walk stops at a leaf, at a container with no focus, or at one that reports itself as
        // focused, which prevents an endless loop.
        while (focused != null) { if (focused instanceof TabNavigationBar tabs) { navigation = tabs; break; } if (!(focused instanceof ContainerEventHandler parent) || parent.getFocused() == null || parent.getFocused() == focused) break; focused = parent.getFocused(); }
        if (navigation == null) return false;
        List<? extends GuiEventListener> children=navigation.children(); int current=-1;
        for (int i=0;i<children.size();i++) if (children.get(i) instanceof TabButton button && button.isSelected()) { current=i; break; }
        if (current < 0 || children.isEmpty()) return false;
        int direction=key==79?1:-1; int next=Math.floorMod(current+direction, children.size()); navigation.selectTab(next, true); focusMemory.remember(screen); return true;
    }

    /**
     * Navigation for screens that need an adaptive pointer. Vertical moves first try a list under
     * or holding focus. Next the screen's own arrow handling is tried. As a last resort the
     * nearest visible element in the pressed direction gets focus. In every successful case the
     * cursor is warped to the element's centre.
     */
    private boolean navigateExternalScreen(Minecraft client, Screen screen, InventorySlotNavigator.Direction move, int key, double cursorX, double cursorY) {
        if (!ExternalScreenSupport.requiresAdaptivePointer(screen)) return false;
                if (move == InventorySlotNavigator.Direction.UP || move == InventorySlotNavigator.Direction.DOWN) {
                        AbstractSelectionList<?> list = externalList(screen, cursorX, cursorY);
                        if (list != null && navigateExternalList(client, screen, list, move)) return true;
                }
        GuiEventListener before=deepestFocused(screen);
        boolean nativeHandled=navigationKey(client, screen, key); screen.keyReleased(key(key));
        GuiEventListener after=deepestFocused(screen);
        // The native result is kept when focus moved. For left and right it is also kept when
        // focus stayed put, because those keys can change a value inside the focused element.
        if (nativeHandled && after != null && (after != before || move == InventorySlotNavigator.Direction.LEFT || move == InventorySlotNavigator.Direction.RIGHT)) {
            warpToElement(client, screen, after); navigationMode=false; return true; }
        List<GuiEventListener> elements=new ArrayList<>();
        collectExternalElements(screen, elements, Collections.newSetFromMap(new IdentityHashMap<>()));
        // With no usable elements the native result is returned as is.
        if (elements.isEmpty()) return nativeHandled;
        List<InventorySlotNavigator.Target> targets=new ArrayList<>();
        for (GuiEventListener element:elements) { ScreenRectangle bounds=element.getRectangle(); targets.add(new InventorySlotNavigator.Target(bounds.left()+bounds.width()/2, bounds.top()+bounds.height()/2)); }
        // If the focused element is not among the collected elements, the one nearest the cursor
        // is picked first, without moving in the pressed direction.
        int current=elements.indexOf(after); boolean acquired=current<0;
        if (acquired) current=InventorySlotNavigator.nearest(targets, cursorX, cursorY);
        int next=acquired?current:InventorySlotNavigator.next(targets, current, move); if (next < 0) return nativeHandled;
        GuiEventListener target=elements.get(next); screen.setFocused(target); target.setFocused(true);
        InventorySlotNavigator.Target point=targets.get(next); ControllerCursor.warp(client, screen, point.x(), point.y()); navigationMode=false;
        // Reports success when focus was newly acquired, moved, or the native handler already
        // acted.
        return acquired || next != current || nativeHandled;
    }

    /**
     * Chooses the list to navigate: first the one under the cursor, then the one holding screen
     * focus. Only on the loader's mod list screen does it fall back to the first list found.
     */
    private AbstractSelectionList<?> externalList(Screen screen, double cursorX, double cursorY) {
        List<AbstractSelectionList<?>> lists=new ArrayList<>();
        collectExternalLists(screen, lists, Collections.newSetFromMap(new IdentityHashMap<>()));
        if (lists.isEmpty()) return null;
        for (AbstractSelectionList<?> list:lists)
            if (list.isMouseOver(cursorX, cursorY)) return list;
        GuiEventListener focused=screen.getFocused();
        if (focused instanceof AbstractSelectionList<?> list && lists.contains(list)) return list;
        return ExternalScreenSupport.isLoaderModList(screen) ? lists.get(0) : null;
    }

    /**
     * Collects selection lists depth-first but does not descend into a list, so list entries are
     * never treated as separate lists. The identity set stops repeated or cyclic children.
     */
    private void collectExternalLists(ContainerEventHandler parent, List<AbstractSelectionList<?>> result, Set<GuiEventListener> visited) {
        for (GuiEventListener child:parent.children()) {
            if (!visited.add(child)) continue;
            if (child instanceof AbstractSelectionList<?> list) { result.add(list); continue; }
            if (child instanceof ContainerEventHandler nested) collectExternalLists(nested, result, visited);
        }
    }

        /**
         * Moves list selection by one row and clamps at both ends. With nothing selected, DOWN
         * starts at row 0 and UP at the last row. For 5 rows with row 4 selected, DOWN stays on 4
         * and returns true without scrolling or clicking.
         */
        private boolean navigateExternalList(Minecraft client, Screen screen, AbstractSelectionList<?> list, InventorySlotNavigator.Direction move) {
                if (list.children().isEmpty()) return false;
                int current=list.children().indexOf(list.getSelected());
                int next=current < 0 ? (move == InventorySlotNavigator.Direction.DOWN ? 0 : list.children().size()-1)
                        : Math.max(0, Math.min(list.children().size()-1, current + (move == InventorySlotNavigator.Direction.DOWN ? 1 : -1)));
                GuiEventListener target=list.children().get(next); screen.setFocused(list); list.setFocused(target); navigationMode=false;
                if (next == current) return true;
                EntryListWidgetAccessor geometry=(EntryListWidgetAccessor)list;
                int rowTop=geometry.controllerplay$rowTop(next), rowBottom=rowTop + geometry.controllerplay$itemHeight();
                int visibleTop=list.getY()+2, visibleBottom=list.getY()+list.getHeight()-2;
                // Scrolls just enough to bring the row inside a 2-pixel inset of the list's
                // visible area.
                if (rowTop < visibleTop) list.setScrollAmount(list.scrollAmount() + rowTop - visibleTop);
                else if (rowBottom > visibleBottom) list.setScrollAmount(list.scrollAmount() + rowBottom - visibleBottom);
                // Row positions shift after scrolling, so the row top is read again before aiming
                // the click and the cursor.
                rowTop=geometry.controllerplay$rowTop(next);
                double targetX=list.getX()+list.getWidth()/2.0, targetY=rowTop+geometry.controllerplay$itemHeight()/2.0;
                // The entry is clicked at its centre so the list treats it as a real selection,
                // then the cursor is moved there.
                target.mouseClicked(mouse(targetX,targetY,0),false);
                ControllerCursor.warp(client, screen, targetX, targetY); return true;
        }

    /**
     * Collects focus targets depth-first. Lists are not included or entered, hidden or inactive
     * widgets are skipped, and bounds of 1 pixel or less are excluded, but containers are still
     * searched for their children.
     */
    private void collectExternalElements(ContainerEventHandler parent, List<GuiEventListener> result, Set<GuiEventListener> visited) {
        for (GuiEventListener child:parent.children()) {
            if (!visited.add(child)) continue;
            ScreenRectangle bounds=child.getRectangle();
            boolean standardAvailable = !(child instanceof AbstractWidget widget) || (widget.visible && widget.active);
            if (!(child instanceof AbstractSelectionList<?>) && standardAvailable && bounds.width() > 1 && bounds.height() > 1) result.add(child);
            if (child instanceof ContainerEventHandler nested && !(child instanceof AbstractSelectionList<?>)) collectExternalElements(nested, result, visited);
        }
    }

        /**
         * Only moves the cursor for visible elements whose bounds are larger than 1 pixel in both
         * directions. Otherwise the cursor stays where it is.
         */
        private void warpToElement(Minecraft client, Screen screen, GuiEventListener element) {
                if (element instanceof AbstractWidget widget && !widget.visible) return;
        ScreenRectangle bounds=element.getRectangle();
                if (bounds.width() > 1 && bounds.height() > 1) ControllerCursor.warp(client, screen, bounds.left()+bounds.width()/2.0, bounds.top()+bounds.height()/2.0);
        }

    /**
     * Turns the left stick into arrow keys for screens without a pointer, with the same timing as
     * the D-pad. A new direction fires at once and then waits .35 seconds, and holding the same
     * direction repeats every .12 seconds.
     */
    private void navigateFocusStick(Screen screen, double now) {
        int direction=stickDirection();
        if (direction < 0) { stickNavigationDirection=-1; stickNavigationRepeatAt=0; return; }
        boolean changed=direction != stickNavigationDirection;
        if (changed || now >= stickNavigationRepeatAt) {
            int[] keys={82,81,80,79}; navigationMode=true;
            boolean handled=navigationKey(Minecraft.getInstance(), screen, keys[direction]);
            screen.keyReleased(key(keys[direction]));
            if (handled) rumble(RumbleEvent.MENU);
            stickNavigationRepeatAt=now+(changed?.35:.12);
        }
        stickNavigationDirection=direction;
    }

    /**
     * Below .55 on both axes the stick counts as centred. Otherwise the larger axis wins, with
     * vertical taking ties: 0 up, 1 down, 2 left, 3 right. For example, (.6, -.6) gives 0.
     */
    private int stickDirection() {
        double horizontal=left.x(), vertical=left.y();
        if (Math.max(Math.abs(horizontal), Math.abs(vertical)) < .55) return -1;
        if (Math.abs(vertical) >= Math.abs(horizontal)) return vertical < 0 ? 0 : 1;
        return horizontal < 0 ? 2 : 3;
    }

    /**
     * Sends one arrow key with the input type set to arrow-key navigation, so screens draw
     * keyboard focus. Left and right first try tab switching, then slider adjustment, before the
     * screen's own handler.
     */
    private boolean navigationKey(Minecraft client, Screen screen, int key) {
        client.setLastInputType(InputType.KEYBOARD_ARROW);
        focusMemory.remember(screen);
        int oldGuiScale=client.options.guiScale().get();
        boolean handled;
        if ((key == 80 || key == 79) && switchFocusedTab(screen, key)) handled=true;
        else if ((key == 80 || key == 79) && deepestFocused(screen) instanceof AbstractSliderButton slider) {
            // Enter toggles the slider's edit state around the arrow press
            slider.keyPressed(key(40));
            handled=slider.keyPressed(key(key));
            slider.keyPressed(key(40));
        } else handled=screen.keyPressed(key(key));
        // Checked after each press because an arrow key on the video settings screen can change
        // GUI scale.
        refreshGuiScale(client, screen, oldGuiScale);
        return handled;
    }

    /**
     * Activates the focused element by the first method that applies. Buttons are pressed
     * directly. Other widgets, except sliders and anything on the studio screen, get a mouse click
     * at their centre. Everything else gets the enter key.
     */
    private boolean activateFocused(Minecraft client, Screen screen) {
        focusMemory.remember(screen);
        GuiEventListener focused=deepestFocused(screen);
        if (focused instanceof AbstractButton button && button.visible && button.active) {
            int oldGuiScale=client.options.guiScale().get();
            button.onPress(key(40));
            refreshGuiScale(client, screen, oldGuiScale);
            return true;
        }
        if (!(screen instanceof ControllerStudioScreen) && focused instanceof AbstractWidget widget && !(widget instanceof AbstractSliderButton) && widget.visible && widget.active) {
            double x=widget.getX()+widget.getWidth()/2.0, y=widget.getY()+widget.getHeight()/2.0;
            boolean handled=screen.mouseClicked(mouse(x,y,0),false);
            // The matching release is sent only if the click did not replace the screen, so a
            // newly opened screen never sees an orphan release.
            if (client.gui.screen() == screen) screen.mouseReleased(mouse(x,y,0));
            return handled;
        }
        int oldGuiScale=client.options.guiScale().get();
        boolean handled=screen.keyPressed(key(40));
        screen.keyReleased(key(40));
        refreshGuiScale(client, screen, oldGuiScale);
        return handled;
    }

    /**
     * Resizes the GUI only on the video settings screen and only when the scale option actually
     * changed.
     */
    private void refreshGuiScale(Minecraft client, Screen screen, int oldGuiScale) { if (screen instanceof VideoSettingsScreen && client.options.guiScale().get() != oldGuiScale) client.resizeGui(); }

    /**
     * Follows nested focus to the innermost element. It stops when a container reports itself as
     * focused, which would otherwise loop forever.
     */
    private GuiEventListener deepestFocused(Screen screen) {
        GuiEventListener focused=screen.getFocused();
        while (focused instanceof ContainerEventHandler parent && parent.getFocused() != null && parent.getFocused() != focused) focused=parent.getFocused();
        return focused;
    }

    /**
     * At the top or bottom edge of the creative item grid, moving up or down scrolls the grid
     * instead of leaving it. The same Slot stays focused, now showing the scrolled contents.
     * InventorySlotNavigator decides when that edge case applies.
     */
    private boolean scrollCreativeGridEdge(Minecraft client, CreativeModeInventoryScreen screen, InventorySlotNavigator.Direction direction, double cursorX, double cursorY) {
        Slot active = inventoryNavigationSlot(screen);
        if (active == null || (direction != InventorySlotNavigator.Direction.UP && direction != InventorySlotNavigator.Direction.DOWN)) return false;
        CreativeInventoryAccessor creative = (CreativeInventoryAccessor)screen;
        int slotIndex = screen.getMenu().slots.indexOf(active);
        float position = creative.controllerplay$scrollPosition();
        if (!InventorySlotNavigator.shouldScrollCreative(slotIndex, direction, position, creative.controllerplay$hasScrollbar())) return false;
        boolean scrollUp = direction == InventorySlotNavigator.Direction.UP;
        if (!screen.mouseScrolled(cursorX, cursorY, 0, scrollUp ? 1 : -1)) return false;
        HandledScreenAccessor accessor = (HandledScreenAccessor)screen;
        accessor.controllerplay$focusedSlot(active);
        warpCursor(client, screen, accessor.controllerplay$x() + active.x + 8, accessor.controllerplay$y() + active.y + 8);
        return true;
    }

    /**
     * Builds the list of slots that are active and whose centres lie on screen, then moves focus
     * in the given direction. A null direction only reacquires the slot nearest the cursor. Focus
     * and cursor follow the chosen slot, and the result is true when a slot was newly acquired or
     * focus moved.
     */
    private boolean navigateInventory(Minecraft client, AbstractContainerScreen<?> screen, InventorySlotNavigator.Direction direction, double cursorX, double cursorY) {
        HandledScreenAccessor accessor = (HandledScreenAccessor)screen;
        int guiX = accessor.controllerplay$x(), guiY = accessor.controllerplay$y();
        List<Slot> slots = new ArrayList<>();
        List<InventorySlotNavigator.Target> targets = new ArrayList<>();
        for (Slot slot : screen.getMenu().slots) {
            int centerX = guiX + slot.x + 8, centerY = guiY + slot.y + 8;
            if (!slot.isActive() || centerX < 0 || centerY < 0 || centerX >= screen.width || centerY >= screen.height) continue;
            slots.add(slot); targets.add(new InventorySlotNavigator.Target(centerX, centerY));
        }
        if (slots.isEmpty()) return false;
        int current = slots.indexOf(inventorySlot);
        boolean acquired = current < 0;
        if (current < 0) current = InventorySlotNavigator.nearest(targets, cursorX, cursorY);
        int next = direction == null ? current : InventorySlotNavigator.next(targets, current, direction);
        if (next < 0) return false;
        inventorySlot = slots.get(next); accessor.controllerplay$focusedSlot(inventorySlot);
        InventorySlotNavigator.Target target = targets.get(next);
        warpCursor(client, screen, target.x(), target.y());
        return acquired || next != current;
    }

    /**
     * Gathers the recipe book's visible, active widgets in order: search field, craftable toggle,
     * tabs, results, page buttons, and alternatives when that overlay is open. It moves focus
     * among them like slot navigation and clears slot focus so only one highlight is shown.
     */
    private boolean navigateRecipeBook(Minecraft client, InventoryScreen screen, InventorySlotNavigator.Direction direction, double cursorX, double cursorY) {
        RecipeBookComponent<?> book = recipeBook(screen);
        if (!book.isVisible()) return false;
        RecipeBookWidgetAccessor bookAccess = (RecipeBookWidgetAccessor)book;
        List<AbstractWidget> widgets = new ArrayList<>();
        addRecipeWidget(widgets, bookAccess.controllerplay$searchField());
        addRecipeWidget(widgets, bookAccess.controllerplay$toggleCraftableButton());
        for (AbstractWidget button : bookAccess.controllerplay$tabButtons()) addRecipeWidget(widgets, button);
        RecipeBookPage results = bookAccess.controllerplay$recipesArea();
        RecipeBookResultsAccessor resultAccess = (RecipeBookResultsAccessor)results;
        for (AbstractWidget button : resultAccess.controllerplay$resultButtons()) addRecipeWidget(widgets, button);
        addRecipeWidget(widgets, resultAccess.controllerplay$prevPageButton());
        addRecipeWidget(widgets, resultAccess.controllerplay$nextPageButton());
        OverlayRecipeComponent alternatives = resultAccess.controllerplay$alternatesWidget();
        if (alternatives.isVisible()) for (AbstractWidget button : ((RecipeAlternativesAccessor)alternatives).controllerplay$alternativeButtons()) addRecipeWidget(widgets, button);
        if (widgets.isEmpty()) return false;
        List<InventorySlotNavigator.Target> targets = new ArrayList<>();
        for (AbstractWidget widget : widgets) targets.add(new InventorySlotNavigator.Target(widget.getX()+widget.getWidth()/2, widget.getY()+widget.getHeight()/2));
        int current = widgets.indexOf(recipeWidget);
        boolean acquired = current < 0;
        if (current < 0) current = InventorySlotNavigator.nearest(targets, cursorX, cursorY);
        int next = direction == null ? current : InventorySlotNavigator.next(targets, current, direction);
        if (next < 0) return false;
        if (recipeWidget != null) recipeWidget.setFocused(false);
        recipeWidget = widgets.get(next); recipeWidget.setFocused(true);
        inventorySlot = null; ((HandledScreenAccessor)screen).controllerplay$focusedSlot(null);
        EditBox search = bookAccess.controllerplay$searchField();
        // The search field gets keyboard focus only when it is the navigated widget, so typing
        // does not go to a search box the user moved away from.
        search.setFocused(recipeWidget == search);
        InventorySlotNavigator.Target target = targets.get(next);
        warpCursor(client, screen, target.x(), target.y());
        return acquired || next != current;
    }

    private void addRecipeWidget(List<AbstractWidget> widgets, AbstractWidget widget) { if (widget != null && widget.visible && widget.active) widgets.add(widget); }

    /**
     * The remembered widget counts only on the tracked inventory screen with its recipe book open,
     * while navigation mode is active and the widget is still visible and active.
     */
    private AbstractWidget recipeNavigationWidget(Screen screen) {
        if (!navigationMode || recipeWidget == null || screen != lastScreen || !(screen instanceof InventoryScreen inventory) || !recipeBook(inventory).isVisible() || !recipeWidget.visible || !recipeWidget.active) return null;
        return recipeWidget;
    }

    private void warpCursor(Minecraft client, Screen screen, double x, double y) { ControllerCursor.warp(client, screen, x, y); }

    /**
     * Moves the creative tab with wrap-around over the full tab list. A selected tab not in the
     * list counts as index 0, and the function always reports a change once a tab list exists.
     */
    private boolean cycleCreativeTab(CreativeModeInventoryScreen screen, int direction) {
        List<CreativeModeTab> tabs = CreativeModeTabs.tabs();
        if (tabs.isEmpty()) return false;
        CreativeModeTab selected = CreativeInventoryAccessor.controllerplay$selectedTab();
        int current = Math.max(0, tabs.indexOf(selected));
        ((CreativeInventoryAccessor)screen).controllerplay$selectTab(tabs.get(Math.floorMod(current + direction, tabs.size())));
        return true;
    }

    private boolean sendPageKey(Screen screen, int key) { boolean handled=screen.keyPressed(key(key)); screen.keyReleased(key(key)); return handled; }

    /**
     * Shift-clicks the navigated slot, or the screen's own focused slot if none is navigated. It
     * does nothing for empty slots or without a player and game mode.
     */
    private boolean quickMoveFocusedSlot(Minecraft client, Screen screen) {
        if (!(screen instanceof AbstractContainerScreen<?> handled) || client.player == null || client.gameMode == null) return false;
        Slot slot=inventoryNavigationSlot(screen); if (slot == null) slot=((HandledScreenAccessor)handled).controllerplay$focusedSlot();
        if (slot == null || !slot.hasItem()) return false;
        if (!clickInventorySlot(handled, slot, 0, ContainerInput.QUICK_MOVE)) return false;
        rumble(RumbleEvent.MENU); return true;
    }

    /**
     * Fails for slots not in this menu or inactive ones. The menu index is the slot id the
     * container click needs.
     */
    private boolean clickInventorySlot(AbstractContainerScreen<?> screen, Slot slot, int mouseButton, ContainerInput input) {
        int slotId=screen.getMenu().slots.indexOf(slot);
        if (slotId < 0 || !slot.isActive()) return false;
        ((HandledScreenAccessor)screen).controllerplay$clickSlot(slot, slotId, mouseButton, input);
        return true;
    }

    /**
     * Damage rumble fires when health drops by more than .01 since the previous frame. Break
     * pulses fire only when the destroy stage rises while the controller attack button is held, at
     * most once per .065 seconds. Stage 8 or higher uses the stronger break event.
     */
    private void updateRumble(Minecraft client, double now) {
        if (client.player == null) { lastHealth = Float.NaN; lastBreakStage = -1; return; }
        float health = client.player.getHealth(); if (Float.isFinite(lastHealth) && health + .01f < lastHealth) rumble(RumbleEvent.DAMAGE); lastHealth = health;
        if (client.gameMode != null && client.gameMode.isDestroying() && controllerActionDown(Action.ATTACK)) {
            int stage = client.gameMode.getDestroyStage();
            if (stage > lastBreakStage && now >= nextBlockPulse) { rumble(stage >= 8 ? RumbleEvent.BLOCK_BREAK : RumbleEvent.BLOCK_PROGRESS); nextBlockPulse = now + .065; }
            lastBreakStage = stage;
        } else lastBreakStage = -1;
    }

    /**
     * Every rumble passes through the per-category toggles and is scaled by the configured
     * strength.
     */
    private void rumble(RumbleEvent event) { if (!vibrationEnabled(event)) return; sdl.rumble(event.scaled(ControllerPlay.config.vibrationStrength), event.milliseconds); }

    /**
     * A strength of 0 or less, or a missing config, disables all vibration before any category
     * toggle is checked.
     */
    private boolean vibrationEnabled(RumbleEvent event) { if (ControllerPlay.config == null || ControllerPlay.config.vibrationStrength <= 0) return false;
        return switch(event) { case DAMAGE -> ControllerPlay.config.damageVibration; case BLOCK_PROGRESS, BLOCK_BREAK -> ControllerPlay.config.blockVibration; case INTERACTION -> ControllerPlay.config.interactionVibration; case MENU -> ControllerPlay.config.menuVibration; }; }

    /**
     * Turns a held flag into mouse events: press on the rising edge, release on the falling edge,
     * and drag while held with motion. A held button without motion sends nothing and returns
     * false.
     */
    private boolean mouseButton(Screen screen, int mouseButton, boolean pressed, double x, double y, double dx, double dy) {
        boolean before=guiHeld[mouseButton]; guiHeld[mouseButton]=pressed; MouseButtonEvent event=mouse(x, y, mouseButton);
        if (pressed && !before) return screen.mouseClicked(event, false);
        if (!pressed && before) return screen.mouseReleased(event);
        if (pressed && (dx != 0 || dy != 0)) return screen.mouseDragged(event, dx, dy);
        return false;
    }

    /**
     * Releases each synthetic mouse button still down on the last screen. The window pixel
     * position is converted to scaled GUI coordinates, and Math.max(1, …) prevents division by
     * zero on a zero-sized window. Flags are cleared even when no screen is known.
     */
    private void releaseGui() { Minecraft client = Minecraft.getInstance();
        for (int button=0; button < guiHeld.length; button++) { if (guiHeld[button] && lastScreen != null) { double x=client.mouseHandler.xpos()*lastScreen.width/Math.max(1,client.getWindow().getScreenWidth()), y=client.mouseHandler.ypos()*lastScreen.height/Math.max(1,client.getWindow().getScreenHeight()); guiHeld[button]=false; lastScreen.mouseReleased(mouse(x,y,button)); } guiHeld[button]=false; } }

    /**
     * Builds key events from scancodes, taking the key code from SDL's scancode table with no
     * modifiers. Mouse events carry no modifiers either.
     */
    private static KeyEvent key(int key) { return new KeyEvent(key, SDLKeyboard.SDL_GetKeyFromScancode(key, (short)0, false), 0); } private static MouseButtonEvent mouse(double x, double y, int button) { return new MouseButtonEvent(x, y, new MouseButtonInfo(button, 0)); }
    private static RecipeBookComponent<?> recipeBook(InventoryScreen screen) { return ((AbstractRecipeBookScreenAccessor)screen).controllerplay$recipeBookComponent(); }
}
