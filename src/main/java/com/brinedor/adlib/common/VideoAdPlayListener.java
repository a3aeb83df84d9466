package com.brinedor.adlib.common;

/**
 * Handed to the VideoAd that plays; the VideoAd subclass defines what it reports.
 */
public interface VideoAdPlayListener {
}
