/*
 * Static helpers that fill a FilterConfigBean with field, comparison, value and type strings for
 * loader filtering.
 */
package ru.elrinex.gxt.client.util;

import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.FilterConfigBean;

public class FilterConfigFactory {
    public static FilterConfig createFilterConfig(String field, String value) {
        // The short form sets only field and value; comparison and type are passed as empty
        // strings.
        return createFilterConfig(field, "", value, "");
    }

    public static FilterConfig createFilterConfig(String field, String comparison, String value, String type) {
        FilterConfigBean filterConfigBean = new FilterConfigBean();
        filterConfigBean.setField(field);
        filterConfigBean.setComparison(comparison);
        filterConfigBean.setValue(value);
        filterConfigBean.setType(type);
        return filterConfigBean;
    }
}
