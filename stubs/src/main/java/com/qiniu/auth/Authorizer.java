// Stand-in for the qiniu android-sdk 6 (com.qiniu.auth, served by no registry): holds the upload token.
package com.qiniu.auth;

public class Authorizer {

	private String uploadToken;

	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}
}
