/*
 * Builds and animates a full-screen profile view for one player's tier data, drawing its numbers
 * from the PritaBexPlayerData passed to the constructor. build reads the configured theme, sizes
 * everything from the window dimensions, assembles a title, a bordered panel holding a skin slot,
 * a divider and a scrolling stats column, and a bottom bar, then starts a skin lookup. The skin
 * arrives later, possibly from a background thread, and replaces the placeholder in skinPanel
 * through applySkin. When the ASTRUM theme is active, the tick and render overrides reuse
 * component references saved during build to pulse colours and draw rising ember squares.
 */
package net.pritabex.atierstiertagger.screen;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.ProfileLookupCallback;
import com.mojang.authlib.yggdrasil.ProfileResult;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.BoxComponent;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.container.StackLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.CursorStyle;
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
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.pritabex.atierstiertagger.PritaBexMod;
import net.pritabex.atierstiertagger.compat.OwoCompat;
import net.pritabex.atierstiertagger.model.PritaBexPlayerData;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_742;
import net.minecraft.class_7497;
import net.minecraft.class_8685;
import net.minecraft.class_8765;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PritaBexProfileScreen extends BaseOwoScreen<FlowLayout> {

    /**
     * Source of every value shown; read during build, buildStatsPanel and fetchSkinAsync.
     */
    private final PritaBexPlayerData player;
    /**
     * Kept so applySkin, which may run well after build, can swap the placeholder label for the
     * skin widget.
     */
    private FlowLayout skinPanel;
    /**
     * The size defaults below are overwritten in build before any component uses them; they only
     * matter if a helper runs before build.
     */
    private int skinWidth = 72;
    private int skinHeight = 144;
    private int rowHeight = 24;
    private int sectionHeaderHeight = 20;
    private int contentPadRight = 20;

    /**
     * Set once in build; gates the palette overrides, the accent lines, the section-box tracking,
     * the tick animation and the ember drawing.
     */
    private boolean isAstrum = false;
    private int themeAccent = 0xFFD700;
    private int themePanelBg = 0x77000000;
    private int themePanelOutline = 0x99121212;
    private int themeOuterOutline = 0x33FFFFFF;
    private int themeGradientArgb = 0xFFFFFFFF;
    private int themeDivider = 0x44FFFFFF;
    private int themeTitleColor = 0xFFFFFF;

    /**
     * Grows by one on each call of method_25393 and drives both sine waves there; a long will not
     * overflow in practice.
     */
    private long tickCounter = 0;
    /**
     * Stays null unless the ASTRUM branch of build creates it, which is why the tick override
     * null-checks it.
     */
    private BoxComponent topAccentLine;
    private BoxComponent bottomAccentLine;
    /**
     * Filled by sectionHeader only under ASTRUM, so the tick loop recolours just the gradient bars
     * of themed headers.
     */
    private final List<BoxComponent> sectionLeftBoxes = new ArrayList<>();
    private final List<BoxComponent> sectionRightBoxes = new ArrayList<>();
    /**
     * Saved by build so the tick override can restyle the outline and the render override can read
     * the panel bounds.
     */
    private StackLayout outerStackRef;

    public PritaBexProfileScreen(PritaBexPlayerData player) {
        super();
        this.player = player;
    }

    @NotNull
    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoCompat.createAdapter(this);
    }

    @Override
    public void method_25393() {
        // The superclass tick runs first, so the counter advances whatever the theme, and the
        // animation code below runs only under ASTRUM.
        super.method_25393();
        tickCounter++;
        if (!isAstrum) return;

        // wave swings between 0.1 and 1.0; at tickCounter 0 it is 0.55, giving alpha 140 (0.55 ×
        // 255 = 140.25, truncated) for the pulse colour.
        double wave = 0.55 + 0.45 * Math.sin(tickCounter * 0.12);
        // The lower bound 80 keeps the accent line visible at the trough, where wave × 255 would
        // fall to 25.
        int alpha = clamp((int)(wave * 255), 80, 255);
        int pulseColor = (alpha << 24) | 0xFF6B35;
        double hueShift = Math.sin(tickCounter * 0.05) * 20;
        // hueShift ranges over ±20, so r drops to at most 0xEB and is capped at 0xFF on the
        // positive half, while g moves between 0x61 and 0x75, inside its clamp range.
        int r = clamp(0xFF + (int)hueShift, 0xCC, 0xFF);
        int g = clamp(0x6B - (int)(hueShift * 0.5), 0x30, 0x90);
        int shiftedColor = (alpha << 24) | (r << 16) | (g << 8) | 0x10;

        if (topAccentLine != null) {
            topAccentLine.startColor(Color.ofArgb(0x00000000));
            topAccentLine.endColor(Color.ofArgb(pulseColor));
        }
        if (bottomAccentLine != null) {
            bottomAccentLine.startColor(Color.ofArgb(shiftedColor));
            bottomAccentLine.endColor(Color.ofArgb(0x00000000));
        }
        if (outerStackRef != null) {
            // The outline alpha follows the same wave but tops out at 187; at tickCounter 0 it is
            // 102, well above the floor of 51.
            int outlineAlpha = clamp((int)(wave * 187), 51, 187);
            outerStackRef.surface(Surface.outline((outlineAlpha << 24) | 0xCC4400));
        }
        // Section bars use a higher floor of 100, so they never dim as far as the top accent line.
        int secAlpha = clamp((int)(wave * 255), 100, 255);
        int secColor = (secAlpha << 24) | 0xFF6B35;
        for (BoxComponent box : sectionLeftBoxes) box.startColor(Color.ofArgb(secColor));
        for (BoxComponent box : sectionRightBoxes) box.startColor(Color.ofArgb(secColor));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The normal screen is drawn first, so the embers sit on top of every component.
        super.method_25394(graphics, mouseX, mouseY, delta);
        // Besides the theme check, embers need the panel bounds, which exist only after build has
        // stored outerStackRef.
        if (!isAstrum || outerStackRef == null) return;

        // rising ember particles drawn over the panel area
        long time = System.currentTimeMillis();
        int x0 = outerStackRef.x();
        int y0 = outerStackRef.y();
        int w = outerStackRef.width();
        int h = outerStackRef.height();

        // Draws 18 particles whose positions depend only on their index and the wall-clock time,
        // so no per-particle state is kept between frames.
        for (int i = 0; i < 18; i++) {
            // Each index gets a fixed seed; for i = 1 it is 947 + 31 = 978.
            double seed  = i * 947.0 + i * i * 31.0;
            double sway  = Math.sin(seed + time * 0.001) * 0.5 + 0.5;
            // sway stays in 0..1, keeping each ember within the middle 90% of the panel width,
            // starting 5% in from the left edge.
            double px    = x0 + w * 0.05 + sway * w * 0.9;
            // Five speeds from 0.015 to 0.039 pixels per millisecond, chosen by i % 5.
            double speed = 0.015 + (i % 5) * 0.006;
            // The modulo wraps travel over h + 30, so an ember climbs from the bottom edge to 30
            // pixels above the top and then starts again at the bottom.
            double py    = y0 + h - ((time * speed + seed * 40.0) % (h + 30));
            // life is 1 at the bottom edge and 0 at the top; in the 30-pixel overshoot it is
            // negative, which later clamps alpha to 0.
            double life  = 1.0 - (y0 + h - py) / h;
            // Embers fade in over the lowest 15% of the climb (life above 0.85) and fade out over
            // the top 10% (life below 0.1).
            double fade  = life < 0.1 ? life / 0.1 : (life > 0.85 ? (1.0 - life) / 0.15 : 1.0);
            double flick = 0.7 + 0.3 * Math.sin(seed * 3.0 + time * 0.007);
            int a        = clamp((int)(fade * flick * 240), 0, 240);
            // Three colour variants by i % 3: index 0 gives FF/55/00, 1 gives EE/77/00, 2 gives
            // EE/33/11.
            int ri       = i % 3 == 0 ? 0xFF : 0xEE;
            int gi       = i % 3 == 0 ? 0x55 : (i % 3 == 1 ? 0x77 : 0x33);
            int bi       = i % 3 == 2 ? 0x11 : 0x00;
            int color    = (a << 24) | (ri << 16) | (gi << 8) | bi;
            int size     = 1 + (i % 3);
            // Fills a size × size square, 1 to 3 pixels wide, at the truncated position.
            graphics.method_25294((int)px, (int)py, (int)px + size, (int)py + size, color);
        }
    }

    @Override
    protected void build(FlowLayout root) {
        // Every size below is derived from these screen dimensions, so a different window size
        // produces a different layout.
        int sw = field_22789;
        int sh = field_22790;

        // Without a loaded config the screen falls back to "DEFAULT"; only "ASTRUM", in any letter
        // case, switches the palette, and any other value keeps the field defaults.
        String theme = PritaBexMod.CONFIG != null ? PritaBexMod.CONFIG.profileTheme() : "DEFAULT";
        isAstrum = "ASTRUM".equalsIgnoreCase(theme);
        if (isAstrum) {
            themeAccent         = 0xE85A20;
            themePanelBg        = 0xDD180600;
            themePanelOutline   = 0xEE3A1200;
            themeOuterOutline   = 0x77CC4400;
            themeGradientArgb   = 0xFFE85A20;
            themeDivider        = 0x88CC4400;
            themeTitleColor     = 0xFF7733;
        }

        // Each value is a share of the screen bounded by a clamp; for a 854 × 480 screen
        // skinHeight is 144, rowHeight 24, sectionHeaderHeight 20, panelPadV 16 and bottomBarH 33,
        // while panelPadH is 17, gap 10 and dividerMargin 4.
        skinHeight        = clamp((int)(sh * 0.30), 80, 160);
        // The skin slot keeps a 1:2 width-to-height ratio, so a 144-pixel height gives a width of
        // 72.
        skinWidth         = skinHeight / 2;
        rowHeight         = clamp((int)(sh * 0.050), 18, 28);
        sectionHeaderHeight = clamp((int)(sh * 0.042), 16, 24);
        int titlePad      = clamp((int)(sh * 0.018), 5, 12);
        int panelPadV     = clamp((int)(sh * 0.035), 10, 24);
        int panelPadH     = clamp((int)(sw * 0.020), 8, 20);
        // This must be set before buildStatsPanel runs, because the stats column applies it as its
        // right padding in place of the main panel's right padding, which is 0.
        contentPadRight   = panelPadH;
        int gap           = clamp((int)(sw * 0.012), 6, 16);
        int dividerMargin = clamp((int)(sw * 0.005), 2, 6);
        int bottomBarH    = clamp((int)(sh * 0.070), 26, 36);

        root.surface(OwoCompat.optionsBackground());
        root.sizing(Sizing.fill(100), Sizing.fill(100));
        root.horizontalAlignment(HorizontalAlignment.CENTER);
        // The title is a translatable text with the nickname as its argument, drawn bold in the
        // theme title colour.
        class_5250 titleText = class_2561.method_43469(
                "pritabex.screen.profile.title", player.nickname()
        ).method_27694(s -> s.method_10982(true).method_36139(themeTitleColor));
        if (isAstrum) {
            // Under ASTRUM the styled title is wrapped between two white glyphs, one on each side.
            titleText = class_2561.method_43470("\uE10B ")
                    .method_27694(s -> s.method_36139(0xFFFFFF))
                    .method_10852(titleText)
                    .method_10852(class_2561.method_43470(" \uE10B")
                            .method_27694(s -> s.method_36139(0xFFFFFF)));
        }

        LabelComponent titleLabel = OwoCompat.label(titleText);
        titleLabel.shadow(true);
        titleLabel.margins(Insets.vertical(titlePad));
        root.child(titleLabel);

        StackLayout outerStack = OwoCompat.stack(Sizing.fill(80), Sizing.expand(100));
        outerStack.surface(Surface.outline(themeOuterOutline));
        outerStack.padding(Insets.of(1));
        // The stack reference is stored before its children are added; the tick and render
        // overrides only use it after build returns.
        outerStackRef = outerStack;

        FlowLayout mainPanel = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fill(100));
        mainPanel.surface(
                Surface.flat(themePanelBg)
                        .and(Surface.outline(themePanelOutline))
        );
        // Right padding is 0 here; the scroll content provides that space through contentPadRight.
        mainPanel.padding(Insets.of(panelPadV, panelPadV, panelPadH, 0));
        mainPanel.gap(gap);
        mainPanel.verticalAlignment(VerticalAlignment.CENTER);

        // Under ASTRUM the main panel sits inside an extra stack so two 2-pixel gradient lines can
        // overlay its top edge and its bottom edge without taking part in the flow layout.
        if (isAstrum) {
            StackLayout lineWrap = OwoCompat.stack(Sizing.fill(100), Sizing.fill(100));
            lineWrap.child(mainPanel);
            topAccentLine = OwoCompat.box(Sizing.fill(100), Sizing.fixed(2));
            topAccentLine.startColor(Color.ofArgb(0x00000000));
            topAccentLine.endColor(Color.ofArgb(0xFFFF6B35));
            topAccentLine.direction(BoxComponent.GradientDirection.LEFT_TO_RIGHT);
            topAccentLine.fill(true);
            topAccentLine.positioning(Positioning.absolute(0, 0));
            lineWrap.child(topAccentLine);
            bottomAccentLine = OwoCompat.box(Sizing.fill(100), Sizing.fixed(2));
            bottomAccentLine.startColor(Color.ofArgb(0xFFFF6B35));
            bottomAccentLine.endColor(Color.ofArgb(0x00000000));
            bottomAccentLine.direction(BoxComponent.GradientDirection.LEFT_TO_RIGHT);
            bottomAccentLine.fill(true);
            // Relative positioning at (0, 100) pins the bottom line to the lower edge of the
            // wrapper.
            bottomAccentLine.positioning(Positioning.relative(0, 100));
            lineWrap.child(bottomAccentLine);
            outerStack.child(lineWrap);
        } else {
            outerStack.child(mainPanel);
        }

        skinPanel = OwoCompat.verticalFlow(Sizing.fixed(skinWidth), Sizing.fixed(skinHeight));
        skinPanel.verticalAlignment(VerticalAlignment.CENTER);
        skinPanel.horizontalAlignment(HorizontalAlignment.CENTER);
        // A dim ellipsis label fills the slot until applySkin replaces it.
        skinPanel.child(OwoCompat.label(class_2561.method_43470("…").method_27694(s -> s.method_36139(0x555555))));
        mainPanel.child(skinPanel);
        if (isAstrum) {
            FlowLayout skinGlow = OwoCompat.verticalFlow(Sizing.fixed(skinWidth + 8), Sizing.fixed(skinHeight + 8));
            skinGlow.surface(Surface.flat(0x22FF6B35));
            skinGlow.positioning(Positioning.relative(0, 50));
        }
        // The divider is 2 pixels wide under ASTRUM, where it is a vertical gradient box, and 1
        // pixel wide otherwise, where it is a flat surface in themeDivider.
        FlowLayout dividerWrap = OwoCompat.verticalFlow(Sizing.fixed(isAstrum ? 2 : 1), Sizing.fill(80));
        if (isAstrum) {
            BoxComponent divBox = OwoCompat.box(Sizing.fixed(2), Sizing.fill(100));
            divBox.startColor(Color.ofArgb(0x00000000));
            divBox.endColor(Color.ofArgb(0xAAFF6B35));
            divBox.direction(BoxComponent.GradientDirection.TOP_TO_BOTTOM);
            divBox.fill(true);
            dividerWrap.child(divBox);
        } else {
            dividerWrap.surface(Surface.flat(themeDivider));
        }
        dividerWrap.margins(Insets.horizontal(dividerMargin));
        mainPanel.child(dividerWrap);
        ScrollContainer<FlowLayout> statsScroll =
                OwoCompat.verticalScroll(Sizing.expand(100), Sizing.fill(100), buildStatsPanel());
        statsScroll.scrollbarThiccness(3);
        mainPanel.child(statsScroll);

        root.child(outerStack);

        FlowLayout bottomBar = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(bottomBarH));
        bottomBar.surface(Surface.VANILLA_TRANSLUCENT);
        bottomBar.horizontalAlignment(HorizontalAlignment.CENTER);
        bottomBar.verticalAlignment(VerticalAlignment.CENTER);
        bottomBar.padding(Insets.horizontal(50));
        // The button's handler passes null to method_1507 on the object returned by
        // class_310.method_1551(), which is also used for the skin code below.
        ButtonComponent closeBtn = OwoCompat.button(
                class_2561.method_43471("text.owo.config.button.done"),
                btn -> net.minecraft.class_310.method_1551().method_1507(null)
        );
        closeBtn.horizontalSizing(Sizing.fixed(150));
        bottomBar.child(closeBtn);
        root.child(bottomBar);

        // Started last so skinPanel already exists when a synchronous world match calls applySkin
        // straight away.
        fetchSkinAsync(player.nickname());
    }

    /**
     * Returns a content-height column built from the player's data: a profile section, an optional
     * ranks section, and a links section.
     */
    private FlowLayout buildStatsPanel() {
        FlowLayout panel = OwoCompat.verticalFlow(Sizing.fill(100), Sizing.content());
        panel.gap(0);
        // Uses the right padding computed in build, which is why build must set contentPadRight
        // before calling this method.
        panel.padding(Insets.right(contentPadRight));

        panel.child(sectionHeader(class_2561.method_43471("pritabex.screen.profile.section.profile")));

        panel.child(statRow(
                class_2561.method_43471("pritabex.screen.profile.position")
                        .method_27694(s -> s.method_36139(isAstrum ? 0xFFAA77 : 0xCCCCCC)),
                class_2561.method_43470("#" + player.position())
                        .method_27694(s -> s.method_36139(isAstrum ? 0xFFDD44 : 0xFFFFFF))
        ));

        panel.child(statRow(
                class_2561.method_43471("pritabex.screen.profile.total_points")
                        .method_27694(s -> s.method_36139(isAstrum ? 0xFFAA77 : 0xCCCCCC)),
                class_2561.method_43470(String.valueOf(player.totalPoints()))
                        .method_27694(s -> s.method_36139(isAstrum ? 0xFF9933 : 0x55FF55))
        ));

        // The subtier row is added only for a positive count; zero or negative values hide it.
        if (player.subtiersPoints() > 0) {
            panel.child(statRow(
                    class_2561.method_43471("pritabex.screen.profile.subtier_points")
                            .method_27694(s -> s.method_36139(isAstrum ? 0xFFAA77 : 0xCCCCCC)),
                    class_2561.method_43470(String.valueOf(player.subtiersPoints()))
                            .method_27694(s -> s.method_36139(isAstrum ? 0xFFBB66 : 0xAAFFAA))
            ));
        }

        // A null or empty rank map skips both the ranks header and its rows.
        if (player.ranks() != null && !player.ranks().isEmpty()) {
            panel.child(sectionHeader(class_2561.method_43471("pritabex.screen.profile.section.ranks")));
            player.ranks().entrySet()
                    .stream()
                    .sorted(Comparator.comparingInt(e -> PritaBexPlayerData.compareTier(e.getValue())))
                    .forEach(entry -> panel.child(
                            rankStatRow(entry.getKey(), entry.getValue())
                    ));
        }

        panel.child(sectionHeader(class_2561.method_43471("pritabex.screen.profile.section.links")));

        FlowLayout linksContainer = OwoCompat.verticalFlow(Sizing.fill(100), Sizing.content());
        linksContainer.horizontalAlignment(HorizontalAlignment.CENTER);
        linksContainer.gap(2);

        // Each link row pairs a glyph, a bold name and an italic hint, and its Runnable opens the
        // matching address through class_156.method_668().
        linksContainer.child(styledLinkRow(
                '\uE10C', 0xFFFFFF,
                "PritaBex", 0xFFFFFF,
                "tierlist.example", 0x888888,
                () -> class_156.method_668().method_670("https://tierlist.example")
        ));
        linksContainer.child(styledLinkRow(
                '\uE10B', 0xFFFFFF,
                "Astrum", 0xFF6B35,
                "shop.example", 0x888888,
                () -> class_156.method_668().method_670("https://shop.example/")
        ));
        linksContainer.child(styledLinkRow(
                '\uE10D', 0xFFFFFF,
                "Telegram", 0x2AABEE,
                "t.me/example_channel", 0x888888,
                () -> class_156.method_668().method_670("https://t.me/example_channel")
        ));

        panel.child(linksContainer);

        return panel;
    }

    /**
     * Builds a fixed-height row with the label pinned to the left middle and the value pinned to
     * the right middle, so long values grow leftward from the right edge.
     */
    private FlowLayout statRow(class_2561 label, class_2561 value) {
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(rowHeight));
        row.padding(Insets.of(4));
        LabelComponent lbl = OwoCompat.label(label);
        lbl.shadow(true);
        lbl.positioning(Positioning.relative(0, 50));
        row.child(lbl);
        LabelComponent val = OwoCompat.label(value);
        val.shadow(true);
        val.positioning(Positioning.relative(100, 50));
        row.child(val);
        return row;
    }

    /**
     * Builds one rank row, with the mode name in its primary colour on the left and the tier text
     * in its secondary colour on the right.
     */
    private FlowLayout rankStatRow(String mode, String tier) {
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(rowHeight));
        row.padding(Insets.of(4));
        int primaryColor = PritaBexMod.getModePrimaryColor(mode);
        int secondaryColor = PritaBexMod.getModeSecondaryColor(mode);
        class_5250 icon = PritaBexMod.getModeIconComponent(mode);
        // The icon is fetched for every mode, but it is placed only when MODE_ICONS has the
        // upper-cased mode as a key, so lookups ignore the letter case of the mode.
        boolean hasIcon = PritaBexMod.MODE_ICONS.containsKey(mode.toUpperCase());
        class_5250 leftText = class_2561.method_43473();
        if (hasIcon) leftText.method_10852(icon).method_10852(class_2561.method_43470(" "));
        leftText.method_10852(class_2561.method_43470(mode).method_27694(s -> s.method_36139(primaryColor)));
        LabelComponent leftLbl = OwoCompat.label(leftText);
        leftLbl.shadow(true);
        leftLbl.positioning(Positioning.relative(0, 50));
        row.child(leftLbl);
        class_5250 tierComponent = class_2561.method_43470(tier)
                .method_27694(s -> s.method_36139(secondaryColor));
        LabelComponent rightLbl = OwoCompat.label(tierComponent);
        rightLbl.shadow(true);
        rightLbl.positioning(Positioning.relative(100, 50));
        row.child(rightLbl);
        return row;
    }

    private FlowLayout styledLinkRow(char icon, int iconColor,
                                     String name,    int nameColor,
                                     String urlHint, int hintColor,
                                     Runnable onClick) {
        // Content width lets linksContainer centre each row instead of stretching it to full
        // width.
        FlowLayout row = OwoCompat.horizontalFlow(Sizing.content(), Sizing.fixed(rowHeight + 4));
        row.padding(Insets.of(3, 3, 10, 10));
        row.verticalAlignment(VerticalAlignment.CENTER);
        row.horizontalAlignment(HorizontalAlignment.CENTER);
        row.gap(0);
        // A fully transparent surface is set from the start so that mouseLeave restores exactly
        // this state.
        row.surface(Surface.flat(0x00000000));
        row.cursorStyle(CursorStyle.HAND);
        LabelComponent iconLbl = OwoCompat.label(
                class_2561.method_43470(String.valueOf(icon))
                        .method_27694(s -> s.method_36139(iconColor))
        );
        iconLbl.shadow(true);
        row.child(iconLbl);
        LabelComponent nameLbl = OwoCompat.label(
                class_2561.method_43470("  " + name + "  ")
                        .method_27694(s -> s.method_36139(nameColor).method_10982(true))
        );
        nameLbl.shadow(true);
        row.child(nameLbl);
        LabelComponent hintLbl = OwoCompat.label(
                class_2561.method_43470(urlHint)
                        .method_27694(s -> s.method_36139(hintColor).method_10978(true))
        );
        hintLbl.shadow(true);
        row.child(hintLbl);
        // The hover tint depends on the theme; leaving the row resets it to transparent.
        row.mouseEnter().subscribe(() ->
                row.surface(Surface.flat(isAstrum ? 0x33CC4400 : 0x22FFFFFF))
        );
        row.mouseLeave().subscribe(() ->
                row.surface(Surface.flat(0x00000000))
        );
        // Runs the row's action and returns true to report the press as handled.
        row.mouseDown().subscribe((mouseEvent, fromKeyboard) -> {
            onClick.run();
            return true;
        });
        return row;
    }

    /**
     * Builds a centred header: a 35%-wide gradient bar, the accent-coloured text between two dots,
     * and a mirrored bar.
     */
    private FlowLayout sectionHeader(class_2561 text) {
        FlowLayout header = OwoCompat.horizontalFlow(Sizing.fill(100), Sizing.fixed(sectionHeaderHeight));
        header.verticalAlignment(VerticalAlignment.CENTER);
        header.horizontalAlignment(HorizontalAlignment.CENTER);
        header.margins(Insets.top(8));
        BoxComponent leftBox = OwoCompat.box(Sizing.fill(35), Sizing.fixed(2));
        leftBox.startColor(Color.ofArgb(themeGradientArgb));
        leftBox.endColor(Color.ofArgb(0x00000000));
        leftBox.direction(BoxComponent.GradientDirection.RIGHT_TO_LEFT);
        leftBox.fill(true);
        header.child(leftBox);
        LabelComponent lbl = OwoCompat.label(
                class_2561.method_43470("· ")
                        .method_27694(s -> s.method_36139(themeAccent))
                        .method_10852(
                                text.method_27661().method_27694(s -> s.method_36139(themeAccent))
                        )
                        .method_10852(
                                class_2561.method_43470(" ·")
                                        .method_27694(s -> s.method_36139(themeAccent))
                        )
        );
        lbl.shadow(true);
        lbl.margins(Insets.horizontal(5));
        header.child(lbl);
        BoxComponent rightBox = OwoCompat.box(Sizing.fill(35), Sizing.fixed(2));
        rightBox.startColor(Color.ofArgb(themeGradientArgb));
        rightBox.endColor(Color.ofArgb(0x00000000));
        rightBox.direction(BoxComponent.GradientDirection.LEFT_TO_RIGHT);
        rightBox.fill(true);
        header.child(rightBox);
        // Only ASTRUM headers are tracked; other themes keep their static bars.
        if (isAstrum) {
            sectionLeftBoxes.add(leftBox);
            sectionRightBoxes.add(rightBox);
        }
        return header;
    }

    /**
     * Prefers a player already in the loaded world with a case-insensitive name match, whose
     * profile is applied at once on the current thread.
     */
    private void fetchSkinAsync(String nickname) {
        if (net.minecraft.class_310.method_1551().field_1687 != null) {
            class_742 worldPlayer = net.minecraft.class_310.method_1551()
                    .field_1687.method_18456().stream()
                    .filter(p -> p.method_7334().name().equalsIgnoreCase(nickname))
                    .findFirst().orElse(null);
            if (worldPlayer != null) {
                applySkin(worldPlayer.method_7334());
                return;
            }
        }
        // Otherwise resolves the name to an id in the background, fetches the full profile for
        // that id, and falls back to the id-only profile when the fetch returns null.
        class_7497 services = net.minecraft.class_310.method_1551().method_73361();
        lookupProfile(nickname, services)
                .thenApplyAsync(profile -> {
                    @Nullable ProfileResult result =
                            services.comp_837().fetchProfile(profile.id(), true);
                    return result != null ? result.profile() : profile;
                })
                .thenAccept(full -> net.minecraft.class_310.method_1551().execute(() -> applySkin(full)))
                .exceptionally(t -> {
                    PritaBexMod.LOGGER.warn("Skin fetch failed for {}: {}", nickname, t.getMessage());
                    return null;
                });
    }

    /**
     * Builds a vanilla widget of skinWidth × skinHeight from the skin supplier for this profile
     * and puts it in skinPanel.
     */
    private void applySkin(GameProfile profile) {
        Supplier<class_8685> skinSupplier =
                net.minecraft.class_310.method_1551().method_1582().method_73544(profile, false);
        class_8765 widget = new class_8765(
                skinWidth, skinHeight,
                net.minecraft.class_310.method_1551().method_31974(),
                skinSupplier
        );
        widget.method_48229(0, 0);
        // Clearing first removes the placeholder, and keeps a repeat call from stacking a second
        // widget.
        skinPanel.clearChildren();
        skinPanel.child(OwoCompat.wrapVanillaWidget(widget));
    }

    /**
     * Wraps the callback-style name lookup in a future; the lookup runs on the common pool, and
     * the future completes from whichever callback fires.
     */
    private static CompletableFuture<GameProfile> lookupProfile(
            String name, class_7497 services
    ) {
        CompletableFuture<GameProfile> future = new CompletableFuture<>();
        CompletableFuture.runAsync(() -> services.comp_839().findProfilesByNames(new String[]{name},
                new ProfileLookupCallback() {
                    @Override
                    public void onProfileLookupSucceeded(
                            String n,
                            UUID id
                    ) {
                        // The profile is built from the name and id the lookup reports, not from
                        // the name passed in.
                        future.complete(new GameProfile(id, n));
                    }

                    @Override
                    public void onProfileLookupFailed(
                            String n,
                            Exception e
                    ) {
                        future.completeExceptionally(e);
                    }
                }
        ));
        return future;
    }

    /**
     * Bounds value to [min, max]; for example clamp(300, 80, 255) returns 255, and if min exceeds
     * max, min wins.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
