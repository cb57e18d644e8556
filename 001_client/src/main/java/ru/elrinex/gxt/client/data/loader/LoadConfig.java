package ru.elrinex.gxt.client.data.loader;

import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfigBean;

/**
 * Paging load config with sorts and filters, as the REST loaders create it.
 */
public class LoadConfig extends FilterPagingLoadConfigBean {
}
