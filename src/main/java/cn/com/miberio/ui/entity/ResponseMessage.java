/*
 * Wraps a reply for the client: an int result code, an error code string, a message, a redirect
 * URL and a ResultMap payload. Each is set on its own by callers, and anything never set stays 0
 * or null.
 */
package cn.com.miberio.ui.entity;

/**
 * <h1>ResponseMessage.java</h1>
 * <h2>向客户端返回数据的格式</h2>
 * 
 * 
 */
public class ResponseMessage {
	/**
	 * 结果状态
	 */
	private int resultCode;
	/**
	 * Nothing here ties errorCode or message to resultCode, so callers must keep the three
	 * consistent themselves.
	 */
	private String errorCode;
	private String message;
	/**
	 * 重定向url
	 */
	private String redictURL;
	/**
	 * 具体返回的信息
	 */
	private ResultMap resultMap;

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public String getRedictURL() {
		return redictURL;
	}

	public int getResultCode() {
		return resultCode;
	}

	public ResultMap getResultMap() {
		return resultMap;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRedictURL(String redictURL) {
		this.redictURL = redictURL;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMap(ResultMap resultMap) {
		this.resultMap = resultMap;
	}

}
