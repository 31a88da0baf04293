// Stand-in for the AdMob SDK's AdRequest: there is no ad service here.
package com.google.ads;

public class AdRequest {
}
