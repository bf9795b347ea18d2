/*
 * Gives subclass fragments shortcuts that build an explicit Intent from the host activity to a
 * given activity class and start it, optionally carrying a Bundle of extras and optionally
 * expecting a result under a request code.
 */
package cn.com.miberio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	/**
	 * 跳转页面
	 */
	public void turnToNextActivity(Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
	}

	/**
	 * 跳转页面
	 */
	public void turnToNextActivity(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 跳转页面
	 */
	public void turnToNextActivityForResult(Class<?> clazz, int requestCode) {
		Intent intent = new Intent(getActivity(), clazz);
		// Because the fragment starts the activity, the result comes back to this fragment's
		// onActivityResult with the same request code.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转页面
	 */
	public void turnToNextActivityForResult(Class<?> clazz, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

}
