/*
 * Base for chained share steps: a subclass's run does its work, then calls done, which runs
 * nextShareTask if set.
 */
package cn.com.miberio.ui.share;

public abstract class ShareTask {
	public final static int TO_QQ = 0;
	public final static int TO_QQWB = 1;
	public final static int TO_WX = 2;
	public final static int TO_WXCicle = 3;
	public final static int TO_Sina = 4;
	
	public ShareTask nextShareTask;
	
	public abstract void run();
	
	public void done(){
		if(nextShareTask != null){
			nextShareTask.run();
		}
	}
}
