/*
 * Builds an owo-lib settings screen. Boolean rows and a theme row write straight into
 * PritaBexMod.CONFIG on each click. The mode section starts as a placeholder. build ends by
 * looking up the logged-in player's own record; when that completes, onDataLoaded runs on the
 * client executor and fills availableModes with MODE_NONE first and then the player's ranked modes
 * best first. It then swaps the placeholder in modeControlSlot for either the mode selector or a
 * no-tiers message. Done only calls method_1507 with null to close the screen.
 */
package net.pritabex.atierstiertagger.screen;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.BoxComponent;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.container.StackLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.pritabex.atierstiertagger.PritaBexMod;
import net.pritabex.atierstiertagger.PritaBexTierCache;
import net.pritabex.atierstiertagger.compat.OwoCompat;
import net.pritabex.atierstiertagger.model.PritaBexPlayerData;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

/**
 * In-game configuration screen, rendered with owo-lib UI.
 *
 * Layout (top → bottom):
 *  1. Title
 *  2. Section: DISPLAY — toggles (enabled, showInTabList, shiftClickProfile, logNetworkRequests) and profile theme
 *  3. Section: MODE    — live tier selector loaded from the API
 *  4. Bottom bar with the Done button
 */
public class PritaBexConfigScreen extends BaseOwoScreen<FlowLayout> {

    // Ordered list of selectable modes — populated from API response
    private final List<String> availableModes = new ArrayList<>();

