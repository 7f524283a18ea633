package com.lc.tgxm;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's TabHost shadow stacks the tab indicators on the host itself and leaves the tab
 * widget empty, so the tabs neither lie side by side nor take a tap. This one and Spec implement
 * nothing: TabHost and its tab specs run as on a device.
 */
@Implements(value = TabHost.class, isInAndroidSdk = false)
public class RealTabHost extends ShadowViewGroup {

    @Implements(value = TabHost.TabSpec.class, isInAndroidSdk = false)
    public static class Spec {
    }
}
