/*
 * Holds loaded ads in a process-wide static map from location to a list kept in descending
 * priority order. addToPool inserts each ad at its place in that order. The typed getters filter
 * one location's list by ad kind and by class, and return new lists.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPool {
    /**
     * Static and not synchronized. getAds hands out the stored list itself, so changes made to
     * that list change the pool.
     */
    private static Map<String, List<AdObject>> pool = new HashMap<>();

    /**
     * Returns null when nothing was ever added for the location.
     */
    public static List<AdObject> getAds(String location) {
        return pool.get(location);
    }

    /**
     * Returns an empty list, never null, for an unknown location, and keeps the pool's priority
     * order.
     */
    private static List<AdObject> filterAds(String location, AdKind adKind) {
        List<AdObject> all = pool.get(location);
        List<AdObject> result = new ArrayList<>();

        if (all != null && !all.isEmpty()) {
            for (AdObject ad : all) {
                if (ad.getAdKind() == adKind) {
                    result.add(ad);
                }
            }
        }

        return result;
    }

    public static void addToPool(AdObject adObject) {
        if (adObject != null) {
            String location = adObject.getLocation();

            // Ads with no location are not added.
            if (location != null) {
                List<AdObject> list = pool.get(location);

                if (list != null) {
                    int index = 0;
                    // Moves past every ad with a strictly higher priority, so a tie goes after the
                    // existing ads of equal priority: adding 3 to [5, 3, 1] gives [5, 3, 3, 1].
                    while (index < list.size() && adObject.getPriority() < list.get(index).getPriority()) {
                        index++;
                    }

                    list.add(index, adObject);
                } else {
                    list = new ArrayList<>();
                    list.add(adObject);
                    pool.put(location, list);
                }
            }
        }
    }

    /**
     * Both the kind and the class must match for an ad to be returned.
     */
    public static List<InterstitialAdObject> getInterstitialAds(String location) {
        List<AdObject> list = filterAds(location, AdKind.interstitial);

        List<InterstitialAdObject> newList = new ArrayList<>();

        for (AdObject ad : list) {
            if (ad instanceof InterstitialAdObject) {
                newList.add((InterstitialAdObject) ad);
            }
        }

        return newList;
    }

    public static List<BannerAdObject> getBannerAds(String location) {
        List<AdObject> list = filterAds(location, AdKind.banner);

        List<BannerAdObject> newList = new ArrayList<>();

        for (AdObject ad : list) {
            if (ad instanceof BannerAdObject) {
                newList.add((BannerAdObject) ad);
            }
        }

        return newList;
    }

    public static List<NativeAdObject> getNativeAds(String location) {
        List<AdObject> list = filterAds(location, AdKind.native_ad);

        List<NativeAdObject> newList = new ArrayList<>();

        for (AdObject ad : list) {
            if (ad instanceof NativeAdObject) {
                newList.add((NativeAdObject) ad);
            }
        }

        return newList;
    }

    public static List<VideoAd> getVideoAds(String location) {
        List<AdObject> list = filterAds(location, AdKind.video);

        List<VideoAd> newList = new ArrayList<>();

        for (AdObject ad : list) {
            if (ad instanceof VideoAd) {
                newList.add((VideoAd) ad);
            }
        }

        return newList;
    }

    public static boolean isEmpty() {
        return pool.isEmpty();
    }

    public static void clearPool() {
        pool.clear();
    }
}
