// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written for this project; not the library's code.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new {@link Holder} for each banner page.
 */
public interface CBViewHolderCreator {
    Object createHolder();
}
