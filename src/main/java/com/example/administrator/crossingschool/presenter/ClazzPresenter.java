/*
 * Drives the class screen: it loads the user's class info, joins a class by code, and pages
 * through class members, showing the results on FragmentClazz. Each request shows loading first
 * and dismisses it on completion or error. Responses with errorCode "0" update the view, and
 * others show the server message as a toast. Member paging depends on currentPage and
 * totalPageSize, which getUserListInfo and setCurrentPage manage.
 */
package com.example.administrator.crossingschool.presenter;

import android.util.Log;
import android.widget.Toast;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.ClazzMasersEntity;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.entity.NewIntoClassByCodeEntity;
import com.example.administrator.crossingschool.model.ClazzModel;
import com.example.administrator.crossingschool.ui.fragment.FragmentClazz;

import rx.Observer;

public class ClazzPresenter extends BasePresenter<FragmentClazz,ClazzModel> {
    /**
     * currentPage starts at 1, the page the class info already brings, and getUserListInfo
     * increments it before requesting, so the first request asks for page 2.
     */
    private int currentPage,pageSize,totalPageSize;

    /**
     * While totalPageSize is 0, getUserListInfo applies no page limit.
     */
    public ClazzPresenter(FragmentClazz mView) {
        super(mView);
        currentPage = 1;
        pageSize = 10;
        totalPageSize = 0;
    }

    @Override
    protected ClazzModel initModel() {
        return new ClazzModel();
    }

    public void initView() {
        getClassGradesInfo();
    }

    //加入班级
    public void intoClassByCode(String myClazzId) {
        mView.showLoading();
        mModel.intoClassByCode(myClazzId, new Observer<NewIntoClassByCodeEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
            }

            @Override
            public void onNext(NewIntoClassByCodeEntity newIntoClassByCodeEntity) {
                Log.e("TAG intoClassByCode",newIntoClassByCodeEntity.toString());
                // On success the join view is hidden and the class info is reloaded, so the screen
                // shows the newly joined class.
                if ("0".equals(newIntoClassByCodeEntity.getErrorCode())) {
                    mView.hideNotJoinView();
                    getClassGradesInfo();
                } else {
                    Toast.makeText(mView.getContext(),newIntoClassByCodeEntity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取班级信息
    public void getClassGradesInfo() {
        mView.showLoading();
        mModel.getClassGradesInfo(new Observer<NewClazzGradesInfoEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request also calls refreshComplete and shows the join view, which the
                // success path does not do.
                Log.e("TAG","onError: " + e.getMessage());
                mView.refreshComplete();
                mView.dismissLoading();
                mView.showJoinView();
            }

            @Override
            public void onNext(NewClazzGradesInfoEntity clazzGradesInfoEntity) {
                Log.e("TAG","clazzGradesInfoEntity: " + clazzGradesInfoEntity.toString());
                // isRed runs for every response, before the error code is checked.
                mView.isRed();
                if ("0".equals(clazzGradesInfoEntity.getErrorCode())) {
                    mView.hideNotJoinView();
                    mView.showClassGradesInfo(clazzGradesInfoEntity);
                } else {
                    // The join view is shown only for error code UCG4001, but every non-zero code
                    // still gets a toast with the server message.
                    if ("UCG4001".equals(clazzGradesInfoEntity.getErrorCode())) {
                        mView.showJoinView();
                    }
                    Toast.makeText(mView.getContext(),clazzGradesInfoEntity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setCurrentPage(int currentPage) {
        // A refresh shows the class info again, whose list already holds page 1, so paging goes
        // back to the opening state and the next getUserListInfo requests page 2.
        this.currentPage = 1 ;
    }

    //获取班级成员信息
    public void getUserListInfo(String classId,String gradeId) {
        // The page number is incremented before the limit check and stays advanced even when
        // nothing is requested. Example: with totalPageSize 3 and currentPage 3, it becomes 4, no
        // request is sent, and a toast says there are no more members.
        currentPage++;
        if (totalPageSize == 0) {
            getUserList(classId,gradeId);
        }else {
            if (currentPage <= totalPageSize) {
                getUserList(classId,gradeId);
            }else {
                Toast.makeText(mView.getContext(),"没有更多成员了",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getUserList(String classId,String gradeId) {
        mView.showLoading();
        Log.e("TAG增加学员参数     ",currentPage + "    ");
        // The model receives only currentPage. A successful page's data is added to the list
        // through addClazzmates.
        mModel.getUserListInfo(currentPage, new Observer<ClazzMasersEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
            }

            @Override
            public void onNext(ClazzMasersEntity masersEntity) {
                Log.e("TAG增加学员",masersEntity.toString());
                if ("0".equals(masersEntity.getErrorCode())) {
                    mView.addClazzmates(masersEntity.getData());
                } else {
                    Toast.makeText(mView.getContext(),masersEntity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {

    }
}
