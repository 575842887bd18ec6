// Stand-in for Minecraft's Text (class_2561): literal, translatable and empty texts, read back with getString().
package net.minecraft;

public interface class_2561 {

    /** literal(String) */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    /** translatable(String) */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** translatable(String, Object...) */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    /** empty() */
    static class_5250 method_43473() {
        return method_43470("");
    }

    String getString();

    /** copy() */
    class_5250 method_27661();

    /** getStyle() */
    class_2583 method_10866();
}
