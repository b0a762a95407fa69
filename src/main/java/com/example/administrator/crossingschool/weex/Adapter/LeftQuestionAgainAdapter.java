/*
 * Binds a list of QuestionBean items into RecyclerView rows built from item_queation_again, each
 * row having a small and a big image. Clicking either image parses the item's message as an int
 * topic id and passes it to the listener set through setItemOnClickInterface. Every bind also
 * appends its holder to holdersList, which getViewList hands out. RightQuestionAgainAdapter reuses
 * the same MyViewHolder type and layout.
 */
package com.example.administrator.crossingschool.weex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class LeftQuestionAgainAdapter extends RecyclerView.Adapter<LeftQuestionAgainAdapter.MyViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list show up here after a notify call.
     */
    private final List<QuestionBean> questionList;
    /**
     * Grows by one on every bind, including rebinds of a recycled holder, so it can hold the same
     * holder more than once and its size need not match the item count.
     */
    private final List<MyViewHolder> holdersList = new ArrayList<>();
    private LeftItemOnClickInterface LeftitemOnClickInterface;
    private View inflater;
    private final Context mContext;

    public LeftQuestionAgainAdapter(Context mContext, List<QuestionBean> questionBeanList) {
        this.mContext = mContext;
        this.questionList = questionBeanList;
    }

    public void setItemOnClickInterface(LeftItemOnClickInterface leftitemOnClickInterface) {
        this.LeftitemOnClickInterface = leftitemOnClickInterface;
    }


    @Override
    public LeftQuestionAgainAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.item_queation_again, parent, false);
        LeftQuestionAgainAdapter.MyViewHolder holder = new LeftQuestionAgainAdapter.MyViewHolder(inflater);
        return holder;
    }



    @Override
    public void onBindViewHolder(LeftQuestionAgainAdapter.MyViewHolder holder, final int position) {
        // Read once per bind and captured by both click listeners. A message that is not a decimal
        // int makes Integer.parseInt throw when an image is clicked, not at bind time.
        final String message = questionList.get(position).getMessage();

        ImageView imageViewSmall = holder.item_question_again_image_small;
        ImageView imageViewBig = holder.item_question_again_image_big;

        holdersList.add(holder);   //收集holder

        final TextView text = holder.item_question_again_text;
        // Uses 1-based numbering, so position 0 shows "1", though the label is hidden at the end
        // of this method.
        text.setText((position + 1) + "");

        //单击监听
        imageViewSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means clicks that arrive before setItemOnClickInterface is called
                // do nothing.
                if (LeftitemOnClickInterface != null) {
                    LeftitemOnClickInterface.LeftItemClick(Integer.parseInt(message));
                }
            }
        });
        imageViewBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LeftitemOnClickInterface != null) {
                    LeftitemOnClickInterface.LeftItemClick(Integer.parseInt(message));
                }
            }
        });
        text.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Public and static so that RightQuestionAgainAdapter can create and bind this same holder
     * type.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView item_question_again_image_small;
        ImageView item_question_again_image_big;
        TextView item_question_again_text;

        public MyViewHolder(View view) {
            super(view);
            item_question_again_image_small = (ImageView) view.findViewById(R.id.item_question_again_image_small);
            item_question_again_image_big = (ImageView) view.findViewById(R.id.item_question_again_image_big);
            item_question_again_text = (TextView) view.findViewById(R.id.item_question_again_text);
        }
    }

    public interface LeftItemOnClickInterface {
        /**
         * Receives the clicked row's message, parsed as an int.
         */
        void LeftItemClick(int topicid);
    }

    /** 获取已绑定的holder列表*/
    public List<MyViewHolder> getViewList() {
        return holdersList;
    }
}
