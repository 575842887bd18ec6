// Stand-in for owo-lib's mouse click value: where (relative to the component) and which button.
package io.wispforest.owo.ui.core;

public record Click(double x, double y, int button) {
}
