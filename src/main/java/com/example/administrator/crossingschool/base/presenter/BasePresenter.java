package com.example.administrator.crossingschool.base.presenter;

/**
 * Base presenter: keeps the view and the model that initModel() builds.
 */
public abstract class BasePresenter<V, M> {

    protected V mView;
    protected M mModel;

    public BasePresenter(V view) {
        this.mView = view;
        this.mModel = initModel();
    }

    protected abstract M initModel();

    protected abstract void onResume();
}
