/*
 * Stand-in for the FlipView library (se.emilsjolander.flipview, not served): how a FlipView shows
 * a drag past its first or last page.
 */
package se.emilsjolander.flipview;

public enum OverFlipMode {
    GLOW,
    RUBBER_BAND
}
