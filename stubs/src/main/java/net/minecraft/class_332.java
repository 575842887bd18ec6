// Stand-in for Minecraft's DrawContext (class_332). Drawing is not rebuilt: it counts the fills it is asked for.
package net.minecraft;

public class class_332 {
    private int fills;

    /** fill(int, int, int, int, int) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public int fills() {
        return fills;
    }
}
