// Stand-in for owo-lib's BaseParentComponent: holds its children in the order they were added.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.ParentUIComponent;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.UIComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike owo-lib, surface and padding are ignored, and setters return nothing rather than this for
 * chaining.
 */
public abstract class BaseParentComponent extends BaseUIComponent implements ParentUIComponent {
    private final List<UIComponent> children = new ArrayList<>();

    protected BaseParentComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        super(horizontalSizing, verticalSizing);
    }

    public void child(UIComponent child) {
        children.add(child);
        if (child instanceof BaseUIComponent component) component.parent = this;
    }

    public void clearChildren() {
        children.clear();
    }

    @Override
    public List<UIComponent> children() {
        return Collections.unmodifiableList(children);
    }

    public void surface(Surface surface) {
    }

    public void padding(Insets padding) {
    }
}
