package ads;

/**
 * The ad settings: the network's app id and the interstitial unit of each screen.
 */
public class AdConfig {

    public String getAppId() {
        return "marathi-status";
    }

    public String getHomeUnitId() {
        return "home-interstitial";
    }

    public String getDetailUnitId() {
        return "detail-interstitial";
    }
}
