// Stand-in for owo-lib's Insets: padding or margins on the four sides.
package io.wispforest.owo.ui.core;

public record Insets(int top, int bottom, int left, int right) {
    public static Insets of(int all) {
        return new Insets(all, all, all, all);
    }

    public static Insets of(int top, int bottom, int left, int right) {
        return new Insets(top, bottom, left, right);
    }

    public static Insets both(int horizontal, int vertical) {
        return new Insets(vertical, vertical, horizontal, horizontal);
    }

    public static Insets vertical(int inset) {
        return both(0, inset);
    }

    public static Insets horizontal(int inset) {
        return both(inset, 0);
    }

    public static Insets top(int inset) {
        return new Insets(inset, 0, 0, 0);
    }

    public static Insets left(int inset) {
        return new Insets(0, 0, inset, 0);
    }

    public static Insets right(int inset) {
        return new Insets(0, 0, 0, inset);
    }

    public Insets withRight(int right) {
        return new Insets(top, bottom, left, right);
    }
}
