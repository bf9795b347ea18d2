/*
 * Serializable holder for three strings, an auth token, a code id and an SMS gateway notice, each
 * with a plain getter and setter; ResultMap carries one through returnReuslt.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

public class ReturnResult implements Serializable{
	private static final long serialVersionUID = -793507971198457650L;
	private String authToken;
	private String codeID;
	private String smsGatewayNotice;

	public String getAuthToken() {
		return authToken;
	}

	public String getCodeID() {
		return codeID;
	}

	public String getSmsGatewayNotice() {
		return smsGatewayNotice;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setCodeID(String codeID) {
		this.codeID = codeID;
	}

	public void setSmsGatewayNotice(String smsGatewayNotice) {
		this.smsGatewayNotice = smsGatewayNotice;
	}

}
