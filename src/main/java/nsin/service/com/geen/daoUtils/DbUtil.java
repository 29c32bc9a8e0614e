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
     * Every DbUtil shares the DaoManager singleton, so all instances work on the same session.
     */
    private DaoManager daoManager;

    /**
     * Each construction calls init with the given context again and turns debug output on.
     */
    public DbUtil(Context mcontext) {
        daoManager = DaoManager.getInstance();
        daoManager.init(mcontext);
        daoManager.setDebug(true);
    }

    /**
     * 插入数据
     *
     * @param user 要插入的对象
     * @param cla  1 UserInfo, 2 DateInfo, 3 NewLinkInfo, 4 UrlInfo, 5 HistoryInfo
     * @return 是否成功
     */
    public Boolean insertUser(Object user, int cla) {
        // Any cla outside 1 to 5 matches no branch and still returns true, so true only means no
        // exception was thrown.
        boolean flag = true;
        try {
            if (cla == 1) {
                // A user object whose class does not match cla throws ClassCastException here,
                // which the catch turns into false.
                daoManager.getDaoSession().getUserInfoDao().insert((UserInfo) user);
            }
            if (cla == 2) {
                daoManager.getDaoSession().getDateInfoDao().insert((DateInfo) user);
            }
            if (cla == 3) {
                daoManager.getDaoSession().getNewLinkInfoDao().insert((NewLinkInfo) user);
            }
            if (cla == 4) {
                daoManager.getDaoSession().getUrlInfoDao().insert((UrlInfo) user);
            }
            if (cla == 5) {
                daoManager.getDaoSession().getHistoryInfoDao().insert((HistoryInfo) user);
            }
        } catch (Exception e) {
            // getStackTrace() only reads the trace; nothing is printed or logged, so the cause of
            // a false result is lost.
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
            // runInTx wraps every insert in one transaction, so a failure on any user leaves none
            // of the list stored.
            daoManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // An empty list commits an empty transaction and returns true; a null list
                    // throws inside run and returns false.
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
     * @param object 要更新的对象
     * @param cla    1 UserInfo, 2 DateInfo, 3 NewLinkInfo, 4 UrlInfo
     * @return 是否成功
     */
    public boolean upDateUser(Object object, int cla) {
        boolean flag = true;
        try {
            if (cla == 1) {
                daoManager.getDaoSession().getUserInfoDao().update((UserInfo) object);
            }
            if (cla == 2) {
                daoManager.getDaoSession().getDateInfoDao().update((DateInfo) object);
            }
            if (cla == 3) {
                daoManager.getDaoSession().getNewLinkInfoDao().update((NewLinkInfo) object);
            }
            if (cla == 4) {
                daoManager.getDaoSession().getUrlInfoDao().update((UrlInfo) object);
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
     * @param user 要删除的对象
     * @param cla  1 UserInfo, 2 DateInfo, 3 NewLinkInfo, 4 UrlInfo, 5 HistoryInfo
     * @return 是否成功
     */
    public boolean deleteUser(Object user, int cla) {
        boolean flag = true;
        try {
            if (cla == 1) {
                daoManager.getDaoSession().getUserInfoDao().delete((UserInfo) user);
            }
            if (cla == 2) {
                daoManager.getDaoSession().getDateInfoDao().delete((DateInfo) user);
            }
            if (cla == 3) {
                daoManager.getDaoSession().getNewLinkInfoDao().delete((NewLinkInfo) user);
            }
            if (cla == 4) {
                daoManager.getDaoSession().getUrlInfoDao().delete((UrlInfo) user);
            }
            // With cla 5 the passed object is ignored and every HistoryInfo row is removed, even
            // if user is null.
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
        List<UserInfo> users = daoManager.getDaoSession().loadAll(UserInfo.class);
        return users;
    }

    /**
     * 获取所有浏览数据
     */
    public List<HistoryInfo> listHistoryAll() {
        List<HistoryInfo> users = daoManager.getDaoSession().loadAll(HistoryInfo.class);
        return users;
    }

    /**
     * 获取所有数据
     */
    public List<DateInfo> listDateAll() {
        List<DateInfo> users = daoManager.getDaoSession().loadAll(DateInfo.class);
        return users;
    }

    /**
     * 获取所有数据
     */
    public List<UrlInfo> listUrlAll() {
        List<UrlInfo> users = daoManager.getDaoSession().loadAll(UrlInfo.class);
        return users;
    }

    /**
     * 获取所有数据
     */
    public List<NewLinkInfo> listLinkAll() {
        List<NewLinkInfo> users = daoManager.getDaoSession().loadAll(NewLinkInfo.class);
        return users;
    }

    /**
     * 按照父id获取子数据
     */
    public List<NewLinkInfo> queryChildrenDataAccordField(Long parentField) {
        List<NewLinkInfo> users = daoManager.getDaoSession().queryBuilder(NewLinkInfo.class)
                .where(NewLinkInfoDao.Properties.ParentId.eq(parentField))
                .list();
        return users;
    }

    /**
     * 按照id获取数据
     */
    public UserInfo listAll(long id) {
        UserInfo users = daoManager.getDaoSession().load(UserInfo.class, id);
        return users;
    }

    /**
     * 按照id获取数据
     */
    public DateInfo listDateKeyAll(String id) {
        DateInfo users = daoManager.getDaoSession().load(DateInfo.class, id);
        return users;
    }

    /**
     * 按照id获取数据
     */
    public NewLinkInfo listLinkAll(long id) {
        NewLinkInfo users = daoManager.getDaoSession().load(NewLinkInfo.class, id);
        return users;
    }

    /**
     * 按照日期搜索
     */
    public List<DateInfo> queryDate(String value) {
        List<DateInfo> users = daoManager.getDaoSession().queryBuilder(DateInfo.class).where(DateInfoDao.Properties.Date.eq(value)).list();
        return users;
    }

}
