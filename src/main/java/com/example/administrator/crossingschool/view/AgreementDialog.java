/*
 * A privacy-agreement dialog that shows three paragraphs of text, each with a short bold black
 * span, plus two buttons. Only the four-argument constructor stores click listeners and centres
 * the window. onCreate inflates dialog_all_agreement, connects the button with id sure to
 * noListener and the one with id sure2 to yesListener, then styles the three text views. With the
 * shorter constructors both listeners stay null, so neither button gets a click handler.
 */
package com.example.administrator.crossingschool.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;

public class AgreementDialog extends Dialog {
    /**
     * Kept so onCreate can inflate the layout with the same context the dialog was built with.
     */
    private final Context mContext;
    private View.OnClickListener noListener, yesListener;

    public AgreementDialog(Context context) {
        super(context);
        mContext = context;
    }

    public AgreementDialog(Context context, int themeResId) {

        super(context, themeResId);

        mContext = context;

    }

    public AgreementDialog(Context context, int themeResId, View.OnClickListener noListener, View.OnClickListener yesListener) {
        super(context, themeResId);
        mContext = context;
        // The window is already available here because the Dialog superclass constructor has run;
        // the gravity set on it centres the dialog on screen.
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
//Dialog显示位置
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        this.noListener = noListener;
        this.yesListener = yesListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View view = View.inflate(mContext, R.layout.dialog_all_agreement, null);
        setContentView(view);

        TextView sure = view.findViewById(R.id.sure);
        // The button with id sure gets the "no" listener and sure2 gets the "yes" listener;
        // callers must supply them in that order.
        sure.setOnClickListener(noListener);
        TextView sure2 = view.findViewById(R.id.sure2);
        sure2.setOnClickListener(yesListener);


        TextView textView1 = view.findViewById(R.id.agreement_text1);
        setText1(textView1);

        TextView textView2 = view.findViewById(R.id.agreement_text2);
        setText2(textView2);

        TextView textView3 = view.findViewById(R.id.agreement_text3);
        setText3(textView3);
    }

    /**
     * The span offsets are hard-coded UTF-16 indices into this exact string. After six leading
     * spaces, 53 is the index of 《 and 59 is one past 》, so the bold black span covers 《隐私政策》. Any
     * edit before that point shifts the offsets.
     */
    public void setText1(TextView tv) {
        SpannableString spannableString = new SpannableString("      感谢您信任并使用UKidSchool的产品和服务，我们根据最新的法律法规、监管政策要求，更新了《隐私政策》，特向您提示，请您仔细阅读并充分理解相关条款。");
        // 设置黑色
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public void setText2(TextView tv) {
        // Six spaces plus the ten letters of "UkidSchool" and 会通过 place 《 at index 19; the
        // exclusive end 25 stops just after 》.
        SpannableString spannableString = new SpannableString("      UkidSchool会通过《隐私政策》帮助您了解我们的手机、使用、存储个人信息的情况，以及您享有的相关权利。");

        // 设置黑色
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public void setText3(TextView tv) {
        // After the six spaces, 点击 takes indices 6 and 7, so the range 8 to 12 covers exactly
        // 【同意】.
        SpannableString spannableString = new SpannableString("      点击【同意】表示您已阅读并同意相关协议条款，UKidSchool将尽全力保障您的合法权益并继续为您提供优质的产品和服务。");
        // 设置黑色
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
}
