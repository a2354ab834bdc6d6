// Stand-in for the AdMatrix ad SDK's base type of a loaded ad. No ad ever loads here.
package com.admatrix;

public abstract class GenericAd {
}
