// Stand-in for owo-lib's event sources: the subscribers of one component event, in order.
package io.wispforest.owo.ui.core;

import java.util.ArrayList;
import java.util.List;

public final class EventSource<T> {
    private final List<T> subscribers = new ArrayList<>();

    public void subscribe(T subscriber) {
        subscribers.add(subscriber);
    }

    public List<T> subscribers() {
        return subscribers;
    }
}
