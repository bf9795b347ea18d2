/*
 * Acts as one catch-all result holder: each field carries one optional piece of a reply, such as
 * product details, order and cart lists, user data, comments, scores or update info. Callers fill
 * only the pieces they need through the setters and read them back through the getters. Every
 * accessor is a plain field read or write except getProductCurPrice and getProductOriPrice, which
 * round on the way out. Unset object and list fields read as null and unset numeric fields as 0,
 * and setters store the passed reference, so a list handed in and changed later is seen through
 * the getter.
 */
package cn.com.miberio.ui.entity;

import cn.com.miberio.tools.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Unlike ReturnResult, ScoreVO and SellerFundVO, which it holds, this class is not Serializable,
 * and it declares no constructor, so it is built with the implicit no-argument one and then filled
 * by setters.
 */
public class ResultMap {
	private String id ;
	private List<Studio> matchStudios ;//匹配的splash  : 宣传画/工作室
	private List<BannerInfo> banners ;//banner
	private List<SellerShopInfo> sellerStoreInfoList ;
	private List<ProductCategory> category ;
	private List<ProductCategory> subCategory ;
	private List<ProductVO>  products ;
	private List<SubSeller> subSellerList ;//卖家基本资料
	private UserInfo userInfo ;
	private List<ProductParam> productParams ; //产品参数
	/**
	 * Kept apart from nodeId even though both carry the same field comment; each has its own
	 * setter and nothing here keeps the two in step.
	 */
	private String myStoreNodeId ; //工作室ID 当前
	private String otherNodeId ; //工作室ID  其他
	private String nodeId ;// 工作室ID 当前
	private List<HomeBarInfo> items ;
	/**
	 * A plain int, unlike most ids here, so an unset value reads as 0 rather than null.
	 */
	private int likedID ;
	private List<LikedVO> likedList ;
	/**
	 * hsScore and productHsScore further down are independent ints; neither getter derives its
	 * value from the other.
	 */
	private int hsScore ;
	private List<LogisticsInfo> logistics ;
	private List<Identity> identities ;//身份
	private String clientDeviceId ;//推送 设备id
	private UserPortrait userPortrait ; //认证
	private List<ProductImgVO>  productImgList ;
	private String productDesc ;
	/**
	 * Stored unrounded; only getProductCurPrice rounds, so the full value given to the setter is
	 * kept.
	 */
	private double productCurPrice ; // 产品当前价格
	private double productOriPrice ;
	/**
	 * Held as a String with no link to the two price fields around it; nothing in the class
	 * computes it from them.
	 */
	private String productDiscut ;
	private int productHsScore ;
	/**
	 * Defaults to 0 when never set, which is not the value 1 the field comment marks, so an unset
	 * result does not carry that flag.
	 */
	private int disableShoppingCat ; //1: 不能加入购物车
	private List<UserDO> resultUsers ; //账户
	private String storeNameDisplayed ; //站点名称
	private String img_text_detail_url ; //产品图文信息
	/**
	 * The only protected field, so it is reachable from subclasses and the same package; its
	 * accessors are spelled getSellerOrderlist and setSellerOrderlist, so bean-style tools see the
	 * property as sellerOrderlist.
	 */
	protected List<SellerOrderVO> sellerOrderList ;
	private List<SellerFundVO> incomingDetail ; //资金
	/**
	 * A separate total with no link to incomingDetail; nothing in the class sums that list into
	 * it.
	 */
	private double incoming ; //资金
	private CountDownVO countDown ;
	private List<OrderDO> orderList ;
	private UserVO  user ;
	private OrderDetail orderDetail ;
	private List<CartVO> shoppingCartList;
	/**
	 * Unlike the two product prices, totalPrice is returned exactly as stored, without rounding.
	 */
	private double totalPrice ;
	private String payId ;
	private String verify_code;
	private String deskId ;
	private ReturnResult returnReuslt;
	/**
	 * Three comment holders exist: this LinkedList, Comments of the same type, and commentsList of
	 * MyComment; each has its own accessors, and setting one leaves the others untouched.
	 */
	private LinkedList<CommentVO> commentList ;
	private CommentVO  comment ;
	private String tn ;
	/**
	 * Typed as ArrayList rather than List, so its setter only accepts an ArrayList and callers get
	 * that concrete type back.
	 */
	private ArrayList<BroadcastVO> tzMessages;
	private List<RecomendUserVO> recomendUsers ;
	private List<RecomendUserVO> recomendNewUserList ;//新的用户
	private List<MyComment> commentsList ;
	private List<AddressVO> addressList;
	private AddressVO address;
	private List<UserListVO> userList;
	private String updateUrl;
	private String updateInfo;
	private List<ScoreVO> scoreList; //评分列表
	/**
	 * The capitalised field is served by getComments and setComments, so bean-style tools see the
	 * property as comments.
	 */
	private LinkedList<CommentVO> Comments;
	private String backgroundPicUrl;//背景图片地址
	private String score ;//评分
	private String passwordToken;
	/**
	 * totalScore is an int while score above is a String; the two are filled independently.
	 */
	private int totalScore ;//总分数
	private List<NotificationVO> notifications; ;//通知

