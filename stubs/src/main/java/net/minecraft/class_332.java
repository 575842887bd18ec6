// Stand-in for Minecraft's DrawContext (class_332). Drawing is not rebuilt.
package net.minecraft;

public class class_332 {
    /** fill(int, int, int, int, int) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }
}
