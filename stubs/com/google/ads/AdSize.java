// Stand-in for the old AdMob SDK, an ad service that can't run here: the banner sizes that the app asks for.
package com.google.ads;

public enum AdSize {
	SMART_BANNER
}
