/*
 * Two menu resource ids with type byte 0x0e, inlined into callers.
 */
package app.resources;

/**
 * Menu resource ids.
 */
public final class MainIds {
    public static final int next_main = 0x7f0e0009;

    public static final int save_main = 0x7f0e000b;
}
