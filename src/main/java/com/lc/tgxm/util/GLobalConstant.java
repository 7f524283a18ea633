/*
 * Shared constants: a false logging flag and WELTIME of 2000.
 */
package com.lc.tgxm.util;

public interface GLobalConstant {
boolean LOGABLE = false;
long WELTIME = 2000;
}
