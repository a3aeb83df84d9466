// Stand-in for the support library's MultiDex: install(Context) does nothing, because the VM that
// runs this build (the JVM under Robolectric) loads every class from the classpath and has no
// secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
