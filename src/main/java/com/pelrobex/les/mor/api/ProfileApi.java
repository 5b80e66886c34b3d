/*
 * Fetches and submits the user's profile sections (personal, work, contact, bank card, ID card),
 * uploads an image, starts a face check and sends a repayment certificate, passing each decoded
 * model to the BaseView given at construction. The bank, person, work and contact submits first
 * call the model's static checkData. A non-zero result is a string resource id shown through
 * view.loadFailed, and no request is made. Zero builds a JSON body through ParamsManager and posts
 * it. applyLoan mirrors IndexApi.applyLoan on the same apply_source and is_modify_data
 * preferences, but it also calls loadAfter.
 */
package com.pelrobex.les.mor.api;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.pelrobex.les.mor.analytics.AppsFlyerTracker;
import com.pelrobex.les.mor.base.ApiCallback;
import com.pelrobex.les.mor.base.BasePresenter;
import com.pelrobex.les.mor.base.BaseView;
import com.pelrobex.les.mor.manager.ParamsManager;
import com.pelrobex.les.mor.model.ApiResult;
import com.pelrobex.les.mor.model.BankInfoModel;
import com.pelrobex.les.mor.model.ContactModel;
import com.pelrobex.les.mor.model.FaceVerifyModel;
import com.pelrobex.les.mor.model.IdCardModel;
import com.pelrobex.les.mor.model.LoanApplyModel;
import com.pelrobex.les.mor.model.PersonInfoModel;
import com.pelrobex.les.mor.model.UploadImageModel;
import com.pelrobex.les.mor.model.WorkInfoModel;
import com.weiyun.lib.net.HttpManager;
import com.weiyun.lib.net.request.BaseRequest;
import com.weiyun.lib.utils.SPUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 个人信息API
 *
 */
public class ProfileApi extends BasePresenter<BaseView> {

    /**
     * Used to resolve checkData's resource ids into messages, for preference access, and as the
     * first ApiCallback constructor argument.
     */
    private Context context;
    /**
     * Receives every success, validation failure and loadBefore or loadAfter signal of this class.
     */
    private BaseView view;

    public ProfileApi(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 商品申请
     * @param productId
     * @param period
     */
    public void applyLoan(int productId, int period) {
        /**
         * 1、adjust
         */
        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));

        /**
         * 2、AF
         */
        AppsFlyerTracker.trackEvent("af_apply");

