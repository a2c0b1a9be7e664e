// Stand-in for the Facebook Audience Network SDK, used because the real SDK cannot be had here.
package com.facebook.ads;

public interface Ad {
}
