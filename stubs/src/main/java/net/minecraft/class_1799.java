// Stand-in for Minecraft's ItemStack (class_1799): an item, or the empty stack.
package net.minecraft;

public record class_1799(String item) {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799("air");

    /** isEmpty() */
    public boolean method_7960() {
        return item.equals("air");
    }
}
