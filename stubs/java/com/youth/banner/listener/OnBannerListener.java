// Replacement for the banner library (1.x API), written from its callers: told which page (from 0)
// of the Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
