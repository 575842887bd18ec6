// Stand-in for owo-lib's ParentUIComponent: a component holding children in order.
package io.wispforest.owo.ui.core;

import java.util.List;

public interface ParentUIComponent extends UIComponent {
    List<UIComponent> children();
}
