// Stand-in for owo-lib's Positioning: an absolute pixel offset or a percentage of the parent.
package io.wispforest.owo.ui.core;

public record Positioning(int x, int y, boolean relative) {
    public static Positioning absolute(int x, int y) {
        return new Positioning(x, y, false);
    }

    public static Positioning relative(int x, int y) {
        return new Positioning(x, y, true);
    }
}
