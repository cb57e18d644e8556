/*
 * Lets subclasses write only onSuccess while failed calls still reach the shared logger.
 * RestPagingLoader overrides onFailure to forward errors to its loader instead.
 */
package ru.elrinex.gxt.client.dispatch.rest;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Callback of a REST call made through a ResourceDelegate. A failure is logged unless overridden.
 */
public abstract class RestCallback<T> implements AsyncCallback<T> {
    private static final Logger logger = Logger.getLogger(RestCallback.class.getName());

    @Override
    public void onFailure(Throwable caught) {
        logger.log(Level.WARNING, "REST call failed", caught);
    }
}
