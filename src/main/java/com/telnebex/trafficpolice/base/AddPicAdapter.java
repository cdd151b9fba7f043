/*
 * Adapter for a picture grid backed by a list of image paths that it shares with its caller. An
 * empty string in the last slot is a placeholder drawn as an add tile; every other slot shows the
 * image through Glide with a delete button. Deleting removes the path from the shared list, puts
 * the placeholder back if the list was at its upload limit, refreshes the grid and saves the
 * remaining paths as one comma-joined string under the "ImgPath" preference key.
 */
package com.telnebex.trafficpolice.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.utils.CreateBmpFactory;
import com.telnebex.trafficpolice.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPicAdapter extends BaseAdapter {
    private CreateBmpFactory mCreateBmpFactory;
    private Handler mHandler;
    private List<String> imgPath;
    private LayoutInflater inflater;
    private List<String> removeImgId = new ArrayList<>();

    private Context mContext;

    private int gridViewLine = 1;

    private final int ChangeListWidthAndHeight = 17;

    private int uploadMax = -1;


    /**
     * The path list is kept by reference, so deletions made here are visible to the caller's list
     * too.
     */
    public AddPicAdapter(List<String> imgPath, List<String> imgBase64, List<String> removeImgId, Context context) {

        this.imgPath = imgPath;
        this.removeImgId = removeImgId;
        mContext = context;


    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return imgPath == null ? 0 : imgPath.size();
    }

    @Override
    public Object getItem(int position) {
        return imgPath.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println("AddPicAdapter getView " + position);

        // The inflater is refreshed on every call, and showView relies on it having been set here.
        inflater = LayoutInflater.from(mContext);

        //末尾的空路径显示为添加按钮
        return (position == imgPath.size() - 1 && imgPath.get(position).isEmpty()) ? inflater.inflate(R.layout.item_add_pic, null) : showView(position);
    }

    private View showView(final int position) {
        // convertView is not reused, so each call inflates a fresh view.
        View picView = inflater.inflate(R.layout.item_delete_pic, null);

        final ImageButton picIBtn = (ImageButton) picView.findViewById(R.id.pic);
        String picPath = imgPath.get(position);
        Glide.with(mContext)
                .load(picPath)
                .asBitmap()
                .placeholder(R.drawable.ic_loading)//等待时显示的图片
                .error(R.drawable.ic_fail)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(picIBtn);


        ImageButton imbDelete = (ImageButton) picView.findViewById(R.id.delete);
        imbDelete.setVisibility(View.VISIBLE);
        imbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sBuilder = new StringBuilder();
                //已达上限且没有添加占位时，删除后补回末尾的占位
                if (imgPath.size() == uploadMax && !imgPath.get(imgPath.size() - 1).isEmpty()) {
                    // Example: with uploadMax 3 and paths [a, b, c], deleting b gives [a, c, ""]
                    // so the add tile comes back.
                    imgPath.remove(position);
                    imgPath.add("");
                } else
                    imgPath.remove(position);


                // position was captured when the view was built, so the grid is rebuilt right away
                // to give each delete button its new position.
                notifyDataSetChanged();
                // The last entry is left out as the placeholder; for [a, c, ""] the saved string
                // is "a,c".
                for (int i = 0; i < imgPath.size() - 1; i++) {
                    sBuilder.append(imgPath.get(i));
                    // No comma follows the entry at index size-2, which is the last one written.
                    if (i != imgPath.size() - 2)
                        sBuilder.append(",");
                }
                SpUtil.writeString("ImgPath", sBuilder.toString());
            }

        });

        return picView;
    }

    public void setImgPath() {
    }


    /**
     * With the default of -1 the list size can never match, so deletions never restore the
     * placeholder.
     */
    public void setUploadMax(int uploadMax) {

        this.uploadMax = uploadMax;
    }
}
