// Stand-in for owo-lib's UIComponent: what every element of an owo screen accepts.
package io.wispforest.owo.ui.core;

public interface UIComponent {
    void sizing(Sizing horizontal, Sizing vertical);

    void horizontalSizing(Sizing horizontal);

    void margins(Insets margins);

    void positioning(Positioning positioning);
}
