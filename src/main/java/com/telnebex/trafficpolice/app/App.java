/*
 * Sets up process-wide services when the application starts. onCreate initializes the Baidu map
 * SDK, opens the GreenDao database and keeps one DaoSession, publishes the application as a static
 * Context, and configures KLog. Other code reaches these through getDaoSession on this instance
 * and the static getContext.
 */
package com.telnebex.trafficpolice.app;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.SDKInitializer;
import com.telnebex.trafficpolice.common.Constant;
import com.telnebex.trafficpolice.greendao.DaoMaster;
import com.telnebex.trafficpolice.greendao.DaoSession;
import com.telnebex.trafficpolice.utils.CommonUtil;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.socks.library.KLog;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.UUID;

public class App extends Application {

    private DaoSession mDaoSession;
    /**
     * Global Context
     */
    private static Context sApplicationContext;

    @Override
    public void onCreate() {
        super.onCreate();

        SDKInitializer.initialize(this);
        //GreenDao
        setupDatabase();
        // The static context is assigned only after the database is opened, so getContext returns
        // null until onCreate has reached this point.
        sApplicationContext = this;

        KLog.init(false);
    }

    /**
     * When no account is stored, creates one: a random UUID as the account name, an 8-character
     * random password and the default member level, all saved in shared preferences.
     */
    private void initUserInfo() {
        SpUtil.readString("vipLevel");
        String userAccount = SpUtil.readString("userAccount");
        System.out.println("userAccount= " + userAccount);
        if (userAccount.isEmpty()) {
            UUID mUuid = UUID.randomUUID();
            System.out.println("mUuid= " + mUuid.toString());
            SpUtil.writeString("vipLevel", "普通会员");
            SpUtil.writeString("userAccount", mUuid.toString());
            SpUtil.writeString("userPassword", CommonUtil.getStringRandom(8));
        }
    }




    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 配置数据库
     */
    private void setupDatabase() {
        //创建数据库HnaO2Odb
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, Constant.DB_NAME, null);
        //获得可以读写的数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取该数据库的数据库管理对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获得数据库对象管理对象，通过该对象进行表插入删除以及清空
        mDaoSession = daoMaster.newSession();

        //Query调试的时候打开
        QueryBuilder.LOG_SQL = false;
        // Both flags are off, so GreenDao query builders log neither SQL text nor bound values;
        // turn them on only while debugging queries.
        QueryBuilder.LOG_VALUES = false;
    }

    public DaoSession getDaoSession() {
        // Holds the single session created in setupDatabase, so it is null if called before
        // onCreate.
        return mDaoSession;
    }

    /**
     * GlobalContext
     */
    public static Context getContext() {
        return sApplicationContext;
    }
}
