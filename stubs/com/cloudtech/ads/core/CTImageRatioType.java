// Stand-in for the Cloudtech SDK's CTImageRatioType: the image ratio asked for by
// CTService.getAdvanceNative.
package com.cloudtech.ads.core;

public enum CTImageRatioType {
    RATIO_19_TO_10
}
