/*
 * Lazily created singleton holding one shared FileItem list; getInstance is synchronized, so
 * racing first calls still create just one instance.
 */
package app.store;

import app.model.FileItem;

import java.util.List;

public class ItemStore {
    public static ItemStore instance;
    public List<FileItem> items;

    public static synchronized ItemStore getInstance() {
        if (null == instance) {
            instance = new ItemStore();
        }
        return instance;
    }

    public List<FileItem> getItems() {
        return items;
    }

    public void setItems(List<FileItem> items) {
        // Keeps the caller's list itself, not a copy.
        this.items = items;
    }
}
