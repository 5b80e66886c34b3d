/*
 * Sends the home, login, activation, version, config, loan-apply, cancel and progress requests for
 * one screen and hands each decoded model to the BaseView given at construction. Each method
 * builds a body or query from ParamsManager's common parameters, makes a single HttpManager call,
 * and in its callback forwards only a non-null result to view.loadSuccess. Several calls share
 * state through SPUtils preferences. accountKitLogin stores the token and installs it as a common
 * Authorization header on HttpManager. applyLoan reads apply_source and then resets it.
 * activeDevice sets a flag that makes later calls return early. getIndex and getLoanProgress also
 * call loadAfter from their onAfter hooks.
 */
package com.pelrobex.les.mor.api;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrobex.les.mor.analytics.AppsFlyerTracker;
import com.pelrobex.les.mor.base.ApiCallback;
import com.pelrobex.les.mor.base.BasePresenter;
import com.pelrobex.les.mor.base.BaseView;
import com.pelrobex.les.mor.manager.ParamsManager;
import com.pelrobex.les.mor.model.AkLoginModel;
import com.pelrobex.les.mor.model.ApiResult;
import com.pelrobex.les.mor.model.IndexMeModel;
import com.pelrobex.les.mor.model.LoanApplyModel;
import com.pelrobex.les.mor.model.LoanProgressModel;
import com.pelrobex.les.mor.model.MainIndexModel;
import com.pelrobex.les.mor.model.VersionModel;
import com.weiyun.lib.net.HttpManager;
import com.weiyun.lib.net.callback.StringCallback;
import com.weiyun.lib.net.model.HttpHeaders;
import com.weiyun.lib.utils.AppUtils;
import com.weiyun.lib.utils.CryptoUtils;
import com.weiyun.lib.utils.DeviceUtils;
import com.weiyun.lib.utils.LogUtils;
import com.weiyun.lib.utils.SPUtils;
import com.weiyun.lib.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 首页相关请求
 *
 */
public class IndexApi extends BasePresenter<BaseView> {

    /**
     * Used for preference reads and writes, device and version lookups, and as the first argument
     * of the ApiCallback constructors that take a context.
     */
    private Context context;
    /**
     * Every callback reads this field when its response arrives, so all results of this class go
     * to the one view passed in.
     */
    private BaseView view;

