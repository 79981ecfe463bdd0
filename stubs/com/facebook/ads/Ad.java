// Stand-in for the ad service's ad type, handed to the listener's callbacks.
package com.facebook.ads;

public interface Ad {
}
