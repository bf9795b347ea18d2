/*
 * Robolectric shadows that let tab hosts really start their tab activities. The four empty shadows
 * override nothing, so the framework code runs. RoboLocalActivityManager replaces the
 * embedded-activity manager: it keeps one controller per tab id in start order, the current id,
 * and whether the host is resumed. startActivity and the dispatch methods keep only the current
 * tab resumed, and only while the host is.
 */
package cn.com.miberio;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.app.TabActivity;
import android.widget.TabHost;

/**
 * Robolectric 自带的 TabHost/TabActivity 影子只记录标签, 不启动标签页;
 * 这些影子不改写任何方法, 让 Android 自己的实现运行 (在 robolectric.properties 中登记).
 * 标签页由 LocalActivityManager 启动: 宿主里它的 ActivityThread 不可用, 改由 Robolectric 创建并随宿主暂停/恢复.
 */
public class RealTabShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class RoboLocalActivityManager {
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		private String current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			ActivityController<? extends Activity> c = started.get(id);
			// When the tab changes while the host is resumed, the old tab is paused before the new
			// one resumes.
			if (current != null && !current.equals(id) && resumed)
				started.get(current).pause();
			if (c == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
				started.put(id, c);
				// A tab that is created while the host is paused goes through resume and then
				// pause, so it ends paused.
				if (!resumed)
					c.resume().pause();
			}
			current = id;
			if (resumed)
				c.resume();
			// Returns the tab activity's Window, which the framework's tab host uses for the tab's
			// content.
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : started.get(current).get();
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = started.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null)
				started.get(current).resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && resumed)
				started.get(current).pause();
			resumed = false;
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
		}
	}
}
