package com.telnebex.trafficpolice.http.service;

import com.telnebex.trafficpolice.bean.BBS;
import com.telnebex.trafficpolice.bean.BookRecord;
import com.telnebex.trafficpolice.bean.Bulletin;
import com.telnebex.trafficpolice.bean.BulletinDetail;
import com.telnebex.trafficpolice.bean.Channel;
import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.bean.Config;
import com.telnebex.trafficpolice.bean.ElectricCarInitData1;
import com.telnebex.trafficpolice.bean.ElectricCarInitData2;
import com.telnebex.trafficpolice.bean.ElectricIdInDetail;
import com.telnebex.trafficpolice.bean.ElectricIdInitData;
import com.telnebex.trafficpolice.bean.HomeNavigation;
import com.telnebex.trafficpolice.bean.HomeSlide;
import com.telnebex.trafficpolice.bean.NeteastNewsDetail;
import com.telnebex.trafficpolice.bean.NeteastNewsSummary;
import com.telnebex.trafficpolice.bean.NeteastVideoSummary;
import com.telnebex.trafficpolice.bean.OPList;
import com.telnebex.trafficpolice.bean.Pictrue;
import com.telnebex.trafficpolice.bean.SinaPhotoDetail;
import com.telnebex.trafficpolice.bean.SinaPhotoList;
import com.telnebex.trafficpolice.bean.TakePicRecord;
import com.telnebex.trafficpolice.bean.UserInfo;
import com.telnebex.trafficpolice.bean.VideoSummary;
import com.telnebex.trafficpolice.bean.ViolationReportData;
import com.telnebex.trafficpolice.bean.WeatherInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 新闻接口 api
 */
public interface NewsService {

    /**
     * 获取网易新闻列表
     */
    @GET("nc/article/{type}/{id}/{startPage}-20.html")
    Observable<Map<String, List<NeteastNewsSummary>>> getNewsList(
            @Header("Cache-Control") String cacheControl,
            @Path("type") String type,
            @Path("id") String id,
            @Path("startPage") int startPage
    );

    /**
     * 获取网易新闻详情
     */

    @GET("nc/article/{postId}/full.html")
    Observable<Map<String, NeteastNewsDetail>> getNewsDetail(
            @Header("Cache-Control") String cacheControl,
            @Path("postId") String postId
    );
    /**
     * 根据频道id获取网易视频列表
     */
    @GET("nc/video/list/{id}/n/{startPage}-10.html")
    Observable<Map<String, List<NeteastVideoSummary>>>
        getVideoList(
            @Header("Cache-Control") String cacheControl,
            @Path("id") String id,
            @Path("startPage") int startPage
    );

    /**
     * 获取天气信息
     */
    @GET("weather_mini")
    Observable<WeatherInfo> getWeatherInfo(
            @Header("Cache-Control") String cacheControl,
            @Query("city") String city
    );

    /**
     * 获取新浪图片列表信息
     */
    @GET("list.json")
    Observable<SinaPhotoList> getSinaPhotoList(
            @Header("Cache-Control") String cacheControl,
            @Query("channel") String channel,
            @Query("adid") String adid,
            @Query("wm") String wm,
            @Query("from") String from,
            @Query("chwm") String chwm,
            @Query("oldchwm") String oldchwm,
            @Query("imei") String imei,
            @Query("uid") String uid,
            @Query("p") int p
    );

    /**
     * 获取新浪图片详情
     */
    @GET("article.json")
    Observable<SinaPhotoDetail> getSinaPhotoDetail(
            @Header("Cache-Control") String cacheControl,
            @Query("postt") String postt,
            @Query("wm") String wm,
            @Query("from") String from,
            @Query("chwm") String chwm,
            @Query("oldchwm") String oldchwm,
            @Query("imei") String imei,
            @Query("uid") String uid,
            @Query("id") String id
    );
    /**
     * 获取ooxx视频列表
     */
    @GET("api/android/video.html")
    Observable<Map<String, List<VideoSummary>>> getOOxxVideoList(
            @Header("Cache-Control") String cacheControl,
            @Query("mid") String mid,
            @Query("limit") int limit
    );
    /**
     * 获取BBS列表信息
     */
    @GET("/api/android/bbs.html")
    Observable<Map<String, List<BBS>>> getBBS(
            @Header("Cache-Control") String cacheControl);

    /**
     * 获取Channel列表信息
     */
    @GET(value = "/api/android/channel.html")
    Observable<Map<String, List<Channel>>> getChannel(
            @Header("Cache-Control") String cacheControl,
            @Query("pid") int pid);

