/*
 * Builds the service URLs from a base read from the adlib.api_url system property, or from a fixed
 * default if the property is not set.
 */
package unnamed;

public class ApiUrls {
    public static String buildUrl(String path) {
        // The path is appended as is, so the base must end with a slash; the constants below read
        // the base once, when the class loads.
        String domain = System.getProperty("adlib.api_url", "http://api.adservice.example/");
        return domain + path;
    }

    public static final String GAME_ADS_LISTS_URL = buildUrl("ads/game_ads_lists");
    public static final String UPDATE_DATA_URL = buildUrl("gameAds/updateDataV2");
}
