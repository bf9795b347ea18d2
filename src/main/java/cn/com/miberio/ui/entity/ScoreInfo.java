/*
 * Pairs an int drawingId with an int score through plain accessors; both read 0 until set.
 */
package cn.com.miberio.ui.entity;

public class ScoreInfo {
   private int drawingId ;
   private int score ;
public int getDrawingId() {
	return drawingId;
}
public int getScore() {
	return score;
}
public void setDrawingId(int drawingId) {
	this.drawingId = drawingId;
}
public void setScore(int score) {
	this.score = score;
}
   
}
