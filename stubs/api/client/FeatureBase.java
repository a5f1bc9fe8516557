/* Stand-in for the Play services internal base class of api/client's ApiFeature, built with a feature id. */
package api.client;

public abstract class FeatureBase {
    public FeatureBase(int featureId) {
    }
}
