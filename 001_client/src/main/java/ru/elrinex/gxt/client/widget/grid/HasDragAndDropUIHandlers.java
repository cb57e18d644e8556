package ru.elrinex.gxt.client.widget.grid;

/**
 * Marks a grid view that offers order mode: rows reordered by drag and drop, then saved.
 */
public interface HasDragAndDropUIHandlers {
}
