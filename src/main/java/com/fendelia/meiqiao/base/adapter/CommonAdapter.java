package com.fendelia.meiqiao.base.adapter;

/**
 * TEMP (issue 6): named only so that SearchActivity, which the mall's search menu opens, resolves
 * while it is out of the build; the search issue writes the real class.
 */
public class CommonAdapter<T> {
}
