package app.storage.recyclebin;

/**
 * Declares no fields or methods of its own.
 */
public class RecycleBinBase {
}
