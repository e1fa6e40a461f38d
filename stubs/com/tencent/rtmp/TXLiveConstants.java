// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp;

/**
 * Event codes and settings. Negative events are errors.
 */
public class TXLiveConstants {

    /** Render modes: 0 fills the view (LivePlayerFragment's VOD), 1 keeps the video's aspect. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
    /** Render rotations in degrees: 0 portrait, 270 landscape. */
    public static final int RENDER_ROTATION_PORTRAIT = 0;

    /** Push resolutions, as LivePublishFragment numbers them: 0 is the lowest. */
    public static final int VIDEO_RESOLUTION_TYPE_360_640 = 0;

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;
}
