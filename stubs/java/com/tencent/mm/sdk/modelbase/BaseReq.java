// Stand-in for the old WeChat SDK's request base (never on a registry): plain.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
