/*
 * Base for React Native host screens. It runs a fixed setup sequence in onCreate, binds an
 * optional presenter, and shows a shared loading dialog from any thread. It also finishes itself
 * on an ExitEvent from the Rx bus and lends subclasses one cached ORMLite database helper.
 * onDestroy undoes the presenter binding, the bus subscription, the dialog and the helper.
 */
package com.rallevel.wuknowledge.base;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.rallevel.wuknowledge.dao.DatabaseHelper;
import com.rallevel.wuknowledge.event.ExitEvent;
import com.rallevel.wuknowledge.rxjava.RxBusUtils;
import com.rallevel.wuknowledge.wedgit.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseActivity<P extends BasePresenter> extends ReactActivity implements BaseView {

    protected P mPresenter;

    private LoadingDialog loadingDialog;

    /**
     * Activity创建
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getlocation sees the saved state first, and a layout is set only when
        // layoutId is non-zero. init runs before initPresenter, and getData runs only after the
        // presenter created in initPresenter has been attached to this view.
        getlocation(savedInstanceState);
        if (layoutId() != 0) {
            setContentView(layoutId());
        }
        init();
        initPresenter();
        attachPresenter();
        getData();
        initExitListener();
    }

    private Disposable disposable;

    /**
     * Does nothing unless a subclass assigned mPresenter in initPresenter.
     */
    public void attachPresenter() {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * 用来初始化presenter对象
     */
    public void initPresenter() {
    }

    /**
     * 取经纬度
     *
     * @param savedInstanceState
     */
    public void getlocation(Bundle savedInstanceState) {
    }

    /**
     * 初始化在这个方法里处理
     */
    public abstract void init();

    /**
     * 获得布局文件
     */
    public abstract int layoutId();

    /**
     * 发起请求
     */
    public abstract void getData();

    public void initExitListener() {
        // Each BaseActivity using this default subscribes, so posting one ExitEvent finishes all
        // of them. The subscription is disposed in onDestroy.
        disposable = RxBusUtils.getDefault().toObserverable(ExitEvent.class).subscribe(new Consumer<ExitEvent>() {
            @Override
            public void accept(ExitEvent exitEvent) {
                finish();
            }
        });
    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showLoadingLayout() {

    }

    @Override
    public void showEmptyLayout() {

    }

    @Override
    public void showErrorLayout() {

    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so presenters can call it from background threads. The dialog is
        // created lazily on first use and reused afterwards.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BaseActivity.this);
                }
                loadingDialog.showLoadingView();
            }
        });
    }

    public void showLoading(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BaseActivity.this);
                }
                loadingDialog.showLoadingView(tip);
            }
        });
    }

    public void updateTip(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assumes showLoading already ran on this activity, since only the show methods
                // create the dialog.
                loadingDialog.updateTip(tip);
            }
        });
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingView();
                }
            }
        });
    }

    public BaseActivity() {
        super();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter also detaches its model, which clears the model's pending
        // requests so their results no longer reach this screen.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingView();
        }
        if (databaseHelper != null) {
            // ORMLite counts helper references, so this single release matches the single
            // acquisition cached in databaseHelper.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    private DatabaseHelper databaseHelper = null;

    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            // The helper is obtained once per activity and cached, and released in onDestroy.
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
