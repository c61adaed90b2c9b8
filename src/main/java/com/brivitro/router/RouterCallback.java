package com.brivitro.router;

/**
 * A client's callback around one open: beforeOpen returning true vetoes it.
 */
public interface RouterCallback {

    default boolean beforeOpen(String routerUrl) {
        return false;
    }

    default void afterOpen(String routerUrl) {
    }

    default void notFound(String routerUrl) {
    }
}
