/*
 * Relays ad lifecycle events (ready, show, click, dismissed) from ad platforms to one registered
 * AdShowListener, and offers helpers that run work on the main thread, after a delay, or off the
 * main thread. A single lazily created instance holds the listener, a main-looper Handler, the
 * application context and a per-network map of MopubViewBinders, and the static notify and run
 * methods forward to it. Clicks go through AdConfigStore before the listener is told, so init must
 * have supplied a context first. Events are silently dropped while no listener is set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdShowListener;
import com.brinedor.adlib.platforms.AdPlatform;
import com.mopub.nativeads.ViewBinder;

import java.util.HashMap;

public class AdCallbackManager {
    /**
     * 广告事件回调监听器
     */
    private AdShowListener listener = null;
    /**
     * handler
     */
    private Handler handler = null;
    
    /**
     * Set only by init; onAdClicked passes it to AdConfigStore.getInstance, so it is null until
     * init runs.
     */
    private Context applicationContext = null;
    
    private static AdCallbackManager instance = null;
    
    /**
     * Created on the first setMopubViewBinder call, so getViewBinder must handle a null map.
     */
    private HashMap<String, ViewBinder> viewBinders = null;
    
    private AdCallbackManager() {
        
    }
    
    public static AdCallbackManager getInstance() {
        // Lazy creation on first access; every static helper below goes through this method.
        if(instance == null)
            instance = new AdCallbackManager();
        return instance;
    }
    
    /**
     * Must run before postOnUiThread is called off the main thread, and before postDelayedOnHandler
     * or onAdClicked. Until then the handler and the context are null.
     */
    public void init(Context applicationContext) {
        this.applicationContext = applicationContext;
        // Binding the handler to the main looper makes posted runnables run on the UI thread,
        // whatever thread calls post.
        handler = new Handler(applicationContext.getMainLooper());
    }
    
    public void onAdReady(AdPlatform adPlatform,AdKind kind,String location) {
        if (listener != null) {
            listener.onAdReady(adPlatform,kind,location);
        }
    }
    
    public void onAdShow(AdPlatform adPlatform,AdKind kind,String location) {
        if (listener != null) {
            listener.onAdShow(adPlatform,kind,location);
        }
    }
    
    public void onAdClicked(AdPlatform adPlatform,AdKind kind,String location) {
        // The per platform, kind and location click count is updated before the listener hears of
        // the click, even when no listener is set.
        AdConfigStore.getInstance(applicationContext).incrementClickCount(adPlatform, kind, location);
        // The running total returned by the store is what the listener receives as its fourth
        // argument.
        int sum = AdConfigStore.getInstance(applicationContext).incrementClickSum();
        if (listener != null) {
            listener.onAdClicked(adPlatform,kind,location,sum);
        }
    }
    
    public void onAdDismissed(AdPlatform adPlatform,AdKind kind,String location) {
        if (listener != null) {
            listener.onAdDismissed(adPlatform,kind,location);
        }
    }
    
    /**
     * 设置广告事件回调接口
     */
    public void setAdShowListener(AdShowListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and null stops all
        // event delivery.
        this.listener = listener;
    }
    
    /**
     * 在主线程执行runnable
     * @param runnable runnable对象
     */
    public void postOnUiThread(Runnable runnable) {
        if (runnable != null) {
            Thread current = Thread.currentThread();
            Looper looper = Looper.getMainLooper();
            Thread thread = looper.getThread();
            //判断当前是否为主线程，若为主线程直接执行，否则调用handler
            if (current == thread) {
                // On the main thread the runnable finishes before this method returns; from any
                // other thread it is only queued and runs later.
                runnable.run();
            } else {
                this.handler.post(runnable);
            }
        }
    }
    
    public void postDelayedOnHandler(Runnable runnable, long delayMillis) {
        // Unlike postOnUiThread, a null runnable is not filtered here and is passed straight to
        // the handler.
        this.handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 开启后台线程执行runnable
     */
    public void executeInBackground(Runnable runnable) {
        if (runnable != null) {
            Thread current = Thread.currentThread();
            Looper looper = Looper.getMainLooper();
            Thread thread = looper.getThread();
            //判断当前是否为主线程，若不为主线程直接执行，否则新开启线程
            if (current != thread) {
                // Called off the main thread, the runnable runs synchronously on the caller's
                // thread, so the caller blocks until it finishes.
                runnable.run();
            } else {
                // Each call from the main thread starts a fresh thread; there is no pool or limit.
                new Thread(runnable).start();
            }
        }
    }
    
    public void setMopubViewBinder(String network,ViewBinder binder) {
        if(viewBinders == null)
            viewBinders = new HashMap<String, ViewBinder>();
        // A second binder for the same network key replaces the first one.
        viewBinders.put(network, binder);
    }
    
    public ViewBinder getViewBinder(String network) {
        // Returns null both when no binder was ever stored and when this network has none.
        return viewBinders != null ? viewBinders.get(network) : null;
    }
    
    public static void notifyAdReady(AdPlatform adPlatform,AdKind kind,String location) {
        getInstance().onAdReady(adPlatform, kind, location);
    }
    
    public static void notifyAdShow(AdPlatform adPlatform,AdKind kind,String location) {
        getInstance().onAdShow(adPlatform, kind, location);
    }
    
    public static void notifyAdDismissed(AdPlatform adPlatform,AdKind kind,String location) {
        getInstance().onAdDismissed(adPlatform, kind, location);
    }
    
    public static void notifyAdClicked(AdPlatform adPlatform,AdKind kind,String location) {
        getInstance().onAdClicked(adPlatform, kind, location);
    }
    
    public static void runOnUiThread(Runnable runnable) {
        getInstance().postOnUiThread(runnable);
    }
    
    public static void postDelayed(Runnable runnable,long delayMillis) {
        getInstance().postDelayedOnHandler(runnable, delayMillis);
    }
    
    public static void runInBackground(Runnable runnable) {
        getInstance().executeInBackground(runnable);
    }
    
    /**
     * Lets a posted Runnable carry one value: the value is captured at construction and handed to
     * handle when run is called, for example through runOnUiThread.
     */
    public static abstract class ArgRunnable<T> implements Runnable{

        private T obj = null;
        
        public ArgRunnable(T obj) {
            this.obj = obj;
        }
        
        @Override
        public void run() {
            handle(obj);
        }
        
        protected abstract void handle(T obj);
        
    }
}
