// Stand-in for the AdMob SDK's AdSize: there is no ad service here.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
