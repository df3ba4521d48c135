// Stand-in for the old AdMob SDK, an ad service that can't run here: a request that keeps its keywords.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	private Set<String> keywords;

	public AdRequest setKeywords(Set<String> keywords) {
		this.keywords = keywords;
		return this;
	}
}
