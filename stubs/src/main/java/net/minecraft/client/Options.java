// Stand-in for Minecraft's Options (see README): the vanilla key mappings (SDL scancodes), GUI scale, camera.
package net.minecraft.client;

/**
 * Options here start at these fixed defaults and are never read from or written to a file, unlike
 * Minecraft's Options, which loads the player's saved options when it is created.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 26, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 4, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", 22, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", 7, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 44, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 225, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 224, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", MouseHandler.MOUSE_KEY_BASE, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", MouseHandler.MOUSE_KEY_BASE + 1, "key.categories.gameplay");
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", MouseHandler.MOUSE_KEY_BASE + 2, "key.categories.gameplay");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 20, "key.categories.inventory");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 8, "key.categories.inventory");
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", 9, "key.categories.inventory");
    public final KeyMapping keyChat = new KeyMapping("key.chat", 23, "key.categories.multiplayer");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 62, "key.categories.misc");
    public final KeyMapping keyScreenshot = new KeyMapping("key.screenshot", 59, "key.categories.misc");
    /** Hotbar slots 1-9 on the digit keys (scancodes 30-38). */
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];

    {
        for (int slot = 0; slot < 9; slot++) keyHotbarSlots[slot] = new KeyMapping("key.hotbar." + (slot + 1), 30 + slot, "key.categories.inventory");
    }

    /** 0 means automatic: the largest scale that fits the window. */
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> guiScale() { return guiScale; }

    public OptionInstance<Integer> fov() { return fov; }

    public OptionInstance<Boolean> operatorItemsTab() { return operatorItemsTab; }

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }

    /** There is no text-background option here, so the caller's colour is used. */
    public int getBackgroundColor(int fallbackColor) { return fallbackColor; }
}
