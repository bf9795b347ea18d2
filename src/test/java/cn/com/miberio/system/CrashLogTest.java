/*
 * Checks crash logging. CrashHandler writes an uncaught exception to a log file before the default
 * handler runs. On the next start the log is uploaded and deleted only if the server accepts it. A
 * whitespace-only log left from before is refused and stays on disk.
 */
package cn.com.miberio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.crash.CrashHandler;

import stub.server.ShopServer;
import stub.server.Store;

/** 崩溃日志: 未捕获的异常在进程结束前写进日志文件, 下次启动上传, 服务器收下才删 */
public class CrashLogTest extends SysTestBase {

	@Test
	public void crashIsLoggedBeforeExitAndUploadedOnNextStart() throws Exception {
		File logs = new File(CacheFileUtils.getLogsDir());
		// 上次留下的空白日志: 服务器拒收, 文件留着
		File blank = new File(logs, "2026-01-01-00-00-00.txt");
		try (FileWriter w = new FileWriter(blank)) {
			w.write(" \n");
		}

		// 平台默认的处理者会结束进程; 这里换成只记下当时的日志文件, 不结束测试的 JVM
		List<File> atExit = new ArrayList<>();
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		// Records the log files, other than the blank one, that exist when it is called. This
		// shows the crash log was written before the default handler ran.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			for (File f : logs.listFiles())
				if (!f.equals(blank))
					atExit.add(f);
		});
		try {
			CrashHandler.getInstance().init(app);
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(),
					new IllegalStateException("crash under test", new ArithmeticException("/ by zero")));
		} finally {
			// Restores the JVM-wide default handler even if the crash path throws.
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
		// Exactly one new log file must exist.
		assertEquals(1, atExit.size());
		File log = atExit.get(0);
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("crash under test"));

		// 下次启动时上传
		main();
		List<Store.ErrorLog> got = ShopServer.store().errorLogs;
		waitFor("log uploaded and removed", () -> got.size() == 1 && !log.exists());
		// The uploaded text includes the cause's message, not just the top exception.
		assertTrue(got.get(0).errorInfo.contains("/ by zero"));
		// Waits one second of wall time so the refusal of the blank log is handled before checking
		// that it is still there.
		long refused = System.currentTimeMillis() + 1000;
		waitFor("refused reply handled", () -> System.currentTimeMillis() > refused);
		assertTrue(blank.exists());
	}
}