    /**
     * 获取趣图列表信息
     */
    @GET(value = "/api/android/picture.html")
    Observable<Map<String, List<Pictrue>>> getPicture(
            @Header("Cache-Control") String cacheControl,
            @Query("pid") int pid);
    /**
     * 获取评论列表信息
     */
    @GET(value = "/api/android/review.html")
    Observable<Map<String, List<VideoSummary>>> getReview(
            @Header("Cache-Control") String cacheControl,
            @Query("mid") int mid);
    /**
     * 获取设置信息
     */
    @GET(value = "/api/android/conf.html")
    Observable<Map<String, List<Config>>> getConfig(
            @Header("Cache-Control") String cacheControl,
            @Query("ver") String ver);

    /**
     * 获取登录信息
     */
    @FormUrlEncoded
    @POST("index.php?i=30&c=entry&do=appuser&m=tyzm_trafficpolice&op=login")
    Observable<Map<String, List<CommonEntity>>> login(
            @Header("Cache-Control") String cacheControl,
            @Field("username") String username,
            @Field("password") String password);
    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("index.php?i=30&c=entry&do=appuser&m=tyzm_trafficpolice&op=register")
    Observable<Map<String, List<CommonEntity>>> regist(
            @Header("Cache-Control") String cacheControl,
            @Field("username") String username,
            @Field("password") String password,
            @Field("code") String code);
    /**
     * 验证码验证
     */
    @POST("index.php?i=30&c=entry&do=appuser&m=tyzm_trafficpolice&op=verifycode")
    Observable<Map<String, List<CommonEntity>>> verifycode(
            @Header("Cache-Control") String cacheControl,
            @Query("mobile") String mobile);
    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("index.php?i=30&c=entry&do=appuser&m=tyzm_trafficpolice&op=retrievepwd")
    Observable<Map<String, List<CommonEntity>>> retrievePsw(
            @Header("Cache-Control") String cacheControl,
            @Field("username") String username,
            @Field("password") String password,
            @Field("code") String code);
    /**
     * 电动车预约记录列表
     */
    @POST("index.php?i=30&c=entry&do=appelectricbicycle&m=tyzm_trafficpolice&op=list")
    Observable<Map<String, List<BookRecord>>> getBookList(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("page") int page);
    /**
     * 电动车提交预约信息
     */
    @POST("index.php?i=30&c=entry&do=appelectricbicycle&m=tyzm_trafficpolice&op=insert")
    Observable<Map<String, List<CommonEntity>>> commitBookData(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("place") String place,
            @Query("date") String date,
            @Query("name") String  name,
            @Query("mobile") String mobile,
            @Query("cardid") String cardid,
            @Query("address") String address,
            @Query("enterprise") String enterprise,
            @Query("model") String model,
            @Query("vin") String vin
    );
    /**
     * 一键挪车
     */
    @POST("index.php?i=30&c=entry&do=appmovecar&m=tyzm_trafficpolice&op=update")
    Observable<Map<String, List<CommonEntity>>> updateMoveCar(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("hphm") String hphm,
            @Query("msg") String msg
    );
    /**
     * 首页轮播接口
     */
    @POST("index.php?i=30&c=entry&do=apphomepageinfo&m=tyzm_trafficpolice")
    Observable<Map<String, List<HomeSlide>>> getHomeSlideList(
            @Header("Cache-Control") String cacheControl
    );
    /**
     * 首页导航接口
     */
    @POST("index.php?i=30&c=entry&do=appclassification&m=tyzm_trafficpolice")
    Observable<Map<String, List<HomeNavigation>>> getHomeNavigationList(
            @Header("Cache-Control") String cacheControl,
            @Query("type") int type
    );

