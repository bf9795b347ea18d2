package cn.com.miberio.ui.entity;

import java.util.List;

/**
 * 广播消息VO
 * 
 * 
 */
public class BroadcastVO implements Comparable {

	private String content;

	private long drawingGroupId;

	private String drawingUrl;

	/**
	 * Nested messages of the same type; null until set, and the setter stores the given list
	 * reference.
	 */
	private List<BroadcastVO> hideMessages;

	/**
	 * -1 marks an id that was never set. Equality looks only at id, so any two instances that
	 * never got an id are equal.
	 */
	private long id = -1;

	private int isFollow;

	private int isHidder;

	private int isNew;

	private int messageType;

	private String senderHeadUrl;

	/**
	 * senderId is an int, while id and drawingGroupId are longs.
	 */
	private int senderId;

	private String senderNickName;

	private long timeLine;

	public BroadcastVO() {

	}

	/**
	 * Sets only messageType; id stays -1 and every other field keeps its default.
	 */
	public BroadcastVO(int type) {
		messageType = type;
	}

	/**
	 * Every instance compares equal, so a stable sort such as Collections.sort leaves a list of
	 * these in its existing order.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}

	/**
	 * Equality is by id alone; content, sender, type and time are ignored. Null or any
	 * non-BroadcastVO argument returns false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BroadcastVO) {
			BroadcastVO vo = (BroadcastVO) o;
			if (this.getId() == vo.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the drawingGroupId
	 */
	public long getDrawingGroupId() {
		return drawingGroupId;
	}

	/**
	 * @return the drawingUrl
	 */
	public String getDrawingUrl() {
		return drawingUrl;
	}

	/**
	 * @return the hideMessages
	 */
	public List<BroadcastVO> getHideMessages() {
		return hideMessages;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return the isFollow
	 */
	public int getIsFollow() {
		return isFollow;
	}

	public int getIsHidder() {
		return isHidder;
	}

	/**
	 * @return the isNew
	 */
	public int getIsNew() {
		return isNew;
	}

	/**
	 * @return the messageType
	 */
	public int getMessageType() {
		return messageType;
	}

	/**
	 * @return the senderHeadUrl
	 */
	public String getSenderHeadUrl() {
		return senderHeadUrl;
	}

	/**
	 * @return the senderId
	 */
	public int getSenderId() {
		return senderId;
	}

	/**
	 * @return the senderNickName
	 */
	public String getSenderNickName() {
		return senderNickName;
	}

	/**
	 * @return the timeLine
	 */
	public long getTimeLine() {
		return timeLine;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param drawingGroupId
	 *            the drawingGroupId to set
	 */
	public void setDrawingGroupId(long drawingGroupId) {
		this.drawingGroupId = drawingGroupId;
	}

	/**
	 * @param drawingUrl
	 *            the drawingUrl to set
	 */
	public void setDrawingUrl(String drawingUrl) {
		this.drawingUrl = drawingUrl;
	}

	/**
	 * @param hideMessages
	 *            the hideMessages to set
	 */
	public void setHideMessages(List<BroadcastVO> hideMessages) {
		this.hideMessages = hideMessages;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param isFollow
	 *            the isFollow to set
	 */
	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setIsHidder(int isHidder) {
		this.isHidder = isHidder;
	}

	/**
	 * @param isNew
	 *            the isNew to set
	 */
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	/**
	 * @param messageType
	 *            the messageType to set
	 */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	/**
	 * @param senderHeadUrl
	 *            the senderHeadUrl to set
	 */
	public void setSenderHeadUrl(String senderHeadUrl) {
		this.senderHeadUrl = senderHeadUrl;
	}

	/**
	 * @param senderId
	 *            the senderId to set
	 */
	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	/**
	 * @param senderNickName
	 *            the senderNickName to set
	 */
	public void setSenderNickName(String senderNickName) {
		this.senderNickName = senderNickName;
	}

	/**
	 * @param timeLine
	 *            the timeLine to set
	 */
	public void setTimeLine(long timeLine) {
		this.timeLine = timeLine;
	}
}
