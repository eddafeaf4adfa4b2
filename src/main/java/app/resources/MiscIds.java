/*
 * Two raw resource ids with type byte 0x11, inlined into callers.
 */
package app.resources;

/**
 * Raw resource ids.
 */
public final class MiscIds {
    public static final int stars = 0x7f110001;

    public static final int tone_cuver_sample = 0x7f110002;
}
