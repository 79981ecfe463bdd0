// Stand-in for the ad service's error; the stand-in service never fails, so nothing makes one.
package com.facebook.ads;

public class AdError {
}
