/*
 * Overlays an on-screen keyboard for controller players on another screen that has an active text
 * field, and draws a small animated prompt on eligible fields. Static helpers run from outside
 * while the target screen renders. renderPrompt draws the prompt or, on chat, schedules the
 * keyboard to open. openFocused opens it on demand, and updateChatLifecycle prunes the weakly held
 * chat sets as screens change. Once open, the keyboard builds a key grid and a function row in
 * init, sends each key press straight into the target's EditBox, and draws the target above its
 * panel. Every exit puts the field back at its original height.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.mixin.AbstractRecipeBookScreenAccessor;
import com.sellerel.controllerplay.mixin.RecipeBookWidgetAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class ControllerKeyboardScreen extends Screen {
	/**
	 * Four rows per layout. Each row is laid out on its own in init, so rows of 9 and 10
	 * characters each get their own key width. The symbol layout swaps in whole while symbols mode
	 * is on.
	 */
	private static final String[] LETTERS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm,.-"};
	private static final String[] SYMBOLS = {"1234567890", "!@#$%^&*()", "[]{}<>+=_", "\\|:;\"'?/~"};
	/**
	 * Weak keys let discarded screens drop out without explicit cleanup. This map holds the
	 * fade-in start time of the prompt for each screen.
	 */
	private static final Map<Screen, PromptState> PROMPTS = new WeakHashMap<>();
	/**
	 * Chat screens whose keyboard was closed by the user, so renderPrompt does not reopen it
	 * automatically.
	 */
	private static final Set<Screen> CHAT_DISMISSED = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * Chat screens that already have an open task queued, so repeated frames queue one task at a
	 * time.
	 */
	private static final Set<Screen> CHAT_PENDING = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * True only while extractRenderState draws the target screen; other code reads it through
	 * isRenderingTargetWithoutBlur.
	 */
	private static boolean renderingTargetWithoutBlur;

	private final Screen target;
	private final EditBox field;
	/**
	 * The field's Y before any lift for chat, or -1 when there is no field, in which case
	 * restoreTargetField does nothing.
	 */
	private final int originalFieldY;
	/**
	 * Only the character keys, so refreshKeys can relabel them after shift ends without rebuilding
	 * the screen.
	 */
	private final List<KeyButton> characterKeys = new ArrayList<>();
	private boolean shift;
	private boolean symbols;
	/**
	 * Panel bounds computed in init and reused when rendering; the panel bottom is the screen
	 * height minus 3.
	 */
	private int panelLeft;
	private int panelTop;
	private int panelRight;

	/**
	 * Uses whatever field is focused on the target; if there is none, init returns straight to the
	 * target.
	 */
	public ControllerKeyboardScreen(Screen target) { this(target, focusedField(target)); }

	private ControllerKeyboardScreen(Screen target, EditBox field) {
		super(Component.literal("Controller keyboard"));
		this.target = target;
		this.field = field;
		this.originalFieldY = field == null ? -1 : field.getY();
	}

	/**
	 * Opens the keyboard only when the given screen is the one currently shown and has a
	 * qualifying field, and returns whether it did. The mouse position comes in window pixels and
	 * is scaled to GUI units, e.g. xpos 960 in a 1920-pixel window with a 480-wide screen gives
	 * 240. Math.max guards against a zero-sized window.
	 */
	public static boolean openFocused(Screen screen) {
		if (!available(screen)) return false;
		Minecraft client = Minecraft.getInstance();
		if (client.gui.screen() != screen) return false;
		double mouseX = client.mouseHandler.xpos() * screen.width / Math.max(1, client.getWindow().getScreenWidth());
		double mouseY = client.mouseHandler.ypos() * screen.height / Math.max(1, client.getWindow().getScreenHeight());
		EditBox field = controllerField(screen, mouseX, mouseY);
		if (field == null) return false;
		// Drops the prompt state so its fade-in starts over when the target is shown again.
		PROMPTS.remove(screen);
		client.gui.setScreen(new ControllerKeyboardScreen(screen, field));
		return true;
	}

	/**
	 * Draws a "Type" label with a controller glyph at the right end of the eligible field. It
	 * fades and slides in over 180 ms and then pulses. Chat screens skip the prompt and open the
	 * keyboard instead, unless the user dismissed it there. Each early exit clears the prompt
	 * state so a later prompt restarts its animation.
	 */
	public static void renderPrompt(Screen screen, GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		if (!available(screen)) { PROMPTS.remove(screen); return; }
		if (screen instanceof ChatScreen && !CHAT_DISMISSED.contains(screen)) {
			openChatKeyboard(screen);
			return;
		}
		if (WorldSelectionHintOverlay.shouldShowPlay(screen)) {
			PROMPTS.remove(screen);
			return;
		}
		EditBox field = controllerField(screen, mouseX, mouseY);
		if (field == null) { PROMPTS.remove(screen); return; }
		long now = System.nanoTime();
		PromptState state = PROMPTS.get(screen);
		// A different field, or no state yet, restarts the animation clock.
		if (state == null || state.field != field) { state = new PromptState(field, now); PROMPTS.put(screen, state); }
		// elapsed runs from 0 to 1 over 180,000,000 ns. The cubic ease-out makes the start fast,
		// e.g. elapsed 0.5 gives eased 0.875.
		float elapsed = Math.min(1F, (now - state.startedAt) / 180_000_000F);
		float eased = 1F - (float) Math.pow(1F - elapsed, 3D);
		// Alpha factor that oscillates between 0.78 and 1.0, the sine advancing one radian every
		// 230 ms.
		float pulse = 0.78F + 0.22F * (0.5F + (0.5F * (float) Math.sin(now / 230_000_000D)));
		Minecraft client = Minecraft.getInstance();
		// The glyph style follows the artwork setting, and AUTO defers to the connected device.
		boolean playStation = "PLAYSTATION".equals(ControllerPlay.config.artwork)
			|| "AUTO".equals(ControllerPlay.config.artwork) && ControllerPlay.controller.playStationDevice();
		String label = "Type";
		// Fields shorter than 18 get the 15-pixel glyph so it fits inside them.
		int size = field.getHeight() < 18 ? 15 : 18;
		int promptWidth = size + client.font.width(label) + 15;
		int right = field.getX() + field.getWidth() - 4;
		// Right-aligned 4 pixels inside the field. It starts 5 pixels further right and slides
		// into place as eased reaches 1.
		int x = right - promptWidth + Math.round(5F * (1F - eased));
		int y = field.getY() + (field.getHeight() - size) / 2;
		// Clipped to 2 pixels inside the field edges so the prompt stays within the field.
		context.enableScissor(field.getX() + 2, field.getY() + 2, field.getX() + field.getWidth() - 2, field.getY() + field.getHeight() - 2);
		ControlGlyphRenderer.draw(context, 0, playStation, x + size / 2, y + size / 2, size, eased * pulse);
		// Text alpha is scaled by the same fade and pulse, e.g. a factor of 0.5 turns alpha 0xFF
		// into 0x80 through withAlpha.
		context.text(client.font, label, x + size + 5, y + (size - 8) / 2, withAlpha(0xFFF2F3F3, eased * pulse), false);
		context.disableScissor();
	}

	/**
	 * Defers the screen switch with client.execute instead of changing screens in the middle of
	 * rendering. CHAT_PENDING.add returning false means a task is already queued. The task checks
	 * again that the chat is still shown, still has a focused field and was not dismissed in the
	 * meantime.
	 */
	private static void openChatKeyboard(Screen chat) {
		if (CHAT_DISMISSED.contains(chat) || !CHAT_PENDING.add(chat)) return;
		Minecraft client = Minecraft.getInstance();
		client.execute(() -> {
			CHAT_PENDING.remove(chat);
			EditBox field = focusedField(chat);
			if (client.gui.screen() != chat || field == null || CHAT_DISMISSED.contains(chat)) return;
			PROMPTS.remove(chat);
			client.gui.setScreen(new ControllerKeyboardScreen(chat, field));
		});
	}

	/**
	 * Called with the screen currently shown. A dismissal is kept only while that chat, or a
	 * keyboard targeting it, is on screen, and is forgotten once anything else is shown. Pending
	 * marks are dropped as soon as their chat is not the current screen, including while its
	 * keyboard is open.
	 */
	public static void updateChatLifecycle(Screen current) {
		CHAT_DISMISSED.removeIf(chat -> current != chat && !(current instanceof ControllerKeyboardScreen keyboard && keyboard.target == chat));
		CHAT_PENDING.removeIf(chat -> current != chat);
	}

	/**
	 * Requires a real screen that is not a keyboard, the on-screen keyboard option enabled and a
	 * connected controller. The null checks cover a config or controller that is not set up yet.
	 */
	private static boolean available(Screen screen) {
		return screen != null && !(screen instanceof ControllerKeyboardScreen)
			&& ControllerPlay.config != null && ControllerPlay.config.screenKeyboard
			&& ControllerPlay.controller != null && ControllerPlay.controller.visualState().connected();
	}

	/**
	 * On container screens the field only counts when no inventory slot is being navigated with
	 * the controller and the pointer is over the field. Other screens use the focused field as it
	 * is.
	 */
	private static EditBox controllerField(Screen screen, double mouseX, double mouseY) {
		EditBox field = focusedField(screen);
		if (field == null) return null;
		if (screen instanceof AbstractContainerScreen) {
			if (ControllerPlay.controller.inventoryNavigationSlot(screen) != null) return null;
			if (!field.isMouseOver(mouseX, mouseY)) return null;
		}
		return field;
	}

	/**
	 * Scales only the top alpha byte and keeps RGB, e.g. 0xFFF2F3F3 with alpha 0.5 gives
	 * round(127.5) = 128, so 0x80F2F3F3. The clamp keeps the result within one byte when alpha is
	 * outside 0 to 1.
	 */
	private static int withAlpha(int color, float alpha) {
		int source = color >>> 24;
		int result = Math.max(0, Math.min(255, Math.round(source * alpha)));
		return (result << 24) | (color & 0x00FFFFFF);
	}

	/**
	 * Finds an active, focused EditBox in three passes: down the nested focus chain, then among
	 * the screen's direct children, then the recipe book search box on the inventory screen when
	 * the book is visible. Returns null when none qualifies.
	 */
	private static EditBox focusedField(Screen screen) {
		if (screen == null) return null;
		GuiEventListener focused = screen.getFocused();
		while (focused != null) {
			if (focused instanceof EditBox edit && edit.active) return edit;
			// Stops at a non-container, at a container with nothing focused, or at one that
			// reports itself as focused, which would otherwise loop forever.
			if (!(focused instanceof ContainerEventHandler container) || container.getFocused() == null || container.getFocused() == focused) break;
			focused = container.getFocused();
		}
		for (GuiEventListener listener : screen.children()) if (listener instanceof EditBox edit && edit.isFocused() && edit.active) return edit;
		if (screen instanceof InventoryScreen inventory) {
			RecipeBookComponent<?> recipeBook = ((AbstractRecipeBookScreenAccessor) inventory).controllerplay$recipeBookComponent();
			if (!recipeBook.isVisible()) return null;
			EditBox search = ((RecipeBookWidgetAccessor) recipeBook).controllerplay$searchField();
			if (search != null && search.isFocused() && search.active) return search;
		}
		return null;
	}

	/**
	 * Lays out four character rows and a function row in a bottom panel sized from the GUI scale.
	 * rebuildKeyboard calls it again after clearWidgets.
	 */
	@Override protected void init() {
		// Without a field there is nothing to type into, so the keyboard closes at once.
		if (field == null) { returnToTarget(); return; }
		// Cleared because a rebuild adds fresh buttons.
		characterKeys.clear();
		double guiScale = minecraft == null ? 1D : Math.max(1D, minecraft.getWindow().getGuiScale());
		int margin = Math.max(6, (int) Math.round(18D / guiScale));
		// At most 560 wide, with a margin that shrinks at larger GUI scales but never goes below
		// 6, e.g. 18 / 2 = 9 at scale 2.
		int panelWidth = Math.min(560, width - margin * 2);
		panelLeft = (width - panelWidth) / 2;
		panelRight = panelLeft + panelWidth;
		int gap = 2;
		int padding = 7;
		// Keys aim for 20 to 24 pixels but are capped so eight key heights fit in the screen
		// height minus 40.
		int desiredKeyHeight = Math.max(20, Math.min(24, (int) Math.round(44D / guiScale)));
		int maximumKeyHeight = Math.max(14, (height - 40) / 8);
		int keyHeight = Math.min(desiredKeyHeight, maximumKeyHeight);
		int spacerHeight = Math.max(3, (int) Math.round(12D / guiScale));
		// The function row is slightly taller than the character keys, and at most 4 pixels above
		// the cap.
		int functionHeight = Math.min(keyHeight + Math.max(2, gap), maximumKeyHeight + 4);
		// At GUI scale 2 on a 240-high screen: key height 22, spacer 6 and function height 24.
		// That gives 6 + 88 + 6 + 3 + 24 + 7 = 134, so panelTop = 240 - 134 - 4 = 102.
		int keyboardHeight = spacerHeight + keyHeight * 4 + gap * 3 + Math.max(3, gap + 1) + functionHeight + padding;
		// Sits 4 pixels above the bottom, but never above y = 4 on very short screens.
		panelTop = Math.max(4, height - keyboardHeight - 4);
		// The chat field is lifted to just above the panel, never above y = 3. restoreTargetField
		// moves it back.
		if (target instanceof ChatScreen) {
			int lifted = Math.max(3, panelTop - field.getHeight() - 4);
			field.setY(lifted);
		}
		int innerLeft = panelLeft + padding;
		int innerWidth = panelRight - panelLeft - padding * 2;
		KeyButton firstKey = null;
		String[] rows = symbols ? SYMBOLS : LETTERS;
		int y = panelTop + spacerHeight;
		for (String row : rows) {
			int count = row.length();
			// Integer division leaves a remainder, and x below splits it evenly on both sides.
			int buttonWidth = (innerWidth - gap * (count - 1)) / count;
			int usedWidth = buttonWidth * count + gap * (count - 1);
			int x = panelLeft + (panelWidth - usedWidth) / 2;
			for (int index = 0; index < count; index++) {
				char value = row.charAt(index);
				KeyButton button = addRenderableWidget(new KeyButton(x + index * (buttonWidth + gap), y, buttonWidth, keyHeight,
					() -> String.valueOf(display(value)), () -> type(value), () -> false));
				characterKeys.add(button);
				if (firstKey == null) firstKey = button;
			}
			y += keyHeight + gap;
		}
		int utility = y + Math.max(3, gap + 1);
		addFunctionRow(innerLeft, utility, innerWidth, functionHeight, gap);
		// Controller focus starts on the first key of the top row.
		if (firstKey != null) setInitialFocus(firstKey);
	}

	/**
	 * Splits the width among seven buttons by weights summing to 120. Cumulative boundaries keep
	 * rounding from adding up, and the last button takes the rest. With width 546 and gap 2,
	 * available is 534. The boundaries fall at 80, 142, 186, 320, 364, 445 and 534, giving widths
	 * 80, 62, 44, 134, 44, 81 and 89.
	 */
	private void addFunctionRow(int x, int y, int width, int height, int gap) {
		// Labels, actions and weights are matched by index. The last button sends on chat and
		// returns to the target elsewhere.
		String[] labels = {"Shift", symbols ? "ABC" : "#+=", "◀", "Space", "▶", "Delete", target instanceof ChatScreen ? "Send" : "Done"};
		Runnable[] actions = {this::toggleShift, this::toggleSymbols, () -> moveCaret(-1), this::space, () -> moveCaret(1), this::backspace, this::complete};
		int[] weights = {18, 14, 10, 30, 10, 18, 20};
		int totalWeight = 120;
		// Floors the total at one pixel per button so a very narrow panel still gives positive
		// widths.
		int available = Math.max(labels.length, width - gap * (labels.length - 1));
		int left = x;
		int previouslyPlaced = 0;
		int completedWeight = 0;
		for (int index = 0; index < labels.length; index++) {
			String label = labels[index];
			Runnable action = actions[index];
			completedWeight += weights[index];
			int right = index == labels.length - 1 ? available : available * completedWeight / totalWeight;
			int controlWidth = Math.max(1, right - previouslyPlaced);
			// The highlight follows shift, so it goes off when a typed letter ends it.
			boolean shiftKey = index == 0;
			addRenderableWidget(new KeyButton(left, y, controlWidth, height, () -> label, action, () -> shiftKey && shift));
			left += controlWidth + gap;
			previouslyPlaced = right;
		}
	}

	private void addFunction(int x, int y, int width, int height, String label, Runnable action, BooleanSupplier selected) {
		addRenderableWidget(new KeyButton(x, y, width, height, () -> label, action, selected));
	}

	/**
	 * Shift only changes letters; digits and symbols show and type as they are.
	 */
	private char display(char value) { return shift && Character.isLetter(value) ? Character.toUpperCase(value) : value; }
	/**
	 * Types the shown character straight into the target field. Shift lasts for one letter: after
	 * a letter it clears and only the labels are refreshed, so controller focus stays on the key
	 * just pressed.
	 */
	private void type(char value) {
		char typed = display(value);
		CharacterEvent event = new CharacterEvent(typed);
		field.setFocused(true);
		field.charTyped(event);
		if (shift && Character.isLetter(value)) { shift = false; refreshKeys(); }
	}

	/**
	 * Unlike type, this rebuilds every widget, which also moves controller focus back to the first
	 * key.
	 */
	private void toggleShift() { shift = !shift; rebuildKeyboard(); }
	/**
	 * Switching layouts always turns shift off.
	 */
	private void toggleSymbols() { symbols = !symbols; shift = false; rebuildKeyboard(); }
	private void rebuildKeyboard() { clearWidgets(); init(); }
	private void refreshKeys() { characterKeys.forEach(KeyButton::refresh); }
	/**
	 * Deletes one character before the caret.
	 */
	public void backspace() { field.setFocused(true); field.deleteChars(-1); }
	public void space() { type(' '); }
	/**
	 * Any negative direction moves one step left and anything else one step right, without
	 * extending a selection.
	 */
	public void moveCaret(int direction) { field.setFocused(true); field.moveCursor(direction < 0 ? -1 : 1, false); }

	private void dispatchKey(int key) {
		KeyEvent event = new KeyEvent(key, 0, 0);
		field.setFocused(true);
		field.keyPressed(event);
		field.keyReleased(event);
	}

	/**
	 * Keeps the covered target ticking along with this screen.
	 */
	@Override public void tick() { super.tick(); target.tick(); }

	/**
	 * On chat, the field is moved back, the target gets a press and release of the enter event,
	 * and all screens close if this keyboard is still the one shown. The chat is not marked
	 * dismissed on this path. Other screens simply return to the target.
	 */
	public void complete() {
		if (target instanceof ChatScreen) {
			restoreTargetField();
			KeyEvent enter = new KeyEvent(40, 0, 0);
			target.keyPressed(enter);
			target.keyReleased(enter);
			if (minecraft != null && minecraft.gui.screen() == this) minecraft.gui.setScreen(null);
		} else returnToTarget();
	}

	/**
	 * Used by Done, by onClose and when there is no field. Marking a chat as dismissed stops
	 * renderPrompt from reopening the keyboard once the chat shows again.
	 */
	private void returnToTarget() {
		restoreTargetField();
		if (target instanceof ChatScreen) CHAT_DISMISSED.add(target);
		if (minecraft != null) minecraft.gui.setScreen(target);
	}

	/**
	 * Runs on every exit path, removed included, so the lifted chat field goes back to its height.
	 * Chat fields are also left unbordered.
	 */
	private void restoreTargetField() {
		if (field != null && originalFieldY >= 0) {
			field.setY(originalFieldY);
			if (target instanceof ChatScreen) field.setBordered(false);
		}
	}

	/**
	 * Draws the target only above the panel, using the scissor, and then the panel, the keys and
	 * the side hints. The target gets a mouse position of -10,000 so none of its widgets draw
	 * hovered. The flag is reset in finally so a target that throws does not leave it set.
	 */
	@Override public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		context.enableScissor(0, 0, width, panelTop);
		if (target instanceof ChatScreen && minecraft != null && field != null) {
			int y = field.getY();
			context.fill(2, y - 2, width - 2, y + field.getHeight() - 2, minecraft.options.getBackgroundColor(Integer.MIN_VALUE));
		}
		renderingTargetWithoutBlur = true;
		try {
			target.extractBackground(context, -10_000, -10_000, delta);
			target.extractRenderState(context, -10_000, -10_000, delta);
		} finally {
			renderingTargetWithoutBlur = false;
		}
		context.disableScissor();
		// Panel fill and then outline, both with 5-pixel cut corners, ending 3 pixels above the
		// bottom.
		chamfer(context, panelLeft, panelTop, panelRight, height - 3, 5, 0xF0131618);
		chamferOutline(context, panelLeft, panelTop, panelRight, height - 3, 5, 0xFF697174);
		super.extractRenderState(context, mouseX, mouseY, delta);
		drawKeyboardHints(context);
	}

	/**
	 * Left empty so the keyboard adds no background of its own over the target drawn in
	 * extractRenderState.
	 */
	@Override public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {}

	public static boolean isRenderingTargetWithoutBlur() { return renderingTargetWithoutBlur; }

	/**
	 * Shows controller hints in the side gutters only when both are at least 72 pixels wide. The
	 * left column stacks three hints centred on the panel's middle. The right column stacks four,
	 * starting one and a half spacings above the middle. Glyph size is a fifth of the panel
	 * height, clamped to 22 to 26.
	 */
	private void drawKeyboardHints(GuiGraphicsExtractor context) {
		if (minecraft == null) return;
		int leftGutter = panelLeft;
		int rightGutter = width - panelRight;
		if (leftGutter < 72 || rightGutter < 72) return;
		boolean playStation = "PLAYSTATION".equals(ControllerPlay.config.artwork)
			|| "AUTO".equals(ControllerPlay.config.artwork) && ControllerPlay.controller.playStationDevice();
		int glyphSize = Math.max(22, Math.min(26, (height - panelTop) / 5));
		int spacing = glyphSize + 5;
		int middle = panelTop + (height - 3 - panelTop) / 2;

		int leftBounds = 3;
		int leftWidth = panelLeft - 6;
		int leftTop = middle - spacing;
		drawSideHint(context, leftBounds, leftTop, leftWidth, glyphSize, ControlGlyphRenderer.D_PAD, "Move", playStation);
		drawSideHint(context, leftBounds, leftTop + spacing, leftWidth, glyphSize, 0, "Select", playStation);
		drawSideHint(context, leftBounds, leftTop + spacing * 2, leftWidth, glyphSize, 1, "Close", playStation);

		int rightBounds = panelRight + 3;
		int rightWidth = width - rightBounds - 3;
		int rightTop = middle - spacing * 3 / 2;
		drawSideHint(context, rightBounds, rightTop, rightWidth, glyphSize, 2, "Delete", playStation);
		drawSideHint(context, rightBounds, rightTop + spacing, rightWidth, glyphSize, 3, "Space", playStation);
		drawDoubleSideHint(context, rightBounds, rightTop + spacing * 2, rightWidth, glyphSize, 4, 5, "Cursor", playStation);
		drawSideHint(context, rightBounds, rightTop + spacing * 3, rightWidth, glyphSize, 7, target instanceof ChatScreen ? "Send" : "Done", playStation);
	}

	/**
	 * Centres the glyph, a 5-pixel gap and the label scaled by 1.22 within the band. When they are
	 * wider than the band, they start at its left edge. The label top is (glyphSize - 8 × scale) /
	 * 2, which treats the text as 8 pixels tall.
	 */
	private void drawSideHint(GuiGraphicsExtractor context, int bounds, int top, int bandWidth, int glyphSize, int buttonIndex, String label, boolean playStation) {
		float scale = 1.22F;
		int scaledWidth = Math.round(font.width(label) * scale);
		int contentWidth = glyphSize + 5 + scaledWidth;
		int left = bounds + Math.max(0, (bandWidth - contentWidth) / 2);
		ControlGlyphRenderer.draw(context, buttonIndex, playStation, left + glyphSize / 2, top + glyphSize / 2, glyphSize);
		drawScaledHintText(context, label, left + glyphSize + 5, top + (glyphSize - 8F * scale) / 2F, scale);
	}

	/**
	 * Works like drawSideHint with two glyphs placed 2 pixels apart. Each glyph is 2 pixels
	 * smaller, at least 19, and still centred on the full glyph row height.
	 */
	private void drawDoubleSideHint(GuiGraphicsExtractor context, int bounds, int top, int bandWidth, int glyphSize, int firstButton, int secondButton, String label, boolean playStation) {
		float scale = 1.22F;
		int smallGlyphSize = Math.max(19, glyphSize - 2);
		int contentWidth = smallGlyphSize * 2 + 2 + 5 + Math.round(font.width(label) * scale);
		int left = bounds + Math.max(0, (bandWidth - contentWidth) / 2);
		ControlGlyphRenderer.draw(context, firstButton, playStation, left + smallGlyphSize / 2, top + glyphSize / 2, smallGlyphSize);
		ControlGlyphRenderer.draw(context, secondButton, playStation, left + smallGlyphSize + 2 + smallGlyphSize / 2, top + glyphSize / 2, smallGlyphSize);
		drawScaledHintText(context, label, left + smallGlyphSize * 2 + 7, top + (glyphSize - 8F * scale) / 2F, scale);
	}

	/**
	 * Scales about the text's top-left corner. The push and pop keep the transform out of later
	 * drawing.
	 */
	private void drawScaledHintText(GuiGraphicsExtractor context, String text, float x, float y, float scale) {
		context.pose().pushMatrix();
		context.pose().translate(x, y);
		context.pose().scale(scale, scale);
		context.text(font, text, 0, 0, 0xFFF1F3F3);
		context.pose().popMatrix();
	}

	/**
	 * Closing goes back to the target instead of closing all screens.
	 */
	@Override public void onClose() { returnToTarget(); }
	/**
	 * Also runs when this screen is replaced, e.g. by setScreen(null) in complete, so the field
	 * position is restored on any replacement.
	 */
	@Override public void removed() { restoreTargetField(); super.removed(); }

	/**
	 * Fills a rectangle whose corners are cut at 45 degrees. Two overlapping rectangles form a
	 * cross, then one-pixel rows widen step by step toward the corners. With size 5, row 1 spans
	 * left + 4 to right - 4 and row 4 spans left + 1 to right - 1.
	 */
	private static void chamfer(GuiGraphicsExtractor context, int left, int top, int right, int bottom, int size, int color) {
		context.fill(left, top + size, right, bottom - size, color);
		context.fill(left + size, top, right - size, bottom, color);
		for (int index = 1; index < size; index++) {
			context.fill(left + size - index, top + index, right - size + index, top + index + 1, color);
			context.fill(left + size - index, bottom - index - 1, right - size + index, bottom - index, color);
		}
	}

	/**
	 * Draws the one-pixel border that matches chamfer: four straight edges inset by size, plus a
	 * single-pixel staircase on each corner diagonal.
	 */
	private static void chamferOutline(GuiGraphicsExtractor context, int left, int top, int right, int bottom, int size, int color) {
		context.fill(left + size, top, right - size, top + 1, color);
		context.fill(left + size, bottom - 1, right - size, bottom, color);
		context.fill(left, top + size, left + 1, bottom - size, color);
		context.fill(right - 1, top + size, right, bottom - size, color);
		for (int index = 0; index < size; index++) {
			context.fill(left + size - index - 1, top + index, left + size - index, top + index + 1, color);
			context.fill(right - size + index, top + index, right - size + index + 1, top + index + 1, color);
			context.fill(left + size - index - 1, bottom - index - 1, left + size - index, bottom - index, color);
			context.fill(right - size + index, bottom - index - 1, right - size + index + 1, bottom - index, color);
		}
	}

	/**
	 * Draws a line of thickness-sized squares, stepping along the longer axis with integer
	 * interpolation. For example, from (0,0) to (4,2) the squares sit at x 0 to 4 with y 0, 0, 1,
	 * 1, 2. A zero-length line draws one square.
	 */
	private static void pixelLine(GuiGraphicsExtractor context, int startX, int startY, int endX, int endY, int thickness, int color) {
		int steps = Math.max(Math.abs(endX - startX), Math.abs(endY - startY));
		if (steps == 0) {
			context.fill(startX, startY, startX + thickness, startY + thickness, color);
			return;
		}
		for (int index = 0; index <= steps; index++) {
			int x = startX + (endX - startX) * index / steps;
			int y = startY + (endY - startY) * index / steps;
			context.fill(x, y, x + thickness, y + thickness, color);
		}
	}

	/**
	 * Key whose label, action and highlight come from the screen. The label is read once at
	 * construction and again on refresh.
	 */
	private final class KeyButton extends AbstractButton {
		private final Supplier<String> label;
		private final Runnable action;
		private final BooleanSupplier selected;

		private KeyButton(int x, int y, int width, int height, Supplier<String> label, Runnable action, BooleanSupplier selected) {
			super(x, y, width, height, Component.literal(label.get()));
			this.label = label;
			this.action = action;
			this.selected = selected;
		}

		private void refresh() { setMessage(Component.literal(label.get())); }

		@Override public void onPress(InputWithModifiers input) { action.run(); }

		@Override
		protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
			// Hover or focus outranks the selected highlight, so a focused shift key draws like
			// any other focused key.
			boolean lifted = isHovered() || isFocused();
			int outline = lifted ? 0xFFF0F2F2 : selected.getAsBoolean() ? 0xFF8C9699 : 0xFF4B5255;
			int face = lifted ? 0xFF3A4245 : selected.getAsBoolean() ? 0xFF30373A : 0xFF202527;
			// The corner cut scales with height, clamped to 2 to 5, e.g. 3 for a 22-pixel key. The
			// face is drawn 1 pixel inside with a cut one smaller, leaving an outline.
			int cut = Math.max(2, Math.min(5, height / 7));
			chamfer(context, getX(), getY(), getX() + width, getY() + height, cut, outline);
			chamfer(context, getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, Math.max(1, cut - 1), face);
			// Thin highlight line near the top edge, brighter while lifted.
			context.fill(getX() + 4, getY() + 2, getX() + width - 4, getY() + 3, lifted ? 0xFF879093 : 0xFF353B3E);
			int color = active ? 0xFFF2F3F3 : 0xFF777C7E;
			String value = getMessage().getString();
			if ("⌫".equals(value)) { drawBackspaceIcon(context, color); return; }
			// The arrow labels are drawn as filled triangles instead of as font glyphs.
			if ("◀".equals(value) || "▶".equals(value)) { drawCaretIcon(context, "▶".equals(value), color); return; }
			// Single characters scale from 1.0 to 1.18 with key height, and longer labels from
			// 0.90 to 1.05. A 22-pixel key gives 1.0 and 0.90 respectively.
			float textScale = value.length() <= 1
				? Math.max(1F, Math.min(1.18F, height / 23F))
				: Math.max(0.90F, Math.min(1.05F, height / 26F));
			context.pose().pushMatrix();
			context.pose().translate(getX() + width / 2F, getY() + height / 2F);
			context.pose().scale(textScale, textScale);
			// Drawn at -4 around the key centre so the 8-pixel-tall text sits centred after
			// scaling.
			context.centeredText(ControllerKeyboardScreen.this.font, getMessage(), 0, -4, color);
			context.pose().popMatrix();
		}

		private void drawBackspaceIcon(GuiGraphicsExtractor context, int color) {
			int iconHeight = Math.max(12, Math.min(18, Math.round(height * 0.58F)));
			int iconWidth = Math.max(17, Math.min(width - 12, Math.round(iconHeight * 1.6F)));
			int iconLeft = getX() + (width - iconWidth) / 2;
			int iconRight = iconLeft + iconWidth - 1;
			int iconTop = getY() + (height - iconHeight) / 2;
			int iconBottom = iconTop + iconHeight - 1;
			int middle = (iconTop + iconBottom) / 2;
			int backWidth = Math.max(5, iconHeight / 3);
			int shoulder = iconLeft + backWidth;
			int thickness = iconHeight >= 17 ? 2 : 1;
			pixelLine(context, iconLeft, middle, shoulder, iconTop, thickness, color);
			pixelLine(context, shoulder, iconTop, iconRight, iconTop, thickness, color);
			pixelLine(context, iconRight, iconTop, iconRight, iconBottom, thickness, color);
			pixelLine(context, iconRight, iconBottom, shoulder, iconBottom, thickness, color);
			pixelLine(context, shoulder, iconBottom, iconLeft, middle, thickness, color);
			int insetX = Math.max(4, iconHeight / 5);
			int insetY = Math.max(3, iconHeight / 4);
			pixelLine(context, shoulder + insetX, iconTop + insetY, iconRight - insetX, iconBottom - insetY, thickness, color);
			pixelLine(context, shoulder + insetX, iconBottom - insetY, iconRight - insetX, iconTop + insetY, thickness, color);
		}

		/**
		 * Fills a triangle one pixel row at a time, each row shortened by |row| on the pointed
		 * side. At height 24 and width 44, size is 13 and half is 6, so the middle row is 13
		 * pixels wide and the rows at ±6 are 1 pixel wide.
		 */
		private void drawCaretIcon(GuiGraphicsExtractor context, boolean right, int color) {
			int size = Math.max(8, Math.min(Math.min(height - 11, width - 11), 14));
			int half = size / 2;
			int centerX = getX() + width / 2;
			int centerY = getY() + height / 2;
			for (int row = -half; row <= half; row++) {
				if (right) context.fill(centerX - half, centerY + row, centerX + half - Math.abs(row) + 1, centerY + row + 1, color);
				else context.fill(centerX - half + Math.abs(row), centerY + row, centerX + half + 1, centerY + row + 1, color);
			}
		}

		@Override protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
	}

	/**
	 * Records which field the prompt belongs to and when its animation started, so a change of
	 * field restarts it.
	 */
	private static final class PromptState {
		private final EditBox field;
		private final long startedAt;
		private PromptState(EditBox field, long startedAt) { this.field = field; this.startedAt = startedAt; }
	}
}
