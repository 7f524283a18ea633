// Stand-in for the AliVc player's AccessKey (not served): holds the key id and secret handed to the player.
package com.alivc.player;

public class AccessKey {
    private final String accessId;
    private final String accessKey;

    public AccessKey(String accessId, String accessKey) {
        this.accessId = accessId;
        this.accessKey = accessKey;
    }
}
