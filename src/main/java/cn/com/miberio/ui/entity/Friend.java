package cn.com.miberio.ui.entity;

/**
 * 好友
 */
public class Friend {
}
