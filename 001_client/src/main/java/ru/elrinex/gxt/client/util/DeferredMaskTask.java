/*
 * DelayedTask that holds its mask text, so the text can be set before the task runs later.
 */
package ru.elrinex.gxt.client.util;

import com.sencha.gxt.core.client.util.DelayedTask;

/**
 * A delayed mask that carries its text.
 */
public abstract class DeferredMaskTask extends DelayedTask {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
