/*
 * Builds the weekly task dialog from a TaskEntity passed in at construction. onCreate copies the
 * task items into a new list and hands them, with the task id, to a TaskAdapter. It shows an empty
 * notice when there are none and wires the close button to dismiss.
 */
package com.example.administrator.crossingschool.my.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.Adapter.TaskAdapter;
import com.example.administrator.crossingschool.my.TaskEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly task sheet. The rows come from the task reply; activity must be the MainActivity, which
 * TaskAdapter switches tabs on.
 */
public class NewTaskDialog extends Dialog {
    private final Context mContext;
    private final TaskEntity taskEntity;
    private final Activity activity;

    public NewTaskDialog(Context context, TaskEntity taskEntity, Activity activity) {
        super(context, R.style.my_dialog);
        this.mContext = context;
        this.taskEntity = taskEntity;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_task);
        // Makes the window background transparent, so the layout's own background is what shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        List<TaskEntity.weeklyItemJsonBean> list = new ArrayList<>();
        // Stays 0 when the reply has no data, and that 0 is what the adapter receives.
        int id = 0;
        if (taskEntity.getData() != null) {
            id = taskEntity.getData().getId();
            if (taskEntity.getData().getWeeklyItemJson() != null) {
                // Items are copied into a new list, so adding to or removing from the reply's own
                // list later does not reach the adapter.
                list.addAll(taskEntity.getData().getWeeklyItemJson());
            }
        }
        ListView lvTask = findViewById(R.id.lv_task);
        // The adapter gets the dialog itself as its first argument.
        lvTask.setAdapter(new TaskAdapter(this, activity, mContext, id, list));
        TextView tvEmpty = findViewById(R.id.tv_task_empty);
        // With no data or no items the list is empty and the notice shows.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
