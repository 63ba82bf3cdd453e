// Stand-in for the Xtify push SDK, which is not here: only the type that DemoActivity names.
package com.xtify.android.sdk;

public class PersistentLocationManager {
}
