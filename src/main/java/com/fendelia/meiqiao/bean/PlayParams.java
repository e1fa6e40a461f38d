/*
 * Groups player settings as plain values with no JSON mapping, so they are filled only through the
 * setters and can be passed along as one Serializable object.
 */
package com.fendelia.meiqiao.bean;

import java.io.Serializable;

public class PlayParams implements Serializable{

	/**
	 * No setter checks its input, so every int here, the min and max cache times included, holds
	 * exactly what the caller last stored, or 0 if nothing was set.
	 */
	private int playMode;
	private int playModeMinCacheTime;
	private int playModeMaxChachTime;
	/**
	 * A boolean stored beside the two cache times; its accessor follows the is-prefix convention,
	 * isPlayModeCacheTime, rather than get.
	 */
	private boolean playModeCacheTime;
	private int renderMode;
	private int renderRotation;
	private int videoMode;

	public int getPlayMode() {
		return playMode;
	}

	public int getPlayModeMaxChachTime() {
		return playModeMaxChachTime;
	}

	public int getPlayModeMinCacheTime() {
		return playModeMinCacheTime;
	}

	public int getRenderMode() {
		return renderMode;
	}

	public int getRenderRotation() {
		return renderRotation;
	}

	public int getVideoMode() {
		return videoMode;
	}

	public boolean isPlayModeCacheTime() {
		return playModeCacheTime;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public void setPlayModeCacheTime(boolean playModeCacheTime) {
		this.playModeCacheTime = playModeCacheTime;
	}

	public void setPlayModeMaxChachTime(int playModeMaxChachTime) {
		this.playModeMaxChachTime = playModeMaxChachTime;
	}

	public void setPlayModeMinCacheTime(int playModeMinCacheTime) {
		this.playModeMinCacheTime = playModeMinCacheTime;
	}

	public void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	public void setRenderRotation(int renderRotation) {
		this.renderRotation = renderRotation;
	}

	public void setVideoMode(int videoMode) {
		this.videoMode = videoMode;
	}
}
