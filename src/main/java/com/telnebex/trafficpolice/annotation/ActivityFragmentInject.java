package com.telnebex.trafficpolice.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity/Fragment的相关注解
 * <p/>
 * Target 用于描述注解的使用范围，即：被描述的注解可以用在什么地方
 * Retention 用于描述注解的生命周期
 * 注解的生命周期有三个：source、class、runtime
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityFragmentInject {
    //全局的
    int contentViewId() default -1;//ContextView的Id(Activity/fragment通用)

    //toolbar
    int toolbarTitle() default -1;//ToolBar的title
    /**
     * -1 is the unset marker for every resource-id member here, so consumers must check for -1
     * before using a value; 0 is not treated as unset.
     */
    int toolbarIndicator() default -1;

    //menu
    int menuId() default -1;//Menu的Id
    /**
     * Holds a menu item id to select at start; -1 means nothing is pre-selected.
     */
    int menuDefaultCheckedItem() default -1;//Menu默认点击的Item

    //navigation
    boolean hasNavigationView() default false;//是否含有NavigationView

    //下拉刷新
    boolean handleRefreshLayout() default false;//是否处理下拉刷新

    //Fragment
    boolean enableSlidr() default false;//是否启用Slidr
}
