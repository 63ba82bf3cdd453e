// Stand-in for the AdMob SDK's ad view, which is not here: only the type that DemoActivity names.
package com.google.ads;

public class AdView {
}
