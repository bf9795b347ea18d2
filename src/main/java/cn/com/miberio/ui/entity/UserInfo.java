/*
 * Holds one user's profile as plain mutable fields, each with a getter that returns it unchanged
 * and a setter that stores its argument without any check. No method reads another field, so no
 * call order is required. A field that was never set reads back as 0 for the int and double fields
 * and as null for the String fields. It declares the same fields, types and accessors as UserVO.
 */
package cn.com.miberio.ui.entity;

public class UserInfo {
	/**
	 * Location fields area, city, country and province are int codes, while the reg-prefixed
	 * location fields below are Strings, so the two groups are held in different forms and no code
	 * here links them.
	 */
	private int        area;
	/**
	 * The birthday is split into three ints with no range check, so an unset date reads as 0, 0
	 * and 0 rather than null, and callers cannot tell it from an explicit zero.
	 */
	private int        birthdayDay;
	private int        birthdayMonth;
	private int        birthdayYear;
	private String     career;
	private int        city;
	private int        country;
	private int        gender;
	private String     headImgUrlBig;
	private String     headImgUrlSmall;
	private String     hobby;
	/**
	 * The id is a String, unlike the long userID in UserListVO, so values moving between the two
	 * types need converting.
	 */
	private String     id;
	private String     nickname;
	private int        province;
	private String     regArea;
	private String     regCity;
	private String     regPhoneModel;
	private String     regProvince;
	/**
	 * Distance is the only double field; it defaults to 0.0, which cannot be told apart from a
	 * real zero distance.
	 */
	private double     regStoreAddrDistance;
	private int        regStoreAddrId;
	private int        regStoreSellerId;
	private String     telephoneNum;
	private String     userDesc;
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
	 * Setters accept any value, including null for Strings and negative numbers for ints, and
	 * store it exactly as given.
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