	public AddressVO getAddress() {
		return address;
	}

	public List<AddressVO> getAddressList() {
		return addressList;
	}

	public String getBackgroundPicUrl() {
		return backgroundPicUrl;
	}

	public List<BannerInfo> getBanners() {
		return banners;
	}

	public List<ProductCategory> getCategory() {
		return category;
	}

	public String getClientDeviceId() {
		return clientDeviceId;
	}

	public CommentVO getComment() {
		return comment;
	}

	public LinkedList<CommentVO> getCommentList() {
		return commentList;
	}

	public LinkedList<CommentVO> getComments() {
		return Comments;
	}

	public List<MyComment> getCommentsList() {
		return commentsList;
	}

	public CountDownVO getCountDown() {
		return countDown;
	}

	public String getDeskId() {
		return deskId;
	}


	public int getHsScore() {
		return hsScore;
	}

	public String getId() {
		return id;
	}

	public List<Identity> getIdentities() {
		return identities;
	}

	public String getImg_text_detail_url() {
		return img_text_detail_url;
	}

	public double getIncoming() {
		return incoming;
	}

	public List<SellerFundVO> getIncomingDetail() {
		return incomingDetail;
	}

	public List<HomeBarInfo> getItems() {
		return items;
	}

	public int getLikedID() {
		return likedID;
	}

	public List<LikedVO> getLikedList() {
		return likedList;
	}

	public List<LogisticsInfo> getLogistics() {
		return logistics;
	}

	public List<Studio> getMatchStudios() {
		return matchStudios;
	}

