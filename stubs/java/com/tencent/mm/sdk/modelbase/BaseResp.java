// Stand-in for the old WeChat SDK's response (never on a registry): plain, 0 paid, -1 failed,
// -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}
