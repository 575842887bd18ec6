// Stand-in for owo-lib's FlowLayout: children laid out in a row (horizontal) or a column (vertical).
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.base.BaseParentComponent;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;

/**
 * Unlike owo-lib, gap and alignments are ignored and children are never positioned.
 */
public class FlowLayout extends BaseParentComponent {
    private final boolean horizontal;

    FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, boolean horizontal) {
        super(horizontalSizing, verticalSizing);
        this.horizontal = horizontal;
    }

    public boolean horizontal() {
        return horizontal;
    }

    public void gap(int gap) {
    }

    public void horizontalAlignment(HorizontalAlignment alignment) {
    }

    public void verticalAlignment(VerticalAlignment alignment) {
    }
}
