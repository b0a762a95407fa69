/*
 * Supplies an AdapterView with rows of PK users, each showing an avatar, name, rank title, star
 * strip and coin count. getCount always reports 30 rows, and getView hides every position past the
 * end of listbean, so at most 30 users are shown and the remaining slots stay GONE. Row views are
 * recycled through a ViewHolder stored as each view's tag, so every bind must overwrite each field
 * it uses.
 */
package com.example.administrator.crossingschool.weex.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.my.AllPKEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

import java.util.List;

public class RedPKListAdapter extends BaseAdapter {


    private final Context mContext;
    private final LayoutInflater inflater;
    private final List<AllPKEntity.UserBean> listbean;

    public RedPKListAdapter(Context context, List<AllPKEntity.UserBean> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.listbean = list;
    }

    @Override
    public int getCount() {
        // Fixed at 30 whatever the list size. With 12 users, for example, positions 12 through 29
        // are still requested and come back as hidden rows.
        return 30;
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first use of a slot inflates the row and caches its child views in a ViewHolder tag,
        // so recycled views skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params of the row XML root are not
            // generated against the list.
            convertView = inflater.inflate(R.layout.item_pk_list_item, null, true);
            viewHolder.pk_list_image1 = (CircleImageView)convertView.findViewById(R.id.pk_list_image1);
            viewHolder.pk_list_name = (TextView)convertView.findViewById(R.id.pk_list_name);
            viewHolder.pk_list_title = (TextView)convertView.findViewById(R.id.pk_list_title);
            viewHolder._item_pk_list_user_starts=(RecyclerView)convertView.findViewById(R.id._item_pk_list_user_starts);
            viewHolder.pk_list_jinbi=(TextView)convertView.findViewById(R.id.pk_list_jinbi);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        //没有数据的位置不显示
        convertView.setVisibility(View.GONE);
        // Every row is first set GONE and becomes VISIBLE only here. A recycled view that showed a
        // user is therefore hidden again when its new position has no data, and a null listbean
        // hides every row.
        if (listbean != null && listbean.size() > position) {
            convertView.setVisibility(View.VISIBLE);
            //图片
            GlideImageLoader.loadImage(mContext,viewHolder.pk_list_image1, R.drawable.head_2,
                    "https://media.example" + listbean.get(position).getPicImg());
            //名称
            viewHolder.pk_list_name.setText(listbean.get(position).getUserName());
            //等级title
            if(listbean.get(position).getShowName()!=null){
                // A null showName clears the title from whatever row this view showed before.
                viewHolder.pk_list_title.setText(listbean.get(position).getShowName());
            } else {
                viewHolder.pk_list_title.setText("");
            }
            //小星星
            WeexTitleStartsAdapter adapter=  MainUtils.setStartAdapter(listbean.get(position).getStar(),mContext, NameColorUtils.getYoung(),true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder._item_pk_list_user_starts.setLayoutManager(layoutManager);
            viewHolder._item_pk_list_user_starts.setAdapter(adapter);
            //金币加载
            viewHolder.pk_list_jinbi.setText(String.valueOf(listbean.get(position).getUb()));
        }
        // Returned even when hidden, because the AdapterView expects a view for every position
        // below getCount.
        return convertView;
    }



    //ViewHolder
    class ViewHolder {
        private CircleImageView pk_list_image1;
        private TextView pk_list_name;
        private TextView pk_list_title;
        private RecyclerView _item_pk_list_user_starts;
        private TextView pk_list_jinbi;
    }
}
