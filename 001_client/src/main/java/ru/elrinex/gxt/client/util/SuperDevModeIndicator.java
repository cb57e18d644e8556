/*
 * INSTANCE comes from GWT.create, so deferred binding picks On or the base class once, when the
 * class loads, and callers ask isSuperDevMode on it.
 */
package ru.elrinex.gxt.client.util;

import com.google.gwt.core.client.GWT;

/**
 * Tells whether the code runs in super dev mode; Client.gwt.xml swaps in {@link On} there.
 */
public class SuperDevModeIndicator {
    public static final SuperDevModeIndicator INSTANCE = GWT.create(SuperDevModeIndicator.class);

    public boolean isSuperDevMode() {
        return false;
    }

    public static class On extends SuperDevModeIndicator {
        @Override
        public boolean isSuperDevMode() {
            return true;
        }
    }
}
