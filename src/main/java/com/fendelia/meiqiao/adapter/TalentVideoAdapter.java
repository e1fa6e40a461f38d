package com.fendelia.meiqiao.adapter;

/**
 * TEMP (issue 5): named only so that TalentVideoFragment, which TalentHomeActivity (opened from a
 * video row's avatar) hosts, resolves while it is out of the build; issue 6 writes the real class.
 */
public class TalentVideoAdapter {
}
