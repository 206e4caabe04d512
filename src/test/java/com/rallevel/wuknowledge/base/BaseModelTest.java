/*
 * Tests BaseModel's request handling over RxJava Flowables. They check which response codes reach
 * onResponse and which reach onErrorResponse, which failures become analytics events, that offline
 * requests are answered at once, that null and HTTP errors are handled, how JSON request bodies
 * are built, and that a presenter's detachView cancels pending requests. Answers and tracked
 * events are gathered in CopyOnWriteArrayLists because callbacks may arrive on other threads while
 * the test thread polls them with WUAppModuleTest.await.
 */
package com.rallevel.wuknowledge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.facebook.react.ReactApplication;
import com.rallevel.wuknowledge.MainActivity;
import com.rallevel.wuknowledge.net.mutual.Callback;
import com.rallevel.wuknowledge.net.mutual.DataBean;
import com.rallevel.wuknowledge.net.mutual.HttpResponse;
import com.rallevel.wuknowledge.rn.WUAppModule;
import com.rallevel.wuknowledge.rn.WUAppModuleTest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final List<String> tracked = new CopyOnWriteArrayList<>();
    /**
     * Records only events whose name ends in "Error", formatted as the event name, a space, and
     * the info property. Every other event and the login/identity hooks are ignored.
     */
    private final SAEventListener listener = new SAEventListener() {
        @Override
        public void trackEvent(JSONObject event) {
            if (event.optString("event").endsWith("Error")) {
                tracked.add(event.optString("event") + " " + event.optJSONObject("properties").optString("info"));
            }
        }

        @Override
        public void login() {
        }

        @Override
        public void logout() {
        }

        @Override
        public void identify() {
        }

        @Override
        public void resetAnonymousId() {
        }
    };
    /**
     * Formats a success as "ok " plus the code, and a failure as the exception's simple class name
     * plus the message. This is the format the sorted assertion below compares against.
     */
    private final Callback<HttpResponse> callback = new Callback<HttpResponse>() {
        @Override
        public void onResponse(HttpResponse response) {
            answers.add("ok " + response.code);
        }

        @Override
        public void onErrorResponse(Throwable throwable, String message) {
            answers.add(throwable.getClass().getSimpleName() + " " + message);
        }
    };
    private MainActivity activity;
    private BaseModel model;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(WUAppModule.class).initSensorsData();
        SensorsDataAPI.sharedInstance().addEventListener(listener);
        // The empty anonymous subclass builds a plain BaseModel bound to the activity.
        model = new BaseModel(activity) {
        };
    }

    @After
    public void tearDown() {
        // The SDK instance is shared across tests, so the listener is removed to stop it
        // collecting events in the next test.
        SensorsDataAPI.sharedInstance().removeEventListener(listener);
    }

    /**
     * Fills in code and derives the message from it. For example, code "0002" gives message
     * "m0002", and a null code gives "mnull" through string concatenation.
     */
    private static <V extends HttpResponse> V response(V response, String code) {
        response.code = code;
        response.message = "m" + code;
        return response;
    }

    @Test
    public void subscribeRoutesEachCodeAndTracksBusinessErrors() throws Exception {
        // Nine codes, each sent once through subscribe and once through subscribeOtherData, give
        // 18 answers. "0001" and "1" succeed (4 "ok" answers). The other seven codes, including
        // null, each fail twice with a RuntimeException carrying the response message (14
        // answers). Ten business-error events are expected in total.
        for (String code : new String[]{"0001", "1", "0002", "0003", "0004", "0005", "0", "9", null}) {
            model.subscribe(Flowable.just(response(new HttpResponse(), code)), callback);
            model.subscribeOtherData(Flowable.just(response(new DataBean(), code)), (Callback) callback);
        }
        WUAppModuleTest.await(() -> answers.size() == 18 && tracked.size() == 10);
        // Answers arrive asynchronously in no fixed order, so they are sorted before comparison.
        Object[] sorted = answers.toArray();
        Arrays.sort(sorted);
        assertEquals("[RuntimeException m0, RuntimeException m0, RuntimeException m0002, RuntimeException m0002, "
                + "RuntimeException m0003, RuntimeException m0003, RuntimeException m0004, RuntimeException m0004, "
                + "RuntimeException m0005, RuntimeException m0005, RuntimeException m9, RuntimeException m9, "
                + "RuntimeException mnull, RuntimeException mnull, ok 0001, ok 0001, ok 1, ok 1]", Arrays.toString(sorted));
        assertTrue(tracked.contains("BusinessError HttpResponse{code='0002', message='m0002'}"));
        assertTrue(tracked.contains("BusinessError DataBean{code='0', message='m0'}"));
    }

    @Test
    public void offlineIsAnsweredAtOnceWithoutSubscribing() {
        // A null active network makes the model treat the device as offline. Both calls are
        // answered synchronously with the network error message.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PublishProcessor<HttpResponse> request = PublishProcessor.create();
        model.subscribe(request, callback);
        // Flowable.never() would never answer if subscribed, so the immediate answer shows the
        // source was skipped.
        model.subscribeOtherData(Flowable.<DataBean>never(), (Callback) callback);
        assertEquals("[RuntimeException 网络异常，请稍后重试, RuntimeException 网络异常，请稍后重试]", answers.toString());
        assertFalse(request.hasSubscribers());
    }

    @Test
    public void nullResponseIsAnsweredAsAnError() throws Exception {
        // Mapping to null makes RxJava emit a NullPointerException, which must reach
        // onErrorResponse rather than onResponse.
        model.subscribe(Flowable.just(new HttpResponse()).map(r -> null), callback);
        WUAppModuleTest.await(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("NullPointerException"));
    }

    @Test
    public void httpErrorsAreTrackedExcept401() throws Exception {
        // Each error is awaited before the next is sent, so the answers list keeps the order 401
        // then 500.
        for (int status : new int[]{401, 500}) {
            Response<HttpResponse> error = Response.error(status, ResponseBody.create(MediaType.parse("text/plain"), "down"));
            model.subscribe(Flowable.error(new HttpException(error)), callback);
            int answered = answers.size() + 1;
            WUAppModuleTest.await(() -> answers.size() == answered);
        }
        // Tracked in call order: the 500's event comes after any 401 event.
        WUAppModuleTest.await(() -> !tracked.isEmpty());
        // Only one event is tracked, the 500; the 401 produced an answer but no tracking event.
        assertEquals(1, tracked.size());
        assertEquals("[HttpException HTTP 401 Response.error(), HttpException HTTP 500 Response.error()]", answers.toString());
        // The info string joins the user id, response body, response and request headers, each
        // behind its own label.
        assertTrue(tracked.get(0), tracked.get(0).matches("RequestError userId:body:downresponse:Response\\{.*code=500.*request:Request\\{.*requestHeader:.*"));
    }

    @Test
    public void createRequestBodySendsTheMapAsUtf8Json() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "课程");
        // The map is serialized as JSON with a UTF-8 charset; non-ASCII text is written as raw
        // UTF-8, not escaped.
        RequestBody body = model.createRequestBody(map);
        Buffer sent = new Buffer();
        body.writeTo(sent);
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        assertEquals("{\"name\":\"课程\"}", sent.readUtf8());
    }

    @Test
    public void detachViewCancelsPendingRequests() throws Exception {
        PublishProcessor<HttpResponse> request = PublishProcessor.create();
        BasePresenter<BaseView, BaseModel> presenter = new BasePresenter<BaseView, BaseModel>() {
        };
        presenter.mModel = model;
        presenter.attachView(activity);
        model.subscribe(request, callback);
        WUAppModuleTest.await(request::hasSubscribers);
        presenter.detachView();
        assertFalse(request.hasSubscribers());
        assertNull(presenter.mView);
    }
}
