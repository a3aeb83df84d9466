/*
 * Keeps a static list of platform manager classes. findPlatformManager creates an instance of each
 * class in registration order and returns the first one whose platform value matches, or null when
 * none does.
 */
package unnamed;

import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台注册管理器
 *
 */
public class PlatformRegistry {

    /**
     * Registration order decides which class wins when two report the same platform. Duplicate
     * entries are kept.
     */
    private static List<Class<?>> platformClasses = new ArrayList<>();


    /**
     * 注册平台信息
     *
     * @param platformClass 平台类
     */
    public static void registerPlatform(Class<?> platformClass) {
        platformClasses.add(platformClass);
    }

    /**
     * 查找对应的平台管理器
     *
     * @param platform 目标平台
     * @return 匹配的平台管理器，未找到时为 null
     */
    public static PlatformManager findPlatformManager(AdPlatform platform) {
        PlatformManager manager = null;

        for (Class<?> clazz : platformClasses) {
            try {
                // Each class needs an accessible no-argument constructor. Every lookup creates new
                // instances and discards the ones that do not match. A class that is not a
                // PlatformManager throws an uncaught ClassCastException.
                manager = (PlatformManager) clazz.newInstance();
                if (manager.getAdPlatform().getValue() == platform.getValue()) {
                    // 匹配到，返回
                    return manager;
                }

            } catch (InstantiationException e) {
                // A class that cannot be instantiated is skipped, and the search moves on to the
                // next one.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }


        return null;
    }
}
