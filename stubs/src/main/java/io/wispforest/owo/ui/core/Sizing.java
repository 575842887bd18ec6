// Stand-in for owo-lib's Sizing: a fixed size, a percentage of the available space, or the content's size.
package io.wispforest.owo.ui.core;

public record Sizing(Method method, int value) {
    public enum Method { FIXED, FILL, EXPAND, CONTENT }

    public static Sizing fixed(int pixels) {
        return new Sizing(Method.FIXED, pixels);
    }

    public static Sizing fill(int percent) {
        return new Sizing(Method.FILL, percent);
    }

    public static Sizing expand(int percent) {
        return new Sizing(Method.EXPAND, percent);
    }

    public static Sizing content() {
        return new Sizing(Method.CONTENT, 0);
    }

    /** The size in pixels within the given space; content takes the whole space. */
    public int inflate(int space) {
        return switch (method) {
            case FIXED -> value;
            case FILL, EXPAND -> space * value / 100;
            case CONTENT -> space;
        };
    }
}
