// Stand-in for owo-lib's ScrollContainer: one child shown through a scrollable viewport.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.UIComponent;

public class ScrollContainer<C extends UIComponent> extends BaseParentComponent {
    ScrollContainer(Sizing horizontalSizing, Sizing verticalSizing, C child) {
        super(horizontalSizing, verticalSizing);
        child(child);
    }

    public void scrollbarThiccness(int thiccness) {
    }
}
