package media;

import java.util.ArrayList;

/**
 * The device's photo albums, filled by worker.BackgroundRunnable and read by the album screens.
 */
public class BackgroundState {
    /**
     * Replaced whole by the scan when it ends, so readers see either the old or the new list.
     */
    public static volatile ArrayList<Album> albums = new ArrayList<Album>();

    public static class Album {
        public String name;
        public int count;
        public Photo cover;
        public ArrayList<Photo> photos = new ArrayList<Photo>();
    }

    public static class Photo {
        public String path;
        public String uri;
    }
}
