// Stand-in for Tencent IM's message element (not served): the base of the elements a message carries.
package com.tencent;

public abstract class TIMElem {
}
