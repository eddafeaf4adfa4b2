// Stand-in for the Audience Network SDK (not served here): an ad.
package com.facebook.ads;

public interface Ad {
}
