/*
 * Serializable tracking entry that pairs a description text with its time string, both read only.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

/**
 * 物流跟踪记录
 */
public class LogisticsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String context;
	private String time;

	public String getContext() {
		return context;
	}

	public String getTime() {
		return time;
	}
}
