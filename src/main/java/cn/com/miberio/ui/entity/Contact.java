/*
 * Mutable address-book record with a name, several phone numbers, an email and a sort-key string;
 * id, name, the two single numbers and the sort key have setters, while the home numbers and email
 * only have getters.
 */
package cn.com.miberio.ui.entity;

/**
 * 通讯录联系人
 */
public class Contact {
	private int id;
	private String name;
	private String telephone;
	private String mobilephone;
	private String[] homephone;
	private String email;
	private String pingying;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this
	 * contact's data.
	 */
	public String[] getHomephone() {
		return homephone;
	}

	public String getEmail() {
		return email;
	}

	public String getPingying() {
		return pingying;
	}

	public void setPingying(String pingying) {
		this.pingying = pingying;
	}
}
