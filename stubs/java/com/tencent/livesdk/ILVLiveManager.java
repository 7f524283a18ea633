// Stand-in for Tencent's live manager (never on a registry): plain, keeps its configuration.
package com.tencent.livesdk;

public class ILVLiveManager {
    private static final ILVLiveManager instance = new ILVLiveManager();
    private ILVLiveConfig config;

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public void init(ILVLiveConfig config) {
        this.config = config;
    }
}
