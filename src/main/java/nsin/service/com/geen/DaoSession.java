/*
 * Builds one DAO per table for a single session from the master's config map, giving each DAO its
 * own copy of the config and identity scope. Setup runs in three ordered stages: clone and scope
 * the configs, construct the DAOs on them, then register each DAO under its entity class so
 * generic session calls can find it. The getters hand out these same five instances for the
 * session's lifetime.
 */
package nsin.service.com.geen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import nsin.service.com.geen.table.DateInfo;
import nsin.service.com.geen.table.HistoryInfo;
import nsin.service.com.geen.table.NewLinkInfo;
import nsin.service.com.geen.table.UrlInfo;
import nsin.service.com.geen.table.UserInfo;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dateInfoDaoConfig;
    private final DaoConfig historyInfoDaoConfig;
    private final DaoConfig newLinkInfoDaoConfig;
    private final DaoConfig urlInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final DateInfoDao dateInfoDao;
    private final HistoryInfoDao historyInfoDao;
    private final NewLinkInfoDao newLinkInfoDao;
    private final UrlInfoDao urlInfoDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from the shared map and from other
        // sessions; a DAO class missing from the map gives null here and a NullPointerException.
        dateInfoDaoConfig = daoConfigMap.get(DateInfoDao.class).clone();
        dateInfoDaoConfig.initIdentityScope(type);

        historyInfoDaoConfig = daoConfigMap.get(HistoryInfoDao.class).clone();
        historyInfoDaoConfig.initIdentityScope(type);

        newLinkInfoDaoConfig = daoConfigMap.get(NewLinkInfoDao.class).clone();
        newLinkInfoDaoConfig.initIdentityScope(type);

        urlInfoDaoConfig = daoConfigMap.get(UrlInfoDao.class).clone();
        urlInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Constructed only after every config is scoped, since each DAO takes the config it is
        // given.
        dateInfoDao = new DateInfoDao(dateInfoDaoConfig, this);
        historyInfoDao = new HistoryInfoDao(historyInfoDaoConfig, this);
        newLinkInfoDao = new NewLinkInfoDao(newLinkInfoDaoConfig, this);
        urlInfoDao = new UrlInfoDao(urlInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps each entity class to its DAO; without this, session-level calls such as
        // insert(entity) could not locate the DAO.
        registerDao(DateInfo.class, dateInfoDao);
        registerDao(HistoryInfo.class, historyInfoDao);
        registerDao(NewLinkInfo.class, newLinkInfoDao);
        registerDao(UrlInfo.class, urlInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public DateInfoDao getDateInfoDao() {
        return dateInfoDao;
    }

    public HistoryInfoDao getHistoryInfoDao() {
        return historyInfoDao;
    }

    public NewLinkInfoDao getNewLinkInfoDao() {
        return newLinkInfoDao;
    }

    public UrlInfoDao getUrlInfoDao() {
        return urlInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
