// Stand-in for Minecraft's Screen (class_437): title, size, init, tick and render, plus the console's view of it.
package net.minecraft;

import java.util.List;

public abstract class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(MinecraftClient, int, int): sizes the screen, then runs its own init. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    /** init() */
    protected void method_25426() {
    }

    /** tick() */
    public void method_25393() {
    }

    /** render(DrawContext, int, int, float) */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** The lines the console prints for this screen, in tree order. */
    public List<String> consoleLines() {
        return List.of(field_22785.getString());
    }

    /** Clicks what the console names; false when nothing matches. */
    public boolean consoleClick(String query) {
        return false;
    }
}
