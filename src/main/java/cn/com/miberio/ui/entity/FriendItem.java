/*
 * Groups a Friend, a Contact, a nickname and an int type into one object; the class does not check
 * that the four values agree or that any of them is set.
 */
package cn.com.miberio.ui.entity;

public class FriendItem {
	private Friend friend;
	private Contact contact;
	private String nickName;
	private int type;

	public Contact getContact() {
		return contact;
	}

	public Friend getFriend() {
		return friend;
	}

	public String getNickName() {
		return nickName;
	}

	public int getType() {
		return type;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setType(int type) {
		this.type = type;
	}
}
