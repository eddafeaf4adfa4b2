package app.storage.sort;

/**
 * What a file list is sorted by; SortOrder gives the direction.
 */
public enum SortField {
    /**
     * InstalledAppsFragment sorts by NAME only; the other fields keep load order.
     */
    NAME, DATE, SIZE, TYPE
}
