// Stand-in for owo-lib's Surface: a description of a background, layered with and(). Not drawn.
package io.wispforest.owo.ui.core;

public record Surface(String layers) {
    public static final Surface VANILLA_TRANSLUCENT = new Surface("vanilla_translucent");

    public static Surface optionsBackground() {
        return new Surface("options_background");
    }

    public static Surface flat(int argb) {
        return new Surface("flat#" + Integer.toHexString(argb));
    }

    public static Surface outline(int argb) {
        return new Surface("outline#" + Integer.toHexString(argb));
    }

    public Surface and(Surface other) {
        return new Surface(layers + "+" + other.layers);
    }
}
