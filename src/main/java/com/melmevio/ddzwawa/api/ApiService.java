package com.melmevio.ddzwawa.api;

import com.melmevio.ddzwawa.bean.BannerBean;
import com.melmevio.ddzwawa.bean.CaptureRecordsBean;
import com.melmevio.ddzwawa.bean.ConfigBean;
import com.melmevio.ddzwawa.bean.CurrPlayerBean;
import com.melmevio.ddzwawa.bean.DeliveryInfoBean;
import com.melmevio.ddzwawa.bean.DollsBagBean;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.bean.GetMobileCodeBean;
import com.melmevio.ddzwawa.bean.GetPictureCodeBean;
import com.melmevio.ddzwawa.bean.GlobalConfigBean;
import com.melmevio.ddzwawa.bean.GrabMessageBean;
import com.melmevio.ddzwawa.bean.HomeListBean;
import com.melmevio.ddzwawa.bean.LoginBean;
import com.melmevio.ddzwawa.bean.MyOrderListBean;
import com.melmevio.ddzwawa.bean.NoticeInfoBean;
import com.melmevio.ddzwawa.bean.OrderDetailsBean;
import com.melmevio.ddzwawa.bean.PayCodeBean;
import com.melmevio.ddzwawa.bean.PayOrderBean;
import com.melmevio.ddzwawa.bean.PlayerApiBean;
import com.melmevio.ddzwawa.bean.ReChargeListBean;
import com.melmevio.ddzwawa.bean.RecordBean;
import com.melmevio.ddzwawa.bean.RoomPlayerBean;
import com.melmevio.ddzwawa.bean.ShareApiBean;
import com.melmevio.ddzwawa.bean.SignInBean;
import com.melmevio.ddzwawa.bean.SignInDataBean;
import com.melmevio.ddzwawa.bean.UpdateBean;
import com.melmevio.ddzwawa.bean.UserAddressListBean;
import com.melmevio.ddzwawa.bean.UserInfoBean;
import com.melmevio.ddzwawa.bean.WechatInfoBean;
import com.melmevio.ddzwawa.bean.WeixinCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @Describe: 主Api
 */
public interface ApiService {


