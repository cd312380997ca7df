/*
 * Declares the shop backend's HTTP endpoints for Retrofit, and RetrofitClient.createService turns
 * them into a working implementation. Every method returns an unexecuted Call whose body Gson
 * decodes into an ObjModeBean wrapping the payload, which matches the type bound of
 * ResponseCallback. That callback then sorts success from error by the body's code. Paths begin
 * with a slash, so Retrofit resolves them from the host root of HostConfig.baseUrl and drops any
 * path the base URL carries. Form posts use FieldMap, list reads use QueryMap and single records
 * use Path. The shipping calculation alone sends its map as a JSON body through the Gson
 * converter.
 */
package app.net;

import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.ApplyResultBean;
import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.CategoryBean;
import com.valvora.accessory.bean.CommissionBean;
import com.valvora.accessory.bean.ExpressBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.GoodsLimitBean;
import com.valvora.accessory.bean.HomeBean;
import com.valvora.accessory.bean.MemberBean;
import com.valvora.accessory.bean.MemberCountBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderBean;
import com.valvora.accessory.bean.OrderCountBean;
import com.valvora.accessory.bean.OrderDetailBean;
import com.valvora.accessory.bean.OrderPreviewBean;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.RecommendDataBean;
import com.valvora.accessory.bean.RecommendInfoBean;
import com.valvora.accessory.bean.RedEnvelopeBean;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.bean.StoreInfoBean;
import com.valvora.accessory.bean.SysParamBean;
import com.valvora.accessory.bean.UpdateInfoBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.bean.VipConfigBean;
import com.valvora.accessory.bean.VipGoodsBean;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.bean.WarehouseBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Takes no parameters, so only the headers added by the client's interceptor travel with it.
 */
public interface ApiService {
    //    自定义
    @GET("/api/v1/version")
    Call<ObjModeBean<SysParamBean>> getAppVersion();

    @GET("/api/v1/app/update")
    Call<ObjModeBean<UpdateInfoBean>> getUpdateInfo();

    /**
     * FormUrlEncoded with FieldMap sends each map entry as a form field. Retrofit rejects a null
     * key or value with IllegalArgumentException before anything is sent; on enqueue that reaches
     * onFailure and ends as CODE_UNREACHABLE.
     */
    @FormUrlEncoded
    @POST("/api/v1/auth/send-sms-code")
    Call<ObjModeBean<String>> sendSmsCode(@FieldMap Map<String, String> params);

    /**
     * The login reply carries a UserInfoBean, the same payload type that getUserInfo returns.
     */
    @FormUrlEncoded
    @POST("/api/v1/auth/sms-login")
    Call<ObjModeBean<UserInfoBean>> smsLogin(@FieldMap Map<String, String> params);



    //    首页
    @GET("/api/v1/index")
    Call<ObjModeBean<HomeBean>> getHomeIndex();

    @GET("/api/v1/popup-ads/active")
    Call<ObjModeBean<BannerBean>> getActivePopup();

    /**
     * Posts form fields about a popup having been seen, and the reply payload is a plain String.
     */
    @FormUrlEncoded
    @POST("/api/v1/popup-ads/view")
    Call<ObjModeBean<String>> recordPopupView(@FieldMap Map<String, String> params);

    //    会员
    @GET("/api/v1/products/example")
    Call<ObjModeBean<List<VipGoodsBean>>> getVipGoodsExamples();

    /**
     * productId is substituted into the path segment, and Retrofit rejects a null value before
     * sending.
     */
    @GET("/api/v1/products/{productId}")
    Call<ObjModeBean<GoodsBean>> getProductDetail(@Path("productId") String productId);

    /**
     * scene=1 is written into the path string itself, so it goes out on every call and callers
     * cannot change it.
     */
    @GET("/api/v1/coupons/templates?scene=1")
    Call<ObjModeBean<List<RedEnvelopeBean>>> getCouponTemplates();

    /**
     * Has no body parameter, so Retrofit sends an empty request body, and the fixed scene query
     * travels in the URL.
     */
    @POST("/api/v1/coupons/acquire-all?scene=1")
    Call<ObjModeBean<String>> acquireAllCoupons();

