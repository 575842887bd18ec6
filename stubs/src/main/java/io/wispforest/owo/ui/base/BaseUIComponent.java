// Stand-in for owo-lib's BaseUIComponent: sizing, mouse events and a size computed from the sizing
// against the parent's size (the screen's for the root). Layout and drawing are not rebuilt.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Click;
import io.wispforest.owo.ui.core.CursorStyle;
import io.wispforest.owo.ui.core.EventSource;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.UIComponent;

/**
 * Unlike owo-lib, x and y are always 0, margins, positioning and cursor style are ignored, and
 * width and height are recomputed from sizing on each call.
 */
public abstract class BaseUIComponent implements UIComponent {
    private final EventSource<Runnable> mouseEnter = new EventSource<>();
    private final EventSource<Runnable> mouseLeave = new EventSource<>();
    private final EventSource<MouseDown> mouseDown = new EventSource<>();
    BaseUIComponent parent;
    private int spaceWidth;
    private int spaceHeight;
    private Sizing horizontalSizing;
    private Sizing verticalSizing;

    protected BaseUIComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        sizing(horizontalSizing, verticalSizing);
    }

    @Override
    public void sizing(Sizing horizontal, Sizing vertical) {
        horizontalSizing = horizontal;
        verticalSizing = vertical;
    }

    @Override
    public void horizontalSizing(Sizing horizontal) {
        horizontalSizing = horizontal;
    }

    @Override
    public void margins(Insets margins) {
    }

    @Override
    public void positioning(Positioning positioning) {
    }

    public void cursorStyle(CursorStyle style) {
    }

    /** The space a root component fills: the screen's size. */
    public void space(int width, int height) {
        spaceWidth = width;
        spaceHeight = height;
    }

    public int x() {
        return 0;
    }

    public int y() {
        return 0;
    }

    public int width() {
        return horizontalSizing.inflate(parent == null ? spaceWidth : parent.width());
    }

    public int height() {
        return verticalSizing.inflate(parent == null ? spaceHeight : parent.height());
    }

    public EventSource<Runnable> mouseEnter() {
        return mouseEnter;
    }

    public EventSource<Runnable> mouseLeave() {
        return mouseLeave;
    }

    public EventSource<MouseDown> mouseDown() {
        return mouseDown;
    }

    @FunctionalInterface
    public interface MouseDown {
        boolean onMouseDown(Click click, boolean doubled);
    }
}
