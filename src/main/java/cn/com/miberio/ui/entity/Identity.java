/*
 * Plain holder of an int identity ID, a name and an int versioncode; it does not implement
 * Serializable.
 */
package cn.com.miberio.ui.entity;

public class Identity {
	
	private int identityId;
	/**
	 * The accessors keep this field's spelling, so bean-property mapping uses the name
	 * idnetityName.
	 */
	private String idnetityName;
	private int versioncode;
	public int getIdentityId() {
		return identityId;
	}
	public String getIdnetityName() {
		return idnetityName;
	}
	public int getVersioncode() {
		return versioncode;
	}
	public void setIdentityId(int identityId) {
		this.identityId = identityId;
	}
	public void setIdnetityName(String idnetityName) {
		this.idnetityName = idnetityName;
	}
	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}
	

}
