/*
 * Dialog that shows upload progress through a FeedUploadProgressBar, using the dialog_feed_upload
 * layout. newInstance creates it with an empty arguments Bundle. setProgress passes a float
 * straight to the bar.
 */
package com.example.administrator.crossingschool.ui.dialog;

import android.os.Bundle;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.dialog.BaseDialog;
import com.example.administrator.crossingschool.base.dialog.ViewHolder;
import com.example.administrator.crossingschool.ui.weight.FeedUploadProgressBar;

public class FeedUploadDialog extends BaseDialog {

    /**
     * Nothing in this class assigns this bar, so it must be set before setProgress is called.
     */
    FeedUploadProgressBar mProgressView;

    public static FeedUploadDialog newInstance() {
        Bundle args = new Bundle();
        FeedUploadDialog fragment = new FeedUploadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_feed_upload;
    }

    @Override
    protected void convertView(ViewHolder holder, BaseDialog dialog) {

    }

    @Override
    protected void steupParams(BaseDialog dialog) {
        // Passes false to the base dialog's setOutCancel.
        dialog.setOutCancel(false);
    }

    /**
     * Forwards the value unchanged to the progress bar, with no clamping here.
     */
    public void setProgress(float progress) {
        mProgressView.setProgress(progress);
    }
}
