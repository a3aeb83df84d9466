// Stand-in for the Altamob SDK's AltamobAdListener: the callbacks of an AltamobNatived load
// (loaded, error, shown, clicked), each with the placement id.
package com.altamob.sdk;

import java.util.List;

public interface AltamobAdListener {
    void onLoaded(List<AD> ads, String placementId);

    void onError(AltamobError error, String placementId);

    void onShowed(AD ad, String placementId);

    void onClick(AD ad, String placementId);
}
