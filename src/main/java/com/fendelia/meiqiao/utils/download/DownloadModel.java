/*
 * Serializable record of one download: its name, an int state and its total size kept as text. The
 * fields start as empty strings and 0 and are read and written only through the plain getters and
 * setters.
 */
package com.fendelia.meiqiao.utils.download;

import java.io.Serializable;

public class DownloadModel implements Serializable {

	String DOWNLOAD_NAME = "";
	int DOWNLOAD_STATE = 0;
	String DOWNLOAD_TOTALSIZE = "";

	public String getDOWNLOAD_NAME() {
		return DOWNLOAD_NAME;
	}

	public int getDOWNLOAD_STATE() {
		return DOWNLOAD_STATE;
	}

	public String getDOWNLOAD_TOTALSIZE() {
		return DOWNLOAD_TOTALSIZE;
	}

	public void setDOWNLOAD_NAME(String dOWNLOAD_NAME) {
		DOWNLOAD_NAME = dOWNLOAD_NAME;
	}

	public void setDOWNLOAD_STATE(int dOWNLOAD_STATE) {
		DOWNLOAD_STATE = dOWNLOAD_STATE;
	}

	public void setDOWNLOAD_TOTALSIZE(String dOWNLOAD_TOTALSIZE) {
		DOWNLOAD_TOTALSIZE = dOWNLOAD_TOTALSIZE;
	}

	
}
