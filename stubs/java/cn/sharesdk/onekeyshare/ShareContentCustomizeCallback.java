// Stand-in for ShareSDK's OnekeyShare ShareContentCustomizeCallback (not served by any registry):
// lets the caller change the share parameters for one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
