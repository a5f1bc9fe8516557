package app.makeup;

/**
 * Marker for objects that hold the studio (StudioHolder); it declares no callbacks.
 */
public interface StudioCallback {
}
