/*
 * Base for data models that run Retrofit Flowables on the I/O scheduler, deliver results on the
 * main thread, and route them to a Callback by response code. Every subscription goes into one
 * CompositeDisposable, so detach can cancel all pending requests at once; BasePresenter.detachView
 * relies on this. Business error codes and HTTP failures other than 401 are also reported as
 * analytics events through SensorsDataAPI. Helpers build the API interface once per model and turn
 * maps or objects into JSON request bodies.
 */
package com.rallevel.wuknowledge.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.wuknowledge.bean.RequestErrorBean;
import com.rallevel.wuknowledge.common.Constant;
import com.rallevel.wuknowledge.logger.Logger;
import com.rallevel.wuknowledge.net.NetworkHelper;
import com.rallevel.wuknowledge.net.RetrofitUtils;
import com.rallevel.wuknowledge.net.mutual.ApiProvide;
import com.rallevel.wuknowledge.net.mutual.Callback;
import com.rallevel.wuknowledge.net.mutual.DataBean;
import com.rallevel.wuknowledge.net.mutual.HttpResponse;
import com.rallevel.wuknowledge.preference.PreferencesHelper;
import com.rallevel.wuknowledge.utils.CommUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class BaseModel {

    protected Context context;
    private ApiProvide mApi;

    public BaseModel(Context context) {
        // Keeps the application context rather than the caller's. setContext, by contrast, stores
        // whatever context it is given.
        this.context = context.getApplicationContext();
    }

    public BaseModel setContext(Context context) {
        this.context = context;
        return this;
    }

    private CompositeDisposable mCompositeDisposable;

    protected CompositeDisposable getCompositeDisposable() {
        // Created lazily and recreated after detach nulls it, so a model can subscribe again after
        // being detached.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        return mCompositeDisposable;
    }

    /**
     * Responses are routed by exact string match against these codes. Success is CODE_SUCCESS or
     * CODE_SUCCESS_ERP, and each listed error code goes to onErrorResponse with the server
     * message. Any other code, null included, goes to onErrorResponse too, untracked.
     */
    private final String CODE_SUCCESS = "0001";
    private final String CODE_SUCCESS_ERP = "1";
    private final String CODE_ERRER_ERP = "0";
    private final String CODE_WARN = "0002";
    private final String CODE_ERRER = "0003";
    private final String CODE_LOSS_SESSION = "0004";
    private final String CODE_SIGN_FAILURE = "0005";

    /**
     * 数据解析
     *
     * @param observable
     * @param callback
     * @param <V>
     */
    public <V extends HttpResponse> void subscribe(Flowable<V> observable, final Callback<V> callback) {
        // Null arguments return silently without calling back. With no network, the callback gets
        // an error at once and nothing is subscribed.
        if (observable == null || callback == null) return;
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            callback.onErrorResponse(new RuntimeException("网络异常，请稍后重试"), "网络异常，请稍后重试");
            return;
        }
        // Work runs on the I/O scheduler, while both consumers run on the main thread, so
        // callbacks may touch views.
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<V>() {
                    @Override
                    public void accept(V t) throws Exception {
                        if (t == null) {
                            callback.onErrorResponse(new RuntimeException("response data is empty"), "");
                            return;
                        }
                        Logger.i(t.toString());
                        if (TextUtils.equals(t.code, CODE_SUCCESS) || TextUtils.equals(t.code, CODE_SUCCESS_ERP)) {
                            callback.onResponse(t);
                        } else if (CODE_WARN.equals(t.code)) {
                            callback.onErrorResponse(new RuntimeException(t.message), t.message);
                            sendBusinessError(t.toString());
                        } else if (CODE_ERRER.equals(t.code)) {
                            callback.onErrorResponse(new RuntimeException(t.message), t.message);
                            sendBusinessError(t.toString());
                        } else if (CODE_LOSS_SESSION.equals(t.code)) {
                            callback.onErrorResponse(new RuntimeException(t.message), t.message);
                            sendBusinessError(t.toString());
                        } else if (CODE_SIGN_FAILURE.equals(t.code)) {
                            callback.onErrorResponse(new RuntimeException(t.message), t.message);
                            sendBusinessError(t.toString());
                        } else if (CODE_ERRER_ERP.equals(t.code)) {
                            callback.onErrorResponse(new RuntimeException(t.message), t.message);
                            sendBusinessError(t.toString());
                        } else {
                            callback.onErrorResponse(new RuntimeException(t.message), t.message);
                        }
                        Logger.i("response accept：code=%s,msg=%s", t.code, t.message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback is told first, so a failure while building the analytics
                        // report below cannot keep the caller from hearing about the error.
                        callback.onErrorResponse(throwable, throwable.getMessage());
                        Logger.i(throwable.toString());
                        Logger.e(throwable.toString());
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            Logger.i(httpException.response().toString());
                            // A 401 reply is not reported; any other HTTP status is tracked as a
                            // RequestError event.
                            if (httpException.response().code() != 401) {
                                //接口异常上传到神策
                                String requestError = "userId:";
                                requestError += PreferencesHelper.getInstance().getUserBean() != null ? PreferencesHelper.getInstance().getUserBean().getUserId() : "";
                                if (httpException.response().errorBody() != null) {
                                    // An OkHttp response body can be read once, so this string()
                                    // call consumes the error body.
                                    requestError += "body:" + httpException.response().errorBody().string();
                                }
                                requestError += "response:" + httpException.response().toString()
                                        + "request:" + httpException.response().raw().request().toString()
                                        + "requestHeader:" + httpException.response().raw().request().headers().toString();
                                RequestErrorBean errorBean = new RequestErrorBean(requestError);
                                trackSensors("RequestError", new JSONObject(CommUtil.toJson(errorBean)));
                            }
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Same flow as subscribe, with the same routing and analytics, for responses typed as DataBean
     * instead of HttpResponse. It differs only in reading code and message into locals and in
     * logging less.
     */
    public <V extends DataBean> void subscribeOtherData(Flowable<V> observable, final Callback<V> callback) {
        if (observable == null || callback == null) return;
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            callback.onErrorResponse(new RuntimeException("网络异常，请稍后重试"), "网络异常，请稍后重试");
            return;
        }

        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<V>() {
                    @Override
                    public void accept(V t) throws Exception {
                        if (t == null) {
                            callback.onErrorResponse(new RuntimeException("response data is empty"), "");
                            return;
                        }
                        Logger.i(t.toString());
                        String code = t.code;
                        String errorMessage = t.message;

                        // Calling equals on the constant keeps a null code from throwing; a null
                        // code falls through to the final else.
                        if (CODE_SUCCESS.equals(code)|| CODE_SUCCESS_ERP.equals(code)) {
                            callback.onResponse(t);
                        } else if (CODE_WARN.equals(code)) {
                            callback.onErrorResponse(new RuntimeException(errorMessage), errorMessage);
                            sendBusinessError(t.toString());
                        } else if (CODE_ERRER.equals(code)) {
                            callback.onErrorResponse(new RuntimeException(errorMessage), errorMessage);
                            sendBusinessError(t.toString());
                        } else if (CODE_LOSS_SESSION.equals(code)) {
                            callback.onErrorResponse(new RuntimeException(errorMessage), errorMessage);
                            sendBusinessError(t.toString());
                        } else if (CODE_SIGN_FAILURE.equals(code)) {
                            callback.onErrorResponse(new RuntimeException(errorMessage), errorMessage);
                            sendBusinessError(t.toString());
                        } else if (CODE_ERRER_ERP.equals(code)) {
                            callback.onErrorResponse(new RuntimeException(t.message), t.message);
                            sendBusinessError(t.toString());
                        } else {
                            callback.onErrorResponse(new RuntimeException(errorMessage), errorMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onErrorResponse(throwable, throwable.getMessage());
                        Logger.i(throwable.toString());
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            Logger.i(httpException.response().toString());
                            if (httpException.response().code()!=401) {
                                //接口异常上传到神策
                                String requestError = "userId:";
                                requestError += PreferencesHelper.getInstance().getUserBean()!=null?PreferencesHelper.getInstance().getUserBean().getUserId():"";
                                if (httpException.response().errorBody()!=null){
                                    requestError+="body:"+httpException.response().errorBody().string();
                                }
                                requestError+="response:"+httpException.response().toString()
                                        +"request:"+httpException.response().raw().request().toString()
                                        +"requestHeader:"+httpException.response().raw().request().headers().toString();
                                RequestErrorBean errorBean = new RequestErrorBean(requestError);
                                trackSensors("RequestError", new JSONObject(CommUtil.toJson(errorBean)));
                            }
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * 业务错误上传到神策
     *
     * @param response
     */
    private void sendBusinessError(String response) {
        // The response text is wrapped in a RequestErrorBean, serialized with CommUtil.toJson, and
        // reparsed as a JSONObject for the SDK. If that JSON cannot be parsed, the event is
        // dropped and only the stack trace is printed.
        RequestErrorBean errorBean = new RequestErrorBean(response);
        try {
            trackSensors("BusinessError", new JSONObject(CommUtil.toJson(errorBean)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void detach() {
        if (mCompositeDisposable != null) {
            // clear cancels every pending request. Nulling the container as well makes the next
            // subscribe start a fresh one.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public ApiProvide createApi() {
        if (mApi == null) {
            // Built once per model from the Retrofit instance that RetrofitUtils returns for this
            // context, then reused.
            mApi = RetrofitUtils.getInstance(context).createInterface(ApiProvide.class);
        }
        return mApi;
    }

    public RequestBody createRequestBody(HashMap<String, Object> map) {
        // Gson serializes the map to a JSON object string, for example {"page":1} for a map
        // holding page → 1. It is sent with the media type in Constant.HTTP_POST_TYPE.
        String strEntity = new Gson().toJson(map);
        Logger.i(strEntity);
        return RequestBody.create(MediaType.parse(Constant.HTTP_POST_TYPE), strEntity);
    }

    public RequestBody createRequestBody(Object map) {
        // Overload for any object, whose fields Gson serializes. A HashMap argument resolves to
        // the overload above, which produces the same body.
        String strEntity = new Gson().toJson(map);
        Logger.i(strEntity);
        return RequestBody.create(MediaType.parse(Constant.HTTP_POST_TYPE), strEntity);
    }
    private static void trackSensors(String eventName,JSONObject prama){
        // Sends the named event with its properties through the SensorsDataAPI singleton; both
        // request errors and business errors go through here.
        SensorsDataAPI.sharedInstance().track(eventName, prama);
    }
}