    @GET("/api/v1/coupons")
    Call<ObjModeBean<List<RedEnvelopeBean>>> getCouponList();

    /**
     * The map values are Objects, which Retrofit turns into form fields with toString, so numbers
     * and booleans can be passed as they are.
     */
    @FormUrlEncoded
    @POST("/api/v1/orders/preview")
    Call<ObjModeBean<OrderPreviewBean>> previewOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/v1/orders/create_pay")
    Call<ObjModeBean<PayInfoBean>> createOrderPay(@FieldMap Map<String, Object> params);

    /**
     * The payload type is the nested PayInfoBean.WechatPayBean, not the full PayInfoBean that
     * createOrderPay returns.
     */
    @FormUrlEncoded
    @POST("/api/v1/orders/app_pay")
    Call<ObjModeBean<PayInfoBean.WechatPayBean>> requestWechatPay(@FieldMap Map<String, String> params);

    //    会员等级列表
    @GET("/api/v1/membership/packages")
    Call<ObjModeBean<List<VipConfigBean>>> getVipPackages();

    @GET("/api/v1/membership/info")
    Call<ObjModeBean<VipInfoBean>> getVipInfo();

    /**
     * Shares PayInfoBean as its payload with createOrderPay, but takes String-only form fields.
     */
    @FormUrlEncoded
    @POST("/api/v1/membership/order-pay")
    Call<ObjModeBean<PayInfoBean>> payMembershipOrder(@FieldMap Map<String, String> params);

    @GET("/api/v1/categories")
    Call<ObjModeBean<List<CategoryBean>>> getCategories();

    /**
     * QueryMap appends each entry as a URL query parameter. The reply nests the goods in
     * BaseResultBean rather than a bare List, unlike getCategories.
     */
    @GET("/api/v1/products")
    Call<ObjModeBean<BaseResultBean<GoodsBean>>> getProductList(@QueryMap Map<String, String> params);

    //    仓库
    @GET("/api/v1/agents/{warehouseId}")
    Call<ObjModeBean<WarehouseBean>> getWarehouseDetail(@Path("warehouseId") String warehouseId);

    /**
     * Returns a bare List, while getWarehouseDetail, one path segment deeper, returns a single
     * WarehouseBean.
     */
    @GET("/api/v1/agents")
    Call<ObjModeBean<List<WarehouseBean>>> getWarehouseList(@QueryMap Map<String, String> params);

    /**
     * 获取最近的仓库
     */
    @GET("/api/v1/agents/nearest")
    Call<ObjModeBean<StoreInfoBean>> getStoreNearest(@QueryMap Map<String, String> params);

