// Stand-in for the old AdMob SDK, an ad service that can't run here: an ad that a view shows.
package com.google.ads;

public interface Ad {
}
