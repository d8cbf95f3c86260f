package com.dortavel.toutiao;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's web view, which keeps only the last URL loaded, keeping each one (javascript: calls too) in order:
 * a page's later calls can follow within the same turn of the looper.
 */
@Implements(WebView.class)
public class ShadowLoadsWebView extends ShadowWebView {
    public final List<String> loaded = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loaded.add(url);
        super.loadUrl(url);
    }
}
