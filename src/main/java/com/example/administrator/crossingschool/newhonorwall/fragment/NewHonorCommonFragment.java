/*
 * Renders one theme's achievement cards in a four-column grid. onCreateView copies that theme's
 * cards from the shared reply into achList, shows the empty text when there are none, and wires
 * taps: on one's own wall a card with seeNum 0 opens the claim dialog, which also gets the number
 * of unclaimed cards on this page. After the dialog's click callback, the card is marked claimed
 * on a later pass of the UI thread and the grid redraws. addAll copies references, so the beans in
 * achList are the very objects in the shared reply, and the change is visible to anything else
 * that reads it.
 */
package com.example.administrator.crossingschool.newhonorwall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.newhonorwall.adapter.NewMyHonorAdapter;
import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonContractEntity;
import com.example.administrator.crossingschool.ui.activity.BeanUtils;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣誉墙单个主题页：该主题下的成就卡片。The page only gets its index ("yyyyyy"); the reply itself
 * comes from BeanUtils, read each time the view is built, so a rebuilt pager shows the new reply.
 * On one's own wall an earned, unclaimed card (seeNum 0) opens the claim dialog.
 */
public class NewHonorCommonFragment extends Fragment {

    /**
     * One list for the fragment's lifetime, also held by the adapter; it is cleared on each view
     * rebuild so cards from an earlier build do not pile up.
     */
    private final List<NewHonorCommonContractEntity.AchListBean> achList = new ArrayList<>();
    private NewMyHonorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_honor_common, container, false);
        final RecyclerView rvHonor = view.findViewById(R.id.rv_honor);
        TextView tvEmpty = view.findViewById(R.id.tv_honor_empty);
        // Without arguments the index is 0, the first theme in the list.
        int index = getArguments() == null ? 0 : getArguments().getInt("yyyyyy");
        achList.clear();
        NewHonorCommonContractEntity entity = BeanUtils.getNewHonorCommonContractEntity();
        // Each check covers one case: no reply, no data, no theme list, an index past the end, or
        // a theme without cards. Any of these leaves achList empty and the empty text visible.
        // Example: index 3 with three themes fails the size check and shows an empty page.
        if (entity != null && entity.getData() != null && entity.getData().getThemeAchList() != null
                && index < entity.getData().getThemeAchList().size()
                && entity.getData().getThemeAchList().get(index).getAchList() != null) {
            achList.addAll(entity.getData().getThemeAchList().get(index).getAchList());
        }
        tvEmpty.setVisibility(achList.isEmpty() ? View.VISIBLE : View.GONE);
        // Four cards per row.
        rvHonor.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new NewMyHonorAdapter(getContext(), R.layout.item_new_my_honor, achList);
        rvHonor.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                // position indexes achList, the same list the adapter shows.
                final NewHonorCommonContractEntity.AchListBean bean = achList.get(position);
                // The null check comes first, because unboxing a null seeNum in the comparison
                // would throw. Cards that are null or above 0 ignore taps.
                if (isOwnWall() && bean.getSeeNum() != null && bean.getSeeNum() == 0) {
                    // Counted at tap time and including the tapped card; for example, two cards at
                    // 0 give 2.
                    DialogUtil.checkHonorDialog2(getContext(), unclaimedCount(), bean, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog sends the claim after this returns, while seeNum is
                            // still 0; the card shows as claimed once that has happened.
                            rvHonor.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Setting 1 marks the card as claimed, so the next count and
                                    // the next tap on it see it as claimed; notifyDataSetChanged
                                    // then redraws every card.
                                    bean.setSeeNum(1);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * The wall is one's own when no other user's id came with the activity's intent.
     */
    private boolean isOwnWall() {
        // A detached fragment counts as someone else's wall, so no dialog opens.
        if (getActivity() == null) {
            return false;
        }
        int wallUserId = getActivity().getIntent().getIntExtra("userId", 0);
        // Example: an intent userId of 0 means no other user was given, so it is one's own wall;
        // 57 is one's own wall only when the stored user_id is also 57.
        return wallUserId == 0 || wallUserId == SPUtil.getIntExtra(getContext(), "user_id", 0);
    }

    /**
     * Counts only the cards of this theme page, not the whole wall.
     */
    private int unclaimedCount() {
        int count = 0;
        for (NewHonorCommonContractEntity.AchListBean bean : achList) {
            if (bean.getSeeNum() != null && bean.getSeeNum() == 0) {
                count++;
            }
        }
        return count;
    }
}
