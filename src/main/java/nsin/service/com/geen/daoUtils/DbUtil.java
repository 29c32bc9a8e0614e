/*
 * Wraps a greenDAO DaoSession, reached through DaoManager, to insert, update, delete and read five
 * entity tables. Each write method takes the entity as an Object plus an integer code (1 UserInfo,
 * 2 DateInfo, 3 NewLinkInfo, 4 UrlInfo, 5 HistoryInfo). The code picks the DAO, the entity is cast
 * to that type, and any exception is caught and reported as false. Read methods catch nothing, so
 * their failures reach the caller. Every call goes through daoManager.getDaoSession(), which the
 * constructor prepares by calling init first.
 */
package nsin.service.com.geen.daoUtils;

import android.content.Context;

import java.util.List;

import nsin.service.com.geen.DateInfoDao;
import nsin.service.com.geen.NewLinkInfoDao;
import nsin.service.com.geen.table.DateInfo;
import nsin.service.com.geen.table.HistoryInfo;
import nsin.service.com.geen.table.NewLinkInfo;
import nsin.service.com.geen.table.UrlInfo;
import nsin.service.com.geen.table.UserInfo;

/**
 * dao 数据库操作类
 */
public class DbUtil {

    /**
     * Every method reaches the database through this manager's session; it is set once in the
     * constructor and never replaced.
     */
    private DaoManager daoManager;

    /**
     * init runs before the constructor returns, so the session is ready for the first call; debug
     * mode is switched on for every instance.
     */
    public DbUtil(Context mcontext) {
        daoManager = DaoManager.getInstance();
        daoManager.init(mcontext);
        daoManager.setDebug(true);
    }

