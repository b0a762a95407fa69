/*
 * Binds each achievement item into a cell built from the given layout. Each cell gets two badge
 * images of equal size, a level label, a name, and either the finished or the unfinished image
 * depending on the item's seeNum. convert runs for each bound row and rewrites the four view
 * fields every time, so those fields only refer to the row being bound at that moment. The see
 * icon is registered as a child click target through the base adapter, and the visibility branches
 * below set it invisible.
 */
package com.example.administrator.crossingschool.newhonorwall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonContractEntity;
import com.example.administrator.crossingschool.util.Utils;

import java.util.List;

import javax.annotation.Nullable;

public class NewMyHonorAdapter extends BaseQuickAdapter<NewHonorCommonContractEntity.AchListBean, BaseViewHolder> {

    private final Context context;
    /**
     * The same list is handed to the base adapter, and convert searches it to work out the level
     * number.
     */
    private final List<NewHonorCommonContractEntity.AchListBean> achListBeans;
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView lv_text;
    private ImageView ivCreditsSee;

    public NewMyHonorAdapter(Context context, int layoutResId, @Nullable List<NewHonorCommonContractEntity.AchListBean> datas) {
        super(layoutResId, datas);
        this.context = context;
        this.achListBeans = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHonorCommonContractEntity.AchListBean item) {
        imageView1 = (ImageView) helper.getView(R.id.iv_credits_one);
        imageView2 = (ImageView) helper.getView(R.id.iv_credits_two);
        lv_text = (TextView) helper.getView(R.id.lv_text);
        ivCreditsSee = (ImageView) helper.getView(R.id.iv_credits_see);
        helper.addOnClickListener(R.id.iv_credits_see);
        RelativeLayout.LayoutParams params;

        // Every fourth position (3, 7, 11, ...) gets 70dp badges and the others get 60dp. For
        // example, position 3 gives (3 + 1) % 4 == 0.
        if((helper.getLayoutPosition() + 1) % 4 == 0){
            params = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 70f), Utils.dp2px(mContext, 70f));
        }else {
            params = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 60f), Utils.dp2px(mContext, 60f));
        }

        // Both images share one params object, so they always have the same size and are centred
        // on top of each other.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView1.setLayoutParams(params);
        imageView2.setLayoutParams(params);



        // The level is one plus the index of the list entry that has the same card image. If
        // several entries match, the last one wins: matches at indexes 1 and 4 give "Lv5".
        for (int i = 0; i < achListBeans.size(); i++) {
            if (item.getCardImg().equals(achListBeans.get(i).getCardImg())) {
                lv_text.setText("Lv" + (i+1));
            }

        }


        GlideImageLoader.loadImage(context, imageView1, item.getFinishedImg());
        GlideImageLoader.loadImage(context, imageView2, item.getNotFinishedImg());
        TextView view = helper.getView(R.id.tv_credits_);
        Integer seeNum = item.getSeeNum();
        // A null count and a zero count both show the unfinished image and hide the finished one.
        if (seeNum == null) {
            ivCreditsSee.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.INVISIBLE);

        } else if (seeNum == 0) {

            ivCreditsSee.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.INVISIBLE);
        } else if ((seeNum > 0)) {
            ivCreditsSee.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            imageView1.setVisibility(View.VISIBLE);

            NameColorUtils.setTextViewStyles(view);
            NameColorUtils.setTextViewStyles(lv_text);
        }
        helper.setText(R.id.tv_credits_, item.getName());


    }
    /**
     * Returning the position gives each row its own view type, so a recycled holder is only reused
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
