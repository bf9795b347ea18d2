package cn.com.miberio.ui.share;

public class ShareTaskManger{
	private ShareTask mShareTask;
	private static ShareTaskManger mShareTaskManger;
	
	private ShareTaskManger(){}
	
	public static ShareTaskManger getInstence(){
		if(mShareTaskManger == null){
			mShareTaskManger = new ShareTaskManger();
		}
		return mShareTaskManger;
	}
	
	/**
	 * 添加分享任务
	 * @param shareTask
	 */
	public void addShareTask(ShareTask shareTask){
		// Appends at the tail so tasks run in the order added, which means walking the whole chain
		// on each add. A task already in the chain is not added again.
		if(this.mShareTask != null){
			ShareTask shareTask2 = this.mShareTask;
			while (shareTask2 != shareTask && shareTask2.nextShareTask != null) {
				shareTask2 = shareTask2.nextShareTask;
			}
			if(shareTask2 == shareTask){
				return;
			}
			shareTask.nextShareTask = null;
			shareTask2.nextShareTask = shareTask;
		}else{
			shareTask.nextShareTask = null;
			this.mShareTask = shareTask;
		}
	}
	
	/**
	 * 运行整个分享任务列表
	 */
	public void run(){
		// Only the head starts here; each later task runs only when the one before it calls
		// done().
		ShareTask head = mShareTask;
		mShareTask = null;
		if(head != null){
			head.run();
		}
	}
}
