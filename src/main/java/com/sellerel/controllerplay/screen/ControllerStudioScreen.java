/*
 * Builds a controller settings screen in two parts: a stage on the left that draws the controller
 * artwork with callout cards linking each control to its bound action, and a scrollable sidebar on
 * the right holding setting rows split across a controller page and an assists page. init creates
 * the rows for both pages once, tagging each with its page and a vertical offset, and layoutRows
 * then hides rows of the inactive page and shifts the visible ones by the scroll amount. Every
 * edit goes through changed(), which notifies the controller, saves the config, refreshes the row
 * labels and re-checks the reset button. Each frame, extractRenderState first re-reads the artwork
 * choice, advances any pending button-binding capture and updates the reset button, then draws.
 */
package com.sellerel.controllerplay.screen;

import com.sellerel.controllerplay.ControllerPlay;
import com.sellerel.controllerplay.input.Action;
import com.sellerel.controllerplay.input.PadButtons;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ControllerStudioScreen extends Screen {
    /**
     * Blueprint textures drawn in extractRenderState as 2048 by 1443 images scaled into the art
     * box; DUALSENSE is picked whenever playStationGlyphs is set.
     */
    private static final Identifier BLUEPRINT = Identifier.fromNamespaceAndPath("controllerplay", "textures/gui/controller_front_blueprint.png");
    private static final Identifier DUALSENSE = Identifier.fromNamespaceAndPath("controllerplay", "textures/gui/dualsense_front_blueprint.png");
    /**
     * Gap kept around the stage, around the sidebar panel and between the two.
     */
    private static final int PANEL_MARGIN = 9;
    /**
     * Cached once; this order sets the order of the binding rows and decides which action
     * actionFor reports when several share a button.
     */
    private static final Action[] ACTIONS = Action.values();
    private final Screen parent;
    private final ControllerLiveRenderer liveRenderer = new ControllerLiveRenderer();
    /**
     * activePage is the page being shown; buildingPage is only meaningful while init runs and tags
     * each row or section created with the page it belongs to.
     */
    private StudioPage activePage = StudioPage.CONTROLLER;
    private StudioPage buildingPage = StudioPage.CONTROLLER;
    /**
     * Recomputed every frame by refreshArtworkSelection, so an AUTO artwork follows the connected
     * device without reopening the screen.
     */
    private boolean playStationGlyphs;
    /**
     * Binding capture state: captureAction is null when no capture is running, captureBaseline is
     * the button bitmask held when capture began, and captureDeadlineNanos is on the
     * System.nanoTime clock.
     */
    private Action captureAction;
    private int captureBaseline;
    private long captureDeadlineNanos;
    private int sidebarX;
    /**
     * contentTop and contentBottom bound the scrolling viewport in the sidebar; contentHeight is
     * the active page's total height and scroll is its pixel offset.
     */
    private int contentTop;
    private int contentBottom;
    private int contentHeight;
    private int scroll;
    /**
     * Result of the last save; onClose stays on this screen while it is true.
     */
    private boolean saveFailed;
    private boolean scrollbarDragging;
    /**
     * Holds rows and section titles of both pages together; each entry's page field decides
     * whether it is shown.
     */
    private final List<Row> rows = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();
    /**
     * Per-page content heights and remembered scroll positions, swapped in and out by selectPage.
     */
    private int controllerContentHeight;
    private int assistsContentHeight;
    private int controllerScroll;
    private int assistsScroll;
    private StudioButton done;
    private StudioButton resetDefaults;
    private StudioButton controllerPageButton;
    private StudioButton assistsPageButton;
    private FaceLayoutButton xboxGlyphs;
    private FaceLayoutButton playStationGlyphsButton;
    /**
     * The art box in GUI coordinates, recomputed every frame and read by callout to map blueprint
     * points onto the screen.
     */
    private float artX, artY, artWidth, artHeight;

    private enum StudioPage {
        CONTROLLER,
        ASSISTS
    }

    /**
     * offset is the row's top relative to contentTop before scrolling is applied.
     */
    private record Row(StudioPage page, int offset, StudioButton button) {}

    /**
     * A plain text heading drawn at offset within its page's scrolling content.
     */
    private record Section(StudioPage page, int offset, String title) {}

    public ControllerStudioScreen(Screen parent) {
        super(Component.literal("Controller Play"));
        this.parent = parent;
    }

    /**
     * Rows and sections are cleared and rebuilt here, so a repeated init does not duplicate them;
     * activePage and the per-page scroll fields are kept.
     */
    @Override protected void init() {
        refreshArtworkSelection();
        // The sidebar is right-aligned; its width comes from GuiSizing for the current screen
        // width.
        sidebarX = width - PANEL_MARGIN - GuiSizing.studioSidebarWidth(width);
        int x = sidebarX + 12;
        int w = width - PANEL_MARGIN - x - 16;
        int selectorGap = 6;
        // Two buttons share one row with a 6 px gap; for w = 200 each is (200 - 6) / 2 = 97 wide.
        int selectorWidth = (w - selectorGap) / 2;
        xboxGlyphs = addRenderableWidget(new FaceLayoutButton(x, 15, selectorWidth, 25, false,
                () -> chooseArtwork("XBOX"), () -> !playStationGlyphs));
        playStationGlyphsButton = addRenderableWidget(new FaceLayoutButton(x + selectorWidth + selectorGap, 15,
                selectorWidth, 25, true, () -> chooseArtwork("PLAYSTATION"), () -> playStationGlyphs));

        int pageTop = 45;
        controllerPageButton = addRenderableWidget(new StudioButton(x, pageTop, selectorWidth, 21,
                "CONTROLLER", () -> selectPage(StudioPage.CONTROLLER), () -> activePage == StudioPage.CONTROLLER));
        assistsPageButton = addRenderableWidget(new StudioButton(x + selectorWidth + selectorGap, pageTop,
                selectorWidth, 21, "ASSISTS", () -> selectPage(StudioPage.ASSISTS),
                () -> activePage == StudioPage.ASSISTS));

        // Content starts below the page buttons, which end at 45 + 21 = 66, and stops 40 px above
        // the panel bottom to leave room for the footer buttons.
        contentTop = 72;
        contentBottom = height - PANEL_MARGIN - 40;
        rows.clear();
        sections.clear();
        // Must be set before the controller-page rows are built, because every row helper reads
        // it.
        buildingPage = StudioPage.CONTROLLER;
        // Rows use a 34 px pitch: each setting button is 30 tall, leaving a 4 px gap.
        setting(x, 0, w, "Controller input", () -> ControllerPlay.config.enabled ? "ON" : "OFF", () -> ControllerPlay.config.enabled = !ControllerPlay.config.enabled);
        // Slider arguments are minimum, maximum and step, then a formatter for the shown value; a
        // deadzone of 0.25 reads as "25%".
        sliderSetting(x, 34, w, "Stick deadzone", () -> ControllerPlay.config.deadzone, value -> ControllerPlay.config.deadzone = (float) value, 0.05, 0.45, 0.01, () -> String.format(Locale.ROOT, "%.0f%%", ControllerPlay.config.deadzone * 100.0F));
        sliderSetting(x, 68, w, "Camera speed", () -> ControllerPlay.config.lookSpeed, value -> ControllerPlay.config.lookSpeed = (float) value, 30.0, 540.0, 10.0, () -> String.format(Locale.ROOT, "%.0f°/s", ControllerPlay.config.lookSpeed));
        setting(x, 102, w, "Invert camera Y", () -> ControllerPlay.config.invertY ? "ON" : "OFF", () -> ControllerPlay.config.invertY = !ControllerPlay.config.invertY);
        // Cycles AUTO to XBOX to PLAYSTATION and back to AUTO; any other stored value also goes to
        // AUTO.
        setting(x, 136, w, "Controller artwork", this::artworkLabel, () -> {
            ControllerPlay.config.artwork = switch (ControllerPlay.config.artwork) {
                case "AUTO" -> "XBOX";
                case "XBOX" -> "PLAYSTATION";
                default -> "AUTO";
            };
            refreshArtworkSelection();
        });
        // The change action does nothing, but setting still runs changed() after it, so a click
        // saves the config and refreshes the label.
        setting(x, 170, w, "Power", this::powerLabel, () -> {});
        sliderSetting(x, 204, w, "Vibration strength", () -> ControllerPlay.config.vibrationStrength, value -> ControllerPlay.config.vibrationStrength = (float) value, 0.0, 1.0, 0.05, () -> String.format(Locale.ROOT, "%.0f%%", ControllerPlay.config.vibrationStrength * 100.0F));
        setting(x, 238, w, "Damage vibration", () -> ControllerPlay.config.damageVibration ? "ON" : "OFF", () -> ControllerPlay.config.damageVibration = !ControllerPlay.config.damageVibration);
        setting(x, 272, w, "Block vibration", () -> ControllerPlay.config.blockVibration ? "ON" : "OFF", () -> ControllerPlay.config.blockVibration = !ControllerPlay.config.blockVibration);
        setting(x, 306, w, "Interaction vibration", () -> ControllerPlay.config.interactionVibration ? "ON" : "OFF", () -> ControllerPlay.config.interactionVibration = !ControllerPlay.config.interactionVibration);
        setting(x, 340, w, "Menu vibration",
                () -> ControllerPlay.config.menuVibration ? "ON" : "OFF",
                () -> ControllerPlay.config.menuVibration = !ControllerPlay.config.menuVibration);
        // Clicking starts a test vibration; the label only reports whether vibration is available.
        setting(x, 374, w, "Vibration check",
                () -> ControllerPlay.controller.vibrationAvailable() ? "Ready" : "Unavailable",
                () -> ControllerPlay.controller.testVibration());
        setting(x, 408, w, "Center calibration",
                () -> ControllerPlay.controller.calibrating() ? "Keep sticks centered" : "Start",
                () -> ControllerPlay.controller.calibrateRestingInput());
        setting(x, 442, w, "Custom mappings",
                () -> ControllerPlay.controller.customMappingCount() + " loaded",
                () -> ControllerPlay.controller.reloadMappings(ControllerPlay.MAPPINGS_PATH));
        // aimRest may be null, in which case the slider and its label fall back to the deadzone
        // value; the first slider change stores an explicit value.
        sliderSetting(x, 476, w, "Aim resting range",
                () -> ControllerPlay.config.aimRest == null ? ControllerPlay.config.deadzone : ControllerPlay.config.aimRest.floatValue(),
                value -> ControllerPlay.config.aimRest = (float) value, 0.05, 0.45, 0.01,
                () -> String.format(Locale.ROOT, "%.0f%%", (ControllerPlay.config.aimRest == null
                        ? ControllerPlay.config.deadzone : ControllerPlay.config.aimRest.floatValue()) * 100.0F));
        sliderSetting(x, 510, w, "Vertical turn ratio", () -> ControllerPlay.config.verticalRate,
                value -> ControllerPlay.config.verticalRate = (float) value, 0.25, 2.0, 0.05,
                () -> String.format(Locale.ROOT, "%.0f%%", ControllerPlay.config.verticalRate * 100.0F));
        sliderSetting(x, 544, w, "Fine aim response", () -> ControllerPlay.config.aimRamp,
                value -> ControllerPlay.config.aimRamp = (float) value, 1.0, 3.0, 0.1,
                () -> String.format(Locale.ROOT, "%.1f", ControllerPlay.config.aimRamp));
        sliderSetting(x, 578, w, "Trigger start point", () -> ControllerPlay.config.triggerPoint,
                value -> ControllerPlay.config.triggerPoint = (float) value, 0.1, 0.9, 0.01,
                () -> String.format(Locale.ROOT, "%.0f%%", ControllerPlay.config.triggerPoint * 100.0F));
        setting(x, 612, w, "Reverse sideways look",
                () -> ControllerPlay.config.invertX ? "ON" : "OFF",
                () -> ControllerPlay.config.invertX = !ControllerPlay.config.invertX);
        // The last setting ends at 612 + 30 = 642, so the heading sits a little below it.
        sections.add(new Section(StudioPage.CONTROLLER, 656, "BUTTON BINDINGS"));

        // One binding row per action, 34 px apart, starting just under the heading.
        int offset = 670;
        for (Action action : ACTIONS) {
            bindingSetting(x, offset, w, action);
            offset += 34;
        }
        // Two footnote lines follow the last binding row; with 10 actions offset ends at 1010, the
        // notes sit at 1012 and 1025 and the page is 1039 tall.
        sections.add(new Section(StudioPage.CONTROLLER, offset + 2, "Occupied inputs swap"));
        sections.add(new Section(StudioPage.CONTROLLER, offset + 15, "Start / Back stay fixed"));
        controllerContentHeight = offset + 29;

        // Assists rows restart at offset 0, since each page scrolls on its own.
        buildingPage = StudioPage.ASSISTS;
        sliderSetting(x, 0, w, "Menu cursor speed", () -> ControllerPlay.config.cursorSpeed,
                value -> ControllerPlay.config.cursorSpeed = (float) value, 150.0, 1500.0, 25.0,
                () -> String.format(Locale.ROOT, "%.0f", ControllerPlay.config.cursorSpeed));
        setting(x, 34, w, "Gameplay hints", () -> ControllerPlay.config.gameHints ? "ON" : "OFF",
                () -> ControllerPlay.config.gameHints = !ControllerPlay.config.gameHints);
        setting(x, 68, w, "On-screen keyboard", () -> ControllerPlay.config.screenKeyboard ? "ON" : "OFF",
                () -> ControllerPlay.config.screenKeyboard = !ControllerPlay.config.screenKeyboard);
        setting(x, 102, w, "Controller overlay", () -> ControllerPlay.config.controllerOverlay ? "ON" : "OFF",
                () -> ControllerPlay.config.controllerOverlay = !ControllerPlay.config.controllerOverlay);
        setting(x, 136, w, "Hotbar shoulder hints", () -> ControllerPlay.config.hotbarShoulderHints ? "ON" : "OFF",
                () -> ControllerPlay.config.hotbarShoulderHints = !ControllerPlay.config.hotbarShoulderHints);
        // Five 34 px rows: 5 × 34 = 170.
        assistsContentHeight = 170;

        // The footer spans w + 4; reset takes half of what is left after the gap and Done takes
        // the rest, so for w = 200 both get 99.
        int footerWidth = w + 4;
        int footerGap = 6;
        int resetWidth = (footerWidth - footerGap) / 2;
        // Placed inside the 40 px reserved below contentBottom.
        resetDefaults = addRenderableWidget(new StudioButton(x, height - PANEL_MARGIN - 31, resetWidth, 19,
                "Reset defaults", () -> {
                    ControllerPlay.config.resetActiveToDefaults();
                    changed();
                }, () -> false));
        done = addRenderableWidget(new StudioButton(x + resetWidth + footerGap, height - PANEL_MARGIN - 31,
                footerWidth - resetWidth - footerGap, 19, "Done", this::onClose, () -> false));
        // Restores the active page's height and clamps and positions the rows, so a page kept from
        // before a rebuild displays correctly.
        contentHeight = pageContentHeight(activePage);
        layoutRows();
    }

    private void row(int x, int offset, int w, String title, Runnable action, BooleanSupplier selected) {
        rows.add(new Row(buildingPage, offset, addRenderableWidget(new StudioButton(x, contentTop + offset, w, 19, title, action, selected))));
    }

    /**
     * Every setting row is 30 tall and wraps its change so each click is followed by changed().
     */
    private void setting(int x, int offset, int w, String title, Supplier<String> value, Runnable change) {
        rows.add(new Row(buildingPage, offset, addRenderableWidget(new StudioButton(x, contentTop + offset, w, 30, () -> title, value, () -> { change.run(); changed(); }, () -> false))));
    }

    /**
     * Passes changed as the callback, so slider edits save and refresh the same way as button
     * clicks.
     */
    private void sliderSetting(int x, int offset, int w, String title, DoubleSupplier value, DoubleConsumer change,
                               double min, double max, double step, Supplier<String> detail) {
        rows.add(new Row(buildingPage, offset, addRenderableWidget(new StudioButton(x, contentTop + offset, w, 30,
                () -> title, detail, value, change, min, max, step, this::changed))));
    }

    /**
     * contextChanged runs before saving; the save result is kept in saveFailed, then all row
     * labels are refreshed so labels depending on other settings stay current.
     */
    private void changed() {
        ControllerPlay.controller.contextChanged();
        saveFailed = !ControllerPlay.config.save(ControllerPlay.CONFIG_PATH);
        rows.forEach(row -> row.button.refreshMessage());
        updateResetButton();
    }

    /**
     * The guard covers calls before init has created the footer button; reset is only clickable
     * when the config differs from its defaults.
     */
    private void updateResetButton() {
        if (resetDefaults != null)
            resetDefaults.active = !ControllerPlay.config.isAtDefaults();
    }

    /**
     * Used by the two face-layout buttons at the top; it stores a fixed artwork, leaving AUTO.
     */
    private void chooseArtwork(String artwork) {
        ControllerPlay.config.artwork = artwork;
        refreshArtworkSelection();
        changed();
    }

    /**
     * && binds tighter than ||, so the result is true for PLAYSTATION, or for AUTO when a
     * controller exists and reports a PlayStation device.
     */
    private void refreshArtworkSelection() {
        playStationGlyphs = "PLAYSTATION".equals(ControllerPlay.config.artwork)
                || "AUTO".equals(ControllerPlay.config.artwork)
                && ControllerPlay.controller != null
                && ControllerPlay.controller.playStationDevice();
    }

    /**
     * Any value other than XBOX or PLAYSTATION is shown as automatic, with the controller family
     * appended when one is connected.
     */
    private String artworkLabel() {
        return switch (ControllerPlay.config.artwork) {
            case "XBOX" -> "Xbox";
            case "PLAYSTATION" -> "PlayStation";
            default -> ControllerPlay.controller.visualState().connected()
                    ? "Automatic • " + ControllerPlay.controller.controllerFamilyLabel() : "Automatic";
        };
    }

    /**
     * A negative percent means no battery level, and only the state is shown; otherwise 80 gives
     * state + " • 80%".
     */
    private String powerLabel() {
        int percent = ControllerPlay.controller.batteryPercent();
        String state = ControllerPlay.controller.powerState();
        return percent >= 0 ? state + " • " + percent + "%" : state;
    }

    /**
     * Each page keeps its own scroll; the current value is saved to the old page's slot before the
     * new page's slot is loaded.
     */
    private void selectPage(StudioPage page) {
        if (page == activePage) return;
        if (activePage == StudioPage.CONTROLLER) controllerScroll = scroll;
        else assistsScroll = scroll;
        activePage = page;
        scroll = page == StudioPage.CONTROLLER ? controllerScroll : assistsScroll;
        // Binding rows live only on the controller page, so leaving it cancels any capture in
        // progress and takes its prompt off the row.
        if (page != StudioPage.CONTROLLER) {
            captureAction = null;
            rows.forEach(row -> row.button.refreshMessage());
        }
        contentHeight = pageContentHeight(page);
        layoutRows();
    }

    /**
     * Both heights are fixed in init.
     */
    private int pageContentHeight(StudioPage page) {
        return page == StudioPage.CONTROLLER ? controllerContentHeight : assistsContentHeight;
    }

    /**
     * Never negative; with contentHeight 1039 and a 300 px viewport the maximum is 739.
     */
    private int maxScroll() {
        return Math.max(0, contentHeight - (contentBottom - contentTop));
    }

    /**
     * Clamps scroll first, since callers change it freely. Rows of the other page are made
     * inactive as well as invisible so they take no clicks or focus; only visible rows are moved.
     */
    private void layoutRows() {
        scroll = Math.max(0, Math.min(maxScroll(), scroll));
        rows.forEach(row -> {
            boolean shown = row.page == activePage;
            row.button.visible = shown;
            row.button.active = shown;
            if (shown) {
                row.button.setY(contentTop + row.offset - scroll);
            }
        });
    }

    /**
     * When focus lands on a row of the active page, scrolls just enough to show it whole. Example:
     * viewport 300, row at offset 400, 30 tall, scroll 0 gives top 472 and bottom 502 past
     * contentBottom 372, so scroll becomes 400 + 30 - 300 = 130.
     */
    @Override public void setFocused(GuiEventListener focused) {
        super.setFocused(focused);
        for (Row row : rows) {
            if (row.page != activePage || row.button != focused) continue;
            int top = contentTop + row.offset - scroll;
            if (top < contentTop) scroll = row.offset;
            else if (top + row.button.getHeight() > contentBottom) {
                scroll = row.offset + row.button.getHeight() - (contentBottom - contentTop);
            }
            layoutRows();
            break;
        }
    }

    /**
     * super is not called, so every widget is drawn explicitly below. The three update calls run
     * first so the frame reflects the current artwork, capture timeout and reset state.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        refreshArtworkSelection();
        updateBindingCapture();
        updateResetButton();
        context.fill(0, 0, width, height, 0xFF181818);

        int stageX = PANEL_MARGIN;
        int stageY = PANEL_MARGIN;
        int stageRight = sidebarX - PANEL_MARGIN;
        int stageBottom = height - PANEL_MARGIN;
        context.fill(stageX, stageY, stageRight, stageBottom, 0xFF222222);
        int grid = 0xFF2D2D2D;
        for (int gx = stageX + 12; gx < stageRight; gx += 18) context.fill(gx, stageY, gx + 1, stageBottom, grid);
        for (int gy = stageY + 12; gy < stageBottom; gy += 18) context.fill(stageX, gy, stageRight, gy + 1, grid);

        // Space left for the art after padding inside the stage.
        float availableWidth = (stageRight - stageX) - 14;
        float availableHeight = (stageBottom - stageY) - 18;
        float guiScale = minecraft.getWindow().getGuiScale();
        // The stage width in physical pixels drives both the callout text scale and the callout
        // card width.
        float stagePixels = (stageRight - stageX) * guiScale;
        float detailScale = GuiSizing.calloutDetailScale(guiScale, stagePixels);
        int calloutWidth = GuiSizing.calloutWidth(stagePixels);
        // Room reserved on each side for callout cards; the card width is in scaled detail units,
        // so it is divided back into GUI units.
        float guideRail = (calloutWidth * 0.86F + 12.0F) / detailScale;
        // Takes the smaller of the available width and the width the height allows at the 1320:930
        // aspect, uses 88% of it, caps it so both guide rails fit and floors it at 24. Example:
        // 500 by 300 available gives 425.8 × 0.88 = 374.7, and with 60 px rails the cap is 380, so
        // the width is 374.7.
        artWidth = Math.max(24, Math.min(Math.min(availableWidth, availableHeight * 1320.0F / 930.0F) * 0.88F,
                availableWidth - guideRail * 2.0F));
        artHeight = artWidth * 930.0F / 1320.0F;
        // Centres the art box in the stage.
        artX = (stageX + stageRight - artWidth) / 2.0F;
        artY = (stageY + stageBottom - artHeight) / 2.0F;
        // Clips the art and callouts to the stage interior.
        context.enableScissor(stageX + 1, stageY + 1, stageRight - 1, stageBottom - 1);
        context.pose().pushMatrix();
        context.pose().translate(artX, artY);
        // Maps the 2048 by 1443 texture onto the art box.
        context.pose().scale(artWidth / 2048.0F, artHeight / 1443.0F);
        context.blit(RenderPipelines.GUI_TEXTURED, playStationGlyphs ? DUALSENSE : BLUEPRINT, 0, 0, 0.0F, 0.0F, 2048, 1443, 2048, 1443);
        context.pose().popMatrix();
        // Draws live controller state over the blueprint using the same art box.
        liveRenderer.render(context, ControllerPlay.controller.visualState(), artX, artY, artWidth, artHeight, playStationGlyphs);
        drawLabels(context, detailScale, calloutWidth);
        context.disableScissor();

        int panelRight = width - PANEL_MARGIN;
        int panelBottom = height - PANEL_MARGIN;
        // An outer border colour then a fill inset by 1 px give a one-pixel rounded outline.
        roundedPanel(context, sidebarX, PANEL_MARGIN, panelRight, panelBottom, 7, 0xFF343434);
        roundedPanel(context, sidebarX + 1, PANEL_MARGIN + 1, panelRight - 1, panelBottom - 1, 6, 0xFF1C1C1C);
        xboxGlyphs.extractRenderState(context, mouseX, mouseY, delta);
        playStationGlyphsButton.extractRenderState(context, mouseX, mouseY, delta);
        controllerPageButton.extractRenderState(context, mouseX, mouseY, delta);
        assistsPageButton.extractRenderState(context, mouseX, mouseY, delta);

        int sx = sidebarX + 12;
        // Clips section titles and rows to the scrolling viewport.
        context.enableScissor(sidebarX + 2, contentTop, panelRight - 2, contentBottom);
        for (Section section : sections) {
            if (section.page != activePage) continue;
            int sectionY = contentTop + section.offset - scroll;
            // Titles starting up to 9 px above the viewport are still drawn so their lower part
            // shows through the clip.
            if (sectionY >= contentTop - 9 && sectionY < contentBottom)
                context.text(font, font.plainSubstrByWidth(section.title, panelRight - sx - 16),
                        sx, sectionY, 0xFF999999, false);
        }
        // Outside the viewport rows get -1 coordinates, so rows scrolled under the clip edges do
        // not show hover.
        boolean insideContent = mouseX >= sidebarX && mouseX < panelRight && mouseY >= contentTop && mouseY < contentBottom;
        for (Row row : rows) {
            if (row.page != activePage) continue;
            int rowTop = row.button.getY();
            // Only rows overlapping the viewport are drawn.
            if (rowTop + row.button.getHeight() > contentTop && rowTop < contentBottom)
                row.button.extractRenderState(context, insideContent ? mouseX : -1,
                        insideContent ? mouseY : -1, delta);
        }
        context.disableScissor();
        if (maxScroll() > 0) {
            int trackX = panelRight - 7;
            int trackHeight = contentBottom - contentTop;
            // Thumb length is proportional to the visible share with an 18 px minimum; a 300 px
            // track over 1039 px of content gives 86, and its top moves over the remaining 214 px
            // in proportion to scroll / maxScroll.
            int thumbHeight = Math.max(18, trackHeight * trackHeight / contentHeight);
            int thumbTop = contentTop + (trackHeight - thumbHeight) * scroll / maxScroll();
            context.fill(trackX, contentTop, trackX + 2, contentBottom, 0xFF303030);
            context.fill(trackX, thumbTop, trackX + 2, thumbTop + thumbHeight, 0xFF888888);
        }
        // A thin divider between the viewport and the footer buttons.
        context.fill(sx, contentBottom + 4, panelRight - 12, contentBottom + 5, 0xFF343434);
        resetDefaults.extractRenderState(context, mouseX, mouseY, delta);
        done.extractRenderState(context, mouseX, mouseY, delta);
    }

    /**
     * Draws in physical pixels by multiplying coordinates by the rounded-up GUI scale and
     * shrinking the pose by the same factor, so the corner curve is finer than one GUI unit.
     */
    private void roundedPanel(GuiGraphicsExtractor context, int left, int top, int right, int bottom, int radius, int color) {
        int scale = Math.max(1, (int) Math.ceil(minecraft.getWindow().getGuiScale()));
        int r = radius * scale;
        int x1 = left * scale;
        int y1 = top * scale;
        int x2 = right * scale;
        int y2 = bottom * scale;
        context.pose().pushMatrix();
        context.pose().scale(1.0F / scale, 1.0F / scale);
        context.fill(x1, y1 + r, x2, y2 - r, color);
        // Each corner row is inset by r minus the circle's width at that row's centre; with r = 14
        // the first row has dy = 13.5 and inset round(14 - 3.71) = 10.
        for (int row = 0; row < r; row++) {
            double dy = r - row - 0.5;
            int inset = (int) Math.round(r - Math.sqrt((r * r) - (dy * dy)));
            context.fill(x1 + inset, y1 + row, x2 - inset, y1 + row + 1, color);
            context.fill(x1 + inset, y2 - row - 1, x2 - inset, y2 - row, color);
        }
        context.pose().popMatrix();
    }

    /**
     * Works in detail space: the pose is shrunk by 1 / detailScale and every GUI coordinate is
     * multiplied by detailScale, so text and cards stay crisp at their own scale.
     */
    private void drawLabels(GuiGraphicsExtractor context, float detailScale, int calloutWidth) {
        context.pose().pushMatrix();
        context.pose().scale(1.0F / detailScale, 1.0F / detailScale);

        int ringLeft = Math.round(16.0F * detailScale);
        int ringRight = Math.round((sidebarX - PANEL_MARGIN) * detailScale) - 7;
        int ringTop = Math.round(43.0F * detailScale);
        int ringBottom = Math.round((height - PANEL_MARGIN) * detailScale) - 7;
        int ringWidth = ringRight - ringLeft;
        // Splits the free width into four equal steps so five top cards reach from ringLeft to
        // ringRight; with a 500 wide ring and 100 wide cards the step is 100.
        int topStep = Math.max(1, (ringWidth - calloutWidth) / 4);
        boolean connected = ControllerPlay.controller.visualState().connected();
        String connection = connected ? "Connected" : "Disconnected";
        int connectionColor = connected ? 0xFF68C985 : 0xFFE06B70;
        context.text(font, connection, ringRight - font.width(connection), Math.round(16.0F * detailScale),
                connectionColor, false);

        // Arguments are the control id, its point on the blueprint, the card's top-left, the card
        // edge the leader meets, a title and detail lines. The top cards are lowered 12, 5 and 0
        // px toward the centre.
        callout(context, detailScale, calloutWidth, 15, 430.0F, 385.0F, ringLeft, ringTop + 12,
                CardEdge.BOTTOM, shoulder(15), actionFor(15));
        callout(context, detailScale, calloutWidth, 4, 555.0F, 410.0F, ringLeft + topStep, ringTop + 5,
                CardEdge.BOTTOM, shoulder(4), actionFor(4));
        // This control has a fixed title and always reads as unassigned.
        callout(context, detailScale, calloutWidth, 8, 800.0F, 482.0F, ringLeft + topStep * 2, ringTop,
                CardEdge.BOTTOM, playStationGlyphs ? "PS" : "GUIDE", "Unassigned");
        callout(context, detailScale, calloutWidth, 5, 1045.0F, 410.0F, ringLeft + topStep * 3, ringTop + 5,
                CardEdge.BOTTOM, shoulder(5), actionFor(5));
        callout(context, detailScale, calloutWidth, 16, 1170.0F, 385.0F, ringRight - calloutWidth, ringTop + 12,
                CardEdge.BOTTOM, shoulder(16), actionFor(16));

        // Side columns start 22% of the way down the art.
        int sideTop = Math.round((artY + artHeight * 0.22F) * detailScale);
        int bottomY = ringBottom - 42;
        // With narrow cards the left column packs its cards one step closer.
        boolean compactRing = calloutWidth < 90;
        int sideStep = GuiSizing.sideCalloutStep(detailScale, bottomY - sideTop);
        callout(context, detailScale, calloutWidth, 6, 710.0F, 606.0F, ringLeft, sideTop,
                CardEdge.RIGHT, playStationGlyphs ? "CREATE" : "VIEW / BACK", "Open studio");
        // Stick cards carry a third line for the click action.
        callout(context, detailScale, calloutWidth, 9, 480.0F, 608.0F, ringLeft,
                sideTop + sideStep * (compactRing ? 1 : 2), CardEdge.RIGHT,
                playStationGlyphs ? "L / L3" : "LS / L3", "Move", "Press: " + actionFor(9));
        callout(context, detailScale, calloutWidth, ControlGlyphRenderer.D_PAD, 638.0F, 808.0F, ringLeft,
                sideTop + sideStep * (compactRing ? 2 : 3), CardEdge.RIGHT, "D-PAD",
                "↑  " + shortActionFor(11), "→  " + shortActionFor(12),
                "↓  " + shortActionFor(13), "←  Swap / hold actions");

        // The right column holds the four face buttons, one step apart.
        int rightX = ringRight - calloutWidth;
        callout(context, detailScale, calloutWidth, 3, 1120.0F, 526.0F, rightX, sideTop,
                CardEdge.LEFT, face(3), actionFor(3));
        callout(context, detailScale, calloutWidth, 2, 1036.0F, 608.0F, rightX, sideTop + sideStep,
                CardEdge.LEFT, face(2), actionFor(2));
        callout(context, detailScale, calloutWidth, 1, 1202.0F, 608.0F, rightX, sideTop + sideStep * 2,
                CardEdge.LEFT, face(1), actionFor(1));
        callout(context, detailScale, calloutWidth, 0, 1120.0F, 694.0F, rightX, sideTop + sideStep * 3,
                CardEdge.LEFT, face(0), actionFor(0));

        // Three bottom cards with four equal gaps of at least 6 px.
        int bottomGap = Math.max(6, (ringWidth - calloutWidth * 3) / 4);
        int bottomStart = ringLeft + bottomGap;
        callout(context, detailScale, calloutWidth, 7, 890.0F, 606.0F, bottomStart, bottomY,
                CardEdge.TOP, playStationGlyphs ? "OPTIONS" : "MENU / START", "Pause menu");
        // Bottom cards are staggered 10 px up and down so their leader lines stay apart.
        callout(context, detailScale, calloutWidth, ControlGlyphRenderer.SHARE, 800.0F, 674.0F, bottomStart + calloutWidth + bottomGap,
                bottomY + 10, CardEdge.TOP, playStationGlyphs ? "MIC" : "SHARE", "Unassigned");
        callout(context, detailScale, calloutWidth, 10, 960.0F, 793.0F, bottomStart + (calloutWidth + bottomGap) * 2,
                bottomY - 10, CardEdge.TOP, playStationGlyphs ? "R / R3" : "RS / R3", "Camera", "Press: Pick");
        context.pose().popMatrix();
    }

    /**
     * The detail line shows a prompt while this action is capturing, otherwise the name of its
     * bound button; the row is also marked selected during capture.
     */
    private void bindingSetting(int x, int offset, int w, Action action) {
        rows.add(new Row(buildingPage, offset, addRenderableWidget(new StudioButton(x, contentTop + offset, w, 30,
                () -> action.label,
                () -> captureAction == action ? "Press a controller button" : PadButtons.name(ControllerPlay.config.button(action)),
                () -> ControllerPlay.config.button(action),
                () -> playStationGlyphs,
                () -> beginBindingCapture(action),
                () -> captureAction == action))));
    }

    /**
     * Clicking the capturing row again cancels capture. Otherwise the buttons held now become the
     * baseline and capture ends after ten seconds (10,000,000,000 ns) unless a button is pressed.
     */
    private void beginBindingCapture(Action action) {
        if (captureAction == action) {
            captureAction = null;
            rows.forEach(row -> row.button.refreshMessage());
            return;
        }
        captureAction = action;
        captureBaseline = ControllerPlay.controller.visualState().buttons();
        captureDeadlineNanos = System.nanoTime() + 10_000_000_000L;
        rows.forEach(row -> row.button.refreshMessage());
    }

    /**
     * Runs once per frame from extractRenderState; on timeout the prompt is cleared without
     * changing the binding.
     */
    private void updateBindingCapture() {
        if (captureAction == null) return;
        if (System.nanoTime() >= captureDeadlineNanos) {
            captureAction = null;
            rows.forEach(row -> row.button.refreshMessage());
            return;
        }
        int current = ControllerPlay.controller.visualState().buttons();
        // Buttons already held when capture started only count once released and pressed again.
        captureBaseline &= current;
        // Example: baseline 0b0011 and current 0b0101 shrink the baseline to 0b0001, so fresh is
        // 0b0100 and button 2 is taken.
        int fresh = current & ~captureBaseline;
        // Only bindable buttons count, and when several are fresh in one frame the first in
        // BINDABLE order wins.
        for (int button : PadButtons.BINDABLE) {
            if ((fresh & (1 << button)) != 0) {
                ControllerPlay.config.assign(captureAction, button);
                captureAction = null;
                // changed() saves the binding and refreshes every row, which removes the prompt.
                changed();
                return;
            }
        }
    }

    /**
     * Returns the first action in ACTIONS order bound to the button, with " (hold)" removed and "
     * / " tightened to "/".
     */
    private String actionFor(int button) {
        for (Action action : ACTIONS)
            if (ControllerPlay.config.button(action) == button)
                return action.label.replace(" (hold)", "").replace(" / ", "/");
        return "Unassigned";
    }

    /**
     * Shortens two labels to fit the narrow D-pad lines.
     */
    private String shortActionFor(int button) {
        String action = actionFor(button);
        return switch (action) {
            case "Change view" -> "View";
            case "Unassigned" -> "None";
            default -> action;
        };
    }

    /**
     * Ids 4, 15 and 16 have their own names; any other id, including 5, gets the right bumper
     * name.
     */
    private String shoulder(int button) {
        if (playStationGlyphs) return switch (button) {
            case 4 -> "L1";
            case 15 -> "L2";
            case 16 -> "R2";
            default -> "R1";
        };
        return switch (button) {
            case 4 -> "LB";
            case 15 -> "LT";
            case 16 -> "RT";
            default -> "RB";
        };
    }

    /**
     * Ids 0 to 2 have their own symbols; any other id, including 3, gets the top face button.
     */
    private String face(int button) {
        if (playStationGlyphs) return switch (button) {
            case 0 -> "✕";
            case 1 -> "○";
            case 2 -> "□";
            default -> "△";
        };
        return switch (button) {
            case 0 -> "A";
            case 1 -> "B";
            case 2 -> "X";
            default -> "Y";
        };
    }

    /**
     * Which side of a card the leader line enters.
     */
    private enum CardEdge { LEFT, RIGHT, TOP, BOTTOM }

    /**
     * Maps a blueprint point to the screen by subtracting the 140, 340 origin, dividing by the
     * 1320 by 930 region, scaling by the art box and then by detailScale; 800 maps to 660 / 1320 =
     * 0.5, the art's horizontal centre. PlayStation artwork takes its points from
     * DualSenseGeometry.
     */
    private void callout(GuiGraphicsExtractor context, float detailScale, int cardWidth, int control, float sourceX, float sourceY, int cardX, int boxY,
                         CardEdge edge, String title, String... details) {
        int lineCount = Math.max(1, details.length);
        if (playStationGlyphs) {
            sourceX = DualSenseGeometry.x(control);
            sourceY = DualSenseGeometry.y(control);
        }
        // At least 36 tall; three lines give 10 + 33 = 43.
        int cardHeight = Math.max(36, 10 + lineCount * 11);
        int anchorX = Math.round((artX + ((sourceX - 140.0F) / 1320.0F) * artWidth) * detailScale);
        int anchorY = Math.round((artY + ((sourceY - 340.0F) / 930.0F) * artHeight) * detailScale);
        int targetX = cardX + cardWidth / 2;
        int targetY = boxY + cardHeight / 2;
        // The leader has three segments: from the anchor 8 px sideways or vertically toward the
        // card, then to a knee 8 px outside the card's edge, then straight to the midpoint of that
        // edge.
        int bendX = anchorX;
        int bendY = anchorY;
        int kneeX = targetX;
        int kneeY = targetY;
        switch (edge) {
            case LEFT -> {
                targetX = cardX;
                kneeX = targetX - 8;
                bendX += 8;
            }
            case RIGHT -> {
                targetX = cardX + cardWidth;
                kneeX = targetX + 8;
                bendX -= 8;
            }
            case TOP -> {
                targetY = boxY;
                kneeY = targetY - 8;
                bendY += 8;
            }
            case BOTTOM -> {
                targetY = boxY + cardHeight;
                kneeY = targetY + 8;
                bendY -= 8;
            }
        }
        int line = 0xFF777777;
        int bright = 0xFFD6D6D6;
        // A dark 5 px square behind a bright 3 px dot marks the anchor.
        context.fill(anchorX - 2, anchorY - 2, anchorX + 3, anchorY + 3, 0xFF1A1A1A);
        context.fill(anchorX - 1, anchorY - 1, anchorX + 2, anchorY + 2, bright);
        hairline(context, anchorX, anchorY, bendX, bendY, line);
        hairline(context, bendX, bendY, kneeX, kneeY, line);
        hairline(context, kneeX, kneeY, targetX, targetY, line);
        technicalCalloutCard(context, cardX, boxY, cardWidth, cardHeight, edge);
        // Cards under 90 wide use the tighter icon bay, matching technicalCalloutCard.
        boolean compact = cardWidth < 90;
        int iconCenter = compact ? 15 : 19;
        int iconSize = Math.min(compact ? 24 : 32, cardHeight - 4);
        ControlGlyphRenderer.draw(context, control, playStationGlyphs, cardX + iconCenter,
                boxY + cardHeight / 2, iconSize);
        int textX = cardX + (compact ? 29 : 39);
        int textWidth = cardWidth - (compact ? 32 : 43);
        // Centres the detail lines vertically at a 10 px line pitch; the first line is brighter.
        int textY = boxY + (cardHeight - details.length * 10) / 2 + 1;
        for (int i = 0; i < details.length; i++)
            context.text(font, font.plainSubstrByWidth(details[i], textWidth), textX, textY + i * 10, i == 0 ? 0xFFE8E8E8 : 0xFFB5B5B5, false);
    }

    /**
     * Layers a drop shadow, border, dark body and inner panel, then a separate icon bay with a
     * divider line.
     */
    private void technicalCalloutCard(GuiGraphicsExtractor context, int x, int y, int cardWidth, int cardHeight, CardEdge edge) {
        int right = x + cardWidth;
        int bottom = y + cardHeight;
        chamferedRect(context, x + 2, y + 3, right + 2, bottom + 3, 5, 0x76000000);
        chamferedRect(context, x, y, right, bottom, 5, 0xFF666B6D);
        chamferedRect(context, x + 1, y + 1, right - 1, bottom - 1, 4, 0xFF141617);
        chamferedRect(context, x + 3, y + 3, right - 3, bottom - 3, 3, 0xFF1C1F20);
        boolean compact = cardWidth < 90;
        int bayRight = x + (compact ? 28 : 36);
        chamferedRect(context, x + 4, y + 4, bayRight, bottom - 4, 4, 0xFF25292B);
        context.fill(bayRight, y + 7, bayRight + 1, bottom - 7, 0xFF474C4E);
        context.fill(bayRight + 1, y + 8, bayRight + 2, bottom - 8, 0xFF101112);

        // Small accent strokes along the card edges.
        context.fill(x + 8, y + 1, x + 25, y + 2, 0xFF92989A);
        context.fill(right - 22, bottom - 2, right - 8, bottom - 1, 0xFF3F4446);
        context.fill(x + 3, y + 6, x + 4, y + 13, 0xFF7C8284);
        context.fill(right - 4, bottom - 13, right - 3, bottom - 6, 0xFF3F4446);

        int middleX = x + cardWidth / 2;
        int middleY = y + cardHeight / 2;
        // A small notch marks the edge where the leader line arrives.
        switch (edge) {
            case LEFT -> {
                context.fill(x, middleY - 4, x + 2, middleY + 4, 0xFFC2C7C8);
                context.fill(x + 2, middleY - 2, x + 4, middleY + 2, 0xFF747A7C);
            }
            case RIGHT -> {
                context.fill(right - 2, middleY - 4, right, middleY + 4, 0xFFC2C7C8);
                context.fill(right - 4, middleY - 2, right - 2, middleY + 2, 0xFF747A7C);
            }
            case TOP -> {
                context.fill(middleX - 4, y, middleX + 4, y + 2, 0xFFC2C7C8);
                context.fill(middleX - 2, y + 2, middleX + 2, y + 4, 0xFF747A7C);
            }
            case BOTTOM -> {
                context.fill(middleX - 4, bottom - 2, middleX + 4, bottom, 0xFFC2C7C8);
                context.fill(middleX - 2, bottom - 4, middleX + 2, bottom - 2, 0xFF747A7C);
            }
        }
    }

    /**
     * Empty or inverted rectangles draw nothing. The cut is capped near half the height, so a 10
     * px tall rectangle uses at most (9) / 2 = 4, and each corner row steps in one more pixel for
     * a 45 degree bevel.
     */
    private void chamferedRect(GuiGraphicsExtractor context, int left, int top, int right, int bottom, int cut, int color) {
        if (right <= left || bottom <= top) return;
        int usableCut = Math.min(cut, Math.max(0, (bottom - top - 1) / 2));
        context.fill(left, top + usableCut, right, bottom - usableCut, color);
        for (int row = 0; row < usableCut; row++) {
            int inset = usableCut - row;
            context.fill(left + inset, top + row, right - inset, top + row + 1, color);
            context.fill(left + inset, bottom - row - 1, right - inset, bottom - row, color);
        }
    }

    private void smallRoundedRect(GuiGraphicsExtractor context, int left, int top, int right, int bottom, int color) {
        context.fill(left + 2, top, right - 2, bottom, color);
        context.fill(left, top + 2, right, bottom - 2, color);
        context.fill(left + 1, top + 1, right - 1, bottom - 1, color);
    }

    /**
     * Draws a 1 px line by rotating the pose to the segment's angle and filling a strip from the
     * origin; near-zero lengths are skipped and the rounded length is at least 1.
     */
    private void hairline(GuiGraphicsExtractor context, int x0, int y0, int x1, int y1, int color) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length < 0.001F) return;
        context.pose().pushMatrix();
        context.pose().translate(x0, y0);
        context.pose().rotate((float) Math.atan2(dy, dx));
        context.fill(0, 0, Math.max(1, Math.round(length)), 1, color);
        context.pose().popMatrix();
    }

    /**
     * Checks the top selector and page buttons first, then the scrolling viewport, then the footer
     * buttons; a click inside the viewport is handled there and never falls through to the footer.
     */
    @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();
        int panelRight = width - PANEL_MARGIN;
        if (xboxGlyphs.mouseClicked(event, doubleClick)) {
            setFocused(xboxGlyphs);
            return true;
        }
        if (playStationGlyphsButton.mouseClicked(event, doubleClick)) {
            setFocused(playStationGlyphsButton);
            return true;
        }
        if (controllerPageButton.mouseClicked(event, doubleClick)) {
            setFocused(controllerPageButton);
            return true;
        }
        if (assistsPageButton.mouseClicked(event, doubleClick)) {
            setFocused(assistsPageButton);
            return true;
        }
        if (mouseX >= sidebarX && mouseX < panelRight && mouseY >= contentTop && mouseY < contentBottom) {
            // With the left button, the rightmost 10 px of the viewport act as the scrollbar when
            // the page can scroll.
            if (button == 0 && mouseX >= panelRight - 10 && maxScroll() > 0) {
                scrollbarDragging = true;
                dragScrollbar(mouseY);
                return true;
            }
            // Other clicks in the viewport go to the screen's default handling, which reaches the
            // row buttons.
            return super.mouseClicked(event, doubleClick);
        }
        if (resetDefaults.mouseClicked(event, doubleClick)) {
            setFocused(resetDefaults);
            return true;
        }
        if (done.mouseClicked(event, doubleClick)) {
            setFocused(done);
            return true;
        }
        return false;
    }

    /**
     * Puts the thumb's centre under the pointer. With a 300 px track, an 86 px thumb and maxScroll
     * 739, a pointer 150 px down gives (150 - 43) × 739 / 214, rounded to 370; layoutRows clamps
     * the result.
     */
    private void dragScrollbar(double mouseY) {
        int trackHeight = contentBottom - contentTop;
        int thumbHeight = Math.max(18, trackHeight * trackHeight / contentHeight);
        scroll = (int) Math.round((mouseY - contentTop - thumbHeight / 2.0) * maxScroll()
                / Math.max(1, trackHeight - thumbHeight));
        layoutRows();
    }

    /**
     * Any release ends a scrollbar drag.
     */
    @Override public boolean mouseReleased(MouseButtonEvent event) {
        scrollbarDragging = false;
        return super.mouseReleased(event);
    }

    /**
     * Each wheel notch moves 28 px; positive amounts scroll up, and layoutRows clamps the result.
     */
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX >= sidebarX && mouseX < width - PANEL_MARGIN
                && mouseY >= contentTop && mouseY < contentBottom) {
            scroll -= (int) Math.round(verticalAmount * 28);
            layoutRows();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Only left-button drags that began on the scrollbar move it.
     */
    @Override public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (event.button() == 0 && scrollbarDragging) {
            dragScrollbar(event.y());
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    /**
     * Saves before leaving; if the save fails the screen stays open and saveFailed stays set.
     */
    @Override public void onClose() {
        saveFailed = !ControllerPlay.config.save(ControllerPlay.CONFIG_PATH);
        if (!saveFailed && minecraft != null) minecraft.gui.setScreen(parent);
    }
}
