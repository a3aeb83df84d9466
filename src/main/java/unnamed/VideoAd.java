/*
 * Base ad object for video ads. It stores a play listener for subclasses, and startPlayback
 * delegates to the subclass's play.
 */
package unnamed;

import com.brinedor.adlib.common.VideoAdPlayListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

public abstract class VideoAd extends AdObject {

    protected VideoAdPlayListener playListener;

    public void setPlayListener(VideoAdPlayListener playListener)
    {
        this.playListener = playListener;
    }


    /**
     * 开始播放
     * @return play() 的结果
     */
    public boolean startPlayback(){
        return this.play();
    }


    protected abstract boolean play();


    protected VideoAd() {
        // The casts choose the AdObject constructor that takes a PlatformManager and two Strings,
        // passing null for all three.
        super((PlatformManager) null, (String) null, (String) null);
    }
}
