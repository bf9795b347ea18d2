/*
 * Opens an SQLite database through ORMLite at schema version 2 and keeps one cached
 * RuntimeExceptionDao each for drawing tasks, voice cache and push-message cache. On first
 * creation onCreate builds the three tables in turn, storing each DAO as it goes. The getters
 * create a DAO only when its field is null, so all callers share it until close() clears all three
 * fields. onUpgrade moves a stored database forward one version at a time; going from 1 to 2 adds
 * a user_id column to push_msg_cache.
 */
package cn.com.miberio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.miberio.ui.entity.CHPushMsgCache;
import cn.com.miberio.ui.entity.DrawingTask;
import cn.com.miberio.ui.entity.VoiceCache;
import cn.com.miberio.ui.manager.LogManager;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库创建类 具体参考ORM API
 */
public class CHDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Cached DAOs, set by the getters or during table creation and reset to null by close().
     */
    private RuntimeExceptionDao<DrawingTask, Integer> drawingTaskDao;
    private RuntimeExceptionDao<VoiceCache, Integer> voiceCacheDao;
    private RuntimeExceptionDao<CHPushMsgCache, Integer> pushMsgCacheDao;

    public CHDBHelper(Context context) {
        // The version number decides when onUpgrade runs: a database stored at version 1 is
        // upgraded to 2 on open, so raising it needs a matching case in onUpgrade.
        super(context, "miberio_app.db", null, 2);
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        // No default is given, so rows that already exist get NULL in the new user_id column.
        String sql = "ALTER TABLE push_msg_cache ADD COLUMN user_id VARCHAR";
        db.execSQL(sql);
    }

    private void createDrawingTaskTable() throws SQLException {
        drawingTaskDao = getDrawingTaskDao();
        // createTableIfNotExists lets this run against a database that already holds the table
        // without failing.
        TableUtils.createTableIfNotExists(connectionSource, DrawingTask.class);
    }

    private void createVoiceCacheTable() throws SQLException {
        voiceCacheDao = getVoiceCacheDao();
        TableUtils.createTableIfNotExists(connectionSource, VoiceCache.class);
    }

    private void createPushMsgCacheTable() throws SQLException {
        pushMsgCacheDao = getPushMsgCacheDao();
        TableUtils.createTableIfNotExists(connectionSource, CHPushMsgCache.class);
    }

    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao<DrawingTask, Integer> getDrawingTaskDao() {
        if (drawingTaskDao == null) {
            drawingTaskDao = getRuntimeExceptionDao(DrawingTask.class);
        }
        return drawingTaskDao;
    }

    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao<VoiceCache, Integer> getVoiceCacheDao() {
        if (voiceCacheDao == null) {
            voiceCacheDao = getRuntimeExceptionDao(VoiceCache.class);
        }
        return voiceCacheDao;
    }

    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao<CHPushMsgCache, Integer> getPushMsgCacheDao() {
        if (pushMsgCacheDao == null) {
            pushMsgCacheDao = getRuntimeExceptionDao(CHPushMsgCache.class);
        }
        return pushMsgCacheDao;
    }

    @Override
    public void close() {
        super.close();
        // With the fields cleared, the next getter call asks the helper for a new DAO instead of
        // returning the old one.
        drawingTaskDao = null;
        voiceCacheDao = null;
        pushMsgCacheDao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Tables are created in this order. If one throws, the later ones are skipped and the
            // error is logged and rethrown, so database creation fails and is retried on next open.
            createDrawingTaskTable();
            createVoiceCacheTable();
            createPushMsgCacheTable();
        } catch (SQLException e) {
            LogManager.d("DatabaseHelper", "DatabaseHelper--->" + e.getMessage().toString());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource cSource, int oldVersion, int newVersion) {
        // One pass per version step: a database at 1 opened at 2 runs case 1 once, and steps with
        // no case are passed over.
        for (; oldVersion < newVersion; oldVersion++) {
            switch (oldVersion) {
                case 1:
                    upgradeToVersion2(sqLiteDatabase);
                    break;
            }
        }
    }
}
