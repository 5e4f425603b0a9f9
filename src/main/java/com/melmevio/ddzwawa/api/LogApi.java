/*
 * Declares the Retrofit calls for reporting events: app opening, added online time, shares, app
 * logs and orders. Every call sends the same Domain-Name header and returns an
 * Observable<EmptyBaseEntity>, so callers learn only success or failure. The GET calls put their
 * map in the query string, and the POST calls send it as form-encoded fields.
 */
package com.melmevio.ddzwawa.api;

import com.melmevio.ddzwawa.bean.EmptyBaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The caller's map is the whole request payload, since no call here fixes any parameter names.
 */
public interface LogApi {

    /**
     * 用户打开app日志
     *
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/user/open-log")
    Observable<EmptyBaseEntity> reportOpenLog(
            @QueryMap Map<String, String> params
    );

    /**
     * 用户app在线时长增时上报
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/user/add-duration")
    Observable<EmptyBaseEntity> reportDuration(
            @QueryMap Map<String, String> params
    );


    /**
     * 分享日志记录
     *
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @GET("/share/add-log")
    Observable<EmptyBaseEntity> reportShareLog(
            @QueryMap Map<String, String> params
    );

    /**
     * 记录APP日志接口
     *
     * @param params
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/app/add-log")
    Observable<EmptyBaseEntity> reportAppLog(
            @FieldMap Map<String, String> params
    );

    /**
     * 订单上报
     *
     * @return
     */
    @Headers("Domain-Name: aiwawa")
    @FormUrlEncoded
    @POST("/order/report")
    Observable<EmptyBaseEntity> reportOrder(
            @FieldMap Map<String, String> params
    );
}
