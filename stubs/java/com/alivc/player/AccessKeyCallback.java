// Stand-in for the AliVc player's AccessKeyCallback (not served): how the app supplies its access key.
package com.alivc.player;

public interface AccessKeyCallback {
    AccessKey getAccessToken();
}
