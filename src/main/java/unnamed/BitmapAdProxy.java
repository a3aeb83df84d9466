/*
 * Native-ad proxy whose icon and cover arrive as bitmaps. Drawables are created lazily on first
 * request and then cached. releaseResources drops all four references. Every access runs under the
 * instance lock.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brinedor.adlib.model.AdObject;

/**
 * 由图片组成素材的广告代理人
 *
 *
 */
public abstract class BitmapAdProxy extends BaseNativeAdProxy {

    private Bitmap iconBitmap;

    private Bitmap coverBitmap;


    private Drawable iconDrawable = null;
    private Drawable coverDrawable = null;

    public BitmapAdProxy(AdObject adObject, Bitmap iconBitmap, Bitmap coverBitmap) {
        super(adObject);

        this.iconBitmap = iconBitmap;
        this.coverBitmap = coverBitmap;
    }

    @Override
    public Drawable getAdCoverDrawable() {
        synchronized (this) {
            // Built at most once. After releaseResources both fields are null, so the method
            // returns null.
            if (this.coverDrawable == null && this.coverBitmap != null) {
                this.coverDrawable = new BitmapDrawable(coverBitmap);
            }

            return coverDrawable;
        }
    }


    @Override
    public Drawable getAdIconDrawable() {
        synchronized (this) {
            // Built at most once, the same way as the cover drawable.
            if (this.iconDrawable == null && this.iconBitmap != null) {
                this.iconDrawable = new BitmapDrawable(iconBitmap);
            }

            return iconDrawable;
        }
    }

    @Override
    protected void releaseResources() {
        // Shares the lock with the getters, so a drawable is never built from a bitmap that is
        // being cleared.
        synchronized (this) {
            iconBitmap = null;
            iconDrawable = null;

            coverBitmap = null;
            coverDrawable = null;
        }
    }
}
