// Stand-in for Minecraft's Style (class_2583): an immutable colour, bold and italic setting.
package net.minecraft;

public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;

    private class_2583(Integer color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** withColor(int) */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, italic);
    }

    /** withBold(Boolean) */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic);
    }

    /** withItalic(Boolean) */
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic);
    }

    /** The RGB colour, or null when none is set. */
    public Integer color() {
        return color;
    }
}
