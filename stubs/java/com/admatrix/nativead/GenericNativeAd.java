// Stand-in for the AdMatrix ad SDK's loaded native ad. No ad ever loads here.
package com.admatrix.nativead;

import com.admatrix.GenericAd;

public abstract class GenericNativeAd extends GenericAd {
}
