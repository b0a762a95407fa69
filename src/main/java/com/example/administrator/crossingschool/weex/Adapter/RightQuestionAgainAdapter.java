/*
 * Works like LeftQuestionAgainAdapter, reusing its MyViewHolder and the item_queation_again
 * layout. Each QuestionBean's message is parsed as an int topic id when either image is clicked
 * and passed to the RightItemOnClickInterface set through setRightItemOnClickInterface. Each bind
 * appends the holder to holdersList, which getViewList exposes.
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

public class RightQuestionAgainAdapter extends RecyclerView.Adapter<LeftQuestionAgainAdapter.MyViewHolder> {


    private List<QuestionBean> questionList;
    /**
     * Appended to on every bind, so a recycled holder can appear more than once.
     */
    private List<LeftQuestionAgainAdapter.MyViewHolder> holdersList = new ArrayList<>();
    private RightItemOnClickInterface rightitemOnClickInterface;
    private Context mContext;
    private View inflater;

    public RightQuestionAgainAdapter(Context mContext, List<QuestionBean> questionBeanList) {
        this.mContext = mContext;
        this.questionList = questionBeanList;
    }

    public void setRightItemOnClickInterface(RightItemOnClickInterface rightitemOnClickInterface){
        this.rightitemOnClickInterface=rightitemOnClickInterface;
    }

    @Override
    public LeftQuestionAgainAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.item_queation_again, parent, false);
        LeftQuestionAgainAdapter.MyViewHolder holder = new LeftQuestionAgainAdapter.MyViewHolder(inflater);
        return holder;
    }

    @Override
    public void onBindViewHolder(LeftQuestionAgainAdapter.MyViewHolder holder, final int position) {
        // Captured by both listeners. Integer.parseInt runs only on click, so a non-numeric
        // message throws at that point rather than during binding.
        final String message = questionList.get(position).getMessage();

        ImageView imageViewSmall=holder.item_question_again_image_small;
        ImageView imageViewBig=holder.item_question_again_image_big;

        holdersList.add(holder);   //收集holder


        final TextView text = holder.item_question_again_text;
        // Offset by 6 rather than 1, so position 0 shows "6"; the label is then hidden at the end
        // of the bind.
        text.setText((position+6)+"");
        //单击监听
        imageViewSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are ignored.
                if (rightitemOnClickInterface != null) {
                        rightitemOnClickInterface.RightItemClick(Integer.parseInt(message));
                }
            }
        });
        imageViewBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightitemOnClickInterface != null) {
                    rightitemOnClickInterface.RightItemClick(Integer.parseInt(message));
                }
            }
        });
        text.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }


    public interface RightItemOnClickInterface {
        /**
         * Receives the clicked row's message, parsed as an int.
         */
        void RightItemClick(int topicid);
    }

    /** 获取已绑定的holder列表*/
    public List<LeftQuestionAgainAdapter.MyViewHolder> getViewList() {
        return holdersList;
    }
}