    public IndexApi(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Posts only the common parameters, with a callback built without a context, unlike the login
     * and apply calls.
     */
    public void IndexMe() {
        String params = ParamsManager.getParams().build();
        HttpManager.<IndexMeModel>post("https://api.lender.example/index/me")
                .postJson(params)
                .execute(new ApiCallback<IndexMeModel>(IndexMeModel.class) {
                    @Override
                    public void onResponse(boolean success, IndexMeModel obj, Request request, Response response) {
                        // A null model reaches nothing: the view gets no call, so a screen waiting
                        // on it sees no signal for that request.
                        if (obj != null) {
                            IndexApi.this.view.loadSuccess(obj);
                        }
                    }
                });

    }

    /**
     * AccountKit登录
     * @param code
     */
    public void accountKitLogin(String code) {
        // The AccountKit code is the only field added to the common parameters.
        String params = ParamsManager.getParams().setParams("code", code).build();
        HttpManager.<AkLoginModel>post ("https://api.lender.example/auth/login_ak")
                .postJson(params)
                .execute(new ApiCallback<AkLoginModel>(context, AkLoginModel.class, true) {
                    // Adds nothing to ApiCallback's error handling; it is kept as a place for
                    // login-specific failure handling.
                    @Override
                    public void onError(boolean success, Call call, Response response, Exception e) {
                        super.onError(success, call, response, e);

                    }

                    @Override
                    public void onResponse(boolean success, AkLoginModel obj, Request request, Response response) {
                        if (obj != null) {
                            // The token is saved under "token" so it is in preferences across
                            // launches; the header set below is what later requests actually send.
                            SPUtils.putString(IndexApi.this.context, "token", obj.getToken());
                            HttpHeaders headers = new HttpHeaders();
                            headers.put("Authorization", obj.getToken());
                            // Registering the header on the shared HttpManager instance before
                            // notifying the view means any request started from loadSuccess
                            // already carries the token as Authorization.
                            HttpManager.getInstance().addCommonHeaders(headers);
                            IndexApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    /**
     * 激活设备（上传一次）
     */
    public void activeDevice() {
        // The flag is written only after the server answers code "0", so a failed or unparseable
        // attempt leaves it false and the next call posts again.
        boolean isUpload = SPUtils.getBoolean(context, "is_upload_activation", false);
        if (isUpload) {
            /**
             * 已经上传激活设备
             */
            return;
        }

        // The Android ID is the only field added to the common parameters.
        String params = ParamsManager.getParams().setParams("device_id", DeviceUtils.getAndroidId(context)).build();
        // A raw StringCallback is used because this body is decrypted here before JSON parsing.
        HttpManager.post ("https://api.lender.example/up/new_activation")
                .postJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(boolean success, Call call, Response response, Exception e) {
                        super.onError(success, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean success, String rawData, Request request, Response response) {
                        // 响应为加密文本，解密失败时按原文处理
                        String data = rawData;
                        // An empty or null body skips decryption and goes to the parser unchanged.
                        if (!StringUtils.isEmpty(data)) {
                            try {
                                data = CryptoUtils.decrypt(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        LogUtils.e("解密后--->" + data);
                        // Success is decided only by code equal to "0"; a null parse result or any
                        // other code leaves the activation flag unset.
                        ApiResult apiResult = JSON.parseObject(data, ApiResult.class);
                        if (apiResult != null && apiResult.getCode().equals("0")) {
                            /**
                             * 请求成功
                             */
                            SPUtils.putBoolean(IndexApi.this.context, "is_upload_activation", true);
                        }
                    }
                });
    }


    /**
     * 首页
     * @param isShow
     */
    public void getIndex(boolean isShow) {
        // Unlike the POST calls, the built parameter string is sent as a single query parameter
        // named "data".
        String params = ParamsManager.getParams().build();
        HttpManager.<MainIndexModel>get("https://api.lender.example/index/index")
                .params("data", params)
                .execute(new ApiCallback<MainIndexModel>(context, MainIndexModel.class, isShow) {
                    @Override
                    public void onAfter(boolean success, MainIndexModel obj, Call call, Response response, Exception e) {
                        super.onAfter(success, obj, call, response, e);
                        // loadAfter is called after ApiCallback's own onAfter handling whatever
                        // the success flag, so the view gets it for failed requests too.
                        IndexApi.this.view.loadAfter();
                    }

                    @Override
                    public void onError(boolean success, Call call, Response response, Exception e) {
                        // Delegates to ApiCallback with nothing added.
                        super.onError(success, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean success, MainIndexModel obj, Request request, Response response) {
                        if (obj != null) {
                            IndexApi.this.view.loadSuccess(obj);
                        }
                    }
                });

    }


    /**
     * 检查更新
     */
    public void checkVersion() {
        // Sends the app's version name from AppUtils as "version"; the view decides what to do
        // with the returned VersionModel.
        String params = ParamsManager.getParams().setParams("version", AppUtils.getVersionName(context)).build();
        HttpManager.<VersionModel>post ("https://api.lender.example/index/check_version")
                .postJson(params)
                .execute(new ApiCallback<VersionModel>(VersionModel.class) {
                    @Override
                    public void onResponse(boolean success, VersionModel obj, Request request, Response response) {
                        if (obj != null) {
                            IndexApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    /**
     * 获取配置信息
     * @param version
     */
    public void getConfigData(final String version) {
        // No body is posted; the version argument is never sent and is only stored as
        // config_version once a non-null result arrives.
        HttpManager.<ApiResult>post ("https://api.lender.example/index/config")
                .execute(new ApiCallback<ApiResult>(ApiResult.class) {
                    @Override
                    public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                        if (obj != null) {

                            LogUtils.e("data--->" + obj.getData());
                            SPUtils.putString(IndexApi.this.context, "config_version", version);
                            // The data payload is turned back into text with String.valueOf and
                            // reparsed, so it must serialize to a JSON object. Each of the five
                            // sections is then kept as a raw JSON string under its own key, and
                            // fastjson's getString yields null for a missing section.
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(obj.getData()));
                            String userInfo = jsonObject.getString("user_info");
                            String workInfo = jsonObject.getString("work");
                            String contactInfo = jsonObject.getString("contact");
                            String bankInfo = jsonObject.getString("bank");
                            String payBank = jsonObject.getString("pay_bank");

                            SPUtils.putString(IndexApi.this.context, "user_info", userInfo);
                            SPUtils.putString(IndexApi.this.context, "work", workInfo);
                            SPUtils.putString(IndexApi.this.context, "contact", contactInfo);
                            SPUtils.putString(IndexApi.this.context, "bank", bankInfo);
                            SPUtils.putString(IndexApi.this.context, "pay_bank", payBank);

                        }
                    }
                });
    }


    /**
     * 申请贷款
     *
     * @param product
     * @param period
     */
    public void applyLoan(int product, int period) {
        /**
         * 1、adjust
         */
        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));

        /**
         * 2、AF
         */
        AppsFlyerTracker.trackEvent("af_apply");

        // Both trackers fire before the request is built, so they count every attempt, including
        // ones the server rejects. apply_source defaults to 0 when never set.
        String params = ParamsManager.getParams()
                .setParams("product", product)
                .setParams("period", period)
                .setParams("apply_source", SPUtils.getInt(context, "apply_source", 0))
                .build();
        // Same endpoint and body as ProfileApi.applyLoan; this version sends no loadAfter to the
        // view.
        HttpManager.<LoanApplyModel>post("https://api.lender.example/index/apply")
                .postJson(params)
                .execute(new ApiCallback<LoanApplyModel>(context, LoanApplyModel.class, true) {
                    @Override
                    public void onResponse(boolean success, LoanApplyModel obj, Request request, Response response) {
                        if (obj != null) {
                            // On a successful apply, is_modify_data is cleared and apply_source
                            // goes back to 0, so the next application sends the default source
                            // unless something sets it again.
                            SPUtils.putBoolean(IndexApi.this.context, "is_modify_data", false);
                            SPUtils.putInt(IndexApi.this.context, "apply_source", 0);
                            IndexApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    /**
     * 取消订单
     * @param orderId
     */
    public void cancelOrder(String orderId) {
        // order_id is the only field added to the common parameters.
        String params = ParamsManager.getParams().setParams("order_id", orderId).build();
        HttpManager.<ApiResult>post("https://api.lender.example/index/cancel")
                .postJson(params)
                .execute(new ApiCallback<ApiResult>(context, ApiResult.class, true) {
                    @Override
                    public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                        if (obj != null)
                            IndexApi.this.view.loadSuccess(obj);
                    }
                });
    }

    /**
     * 获取贷款流程信息
     */
    public void getLoanProgress() {
        String param = ParamsManager.getParams().build();
        HttpManager.<LoanProgressModel>post ("https://api.lender.example/index/progress")
                .postJson(param)
                .execute(new ApiCallback<LoanProgressModel>(LoanProgressModel.class) {
                    @Override
                    public void onAfter(boolean success, LoanProgressModel loanProgressModel, Call call, Response response, Exception e) {
                        super.onAfter(success, loanProgressModel, call, response, e);
                        // As in getIndex, loadAfter follows ApiCallback's onAfter regardless of
                        // the success flag.
                        IndexApi.this.view.loadAfter();
                    }

                    @Override
                    public void onResponse(boolean success, LoanProgressModel loanProgressModel, Request request, Response response) {
                        if (loanProgressModel != null) {
                            IndexApi.this.view.loadSuccess(loanProgressModel);
                        }
                    }
                });
    }

}
