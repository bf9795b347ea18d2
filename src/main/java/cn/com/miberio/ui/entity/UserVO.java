/*
 * Stores a user's profile values in mutable fields, each read back unchanged by its getter and
 * replaced by its setter with no validation. There is no constructor logic or cross-field rule, so
 * fields may be filled in any order; unset ints and the double read as 0 and unset Strings as
 * null. Its field list and accessors match UserInfo one for one, so copying between the two goes
 * field by field.
 */
package cn.com.miberio.ui.entity;

public class UserVO {
	/**
	 * The four int location fields and the three String reg-prefixed location fields are separate;
	 * no code here keeps them consistent with each other.
	 */
	private int        area;
	/**
	 * Day, month and year are independent ints, so an impossible date such as day 31 in month 2 is
	 * stored as given.
	 */
	private int        birthdayDay;
	private int        birthdayMonth;
	private int        birthdayYear;
	private String     career;
	private int        city;
	private int        country;
	/**
	 * Gender and userType are int codes whose meanings are not defined in this class, so any int
	 * is accepted.
	 */
	private int        gender;
	private String     headImgUrlBig;
	private String     headImgUrlSmall;
	private String     hobby;
	private String     id;
	private String     nickname;
	private int        province;
	private String     regArea;
	private String     regCity;
	private String     regPhoneModel;
	private String     regProvince;
	private double     regStoreAddrDistance;
	private int        regStoreAddrId;
	private int        regStoreSellerId;
	/**
	 * The telephone number is a String, so leading zeros or a plus sign are kept, and no format is
	 * checked.
	 */
	private String     telephoneNum;
	private String     userDesc;
	/**
	 * userStatus is a String while userType below is an int, so status and type values are
	 * compared in different ways.
	 */
	private String     userStatus;
	private int        userType;

	public int getArea ( ) { return this.area;}

	public int getBirthdayDay ( ) { return this.birthdayDay;}
	public int getBirthdayMonth ( ) { return this.birthdayMonth;}
	public int getBirthdayYear ( ) { return this.birthdayYear;}
	public String getCareer ( ) { return this.career;}
	public int getCity ( ) { return this.city;}
	public int getCountry ( ) { return this.country;}
	public int getGender ( ) { return this.gender;}
	public String getHeadImgUrlBig ( ) { return this.headImgUrlBig;}
	public String getHeadImgUrlSmall ( ) { return this.headImgUrlSmall;}
	public String getHobby ( ) { return this.hobby;}
	public String getId ( ) { return this.id;}
	public String getNickname ( ) { return this.nickname;}
	public int getProvince ( ) { return this.province;}
	public String getRegArea ( ) { return this.regArea;}
	public String getRegCity ( ) { return this.regCity;}
	public String getRegPhoneModel ( ) { return this.regPhoneModel;}
	public String getRegProvince ( ) { return this.regProvince;}
	public double getRegStoreAddrDistance ( ) { return this.regStoreAddrDistance;}
	public int getRegStoreAddrId ( ) { return this.regStoreAddrId;}

	public int getRegStoreSellerId ( ) { return this.regStoreSellerId;}
	public String getTelephoneNum ( ) { return this.telephoneNum;}
	public String getUserDesc ( ) { return this.userDesc;}
	public String getUserStatus ( ) { return this.userStatus;}
	public int getUserType ( ) { return this.userType;}

	/**
	 * Each setter overwrites its field outright; there is no change tracking, so the caller must
	 * know which fields it has filled.
	 */
	public void setArea(int area ) {this.area=area;}
	public void setBirthdayDay(int birthdayDay ) {this.birthdayDay=birthdayDay;}
	public void setBirthdayMonth(int birthdayMonth ) {this.birthdayMonth=birthdayMonth;}
	public void setBirthdayYear(int birthdayYear ) {this.birthdayYear=birthdayYear;}
	public void setCareer(String career ) {this.career=career;}
	public void setCity(int city ) {this.city=city;}
	public void setCountry(int country ) {this.country=country;}
	public void setGender(int gender ) {this.gender=gender;}
	public void setHeadImgUrlBig(String headImgUrlBig ) {this.headImgUrlBig=headImgUrlBig;}
	public void setHeadImgUrlSmall(String headImgUrlSmall ) {this.headImgUrlSmall=headImgUrlSmall;}
	public void setHobby(String hobby ) {this.hobby=hobby;}
	public void setId(String id ) {this.id=id;}
	public void setNickname(String nickname ) {this.nickname=nickname;}
	public void setProvince(int province ) {this.province=province;}
	public void setRegArea(String regArea ) {this.regArea=regArea;}
	public void setRegCity(String regCity ) {this.regCity=regCity;}
	public void setRegPhoneModel(String regPhoneModel ) {this.regPhoneModel=regPhoneModel;}
	public void setRegProvince(String regProvince ) {this.regProvince=regProvince;}
	public void setRegStoreAddrDistance(double regStoreAddrDistance ) {this.regStoreAddrDistance=regStoreAddrDistance;}
	public void setRegStoreAddrId(int regStoreAddrId ) {this.regStoreAddrId=regStoreAddrId;}
	public void setRegStoreSellerId(int regStoreSellerId ) {this.regStoreSellerId=regStoreSellerId;}
	public void setTelephoneNum(String telephoneNum ) {this.telephoneNum=telephoneNum;}
	public void setUserDesc(String userDesc ) {this.userDesc=userDesc;}
	public void setUserStatus(String userStatus ) {this.userStatus=userStatus;}
	public void setUserType(int userType ) {this.userType=userType;}
}