        // The trackers above fire before validation of any kind, so they count attempts.
        // apply_source defaults to 0 when it was never stored.
        String params = ParamsManager.getParams()
                .setParams("product", productId)
                .setParams("period", period)
                .setParams("apply_source", SPUtils.getInt(context, "apply_source", 0))
                .build();
        // Same endpoint and body as IndexApi.applyLoan.
        HttpManager.<LoanApplyModel>post("https://api.lender.example/index/apply")
                .postJson(params)
                .execute(new ApiCallback<LoanApplyModel>(context, LoanApplyModel.class, true) {
                    @Override
                    public void onAfter(boolean success, LoanApplyModel obj, Call call, Response response, Exception e) {
                        super.onAfter(success, obj, call, response, e);
                        // loadAfter follows ApiCallback's onAfter whatever the success flag, so
                        // the view hears when the request ends even after a failure.
                        ProfileApi.this.view.loadAfter();
                    }

                    @Override
                    public void onResponse(boolean success, LoanApplyModel obj, Request request, Response response) {
                        if (obj != null) {
                            // A successful apply clears is_modify_data and resets apply_source to
                            // 0, the same default read above.
                            SPUtils.putBoolean(ProfileApi.this.context, "is_modify_data", false);
                            SPUtils.putInt(ProfileApi.this.context, "apply_source", 0);
                            ProfileApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    /**
     * 银行卡验证
     *
     * @param bankName
     * @param bankNum
     */
    public void profileBank(String bankName, String bankNum) {

        // checkData returns 0 when the card fields pass and otherwise a string resource id. It
        // runs a second time on the next line to fetch that id, so it must give the same result
        // for the same input.
        if (BankInfoModel.checkData(bankName, bankNum) != 0) {
            view.loadFailed(context.getString(BankInfoModel.checkData(bankName, bankNum)));
        } else {
            // Keys sent are bank_name and bank_number.
            String params = ParamsManager.getParams().setParams("bank_name", bankName).setParams("bank_number", bankNum).build();
            HttpManager.<ApiResult>post("https://api.lender.example/profile/bank")
                    .postJson(params)
                    .execute(new ApiCallback<ApiResult>(ApiResult.class) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // loadBefore(1) runs after ApiCallback's onBefore, just before the
                            // request is sent; the meaning of 1 is left to the view.
                            ProfileApi.this.view.loadBefore(1);
                        }
                        @Override
                        public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                            // A null result goes nowhere, so the view gets loadBefore(1) with no
                            // matching loadSuccess.
                            if (obj != null)
                                ProfileApi.this.view.loadSuccess(obj);
                        }
                    });
        }
    }



    /**
     * 用户银行卡信息
     */
    public void getBankInfo() {
        // Reads the same path that profileBank posts to, using GET with no parameters.
        HttpManager.get("https://api.lender.example/profile/bank")
                .execute(new ApiCallback<BankInfoModel>(context, BankInfoModel.class, true) {
                    @Override
                    public void onResponse(boolean success, BankInfoModel obj, Request request, Response response) {
                        if (obj != null) {
                            ProfileApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    /**
     * 个人信息
     *
     */
    public void getPersonInfo() {
        // GET with no parameters; the stored personal section comes back as PersonInfoModel.
        HttpManager.<PersonInfoModel>get("https://api.lender.example/profile/person_info")
                .execute(new ApiCallback<PersonInfoModel>(context, PersonInfoModel.class, true) {
                    @Override
                    public void onResponse(boolean success, PersonInfoModel obj, Request request, Response response) {
                        if (obj != null)
                            ProfileApi.this.view.loadSuccess(obj);
                    }
                });
    }

    public void profilePersonInfo(String rName, String cardNum, String gender, String birthday,
                                  String province, String city, String county, String othercounty,
                                  String address, String maritalStatus, String children,
                                  String education, String faith) {

        // Validation happens before any body is built; a non-zero result is re-fetched by calling
        // checkData again with the same thirteen values.
        if (PersonInfoModel.checkData(rName, cardNum, gender, birthday, province, city, county, othercounty, address,
                maritalStatus, children, education, faith) != 0) {
            view.loadFailed(context.getString(PersonInfoModel.checkData(rName, cardNum, gender, birthday, province, city, county, othercounty, address,
                    maritalStatus, children, education, faith)));
        } else {
            // Parameter names differ from the server keys: county becomes district, othercounty
            // small_district, maritalStatus marital, and children fertility.
            String params = ParamsManager.getParams()
                    .setParams("real_name", rName)
                    .setParams("card_no", cardNum)
                    .setParams("gender", gender)
                    .setParams("birthday", birthday)
                    .setParams("province", province)
                    .setParams("city", city)
                    .setParams("district", county)
                    .setParams("small_district", othercounty)
                    .setParams("address", address)
                    .setParams("marital", maritalStatus)
                    .setParams("fertility", children)
                    .setParams("education", education)
                    .setParams("faith", faith)
                    .build();
            // Posts to the same path that getPersonInfo reads.
            HttpManager.<ApiResult>post("https://api.lender.example/profile/person_info")
                    .postJson(params)
                    .execute(new ApiCallback<ApiResult>(context, ApiResult.class, true) {
                        @Override
                        public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                            if (obj != null)
                                ProfileApi.this.view.loadSuccess(obj);
                        }
                    });
        }
    }

    /**
     * 工作信息
     */
    public void getWorkInfo() {
        // GET with no parameters for the saved work section.
        HttpManager.<WorkInfoModel>get("https://api.lender.example/profile/work")
                .execute(new ApiCallback<WorkInfoModel>(context, WorkInfoModel.class, true) {
                    @Override
                    public void onResponse(boolean success, WorkInfoModel obj, Request request, Response response) {
                        if (obj != null)
                            ProfileApi.this.view.loadSuccess(obj);
                    }
                });
    }

    public void profileWork(String job,String workName, String workPhone, String workAddress,
                            String workYears,String money, String payTime,
                            String province,String city,String county,String otherCounty, String imgurl){
        // Same validation contract as the other forms; imgurl is checked with the rest, so the
        // certificate image URL must be known before submitting.
        if (WorkInfoModel.checkData(job,workName, workPhone, workAddress, workYears,money, payTime, province, city, county, otherCounty, imgurl) != 0) {
            view.loadFailed(context.getString(WorkInfoModel.checkData(job,workName, workPhone, workAddress, workYears,money, payTime, province, city, county, otherCounty, imgurl)));
        } else {

            // Mapped keys: job is sent as identity, workYears as entry_time, money as
            // month_income, payTime as payday, county as district, otherCounty as small_district,
            // and imgurl as certificate_url.
            String params = ParamsManager.getParams()
                    .setParams("identity", job)
                    .setParams("company_name", workName)
                    .setParams("company_tel", workPhone)
                    .setParams("company_address", workAddress)
                    .setParams("entry_time", workYears)
                    .setParams("month_income", money)
                    .setParams("payday", payTime)
                    .setParams("province", province)
                    .setParams("city", city)
                    .setParams("district", county)
                    .setParams("small_district", otherCounty)
                    .setParams("certificate_url", imgurl)
                    .build();
            // Posts to the same path that getWorkInfo reads.
            HttpManager.<ApiResult>post("https://api.lender.example/profile/work")
                    .postJson(params)
                    .execute(new ApiCallback<ApiResult>(context, ApiResult.class, true) {
                        @Override
                        public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                            if (obj != null)
                                ProfileApi.this.view.loadSuccess(obj);
                        }
                    });
        }
    }

    /**
     * 紧急联系人信息
     */
    public void getContact(){
        // GET with no parameters for the saved contact section.
        HttpManager.<ContactModel>get("https://api.lender.example/profile/contact")
                .execute(new ApiCallback<ContactModel>(context, ContactModel.class, true) {
                    @Override
                    public void onResponse(boolean success, ContactModel obj, Request request, Response response) {
                        if (obj != null)
                            ProfileApi.this.view.loadSuccess(obj);
                    }
                });
    }

    public void profileContact(String familyNum, String familyTel, String familyAddress, String frd1Name, String frd1Re, String frd1Phone,
                               String frd2Name, String frd2Re, String frd2Phone,
                               String frd3Name, String frd3Re, String frd3Phone,
                               String province, String city, String county, String otherCounty) {
        // ContactModel.checkData follows the same rule as the other forms: 0 sends the form, and
        // any other value is a resource id shown by loadFailed.
        if (ContactModel.checkData(familyNum, familyTel, familyAddress, frd1Name, frd1Re, frd1Phone, frd2Name, frd2Re, frd2Phone, frd3Name, frd3Re, frd3Phone, province, city, county, otherCounty) != 0) {
            // The sixteen arguments must be passed again in the same order as in the check above,
            // or the message would describe a different input.
            view.loadFailed(context.getString(ContactModel.checkData(familyNum, familyTel, familyAddress, frd1Name, frd1Re, frd1Phone, frd2Name, frd2Re, frd2Phone, frd3Name, frd3Re, frd3Phone, province, city, county, otherCounty)));
        } else {

            // The three contacts map by position: frd1 to contact_one, frd2 to contact_two, frd3
            // to contact_three, each with name, relation and phone. county and otherCounty become
            // district and small_district.
            String params = ParamsManager.getParams()
                    .setParams("families_number", familyNum)
                    .setParams("home_phone",familyTel)
                    .setParams("home_address",familyAddress)
                    .setParams("contact_one_name",frd1Name)
                    .setParams("contact_one_relation",frd1Re)
                    .setParams("contact_one_phone",frd1Phone)
                    .setParams("contact_two_name",frd2Name)
                    .setParams("contact_two_relation",frd2Re)
                    .setParams("contact_two_phone",frd2Phone)
                    .setParams("contact_three_name",frd3Name)
                    .setParams("contact_three_relation",frd3Re)
                    .setParams("contact_three_phone",frd3Phone)
                    .setParams("province",province)
                    .setParams("city",city)
                    .setParams("district",county)
                    .setParams("small_district",otherCounty)
                    .build();
            // Posts to the same path that getContact reads.
            HttpManager.<ApiResult>post("https://api.lender.example/profile/contact")
                    .postJson(params)
                    .execute(new ApiCallback<ApiResult>(context, ApiResult.class, true) {
                        @Override
                        public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                            if (obj != null)
                                ProfileApi.this.view.loadSuccess(obj);
                        }
                    });
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(File file) {
        // The file goes as a request parameter named "image" rather than as a JSON body, and none
        // of ParamsManager's common parameters are added.
        HttpManager.<UploadImageModel>post("https://api.lender.example/upload/image")
                .params("image",file)
                .execute(new ApiCallback<UploadImageModel>(context, UploadImageModel.class, true) {
                    @Override
                    public void onResponse(boolean success, UploadImageModel obj, Request request, Response response) {
                        if (obj != null) {
                            ProfileApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    /*身份证信息*/
    public void getIdCard(){
        // GET with no parameters for the saved ID card data.
        HttpManager.<IdCardModel>get("https://api.lender.example/profile/idcard")
                .execute(new ApiCallback<IdCardModel>(context, IdCardModel.class, true) {
                    @Override
                    public void onResponse(boolean success, IdCardModel obj, Request request, Response response) {
                        if (obj != null) {
                            ProfileApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    /**
     * 用户身份信息
     * @param frontUrl
     * @param faceUrl
     */
    public void profileIdcard(String frontUrl,String faceUrl){
        // No local check runs here; the two URLs are sent as front_url and face_url with whatever
        // values the caller gives.
        String params = ParamsManager.getParams().setParams("front_url", frontUrl).setParams("face_url",faceUrl).build();
        HttpManager.<ApiResult>post("https://api.lender.example/profile/idcard")
                .postJson(params)
                .execute(new ApiCallback<ApiResult>(context, ApiResult.class, true) {
                    @Override
                    public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                        if (obj != null)
                            ProfileApi.this.view.loadSuccess(obj);
                    }
                });
    }

    public void stFaceVerify(String url){
        // url itself is posted as the whole JSON body, with no ParamsManager common parameters, so
        // the caller must pass a complete JSON string.
        HttpManager.<FaceVerifyModel>post("https://api.lender.example/index/st_face_verify")
                .postJson(url)
                .execute(new ApiCallback<FaceVerifyModel>(context, FaceVerifyModel.class, true) {
                    @Override
                    public void onResponse(boolean success, FaceVerifyModel obj, Request request, Response response) {
                        if (obj != null) {
                            ProfileApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }

    public void submitCertificate ( String certificate, String remark) {
        // Sends the certificate and remark as given, with no local validation.
        String params = ParamsManager.getParams().setParams("certificate", certificate)
                .setParams("remark", remark).build();

        // Posts to a user path rather than a profile path; a non-null ApiResult is forwarded like
        // the other submits.
        HttpManager.<ApiResult>post("https://api.lender.example/user/up_repayment_certificate")
                .postJson(params)
                .execute(new ApiCallback<ApiResult>(context, ApiResult.class, true) {
                    @Override
                    public void onResponse(boolean success, ApiResult obj, Request request, Response response) {
                        if (obj != null) {
                            ProfileApi.this.view.loadSuccess(obj);
                        }
                    }
                });
    }
}
