/*
 * ClientBundle whose @Source files resolve next to this package when GWT compiles;
 * AbstractGridView uses add and remove.
 */
package ru.elrinex.gxt.client.resources.icon;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Toolbar icons. The images are blank placeholders.
 */
public interface IconResources extends ClientBundle {
    @Source("add.png")
    ImageResource add();

    @Source("remove.png")
    ImageResource remove();

    @Source("reorder.png")
    ImageResource reorder();
}
