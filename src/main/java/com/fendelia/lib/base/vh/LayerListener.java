/*
 * An empty interface that bounds the listener type of LayerHolder.
 */
package com.fendelia.lib.base.vh;

public interface LayerListener {
}
