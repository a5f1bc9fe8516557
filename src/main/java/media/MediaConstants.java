package media;

/**
 * Photo cell width; VideoGridAdapter reads it, nothing sets it.
 */
public class MediaConstants {
    public static int photoWidth;
}
