/*
 * Builds one DAO per entity for a single session. For each of the eight DAO classes it clones the
 * config that DaoMaster registered, initialises the clone's identity scope with the requested
 * type, constructs the DAO on that clone and registers the DAO against its entity class. Because
 * each session clones the configs, its identity caches are its own and are not shared with other
 * sessions made from the same master. clear empties those caches without touching the database.
 * Callers reach the DAOs through the getters.
 */
package com.fenvilia.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of all entities.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig configDaoConfig;
    private final DaoConfig settingDaoConfig;
    private final DaoConfig rCDaoConfig;
    private final DaoConfig cloudDaoConfig;
    private final DaoConfig cloud_DraftDaoConfig;
    private final DaoConfig folksDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig pcardDraftDaoConfig;

    private final ConfigDao configDao;
    private final SettingDao settingDao;
    private final RCDao rCDao;
    private final CloudDao cloudDao;
    private final Cloud_DraftDao cloud_DraftDao;
    private final FolksDao folksDao;
    private final NotificationDao notificationDao;
    private final PcardDraftDao pcardDraftDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must contain every DAO class listed here, because a missing entry returns
        // null and the clone call throws. Cloning keeps the identity scope set on the next line
        // off the master's shared config.
        configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
        configDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        rCDaoConfig = daoConfigMap.get(RCDao.class).clone();
        rCDaoConfig.initIdentityScope(type);

        cloudDaoConfig = daoConfigMap.get(CloudDao.class).clone();
        cloudDaoConfig.initIdentityScope(type);

        cloud_DraftDaoConfig = daoConfigMap.get(Cloud_DraftDao.class).clone();
        cloud_DraftDaoConfig.initIdentityScope(type);

        folksDaoConfig = daoConfigMap.get(FolksDao.class).clone();
        folksDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        pcardDraftDaoConfig = daoConfigMap.get(PcardDraftDao.class).clone();
        pcardDraftDaoConfig.initIdentityScope(type);

        // Each DAO is given its cloned config, so it uses the identity scope initialised above
        // rather than one shared with other sessions.
        configDao = new ConfigDao(configDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);
        rCDao = new RCDao(rCDaoConfig, this);
        cloudDao = new CloudDao(cloudDaoConfig, this);
        cloud_DraftDao = new Cloud_DraftDao(cloud_DraftDaoConfig, this);
        folksDao = new FolksDao(folksDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        pcardDraftDao = new PcardDraftDao(pcardDraftDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls such as insert(entity) or
        // load(Class, key) find the right DAO.
        registerDao(Config.class, configDao);
        registerDao(Setting.class, settingDao);
        registerDao(RC.class, rCDao);
        registerDao(Cloud.class, cloudDao);
        registerDao(Cloud_Draft.class, cloud_DraftDao);
        registerDao(Folks.class, folksDao);
        registerDao(Notification.class, notificationDao);
        registerDao(PcardDraft.class, pcardDraftDao);
    }
    
    /**
     * Drops only the cached entities, so later loads read rows from the database again; objects
     * already handed out keep their current state.
     */
    public void clear() {
        configDaoConfig.getIdentityScope().clear();
        settingDaoConfig.getIdentityScope().clear();
        rCDaoConfig.getIdentityScope().clear();
        cloudDaoConfig.getIdentityScope().clear();
        cloud_DraftDaoConfig.getIdentityScope().clear();
        folksDaoConfig.getIdentityScope().clear();
        notificationDaoConfig.getIdentityScope().clear();
        pcardDraftDaoConfig.getIdentityScope().clear();
    }

    public ConfigDao getConfigDao() {
        return configDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public RCDao getRCDao() {
        return rCDao;
    }

    public CloudDao getCloudDao() {
        return cloudDao;
    }

    public Cloud_DraftDao getCloud_DraftDao() {
        return cloud_DraftDao;
    }

    /**
     * Returns the Folks DAO despite its name; this class has no getFolksDao.
     */
    public FolksDao fenviLiaDao() {
        return folksDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public PcardDraftDao getPcardDraftDao() {
        return pcardDraftDao;
    }

}
