/*
 * Process-wide singleton over CHDBHelper that looks up drawing tasks and reads, inserts and
 * deletes cached push messages. Every public method holds the static lock for its whole body, so
 * these calls run one at a time, and each wraps its DAO work between beginTransaction and
 * endTransaction. The instance is built on the first getInstance call, its helper from the
 * application context, and is not replaced afterwards.
 */
package cn.com.miberio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.miberio.ui.entity.CHPushMsgCache;
import cn.com.miberio.ui.entity.DrawingTask;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库管理类
 */
public class DatabaseManager {

    private Context context;
    private static DatabaseManager instance;
    private CHDBHelper dbHelper;
    /**
     * Zero-length array used only as a monitor; it guards singleton creation and every database
     * method.
     */
    private static byte[] lock = new byte[0];

    private DatabaseManager(Context context) {
        this.context = context;
        if (dbHelper == null) {
            dbHelper = new CHDBHelper(context.getApplicationContext());
        }
    }

    private SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    public static DatabaseManager getInstance(Context context) {
        synchronized (lock) {
            // Checked under the lock so two threads calling at once still get one instance.
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            return instance;
        }
    }

    private void beginTransaction(SQLiteDatabase database) {
        // Null checks let these helpers skip the transaction calls when no database is returned.
        if (database != null) {
            database.beginTransaction();
        }
    }

    private SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase();
    }

    private void endTransaction(SQLiteDatabase database) {
        if (database != null) {
            // Marking success before ending commits whatever ran since beginTransaction.
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * 获取图片绘制任务对象
     */
    public DrawingTask findDrawingTask(String filePath, int type) {
        synchronized (lock) {
            DrawingTask drawingTask = null;
            beginTransaction(getWritableDb());
            try {
                RuntimeExceptionDao<DrawingTask, Integer> dao = dbHelper.getDrawingTaskDao();
                QueryBuilder<DrawingTask, Integer> queryBuilder = dao.queryBuilder();
                // Sorting newest drawing_current_time first makes queryForFirst return the latest
                // matching task, or null when none matches.
                queryBuilder.orderBy("drawing_current_time", false);
                Where<DrawingTask, Integer> where = queryBuilder.where();
                // type 0 matches on the image path and any other value on the voice path, e.g.
                // type 1 with "/a.amr" filters drawing_voice_path = "/a.amr".
                String column = (type == 0) ? "drawing_image_path" : "drawing_voice_path";
                where.eq(column, filePath);
                drawingTask = queryBuilder.queryForFirst();
            } catch (SQLException e) {
                // On SQLException null is returned.
                e.printStackTrace();
            } finally {
                endTransaction(getReadableDb());
            }
            return drawingTask;
        }
    }

    /**
     * 获取推送缓存
     */
    public List<CHPushMsgCache> findPushMsgsByUser(String userId) {
        synchronized (lock) {
            List<CHPushMsgCache> list = null;
            beginTransaction(getWritableDb());
            try {
                RuntimeExceptionDao<CHPushMsgCache, Integer> dao = dbHelper.getPushMsgCacheDao();
                QueryBuilder<CHPushMsgCache, Integer> queryBuilder = dao.queryBuilder();
                Where<CHPushMsgCache, Integer> where = queryBuilder.where();
                where.eq("user_id", userId);
                // Gives every row for userId, an empty list when none match, and stays null if an
                // SQLException is thrown.
                list = queryBuilder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                endTransaction(getReadableDb());
            }
            return list;
        }
    }

    /**
     * 保存推送缓存
     */
    public void savePushMsg(CHPushMsgCache msgCache) {
        synchronized (lock) {
            beginTransaction(getWritableDb());
            try {
                RuntimeExceptionDao<CHPushMsgCache, Integer> dao = dbHelper.getPushMsgCacheDao();
                // RuntimeExceptionDao turns SQL errors into RuntimeException, so a failure reaches
                // the caller after finally has run.
                dao.create(msgCache);
            } finally {
                endTransaction(getReadableDb());
            }
        }
    }

    /**
     * 删除推送缓存
     */
    public void deletePushMsg(CHPushMsgCache msgCache) {
        synchronized (lock) {
            beginTransaction(getWritableDb());
            try {
                RuntimeExceptionDao<CHPushMsgCache, Integer> dao = dbHelper.getPushMsgCacheDao();
                // ORMLite deletes by the object's id field, so msgCache needs its id set.
                dao.delete(msgCache);
            } finally {
                endTransaction(getReadableDb());
            }
        }
    }
}