	public String getMyStoreNodeId() {
		return myStoreNodeId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public List<NotificationVO> getNotifications() {
		return notifications;
	}

	public OrderDetail getOrderDetail() {
		return orderDetail;
	}

	public List<OrderDO> getOrderList() {
		return orderList;
	}

	public String getOtherNodeId() {
		return otherNodeId;
	}

	public String getPasswordToken() {
		return passwordToken;
	}

	public String getPayId() {
		return payId;
	}


	/**
	 * Passes productCurPrice through NumberUtil.round with 2 as its second argument, the number of
	 * decimals the inline comment asks to keep. The stored field is never changed, so only the
	 * value read out is rounded.
	 */
	public double getProductCurPrice() {
		//保留小数
		return NumberUtil.round(productCurPrice,2);
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductDiscut() {
		return productDiscut;
	}

	public int getDisableShoppingCat() {
		return disableShoppingCat;
	}

	public int getProductHsScore() {
		return productHsScore;
	}

	public List<ProductImgVO> getProductImgList() {
		return productImgList;
	}
	
	/**
	 * Rounds the same way as getProductCurPrice, so both prices come back at the same precision
	 * while their setters keep full values.
	 */
	public double getProductOriPrice() {
		return NumberUtil.round(productOriPrice,2);
	}

	
	public List<ProductParam> getProductParams() {
		return productParams;
	}
	
	public List<ProductVO> getProducts() {
		return products;
	}
	
	public List<RecomendUserVO> getRecomendNewUserList() {
		return recomendNewUserList;
	}
	
	public List<RecomendUserVO> getRecomendUsers() {
		return recomendUsers;
	}
	
	
	public List<UserDO> getResultUsers() {
		return resultUsers;
	}
	
	
	public ReturnResult getReturnReuslt() {
		return returnReuslt;
	}
	
	public String getScore() {
		return score;
	}
	
	public List<ScoreVO> getScoreList() {
		return scoreList;
	}

	
	public List<SellerOrderVO> getSellerOrderlist() {
		return sellerOrderList;
	}
	
	public List<SellerShopInfo> getSellerStoreInfoList() {
		return sellerStoreInfoList;
	}
	
	public List<CartVO> getShoppingCartList() {
		return shoppingCartList;
	}
	
	public String getStoreNameDisplayed() {
		return storeNameDisplayed;
	}
	
	public List<ProductCategory> getSubCategory() {
		return subCategory;
	}
	
	public List<SubSeller> getSubSellerList() {
		return subSellerList;
	}
	
	public String getTn() {
		return tn;
	}
	
	public double getTotalPrice() {
		return totalPrice;
	}
	
	public int getTotalScore() {
		return totalScore;
	}
	
	public ArrayList<BroadcastVO> getTzMessages() {
		return tzMessages;
	}
	
	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public UserVO getUser() {
		return user;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public List<UserListVO> getUserList() {
		return userList;
	}

	public UserPortrait getUserPortrait() {
		return userPortrait;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public void setAddress(AddressVO address) {
		this.address = address;
	}

	public void setAddressList(List<AddressVO> addressList) {
		this.addressList = addressList;
	}

	public void setBackgroundPicUrl(String backgroundPicUrl) {
		this.backgroundPicUrl = backgroundPicUrl;
	}

	public void setBanners(List<BannerInfo> banners) {
		this.banners = banners;
	}

	public void setCategory(List<ProductCategory> category) {
		this.category = category;
	}

	public void setClientDeviceId(String clientDeviceId) {
		this.clientDeviceId = clientDeviceId;
	}

	public void setComment(CommentVO comment) {
		this.comment = comment;
	}

	public void setCommentList(LinkedList<CommentVO> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Assigns the capitalised field without this, since the parameter name comments differs from
	 * the field name Comments.
	 */
	public void setComments(LinkedList<CommentVO> comments) {
		Comments = comments;
	}

	public void setCommentsList(List<MyComment> commentsList) {
		this.commentsList = commentsList;
	}
	
	public void setCountDown(CountDownVO countDown) {
		this.countDown = countDown;
	}
	
	public void setDeskId(String deskId) {
		this.deskId = deskId;
	}
	

	public void setHsScore(int hsScore) {
		this.hsScore = hsScore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdentities(List<Identity> identities) {
		this.identities = identities;
	}

	public void setImg_text_detail_url(String img_text_detail_url) {
		this.img_text_detail_url = img_text_detail_url;
	}

	public void setIncoming(double incoming) {
		this.incoming = incoming;
	}


	public void setIncomingDetail(List<SellerFundVO> incomingDetail) {
		this.incomingDetail = incomingDetail;
	}


	public void setItems(List<HomeBarInfo> items) {
		this.items = items;
	}

	/**
	 * No range check, so any int, including negatives and 0, is kept as given.
	 */
	public void setLikedID(int likedID) {
		this.likedID = likedID;
	}

	/**
	 * Replaces the whole list reference; items are not merged with any list set earlier.
	 */
	public void setLikedList(List<LikedVO> likedList) {
		this.likedList = likedList;

	}
	public void setLogistics(List<LogisticsInfo> logistics) {
		this.logistics = logistics;
	}

	public void setMatchStudios(List<Studio> matchStudios) {
		this.matchStudios = matchStudios;
	}

	public void setMyStoreNodeId(String myStoreNodeId) {
		this.myStoreNodeId = myStoreNodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setNotifications(List<NotificationVO> notifications) {
		this.notifications = notifications;
	}

	public void setOrderDetail(OrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	public void setOrderList(List<OrderDO> orderList) {
		this.orderList = orderList;
	}

	public void setOtherNodeId(String otherNodeId) {
		this.otherNodeId = otherNodeId;
	}

	public void setPasswordToken(String passwordToken) {
		this.passwordToken = passwordToken;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	/**
	 * Stores the price as given; rounding happens only in getProductCurPrice.
	 */
	public void setProductCurPrice(double productCurPrice) {
		this.productCurPrice = productCurPrice;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductDiscut(String productDiscut) {
		this.productDiscut = productDiscut;
	}

	public void setProductHsScore(int productHsScore) {
		this.productHsScore = productHsScore;
	}

	public void setProductImgList(List<ProductImgVO> productImgList) {
		this.productImgList = productImgList;
	}

	/**
	 * Stores the price as given; rounding happens only in getProductOriPrice.
	 */
	public void setProductOriPrice(double productOriPrice) {
		this.productOriPrice = productOriPrice;
	}


	
	public void setProductParams(List<ProductParam> productParams) {
		this.productParams = productParams;
	}


	public void setProducts(List<ProductVO> products) {
		this.products = products;
	}

	public void setRecomendNewUserList(List<RecomendUserVO> recomendNewUserList) {
		this.recomendNewUserList = recomendNewUserList;

	}
	public void setRecomendUsers(List<RecomendUserVO> recomendUsers) {
		this.recomendUsers = recomendUsers;
	}

	public void setResultUsers(List<UserDO> resultUsers) {
		this.resultUsers = resultUsers;
	}

	/**
	 * Stores the ReturnResult reference as given; passing null clears it.
	 */
	public void setReturnReuslt(ReturnResult returnReuslt) {
		this.returnReuslt = returnReuslt;
	}	
	
	
	public void setScore(String score) {
		this.score = score;
	}
	
	public void setScoreList(List<ScoreVO> scoreList) {
		this.scoreList = scoreList;
	}

	
	public void setSellerOrderlist(List<SellerOrderVO> sellerOrderList) {
		this.sellerOrderList = sellerOrderList;
	}

	public void setSellerStoreInfoList(List<SellerShopInfo> sellerStoreInfoList) {
		this.sellerStoreInfoList = sellerStoreInfoList;
	}

	public void setShoppingCartList(List<CartVO> shoppingCartList) {
		this.shoppingCartList = shoppingCartList;
	}

	public void setStoreNameDisplayed(String storeNameDisplayed) {
		this.storeNameDisplayed = storeNameDisplayed;
	}
	
	public void setSubCategory(List<ProductCategory> subCategory) {
		this.subCategory = subCategory;
	}

	public void setSubSellerList(List<SubSeller> subSellerList) {
		this.subSellerList = subSellerList;
		
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	
	/**
	 * Accepts only an ArrayList because of the field type, so a List of another kind must be
	 * copied into one first.
	 */
	public void setTzMessages(ArrayList<BroadcastVO> tzMessages) {
		this.tzMessages = tzMessages;
	}
	
	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setUser(UserVO user) {
		this.user = user;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setUserList(List<UserListVO> userList) {
		this.userList = userList;
	}


	public void setUserPortrait(UserPortrait userPortrait) {
		this.userPortrait = userPortrait;
	}

	/**
	 * Stored as is; no format or length check is made on the code.
	 */
	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
	
}
