/* Stand-in for the Play services internal base class of api/client's ApiFeature: keeps the feature id. */
package api.client;

public abstract class FeatureBase {
    public final int featureId;

    public FeatureBase(int featureId) {
        this.featureId = featureId;
    }
}
