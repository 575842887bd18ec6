// Stand-in for Minecraft's Util (class_156): opening an address prints the address it would open.
package net.minecraft;

public final class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    private class_156() {
    }

    /** getOperatingSystem() */
    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    /** Util.OperatingSystem */
    public static final class class_158 {
        /** open(String) */
        public void method_670(String address) {
            System.out.println("[open] " + address);
        }
    }
}
