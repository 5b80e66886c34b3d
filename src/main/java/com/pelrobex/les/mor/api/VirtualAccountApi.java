/*
 * Creates and reads the user's virtual payment account, passing results to the BaseView given at
 * construction. createVirtualAccount posts pay type, bank type and amount and forwards a non-null
 * ApiResult. pullVirtualAccount posts no body, always calls loadAfter once the callback ends, and
 * reports a null model through loadFailed.
 */
package com.pelrobex.les.mor.api;

import android.content.Context;

import com.pelrobex.les.mor.base.ApiCallback;
import com.pelrobex.les.mor.base.BasePresenter;
import com.pelrobex.les.mor.base.BaseView;
import com.pelrobex.les.mor.manager.ParamsManager;
import com.pelrobex.les.mor.model.ApiResult;
import com.pelrobex.les.mor.model.VirtualAccountModel;
import com.weiyun.lib.net.HttpManager;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 虚拟账户
 *
 */

public class VirtualAccountApi extends BasePresenter<BaseView> {

    /**
     * Passed to both ApiCallback constructors as their first argument.
     */
    private Context context;
    /**
     * Receives loadSuccess, loadFailed and loadAfter from the callbacks below.
     */
    private BaseView view;

    public VirtualAccountApi(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 创建虚拟账户
     * @param payType
     * @param bankType
     * @param amount
     */
    public void createVirtualAccount(String payType, String bankType, String amount) {
        // These keys are camelCase (payType, bankType), unlike the snake_case keys in the other
        // API classes. amount is sent as the string the caller gives.
        String param = ParamsManager.getParams().setParams("payType", payType).setParams("bankType", bankType)
                .setParams("amount", amount).build();

        // A null ApiResult is dropped without notifying the view.
        HttpManager.<ApiResult>post ("https://api.lender.example/user/create_va")
                .postJson(param)
                .execute(new ApiCallback<ApiResult>(context,
                        ApiResult.class, true) {
                    @Override
                    public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                        if (obj != null)
                            VirtualAccountApi.this.view.loadSuccess(obj);
                    }
                });

    }

    /**
     * 拉取虚拟账户信息
     */
    public void pullVirtualAccount () {
        // No body or parameters are posted, and the third callback argument is false where
        // createVirtualAccount passes true.
        HttpManager.<VirtualAccountModel>post ("https://api.lender.example/user/virtual_account")
                .execute(new ApiCallback<VirtualAccountModel>(context,
                        VirtualAccountModel.class, false) {
                    @Override
                    public void onAfter(boolean success, VirtualAccountModel obj, Call call, Response response, Exception e) {
                        super.onAfter(success, obj, call, response, e);
                        // Called after ApiCallback's onAfter handling whatever the success flag.
                        VirtualAccountApi.this.view.loadAfter();
                    }
                    @Override
                    public void onResponse(boolean success, VirtualAccountModel obj, Request request, Response response) {
                        if (obj != null){
                            VirtualAccountApi.this.view.loadSuccess(obj);
                        }else{
                            // Unlike the other calls in these classes, a null model is reported
                            // through loadFailed, so the view always gets loadSuccess or
                            // loadFailed from this response.
                            VirtualAccountApi.this.view.loadFailed("");
                        }
                    }
                });

    }

}
