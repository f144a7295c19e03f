/*
 * Serializable holder that pairs a version string with a download URL for each of two artifacts,
 * clear and iceIT. Every field starts null, and each setter stores its argument without any check.
 */
package io.bellavia.license.values.client;

import java.io.Serializable;

public class CurrentVersionVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable, and changing it
	 * makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -232057717227090089L;
	private String clearZIPDownloadURL;
	private String iceITJARDownloadURL;
	private String clearVersion;
	private String iceITVersion;
	
	public String getClearZIPDownloadURL() {
		return clearZIPDownloadURL;
	}
	
	public void setClearZIPDownloadURL(String clearZIPDownloadURL) {
		this.clearZIPDownloadURL = clearZIPDownloadURL;
	}
	
	public String getIceITJARDownloadURL() {
		return iceITJARDownloadURL;
	}
	
	public void setIceITJARDownloadURL(String iceITJARDownloadURL) {
		this.iceITJARDownloadURL = iceITJARDownloadURL;
	}
	
	public String getClearVersion() {
		return clearVersion;
	}
	
	public void setClearVersion(String clearVersion) {
		this.clearVersion = clearVersion;
	}
	
	public String getIceITVersion() {
		return iceITVersion;
	}
	
	public void setIceITVersion(String iceITVersion) {
		this.iceITVersion = iceITVersion;
	}
	
}
