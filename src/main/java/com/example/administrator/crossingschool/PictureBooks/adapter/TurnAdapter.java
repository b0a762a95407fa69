/*
 * Fills a list-style widget with picture-book pages, one per entry in the supplied list. Each view
 * shows a page counter, a picture decoded from a file under the given directory (or a bundled
 * fallback drawable), a video thumbnail taken by position from BitmapUtil's shared list, and the
 * entry's text in a font loaded from assets. Text size is derived from the screen's physical
 * diagonal. getItemId also notifies the listener set through setOnAddClickListener, so that
 * listener must be registered before the host asks for item ids.
 */
package com.example.administrator.crossingschool.PictureBooks.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.PictureBooks.BitmapUtil;
import com.example.administrator.crossingschool.PictureBooks.entity.JsonBean;
import com.example.administrator.crossingschool.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class TurnAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<JsonBean.jsonBean> mlist;
    private final String address;
    private final Typeface face;

    public TurnAdapter(Context mContext, List<JsonBean.jsonBean> mlist, String address) {
        this.mlist = mlist;
        this.mContext = mContext;
        this.address = address;
        // The font asset is loaded once here and reused by every view built in getView.
        face = Typeface.createFromAsset(mContext.getAssets(), "UPSTARTSSK.TTF");
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Runs the registered callback on every id lookup; with no listener set this field is null
        // and the call throws.
        onItemAddClick.onItemClick();
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_turn, null);
        ViewHolder viewHolder = new ViewHolder();
        convertView.setTag(viewHolder);
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.paper_image);
        viewHolder.paper_video = (ImageView) convertView.findViewById(R.id.paper_video);

        viewHolder.page_number = (TextView) convertView.findViewById(R.id.page_number);
        // Padded counter text: position 0 of 5 entries shows "   1/5   ".
        viewHolder.page_number.setText("   " + (position + 1) + "/" + mlist.size() + "   ");

        viewHolder.picture_books_text = (TextView) convertView.findViewById(R.id.picture_books_text);
        viewHolder.picture_books_text.setTypeface(face);

        // text size scales with the screen diagonal in inches
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Needs an Activity context for the cast above. The diagonal in inches is pixel size over
        // density on each axis: 1080x1920 at 480 dpi on both axes gives sqrt(2.25² + 4²) ≈ 4.59.
        double va =  Math.sqrt(Math.pow(dm.widthPixels /dm.xdpi,2 )+Math.pow(dm.heightPixels /dm.ydpi,2 ));
        // The diagonal is multiplied by 2.2 and applied in scaled pixels, so the 4.59-inch example
        // gets about 10.1 sp.
        viewHolder.picture_books_text.setTextSize(((float) ((float) va * 2.2)));



        Bitmap bitmap;
        try {
            // The image path is the directory plus "/" plus the entry's img name; when no file is
            // there, the bundled drawable is decoded instead.
            if (fileIsExists(address+"/"+mlist.get(position).getImg())){

                FileInputStream inputStream = new FileInputStream(address+"/"+mlist.get(position).getImg());
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // Closing in finally releases the stream even if decoding throws; a failed
                    // close is only logged.
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("TurnAdapter", e.toString());
                    }
                }
            }else
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zzzzzztest);


            // BitmapUtil.video_bitmap_list must hold at least position + 1 entries, indexed the
            // same way as mlist.
            viewHolder.paper_video.setImageBitmap(BitmapUtil.video_bitmap_list.get(position).getBitmapstart());
            viewHolder.imageView.setImageBitmap(bitmap);
            // Turns each literal backslash-n sequence in the entry's text into a real line break.
            String s = mlist.get(position).getText().replace("\\n", "\n");
            viewHolder.picture_books_text.setText(s);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("TurnAdapter", e.toString());
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public ImageView paper_video;
        public TextView page_number;
        public TextView picture_books_text;
    }

    /**
     * Reports whether the path exists, treating any exception thrown by the check as absent.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            return f.exists();
        }
        catch (Exception e)
        {
            return false;
        }

    }
    OnAddClickListener onItemAddClick;

    public interface OnAddClickListener {
        void onItemClick();
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.onItemAddClick = addClickListener;
    }
}