    /**
     * 检查App版本更新
     *
     * @param version
     * @param client_type
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/app/version")
    Observable<UpdateBean> checkAppVersion(
            @Field("appVersion") String version,
            @Field("clientType") String client_type);

    /**
     * 更新登录用户的推送token
     *
     * @param device_id
     * @param registration_id
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/user/app-push-token")
    Observable<EmptyBaseEntity> updatePushToken(
            @Field("device_id") String device_id,
            @Field("registration_id") String registration_id
    );


    /**
     * 获取抓取分享的内容信息
     *
     * @param fetch_id
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/user/share")
    Observable<ShareApiBean> getShareInfo(
            @Field("fetch_id") String fetch_id
    );

    /**
     * 获取验证码
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/user/get-code-app")
    Observable<GetMobileCodeBean> getMobileCode(
            @QueryMap Map<String, String> params
    );


    /**
     * 首页房间列表
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/room/room-list")
    Observable<HomeListBean> getHomeRoomList(
            @QueryMap Map<String, String> params
    );

    /**
     * 配置文件
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/room/new-c")
    Observable<ConfigBean> getRoomConfig(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取用户记录
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/user/user-record")
    Observable<RecordBean> getUserRecord(
            @QueryMap Map<String, Integer> params
    );

    /**
     * 用户登录
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/user/login")
    Observable<LoginBean> login(
            @QueryMap Map<String, String> params
    );

    /**
     * 抓取记录
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/fetch/fetch-records")
    Observable<CaptureRecordsBean> getFetchRecords(
            @QueryMap Map<String, String> params
    );

    /**
     * 预约配货接口
     *
     * @param address_id 地址ID
     * @param remark     订单备注
     * @param product_id 配货的抓取记录ID
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/order/add")
    Observable<PayOrderBean> createOrder(
            @Field("address_id") String address_id,
            @Field("remark") String remark,
            @Field("product_id[]") String[] product_id
    );

    /**
     * 编辑收货地址
     *
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/delivery-address/edit")
    Observable<EmptyBaseEntity> editAddress(
            @Field("address_id") String address_id,
            @Field("consignee") String consignee,
            @Field("mobile") String mobile,
            @Field("province_id") String province_id,
            @Field("city_id") String city_id,
            @Field("district_id") String district_id,
            @Field("address_detail") String address_detail,
            @Field("is_default") String is_default
    );


    /**
     * 新增收获地址
     *
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/delivery-address/add")
    Observable<EmptyBaseEntity> addAddress(
            @Field("consignee") String consignee,
            @Field("mobile") String mobile,
            @Field("province_id") String province_id,
            @Field("city_id") String city_id,
            @Field("district_id") String district_id,
            @Field("address_detail") String address_detail,
            @Field("is_default") String is_default
    );


    /**
     * 获取收获地址列表
     *
     * @param address_id
     * @param action_type
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/delivery-address/list")
    Observable<UserAddressListBean> getAddressList(
            @Field("address_id") String address_id,
            @Field("action_type") String action_type
    );

    /**
     * 获取全局配置
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/")
    Observable<GlobalConfigBean> getGlobalConfig(
            @QueryMap Map<String, String> params
    );

    /**
     * 圖片驗證接口
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/user/captcha?refresh")
    Observable<GetPictureCodeBean> getPictureCode(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取用户信息
     *
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/user-info/detail")
    Observable<UserInfoBean> getUserInfo();

    /**
     * 用户详情
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/user-info/detail")
    Observable<UserInfoBean> getUserDetail(
            @QueryMap Map<String, String> params
    );


    /**
     * 订单列表
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/order/index")
    Observable<MyOrderListBean> getOrderList(
            @QueryMap Map<String, String> params
    );


    /**
     * 订单详情
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/order/details")
    Observable<OrderDetailsBean> getOrderDetails(
            @QueryMap Map<String, String> params
    );


    /**
     * 确认收货
     *
     * @param order_id
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/order/confirm")
    Observable<EmptyBaseEntity> confirmOrder(
            @Query("order_id") String order_id
    );

    /**
     * 用户娃娃袋列表
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/bag/bag-list")
    Observable<DollsBagBean> getBagList(
            @QueryMap Map<String, String> params
    );

    /**
     * 修改用户昵称
     *
     * @param nickname
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/user/nickname")
    Observable<EmptyBaseEntity> updateNickname(
            @Field("nickname") String nickname
    );

    /**
     * 意见反馈
     *
     * @param content
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/user/feedback")
    Observable<EmptyBaseEntity> submitFeedback(
            @Field("content") String content
    );

    /**
     * 消息列表
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/msg/get-msg")
    Observable<NoticeInfoBean> getNotices(
            @QueryMap Map<String, String> params
    );


    /**
     * 充值列表
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/recharge/list")
    Observable<ReChargeListBean> getRechargeList(
            @QueryMap Map<String, String> params
    );


    /**
     * 娃娃机信息
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/order/player")
    Observable<PlayerApiBean> getPlayerInfo(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取抓娃娃结果
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/order/fetch-result")
    Observable<EmptyBaseEntity> getFetchResult(
            @QueryMap Map<String, String> params
    );


    /**
     * 获取rtmp和游戏数据接口
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/room/room-info")
    Observable<RoomPlayerBean> getRoomInfo(
            @QueryMap Map<String, String> params
    );


    /**
     * 获取当前用户是否有可用的娃娃机
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/user/player")
    Observable<CurrPlayerBean> getCurrentPlayer(
            @QueryMap Map<String, String> params
    );


    /**
     * 更新房间与用户的绑定关系
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/room/update-room-with-user")
    Observable<EmptyBaseEntity> updateRoomWithUser(
            @QueryMap Map<String, String> params
    );

    /**
     * 充值系统
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/recharge/pay-for-app")
    Observable<PayCodeBean> getPayCode(
            @QueryMap Map<String, String> params
    );


    /**
     * 微信充值系统
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/recharge/weixin-for-app")
    Observable<WeixinCodeBean> getWeixinCode(
            @QueryMap Map<String, String> params
    );


    /**
     * 微信登录
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/user/login-for-weixin")
    Observable<WechatInfoBean> loginWithWeixin(
            @FieldMap Map<String, String> params
    );

    /**
     * 抓娃娃赢取结果
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/fetch/winners")
    Observable<GrabMessageBean> getWinners(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取首页Banner
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/banner/index")
    Observable<BannerBean> getBanners(
            @QueryMap Map<String, String> params
    );

    /**
     * 签到抽奖信息
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/sign/sign-layer")
    Observable<SignInBean> getSignLayer(
            @QueryMap Map<String, String> params
    );

    /**
     * 获取签到接口数据
     *
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @POST("/sign/index")
    Observable<SignInDataBean> getSignIndex(
            @QueryMap Map<String, String> params
    );


    /**
     * 生产订单
     *
     * @param product_ids
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/order/pre-add")
    Observable<DeliveryInfoBean> getOrderPreview(
            @Field("product_id[]") String[] product_ids
    );


    /**
     * 头像上传
     *
     * @param image
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @Multipart
    @POST("/user/thumbnail")
    Observable<EmptyBaseEntity> uploadAvatar(
            @Part MultipartBody.Part image
    );
}
