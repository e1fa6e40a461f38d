package com.caldeza.im.presentation.refresh;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks every open chat to redraw what it shows. Presenters register while started; screens call
 * onRefresh (they do so when they pause).
 */
public class ImDataRefresher {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final ImDataRefresher INSTANCE = new ImDataRefresher();

    private final List<OnRefreshListener> listeners = new ArrayList<>();

    private ImDataRefresher() {
    }

    public static ImDataRefresher getInstance() {
        return INSTANCE;
    }

    public void addListener(OnRefreshListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnRefreshListener listener) {
        listeners.remove(listener);
    }

    public void onRefresh() {
        for (OnRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
        }
    }
}
