// Stand-in for Minecraft's ClickableWidget (class_339): a positioned, sized widget with a message and an active flag.
package net.minecraft;

public abstract class class_339 {
    /** active */
    public boolean field_22763 = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage(Text) */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** getMessage() */
    public class_2561 method_25369() {
        return message;
    }

    /** setPosition(int, int) */
    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