    //订单
    @GET("/api/v1/orders")
    Call<ObjModeBean<BaseResultBean<OrderBean>>> getOrderList(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters and returns the same OrderCountBean type that OrderCountView receives.
     */
    @GET("/api/v1/orders/statistics")
    Call<ObjModeBean<OrderCountBean>> getOrderStatistics();


    @GET("/api/v1/orders/{id}")
    Call<ObjModeBean<OrderDetailBean>> getOrderDetail(@Path("id") String id);

    /**
     * Every order status change goes through this one form post, and whatever identifies the
     * change is carried only in the field map.
     */
    @FormUrlEncoded
    @POST("/api/v1/orders/status")
    Call<ObjModeBean<String>> updateOrderStatus(@FieldMap Map<String, String> params);

    /**
     * The caller's map sets entirely what is checked, and the reply comes back as a
     * GoodsLimitBean.
     */
    @FormUrlEncoded
    @POST("/api/v1/orders/check_single_purchase_limit")
    Call<ObjModeBean<GoodsLimitBean>> checkPurchaseLimit(@FieldMap Map<String, String> params);

    //    个人中心
    @GET("/api/v1/user/user-info")
    Call<ObjModeBean<UserInfoBean>> getUserInfo();

    /**
     * The QR code payload is a plain String, which matches InviteQrView.getInviteQrResult.
     */
    @GET("/api/v1/user/qrcode")
    Call<ObjModeBean<String>> getInviteQrCode();

    /**
     * Takes no parameters, and its payload type matches InviteQrView.getRecommendInfoResult.
     */
    @GET("/api/v1/membership/commission/income")
    Call<ObjModeBean<RecommendInfoBean>> getCommissionIncome();

    /**
     * Filtered by query parameters, and the result type matches
     * RecommendDataView.getRecommendDataResult.
     */
    @GET("/api/v1/user/referrer_list")
    Call<ObjModeBean<BaseResultBean<RecommendDataBean>>> getReferrerList(@QueryMap Map<String, String> params);

    /**
     * The result type matches CommissionView.getCommissionResult, with the list wrapped in
     * BaseResultBean.
     */
    @GET("/api/v1/user/commission_list")
    Call<ObjModeBean<BaseResultBean<CommissionBean>>> getCommissionList(@QueryMap Map<String, String> params);

    //    地址管理
    @GET("/api/v1/addresses/list")
    Call<ObjModeBean<List<AddressBean>>> getAddressList();

    /**
     * Each address write is a form post replying with a String payload. Update, add, delete and
     * set_default differ only in path.
     */
    @FormUrlEncoded
    @POST("/api/v1/addresses/update")
    Call<ObjModeBean<String>> updateAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1/addresses/add")
    Call<ObjModeBean<String>> addAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1/addresses/delete")
    Call<ObjModeBean<String>> deleteAddress(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/api/v1/addresses/set_default")
    Call<ObjModeBean<String>> setDefaultAddress(@FieldMap Map<String, String> params);

    //    系统配置
    @GET("/api/v1/system-configs/get")
    Call<ObjModeBean<String>> getSystemConfig(@QueryMap Map<String, String> params);

    //    购物车
    @GET("/api/v1/cart/total")
    Call<ObjModeBean<AddShopCartResultBean>> getCartTotal();

    @GET("/api/v1/cart")
    Call<ObjModeBean<List<ShopCartBean>>> getCartList();

    /**
     * Unlike updateCart and deleteCartItem, adding returns an AddShopCartResultBean, the same type
     * that getCartTotal returns.
     */
    @FormUrlEncoded
    @POST("/api/v1/cart/add")
    Call<ObjModeBean<AddShopCartResultBean>> addToCart(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1/cart/update")
    Call<ObjModeBean<String>> updateCart(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1/cart/delete")
    Call<ObjModeBean<String>> deleteCartItem(@FieldMap Map<String, String> params);

    /**
     * Takes Object values, which are turned into form fields by toString, as with previewOrder's
     * map.
     */
    @FormUrlEncoded
    @POST("/api/v1/cart/selected")
    Call<ObjModeBean<String>> updateCartSelection(@FieldMap Map<String, Object> params);

    //    快递
    @POST("/api/v1/shipping/calculate")
    Call<ObjModeBean<ExpressBean>> calculateShipping(@Body Map<String, Object> params);

    /**
     * Returns a bare List and takes no parameters.
     */
    @GET("/api/v1/shipping/express-companies")
    Call<ObjModeBean<List<ExpressBean>>> getExpressCompanies();

    //    个人中心
    @GET("/api/v1/customer-service")
    Call<ObjModeBean<CSBean>> getCustomerService();

    //    商家管理
    @GET("/api/v1/agent/member_list")
    Call<ObjModeBean<List<MemberBean>>> getMemberList();

    @GET("/api/v1/agent/member_quota")
    Call<ObjModeBean<MemberCountBean>> getMemberQuota();

    /**
     * Each agent member write is a form post replying with a String payload. Only the path tells
     * recharge, description update, renewal and deletion apart.
     */
    @FormUrlEncoded
    @POST("/api/v1/agent/recharge_member")
    Call<ObjModeBean<String>> rechargeMember(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1/agent/update_member_desc")
    Call<ObjModeBean<String>> updateMemberDesc(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1/agent/renew_member")
    Call<ObjModeBean<String>> renewMember(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1/agent/delete_member")
    Call<ObjModeBean<String>> deleteMember(@FieldMap Map<String, String> params);

    /**
     * Returns an ApplyResultBean instead of the bare String that many other form posts return.
     */
    @FormUrlEncoded
    @POST("/api/v1/applications/submit")
    Call<ObjModeBean<ApplyResultBean>> submitApplication(@FieldMap Map<String, String> params);
}
