/*
 * Names the two sort directions; the numbers passed in are not stored.
 */
package app.storage.sort;

public enum SortOrder {

    ASCENDING(1),
    DESCENDING(0);

    SortOrder(int i){

    }
}