    /**
     * 插入数据
     *
     * @param entity 要插入的对象
     * @param cla  1 UserInfo, 2 DateInfo, 3 NewLinkInfo, 4 UrlInfo, 5 HistoryInfo
     * @return 是否成功
     */
    public Boolean insert(Object entity, int cla) {
        // Starts true, so a cla outside 1 to 5 writes nothing and still returns true; only a
        // thrown exception makes it false.
        boolean flag = true;
        try {
            if (cla == 1) {
                // An entity whose class does not match cla throws ClassCastException here,
                // which the catch turns into false.
                daoManager.getDaoSession().getUserInfoDao().insert((UserInfo) entity);
            }
            if (cla == 2) {
                daoManager.getDaoSession().getDateInfoDao().insert((DateInfo) entity);
            }
            if (cla == 3) {
                daoManager.getDaoSession().getNewLinkInfoDao().insert((NewLinkInfo) entity);
            }
            if (cla == 4) {
                daoManager.getDaoSession().getUrlInfoDao().insert((UrlInfo) entity);
            }
            if (cla == 5) {
                daoManager.getDaoSession().getHistoryInfoDao().insert((HistoryInfo) entity);
            }
        } catch (Exception e) {
            e.getStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 插入多条数据
     *
     * @param userInfos 要插入的用户列表
     * @return 是否成功
     */
    public Boolean insertMultUser(final List<UserInfo> userInfos) {
        boolean flag;
        try {
            // runInTx runs all inserts in one transaction, so if any insert throws, none of the
            // list is kept and false is returned. An empty list returns true, and a null list
            // throws inside run, giving false.
            daoManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (UserInfo user : userInfos) {
                        daoManager.getDaoSession().getUserInfoDao().insert(user);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.getStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * 更新数据
     *
     * @param entity 要更新的对象
     * @param cla    1 UserInfo, 2 DateInfo, 3 NewLinkInfo, 4 UrlInfo
     * @return 是否成功
     */
    public boolean update(Object entity, int cla) {
        // Only codes 1 to 4 are handled here, so code 5 or any other value changes nothing and
        // returns true.
        boolean flag = true;
        try {
            if (cla == 1) {
                daoManager.getDaoSession().getUserInfoDao().update((UserInfo) entity);
            }
            if (cla == 2) {
                daoManager.getDaoSession().getDateInfoDao().update((DateInfo) entity);
            }
            if (cla == 3) {
                daoManager.getDaoSession().getNewLinkInfoDao().update((NewLinkInfo) entity);
            }
            if (cla == 4) {
                daoManager.getDaoSession().getUrlInfoDao().update((UrlInfo) entity);
            }
        } catch (Exception e) {
            e.getStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除数据（cla 为 5 时清空全部浏览记录）
     *
     * @param entity 要删除的对象
     * @param cla  1 UserInfo, 2 DateInfo, 3 NewLinkInfo, 4 UrlInfo, 5 HistoryInfo
     * @return 是否成功
     */
    public boolean delete(Object entity, int cla) {
        boolean flag = true;
        try {
            if (cla == 1) {
                daoManager.getDaoSession().getUserInfoDao().delete((UserInfo) entity);
            }
            if (cla == 2) {
                daoManager.getDaoSession().getDateInfoDao().delete((DateInfo) entity);
            }
            if (cla == 3) {
                daoManager.getDaoSession().getNewLinkInfoDao().delete((NewLinkInfo) entity);
            }
            if (cla == 4) {
                daoManager.getDaoSession().getUrlInfoDao().delete((UrlInfo) entity);
            }
            // With cla 5 the passed object is ignored and every HistoryInfo row is removed, even
            // if entity is null.
            if (cla == 5) {
                daoManager.getDaoSession().getHistoryInfoDao().deleteAll();
            }
        } catch (Exception e) {
            e.getStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 获取所有数据
     */
    public List<UserInfo> listAll() {
        // An empty table gives an empty list.
        return daoManager.getDaoSession().loadAll(UserInfo.class);
    }

    /**
     * 获取所有浏览数据
     */
    public List<HistoryInfo> listHistoryAll() {
        return daoManager.getDaoSession().loadAll(HistoryInfo.class);
    }

    /**
     * 获取所有数据
     */
    public List<DateInfo> listDateAll() {
        return daoManager.getDaoSession().loadAll(DateInfo.class);
    }

    /**
     * 获取所有数据
     */
    public List<UrlInfo> listUrlAll() {
        return daoManager.getDaoSession().loadAll(UrlInfo.class);
    }

    /**
     * 获取所有数据
     */
    public List<NewLinkInfo> listLinkAll() {
        return daoManager.getDaoSession().loadAll(NewLinkInfo.class);
    }

    /**
     * 按照父id获取子数据
     */
    public List<NewLinkInfo> queryChildrenDataAccordField(Long parentField) {
        // Matches rows whose ParentId equals parentField exactly, so only direct children of one
        // node come back, not deeper descendants; no match gives an empty list.
        return daoManager.getDaoSession().queryBuilder(NewLinkInfo.class)
                .where(NewLinkInfoDao.Properties.ParentId.eq(parentField))
                .list();
    }

    /**
     * 按照id获取数据
     */
    public UserInfo listAll(long id) {
        // Overload of listAll that loads the single UserInfo with this primary key, or null when
        // no row has it.
        return daoManager.getDaoSession().load(UserInfo.class, id);
    }

    /**
     * 按照id获取数据
     */
    public DateInfo listDateKeyAll(String id) {
        return daoManager.getDaoSession().load(DateInfo.class, id);
    }

    /**
     * 按照id获取数据
     */
    public NewLinkInfo listLinkAll(long id) {
        return daoManager.getDaoSession().load(NewLinkInfo.class, id);
    }

    /**
     * 按照日期搜索
     */
    public List<DateInfo> queryDate(String value) {
        // eq compares the whole string, so value must have the same format as the stored dates;
        // for example, a different separator matches nothing.
        return daoManager.getDaoSession().queryBuilder(DateInfo.class).where(DateInfoDao.Properties.Date.eq(value)).list();
    }

}
