/*
 * Abstract FeatureBase that, for an API key, reports feature support and the required a4.c_2
 * array.
 */
package api.client;

public abstract class ApiFeature extends FeatureBase {
    public ApiFeature(int featureId) {
        super(featureId);
    }

    public abstract boolean supportsFeatures(DelayedShowRunnable.ApiKey<?> apiKey);

    public abstract a4.c_2[] getRequiredFeatures(DelayedShowRunnable.ApiKey<?> apiKey);
}
