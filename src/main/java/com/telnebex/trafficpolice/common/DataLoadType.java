/*
 * Names the four outcomes of a list refresh or load-more as int constants. A source-only IntDef
 * lets lint check arguments against them.
 */
package com.telnebex.trafficpolice.common;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * DataLoadType 数据类型
 */

public class DataLoadType {

    /**
     * SOURCE retention drops the annotation after compiling, so nothing is enforced at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DataLoadType.TYPE_REFRESH_SUCCESS, DataLoadType.TYPE_REFRESH_FAIL,
            DataLoadType.TYPE_LOAD_MORE_SUCCESS, DataLoadType.TYPE_LOAD_MORE_FAIL})
    public @interface DataLoadTypeChecker{}

    public static final int TYPE_REFRESH_SUCCESS = 1;
    public static final int TYPE_REFRESH_FAIL = 2;
    public static final int TYPE_LOAD_MORE_SUCCESS = 3;
    public static final int TYPE_LOAD_MORE_FAIL = 4;
}
