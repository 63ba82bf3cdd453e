// Stand-in for the AdMob SDK's ad size, which is not here: only the size that DemoActivity names.
package com.google.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
