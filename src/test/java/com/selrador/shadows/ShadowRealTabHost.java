package com.selrador.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run (Robolectric's own shadow never starts a tab's Activity). */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