    /**
     * Holds exactly one child, swapped from the loading row to modeRow or modeNoTiersRow. It is
     * assigned in build before the lookup starts, so onDataLoaded always finds it set.
     */
    private FlowLayout modeControlSlot;
    // Set to true once onDataLoaded() has fired for this screen instance.
    private boolean dataLoaded = false;

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        // The root FlowLayout that owo passes to build comes from this adapter.
        return OwoCompat.createAdapter(this);
    }

    /**
     * Dereferences PritaBexMod.CONFIG without a null check, so config must be loaded before this
     * screen opens. The mode section starts as a placeholder and is filled in asynchronously.
     */
    @Override
    protected void build(FlowLayout root) {
        // The root fills the whole screen and centres its children: the title, the outlined stack
        // and the bottom bar.
        root.surface(OwoCompat.optionsBackground());
        root.sizing(Sizing.fill(100), Sizing.fill(100));
        root.verticalAlignment(VerticalAlignment.CENTER);
        root.horizontalAlignment(HorizontalAlignment.CENTER);

        // ── Title ─────────────────────────────────────────────────────────────
        LabelComponent titleLabel = OwoCompat.label(class_2561.method_43471("pritabex.screen.config.title"));

        titleLabel.shadow(true);
        titleLabel.margins(Insets.vertical(10));
        root.child(titleLabel);

        // ── Main container ────────────────────────────────────────────────────
        StackLayout outerStack = OwoCompat.stack(Sizing.fill(101), Sizing.expand(100));
        outerStack.surface(Surface.outline(0x33FFFFFF));
        outerStack.padding(Insets.of(1));

        FlowLayout mainPanel = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fill(100));
        mainPanel.surface(Surface.flat(0x77000000).and(Surface.outline(0x99121212)));
        mainPanel.padding(Insets.horizontal(50));

        // The column expands to the width mainPanel leaves after its 50-unit horizontal padding.
        FlowLayout optionColumn = OwoCompat.verticalFlow(Sizing.expand(100), Sizing.fill(100));
        // The panel sizes to its content rather than filling, so the scroll container can scroll
        // once the rows exceed the visible height.
        FlowLayout optionPanel = OwoCompat.verticalFlow(Sizing.fill(100), Sizing.content());

        ScrollContainer<FlowLayout> scroll = OwoCompat.verticalScroll(Sizing.fill(100), Sizing.fill(100),
                optionPanel);
        scroll.scrollbarThiccness(3);
        scroll.padding(Insets.of(1).withRight(4));
        optionColumn.child(scroll);
        mainPanel.child(optionColumn);
        outerStack.child(mainPanel);
        root.child(outerStack);

        // ── Section: DISPLAY ──────────────────────────────────────────────────
        optionPanel.child(sectionHeader(class_2561.method_43471("pritabex.screen.config.section.display")));

        // Each row receives the current value for its first label, a reader used to refresh the
        // label after a click, a toggle that reads and inverts CONFIG, and a reset that sets the
        // option to true.
        optionPanel.child(booleanRow(
                class_2561.method_43471("text.config.pritabex-tiertagger.option.enabled"),
                PritaBexMod.CONFIG.enabled(),
                PritaBexMod.CONFIG::enabled,
                () -> PritaBexMod.CONFIG.enabled(!PritaBexMod.CONFIG.enabled()),
                () -> PritaBexMod.CONFIG.enabled(true)
        ));

        optionPanel.child(booleanRow(
                class_2561.method_43471("text.config.pritabex-tiertagger.option.showInTabList"),
                PritaBexMod.CONFIG.showInTabList(),
                PritaBexMod.CONFIG::showInTabList,
                () -> PritaBexMod.CONFIG.showInTabList(!PritaBexMod.CONFIG.showInTabList()),
                () -> PritaBexMod.CONFIG.showInTabList(true)
        ));

        optionPanel.child(booleanRow(
                class_2561.method_43471("text.config.pritabex-tiertagger.option.shiftClickProfile"),
                PritaBexMod.CONFIG.shiftClickProfile(),
                PritaBexMod.CONFIG::shiftClickProfile,
                () -> PritaBexMod.CONFIG.shiftClickProfile(!PritaBexMod.CONFIG.shiftClickProfile()),
                () -> PritaBexMod.CONFIG.shiftClickProfile(true)
        ));

        optionPanel.child(booleanRow(
                class_2561.method_43471("text.config.pritabex-tiertagger.option.logNetworkRequests"),
                PritaBexMod.CONFIG.logNetworkRequests(),
                PritaBexMod.CONFIG::logNetworkRequests,
                () -> PritaBexMod.CONFIG.logNetworkRequests(!PritaBexMod.CONFIG.logNetworkRequests()),
                () -> PritaBexMod.CONFIG.logNetworkRequests(true)
        ));

        optionPanel.child(themeRow());

        // ── Section: MODE ─────────────────────────────────────────────────────
        optionPanel.child(sectionHeader(class_2561.method_43471("pritabex.screen.config.section.mode")));

        // The mode row slot — starts as a loading placeholder, replaced in onDataLoaded()
        modeControlSlot = OwoCompat.verticalFlow(Sizing.fill(100), Sizing.content());
        // The placeholder's button has an empty handler, so no mode can be chosen before
        // availableModes is filled.
        modeControlSlot.child(modeLoadingRow());
        optionPanel.child(modeControlSlot);

        // ── Bottom bar ────────────────────────────────────────────────────────
        FlowLayout bottomBar = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.content());
        bottomBar.surface(Surface.VANILLA_TRANSLUCENT);
        bottomBar.horizontalAlignment(HorizontalAlignment.RIGHT);
        bottomBar.verticalAlignment(VerticalAlignment.CENTER);
        bottomBar.padding(Insets.both(50, 5));

        // Passing null to method_1507 closes the screen; each setting was already written when its
        // button was clicked.
        ButtonComponent doneBtn = OwoCompat.button(class_2561.method_43471("text.owo.config.button.done"),
                btn -> class_310.method_1551().method_1507(null));

        // The Done button is 10 percent of the bar's width and right-aligned by the bar.
        doneBtn.horizontalSizing(Sizing.fill(10));
        bottomBar.child(doneBtn);
        root.child(bottomBar);

        // ── Fetch player tiers from API ───────────────────────────────────────
        fetchOwnTiers();
    }

    // ── Boolean setting row ───────────────────────────────────────────────────

    private FlowLayout booleanRow(
            class_2561 name,
            boolean initialValue,
            Supplier<Boolean> valueReader,
            Runnable onToggle,
            Runnable onReset
    ) {
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(32));
        row.padding(Insets.of(5));

        LabelComponent label = OwoCompat.label(name);

        label.shadow(true);
        // Relative positioning (0, 50) pins the label to the left edge at mid-height; the controls
        // below use (100, 50) for the right edge.
        label.positioning(Positioning.relative(0, 50));
        row.child(label);

        FlowLayout controlsFlow = OwoCompat.horizontalFlow(Sizing.content(), Sizing.content());
        controlsFlow.positioning(Positioning.relative(100, 50));
        controlsFlow.verticalAlignment(VerticalAlignment.CENTER);

        // After onToggle the label is re-read through valueReader rather than flipped locally, so
        // it shows what CONFIG actually holds.
        ButtonComponent toggleBtn = OwoCompat.button(toggleText(initialValue), b -> {
            onToggle.run();
            b.method_25355(toggleText(valueReader.get()));
        });

        toggleBtn.sizing(Sizing.fixed(120), Sizing.fixed(20));
        controlsFlow.child(toggleBtn);

        // The reset also refreshes the toggle button's label from valueReader, so both buttons
        // stay consistent.
        ButtonComponent resetBtn = OwoCompat.button(class_2561.method_43470("⇄"), b -> {
            onReset.run();
            toggleBtn.method_25355(toggleText(valueReader.get()));
        });

        resetBtn.sizing(Sizing.fixed(20), Sizing.fixed(20));
        resetBtn.margins(Insets.left(5));
        controlsFlow.child(resetBtn);
        row.child(controlsFlow);
        return row;
    }

    // ── Mode selector row — shows the real current mode ───────────────────────
    // This is the fully loaded state, shown only after onDataLoaded().

    private FlowLayout modeRow() {
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(32));
        row.padding(Insets.of(5));

        LabelComponent label = OwoCompat.label(class_2561.method_43471("pritabex.screen.config.current_mode"));

        label.shadow(true);
        label.positioning(Positioning.relative(0, 50));
        row.child(label);

        FlowLayout controlsFlow = OwoCompat.horizontalFlow(Sizing.content(), Sizing.content());
        controlsFlow.positioning(Positioning.relative(100, 50));
        controlsFlow.verticalAlignment(VerticalAlignment.CENTER);

        // Built only after onDataLoaded, so cycleMode has a filled list; the label is re-read from
        // CONFIG after each cycle.
        ButtonComponent modeBtn = OwoCompat.button(modeButtonText(PritaBexMod.CONFIG.selectedMode()), b -> {
            cycleMode();
            b.method_25355(modeButtonText(PritaBexMod.CONFIG.selectedMode()));
        });

        modeBtn.sizing(Sizing.fixed(150), Sizing.fixed(20));
        controlsFlow.child(modeBtn);

        // Reset stores MODE_NONE, which modeButtonText draws as the grey none label.
        ButtonComponent resetBtn = OwoCompat.button(class_2561.method_43470("⇄"), b -> {
            PritaBexMod.CONFIG.selectedMode(PritaBexMod.MODE_NONE);
            modeBtn.method_25355(modeButtonText(PritaBexMod.MODE_NONE));
        });

        resetBtn.sizing(Sizing.fixed(20), Sizing.fixed(20));
        resetBtn.margins(Insets.left(5));
        controlsFlow.child(resetBtn);

        row.child(controlsFlow);
        return row;
    }

    /**
     * The array order is the cycle order for the theme button.
     */
    private static final String[] THEMES = {"DEFAULT", "ASTRUM"};

    private FlowLayout themeRow() {
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(32));
        row.padding(Insets.of(5));

        LabelComponent label = OwoCompat.label(
                class_2561.method_43471("text.config.pritabex-tiertagger.option.profileTheme"));
        label.shadow(true);
        label.positioning(Positioning.relative(0, 50));
        row.child(label);

        FlowLayout controlsFlow = OwoCompat.horizontalFlow(Sizing.content(), Sizing.content());
        controlsFlow.positioning(Positioning.relative(100, 50));
        controlsFlow.verticalAlignment(VerticalAlignment.CENTER);

        ButtonComponent themeBtn = OwoCompat.button(themeButtonText(PritaBexMod.CONFIG.profileTheme()), b -> {
            String current = PritaBexMod.CONFIG.profileTheme();
            // A stored theme that matches no entry, null included, leaves idx at 0, so the next
            // click picks ASTRUM. DEFAULT at 0 goes to (0+1)%2 = 1, ASTRUM; ASTRUM at 1 goes to
            // (1+1)%2 = 0, DEFAULT.
            int idx = 0;
            // Matching ignores case, so a stored "astrum" still cycles back to DEFAULT.
            for (int i = 0; i < THEMES.length; i++) if (THEMES[i].equalsIgnoreCase(current)) { idx = i; break; }
            String next = THEMES[(idx + 1) % THEMES.length];
            PritaBexMod.CONFIG.profileTheme(next);
            b.method_25355(themeButtonText(next));
        });
        themeBtn.sizing(Sizing.fixed(150), Sizing.fixed(20));
        controlsFlow.child(themeBtn);

        ButtonComponent resetBtn = OwoCompat.button(class_2561.method_43470("⇄"), b -> {
            PritaBexMod.CONFIG.profileTheme("DEFAULT");
            themeBtn.method_25355(themeButtonText("DEFAULT"));
        });
        resetBtn.sizing(Sizing.fixed(20), Sizing.fixed(20));
        resetBtn.margins(Insets.left(5));
        controlsFlow.child(resetBtn);

        row.child(controlsFlow);
        return row;
    }

    private class_2561 themeButtonText(String theme) {
        // Any value other than ASTRUM, null included, renders as the default label.
        if ("ASTRUM".equalsIgnoreCase(theme)) {
            return class_2561.method_43471("pritabex.screen.config.theme.astrum")
                    .method_27694(s -> s.method_36139(0xFF6B35).method_10982(true));
        }
        return class_2561.method_43471("pritabex.screen.config.theme.default").method_27694(s -> s.method_36139(0xFFFFFF));
    }

    // ── Mode loading placeholder ──────────────────────────────────────────────

    private FlowLayout modeLoadingRow() {
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(32));
        row.padding(Insets.of(5));

        LabelComponent label = OwoCompat.label(class_2561.method_43471("pritabex.screen.config.current_mode"));

        label.shadow(true);
        label.positioning(Positioning.relative(0, 50));
        row.child(label);

        FlowLayout controlsFlow = OwoCompat.horizontalFlow(Sizing.content(), Sizing.content());
        controlsFlow.positioning(Positioning.relative(100, 50));
        controlsFlow.verticalAlignment(VerticalAlignment.CENTER);

        ButtonComponent loadingBtn = OwoCompat.button(
                class_2561.method_43471("pritabex.screen.config.loading")
                        .method_27694(s -> s.method_36139(0x888888)),
                b -> {}
        );

        loadingBtn.sizing(Sizing.fixed(150), Sizing.fixed(20));
        // field_22763 is cleared on this placeholder button, whose click handler does nothing.
        loadingBtn.field_22763 = false;

        controlsFlow.child(loadingBtn);
        row.child(controlsFlow);
        return row;
    }

    // ── Mode selector — no tiers available ───────────────────────────────────

    private FlowLayout modeNoTiersRow() {
        // Shown when the player has no ranks; it has a label only, with no buttons, so the mode
        // cannot be changed.
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(32));
        row.padding(Insets.of(5));

        LabelComponent label = OwoCompat.label(
                class_2561.method_43471("pritabex.screen.config.no_tiers_found")
                        .method_27694(s -> s.method_36139(0xFF5555))
        );

        label.shadow(true);
        label.positioning(Positioning.relative(0, 50));
        row.child(label);

        return row;
    }

    // ── Section header ────────────────────────────────────────────────────────

    private FlowLayout sectionHeader(class_2561 text) {
        FlowLayout header = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(20));
        header.verticalAlignment(VerticalAlignment.CENTER);
        header.horizontalAlignment(HorizontalAlignment.CENTER);
        header.margins(Insets.top(10));

        // Each bar takes 35 percent of the header width with the label between them. The two bars
        // use mirrored gradient directions, so the header is symmetric.
        BoxComponent leftBox = OwoCompat.box(Sizing.fill(35), Sizing.fixed(2));
        leftBox.startColor(Color.ofArgb(0xFFFFFFFF));
        leftBox.endColor(Color.ofArgb(0x00000000));
        leftBox.direction(BoxComponent.GradientDirection.RIGHT_TO_LEFT);
        leftBox.fill(true);
        header.child(leftBox);

        // The dots and the section text share one colour; the text is passed through method_27661
        // before it is styled.
        LabelComponent sectionLabel = OwoCompat.label(
                class_2561.method_43470("· ").method_27694(s -> s.method_36139(0xFFD700))
                        .method_10852(text.method_27661().method_27694(s -> s.method_36139(0xFFD700)))
                        .method_10852(class_2561.method_43470(" ·").method_27694(s -> s.method_36139(0xFFD700)))
        );

        sectionLabel.shadow(true);
        sectionLabel.margins(Insets.horizontal(5));
        header.child(sectionLabel);

        BoxComponent rightBox = OwoCompat.box(Sizing.fill(35), Sizing.fixed(2));
        rightBox.startColor(Color.ofArgb(0xFFFFFFFF));
        rightBox.endColor(Color.ofArgb(0x00000000));
        rightBox.direction(BoxComponent.GradientDirection.LEFT_TO_RIGHT);
        rightBox.fill(true);
        header.child(rightBox);

        return header;
    }

    // ── Mode cycling ──────────────────────────────────────────────────────────

    private void cycleMode() {
        // Once onDataLoaded has run, the list holds at least MODE_NONE; this guard covers calls
        // made before that.
        if (availableModes.isEmpty()) return;

        // The lookup is upper-cased to match how onDataLoaded stores keys.
        int idx = availableModes.indexOf(PritaBexMod.CONFIG.selectedMode().toUpperCase());

        // A mode that matches nothing gives -1, clamped to 0, so the next click lands on index 1,
        // the best-ranked mode. For a list of [MODE_NONE, A, B] with B selected at 2, (2+1)%3 = 0
        // wraps back to MODE_NONE.
        if (idx < 0) idx = 0;
        String next = availableModes.get((idx + 1) % availableModes.size());
        PritaBexMod.CONFIG.selectedMode(next);
    }

    private class_2561 modeButtonText(String mode) {
        // Null, blank and MODE_NONE, in any case, all render as the same grey none label.
        if (mode == null || mode.isBlank() || PritaBexMod.MODE_NONE.equalsIgnoreCase(mode)) {
            return class_2561.method_43470("[ ] ")
                    .method_27694(s -> s.method_36139(0xAAAAAA))
                    .method_10852(class_2561.method_43471("pritabex.screen.config.mode_none")
                            .method_27694(s -> s.method_36139(0xAAAAAA)));
        }
        // The icon is fetched first but only appended when MODE_ICONS has the upper-cased key. A
        // mode "abc" with no icon renders as [ABC], and one with an icon renders as [icon ABC].
        class_5250 iconPart = PritaBexMod.getModeIconComponent(mode.toUpperCase());
        boolean hasIcon = PritaBexMod.MODE_ICONS.containsKey(mode.toUpperCase());
        class_5250 text = class_2561.method_43470("[").method_27694(s -> s.method_36139(0xAAAAAA));
        if (hasIcon) text.method_10852(iconPart).method_10852(class_2561.method_43470(" "));
        text.method_10852(class_2561.method_43470(mode.toUpperCase()).method_27694(s -> s.method_36139(0xFFFFFF)));
        text.method_10852(class_2561.method_43470("]").method_27694(s -> s.method_36139(0xAAAAAA)));
        return text;
    }

    // ── Toggle button text ────────────────────────────────────────────────────

    private static class_2561 toggleText(boolean value) {
        // Only the text is chosen here; callers pass the freshly read value.
        return value
                ? class_2561.method_43471("text.owo.config.boolean_toggle.enabled")
                : class_2561.method_43471("text.owo.config.boolean_toggle.disabled");
    }

    // ── Data fetching ─────────────────────────────────────────────────────────

    /**
     * Query the tier API for the currently logged-in player's tiers.
     */
    private void fetchOwnTiers() {
        // The name from class_310's method_1548().method_1676() is the lookup key for the player's
        // own record.
        String ownName = class_310.method_1551().method_1548().method_1676();

        // The callback may run off the client thread, so onDataLoaded is handed to execute before
        // it touches widgets or availableModes.
        PritaBexTierCache.fetchByNickname(ownName)
                .thenAccept(data -> class_310.method_1551().execute(() -> onDataLoaded(data)));
    }

    private void onDataLoaded(PritaBexPlayerData data) {
        dataLoaded = true;
        // The list is cleared first so that a repeated call cannot leave duplicate entries.
        availableModes.clear();
        availableModes.add(PritaBexMod.MODE_NONE); // always first

        // A missing record, a null nickname, or a null or empty rank map all count as having no
        // tiers.
        boolean hasRanks = data != null && data.isFound()
                && data.ranks() != null && !data.ranks().isEmpty();

        if (!hasRanks) {
            // No tiers — force NONE, swap in the "no tiers" row
            PritaBexMod.CONFIG.selectedMode(PritaBexMod.MODE_NONE);
            modeControlSlot.clearChildren();
            modeControlSlot.child(modeNoTiersRow());
            return;
        }

        // Populate mode list sorted by tier quality
        data.ranks().entrySet().stream()
                .sorted(Comparator.comparingInt(e -> PritaBexPlayerData.compareTier(e.getValue())))
                .map(e -> e.getKey().toUpperCase())
                .forEach(availableModes::add);

        // Sanitise the currently selected mode: if it's no longer valid, switch to best tier
        String current = PritaBexMod.CONFIG.selectedMode();
        // A saved mode that is neither among the player's modes nor MODE_NONE is replaced by index
        // 1. hasRanks guarantees at least one ranked entry, so index 1 exists.
        if (!availableModes.contains(current.toUpperCase()) && !PritaBexMod.MODE_NONE.equalsIgnoreCase(current)) {
            PritaBexMod.CONFIG.selectedMode(availableModes.get(1)); // best tier
        }

        // The selector is built after the selection is corrected, so its first label shows the
        // final mode.
        modeControlSlot.clearChildren();
        modeControlSlot.child(modeRow());
    }
}