    /**
     *查询是否认证过
     */
    @POST("index.php?i=30&c=entry&do=appauthentication&m=tyzm_trafficpolice&op=authstatus")
    Observable<Map<String, List<UserInfo>>>  isAuth(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid
    );
    /**
     * 公告列表页面
     */
    @POST("index.php?i=30&c=entry&do=appbulletin&m=tyzm_trafficpolice")
    Observable<Map<String, List<Bulletin>>>  getBulletinList(
            @Header("Cache-Control") String cacheControl,
            @Query("page") int page
    );
    /**
     * 公告内容
     */
    @POST("index.php?i=30&c=entry&do=appbulletin&m=tyzm_trafficpolice")
    Observable<Map<String, List<BulletinDetail>>>  getBulletinDetail(
            @Header("Cache-Control") String cacheControl,
            @Query("id") int id
    );
    /**
     * 随手拍初始化数据
     */
    @POST("index.php?i=30&c=entry&do=appviolationreport&m=tyzm_trafficpolice&op=initialize")
    Observable<Map<String, List<ViolationReportData>>> getTakePicInitData(
            @Header("Cache-Control") String cacheControl
    );
    /**
     * 随手拍查询
     */
    @POST("index.php?i=30&c=entry&do=appviolationreport&m=tyzm_trafficpolice&op=reportlist")
    Observable<Map<String, List<TakePicRecord>>> getTakePicList(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("page") int page
    );
    /**
     * 电动车上牌初始化数据
     */
    @POST("index.php?i=30&c=entry&do=appelectricbicycle&m=tyzm_trafficpolice&op=initialize")
    Observable<Map<String, List<ElectricCarInitData1>>> getElectricCarInitData1(
            @Header("Cache-Control") String cacheControl
    );
    /**
     * 电动车上牌初始化数据
     */
    @POST("index.php?i=30&c=entry&do=appelectricbicycle&m=tyzm_trafficpolice&op=placeson")
    Observable<Map<String, List<ElectricCarInitData2>>> getElectricCarInitData2(
            @Header("Cache-Control") String cacheControl,
            @Query("parentid") String parentid
    );
    /**
     * 交流互动查询
     */
    @POST("index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=list")
    Observable<Map<String, List<OPList>>> getOPList(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("itemtype") String itemtype,
            @Query("page") int page,
            @Query("sort") String sort
    );
    /**
     * 交流互动提交
     */
    @POST("index.php?i=30&c=entry&do=appuserupload&m=tyzm_trafficpolice&op=update")
    Observable<Map<String, List<CommonEntity>>> updateOP(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("classify") int classify,
            @Query("itemtype") int itemtype,
            @Query("title") String title,
            @Query("content") String content,
            @Query("location") String location,
            @Query("imgdata") String imgdata
    );

    /**
     *提交车主认证
     */
    @POST("index.php?i=30&c=entry&do=appauthentication&m=tyzm_trafficpolice&op=updateauth")
    Observable<Map<String, List<CommonEntity>>>  updateAuth(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("usertype") int usertype,
            @Query("name") String name,
            @Query("cardid") String cardid,
            @Query("address") String address,
            @Query("cartype") String cartype,
            @Query("carnumber") String carnumber,
            @Query("ownername") String ownername,
            @Query("ownerardid") String ownerardid,
            @Query("isdriver") int isdriver,
            @Query("driveradd") String driveradd,
            @Query("img1") String img1,
            @Query("img2") String img2
    );

    /**
     * 车辆信息初始化车辆品牌型号
     */
    @POST("index.php?i=30&c=entry&do=appcarlicense&m=tyzm_trafficpolice&op=initialize")
    Observable<Map<String, List<ElectricIdInitData>>> getElectricIdInitData(
            @Header("Cache-Control") String cacheControl,
            @Query("licensetype") String licensetype
    );

    /**
     * 电子号牌业务提交信息
     */
    @POST("index.php?i=30&c=entry&do=appcarlicense&m=tyzm_trafficpolice&op=updata")
    Observable<Map<String, List<CommonEntity>>> commitElectricIdData(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid,
            @Query("licensetype") String licensetype,
            @Query("hphm") String hphm,
            @Query("hpzl") String  hpzl,
            @Query("brand") String brand,
            @Query("type") String type,
            @Query("color") String color,
            @Query("idnumber") String idnumber,
            @Query("enginenum") String enginenum,
            @Query("vin") String vin,
            @Query("validtime") String validtime,
            @Query("name") String name,
            @Query("cardid") String cardid,
            @Query("drivingtype") String drivingtype,
            @Query("firsttime") String firsttime,
            @Query("validtimeend") String validtimeend,
            @Query("carnumber") String carnumber,
            @Query("elenum") String elenum,
            @Query("addtime") String addtime,
            @Query("model") String model
    );
    /**
     * 查询电子号牌业务办理情况
     */
    @POST("index.php?i=30&c=entry&do=appcarlicense&m=tyzm_trafficpolice&op=detail")
    Observable<Map<String, List<ElectricIdInDetail>>> getElectricIdDetail(
            @Header("Cache-Control") String cacheControl,
            @Query("userid") String userid
    );


}
