// Stand-in for owo-lib's BaseOwoScreen: a screen whose content is an owo component tree built in init,
// shown to the console as text lines and clicked by the text of a button or clickable row.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.VanillaWidgetComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Click;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.ParentUIComponent;
import io.wispforest.owo.ui.core.UIComponent;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.Predicate;

/**
 * Unlike owo-lib, init only creates the adapter and builds into its root, with no inflation,
 * layout or drawing. consoleLines and consoleClick exist only here: they print the tree as text
 * lines and fire the first matching button, or the mouse-down listeners of a matching row.
 */
public abstract class BaseOwoScreen<R extends ParentUIComponent> extends class_437 {
    protected OwoUIAdapter<R> uiAdapter;

    protected BaseOwoScreen() {
        this(class_2561.method_43473());
    }

    protected BaseOwoScreen(class_2561 title) {
        super(title);
    }

    protected abstract OwoUIAdapter<R> createAdapter();

    protected abstract void build(R root);

    @Override
    protected void method_25426() {
        uiAdapter = createAdapter();
        build(uiAdapter.rootComponent);
    }

    @Override
    public List<String> consoleLines() {
        List<String> lines = new ArrayList<>();
        addLines(uiAdapter.rootComponent, lines);
        return lines;
    }

    /** "row > part" clicks inside the first one-line row containing row; anything else clicks anywhere. */
    @Override
    public boolean consoleClick(String query) {
        UIComponent scope = uiAdapter.rootComponent;
        String wanted = query;
        int split = query.indexOf(" > ");
        if (split >= 0) {
            String row = query.substring(0, split);
            scope = find(scope, c -> c instanceof FlowLayout flow && flow.horizontal() && contains(c, row));
            if (scope == null) return false;
            wanted = query.substring(split + 3);
        }
        UIComponent from = scope;
        String part = wanted;
        UIComponent target = find(scope, c -> c != from && clickable(c) && contains(c, part));
        if (target instanceof ButtonComponent button) {
            button.onPress();
        } else if (target instanceof FlowLayout row) {
            for (BaseUIComponent.MouseDown listener : row.mouseDown().subscribers()) {
                listener.onMouseDown(new Click(0, 0, 0), false);
            }
        }
        return target != null;
    }

    private static void addLines(UIComponent component, List<String> lines) {
        String line = line(component);
        if (line == null) {
            for (UIComponent child : ((ParentUIComponent) component).children()) addLines(child, lines);
        } else if (!line.isEmpty()) {
            lines.add(line);
        }
    }

    /** The component printed on one line ("" for nothing), or null when it spans several lines. */
    private static String line(UIComponent component) {
        if (component instanceof LabelComponent label) return label.text().getString();
        if (component instanceof ButtonComponent button) {
            return "[" + button.method_25369().getString() + "]" + (button.field_22763 ? "" : " (inactive)");
        }
        if (component instanceof VanillaWidgetComponent wrapper) return "{" + wrapper.widget() + "}";
        if (component instanceof FlowLayout flow && flow.horizontal()) {
            StringJoiner parts = new StringJoiner("  ");
            for (UIComponent child : flow.children()) {
                String part = line(child);
                if (part == null) return null;
                if (!part.isEmpty()) parts.add(part);
            }
            return flow.mouseDown().subscribers().isEmpty() ? parts.toString() : "<" + parts + ">";
        }
        return component instanceof ParentUIComponent ? null : "";
    }

    private static boolean contains(UIComponent component, String text) {
        String line = line(component);
        return line != null && line.contains(text);
    }

    private static boolean clickable(UIComponent component) {
        return component instanceof ButtonComponent
                || component instanceof FlowLayout flow && !flow.mouseDown().subscribers().isEmpty();
    }

    /** The first component in tree order (the given one first) that matches. */
    private static UIComponent find(UIComponent component, Predicate<UIComponent> test) {
        if (test.test(component)) return component;
        if (component instanceof ParentUIComponent parent) {
            for (UIComponent child : parent.children()) {
                UIComponent found = find(child, test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
