/*
 * Binds a view and a model to a presenter. detachView drops the view, then detaches and discards
 * the model, cancelling its pending requests.
 */
package com.rallevel.wuknowledge.base;

/**
 * description: BasePresenter
 */
public abstract class BasePresenter<V extends BaseView, B extends BaseModel> {

    protected V mView;
    protected B mModel;
    public BasePresenter() {
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        //在detach的时候将model的task都detach掉
        if(mModel != null) {
            mModel.detach();
            mModel = null;
        }
    }

}
