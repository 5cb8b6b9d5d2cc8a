// Stand-in for the MoPub SDK (com.mopub), discontinued and not matching the code: a plain ad
// network with no ads (see the README).
package com.mopub.nativeads;

/** Renders a native ad into the views of a layout. */
public interface MoPubAdRenderer {
}
