// Stand-in for owo-lib's StackLayout: children drawn on top of each other.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.Sizing;

public class StackLayout extends BaseParentComponent {
    StackLayout(Sizing horizontalSizing, Sizing verticalSizing) {
        super(horizontalSizing, verticalSizing);
    }
}
