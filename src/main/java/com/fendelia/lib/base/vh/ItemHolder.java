/*
 * Declares an empty class with no fields or methods.
 */
package com.fendelia.lib.base.vh;

public class ItemHolder {
}
