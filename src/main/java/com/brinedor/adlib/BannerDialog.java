/*
 * Dialog that shows the "DialogBanner" banner through ADManager when it opens and hides the banner
 * when it is dismissed or hidden; it also sets full-screen window flags at creation.
 */
package com.brinedor.adlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

public class BannerDialog extends Dialog {

    public BannerDialog(@NonNull Context context) {
        super(context);
    }

    public BannerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public BannerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        // The banner is hidden before the dialog itself closes; hide() below does the same.
        ADManager.getInstance().hideBanner();
        super.dismiss();
    }

    @Override
    public void hide() {
        ADManager.getInstance().hideBanner();
        super.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏并隐藏导航栏；API 19 起使用沉浸式粘性模式
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5894 : 1799;

        // Applied once in onCreate, after super has set up the window.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void show() {
        // Uses the synchronous showBanner overload with the dialog's context. An exception from
        // either call is printed and swallowed, and if super.show throws, no banner is requested.
        try {
            super.show();
            ADManager.getInstance().showBanner(getContext(), "DialogBanner");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
