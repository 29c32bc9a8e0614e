/*
 * Holds one process-wide greenDAO connection behind a double-checked singleton. init stores the
 * application context. When that context differs from the stored one, init closes any open helper
 * and drops the session. getDaoSession then opens the database file and a new session on its next
 * call, building the helper from the stored context, so init runs first. Both methods are
 * synchronized on the instance and share the context, helper and session fields, so a reset and a
 * lazy open cannot interleave.
 */
package nsin.service.com.geen.daoUtils;

import android.content.Context;

import org.greenrobot.greendao.query.QueryBuilder;

import nsin.service.com.geen.DaoMaster;
import nsin.service.com.geen.DaoSession;

/**
 * 数据库管理类：全局一个数据库连接，DaoSession 在第一次使用时打开
 */
public class DaoManager {
    private static final String DB_NAME = "service_dao.db";

    /**
     * volatile so a thread passing the unsynchronized first null check sees a fully built
     * instance.
     */
    private static volatile DaoManager manager;

    private Context context;
    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (manager == null) {
            synchronized (DaoManager.class) {
                if (manager == null) {
                    manager = new DaoManager();
                }
            }
        }
        return manager;
    }

    /**
     * Keeps the application context. Called again with the same application it changes nothing;
     * with another one (a new process state) the old connection is closed and reopened lazily.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (this.context != app) {
            if (helper != null) {
                helper.close();
            }
            helper = null;
            daoSession = null;
            this.context = app;
        }
    }

    /**
     * 打开输出日志：SQL 语句与参数
     */
    public void setDebug(boolean flag) {
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
