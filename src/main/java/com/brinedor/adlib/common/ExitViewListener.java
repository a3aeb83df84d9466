/*
 * Lets the app supply its own exit view when showExitView runs.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.ui.views.BaseExitView;

public interface ExitViewListener {
    /**
     * @return the app's own exit view, or null for the default one
     */
    BaseExitView getExitView();
}
