/* Stand-in for Glide's RequestOptions (options.RequestOptions here): placeholder, error image, transformation and the flags VideoGridAdapter reads. */
package options;

import decode.DecodeFormat;
import transform.DownsampleStrategy;

public class RequestOptions implements Cloneable {
    public int fields;
    public boolean isTransformationAllowed = true;
    public boolean scaleOnly;
    public int placeholderId;
    public int errorId;
    public Object transformation;

    public static boolean isSet(int fields, int flag) {
        return (fields & flag) != 0;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    // The only option set is "don't animate"; the stand-in never animates, so there is nothing to keep.
    public RequestOptions set(DecodeFormat option, Object value) {
        return this;
    }

    public RequestOptions transform(DownsampleStrategy strategy, Object transformation) {
        return optionalTransform(strategy, transformation);
    }

    public RequestOptions optionalTransform(DownsampleStrategy strategy, Object transformation) {
        this.transformation = transformation;
        fields |= 2048;
        return this;
    }

    public RequestOptions copy() {
        try {
            return (RequestOptions) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
