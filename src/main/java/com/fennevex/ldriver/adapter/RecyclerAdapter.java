/*
 * Feeds a RecyclerView of interaction posts from a list of InteractionEntity and can turn the
 * first entry into a profile header. setType decides whether that header exists. setData copies
 * the list and works out one image height per row. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then pick the layout and fill it from the same position in datas and heights.
 * Images load through the Universal Image Loader singleton with two option sets: a plain one for
 * post pictures and a circular one for avatars.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevex.common.utils.AnimateFirstDisplayListener;
import com.fennevex.common.utils.LogUtil;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.listener.OnMyItemClickListener;
import com.fennevex.ldriver.model.params.InteractionEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RecyclerAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so a new code needs a case in all three.
     */
    private static final int TYPE_HEADER = 1;  // 说明是带有Header的
    private static final int TYPE_ITEM = 2;  // 说明是不带有header和footer的
    private String mType;
    /**
     * Starts null, so getItemCount throws a NullPointerException until setData has run once.
     */
    private List<InteractionEntity> datas;
    private LayoutInflater inflater;
    private final DisplayImageOptions options;
    private final DisplayImageOptions optionUser;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Map<Integer, ChildViewHolder> holderMap = new HashMap<Integer, ChildViewHolder>();
    private int count = 0;
    private int vcount = 0;
    private int ccount = 0;
    private int hcount = 0;
    /**
     * Rebuilt on each setData with one more entry than datas, so heights.get(position) is in range
     * for every row.
     */
    private List<Integer> heights;

    enum Height {
        HEIGHT1,
        HEIGHT2,
        HEIGHT3,
        HEIGHT4
    }

    int HEIGHT1 = 200;
    int HEIGHT2 = 300;
    int HEIGHT3 = 400;
    int HEIGHT4 = 500;

    public static class Enums {
        /**
         * The fixed seed 20 makes the sequence of picks the same on every run.
         */
        private static Random rand = new Random(20);

        public static <T extends Enum<T>> T random(Class<T> ec ){
            return  random(ec.getEnumConstants());
        }

        public static <T> T random(T[] values){
            // nextInt(length) yields 0 to length-1, and an empty array makes nextInt throw
            // IllegalArgumentException.
            return values[rand.nextInt(values.length)];
        }
    }
    public RecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Post pictures show ld_background while loading and on failure, are cached in memory and
        // on disk, and respect EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ld_background)
                .showImageOnFail(R.drawable.ld_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Avatars use the same caching with default_icon as the placeholder and are drawn as a
        // circle with a 1-pixel white border.
        optionUser = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer(Color.WHITE, 1))
                .build();
    }

    /**
     * Call setType first: getRandomHeight reads mType to decide the header height. data must not
     * be null. A copy is kept: the module appends pages to (and clears) its own list before the
     * view is told, and the shown rows must match heights until the next setData.
     */
    public void setData(List<InteractionEntity> data) {
        this.datas = new ArrayList<>(data);
        getRandomHeight(this.datas);
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * 设置Item的监听事件
     */
    public void setOnItemClickListener(OnMyItemClickListener listener) {
        this.mListener = listener;
    }

    private OnMyItemClickListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so the default branch, which
        // leaves itemView null, is not reached.
        switch (viewType) {
            case TYPE_HEADER:
                itemView = inflater.inflate(R.layout.item_my_interaction, null);
                break;
            case TYPE_ITEM:
                itemView = inflater.inflate(R.layout.item_interaction, null);
                break;
            default:
                break;
        }
        return new ChildViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ChildViewHolder viewHolder = (ChildViewHolder) holder;

        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                // The header takes only the name and avatar of the first entity's user, so that
                // entity's image, content and time are not shown.
                viewHolder.mName.setText(datas.get(position).getUser().getName());
                viewHolder.mIcon.setImageResource(R.drawable.default_icon);
                ImageLoader.getInstance().displayImage(datas.get(position).getUser().getAvatar(), viewHolder.mIcon, optionUser, animateFirstListener);
                break;

            case TYPE_ITEM:
                ViewGroup.LayoutParams params = viewHolder.mInteractionImg.getLayoutParams();
                // The height comes from the list built in setData, so a row keeps the same height
                // on every rebind until the next setData.
                params.height = heights.get(position);
                viewHolder.mInteractionImg.setLayoutParams(params);
                // Shows the post's first image, so getImage() must hold at least one element.
                ImageLoader.getInstance().displayImage(datas.get(position).getImage().get(0).getPic(), viewHolder.mInteractionImg, options, animateFirstListener);
                ImageLoader.getInstance().displayImage(datas.get(position).getUser().getAvatar(), viewHolder.mInteractionUserImg, optionUser, animateFirstListener);
                viewHolder.mInteractionName.setText(datas.get(position).getContent());
                viewHolder.mInteractionUserName.setText(datas.get(position).getUser().getName());
                viewHolder.mInteractionTime.setText(datas.get(position).getTime());
                viewHolder.mInteractionCollectionCount.setText(datas.get(position).getLike());
                // The click handler is attached only when the row is bound after
                // setOnItemClickListener, and rows bound earlier get one only when rebound.
                if (mListener != null) {
                    viewHolder.mLineRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time rather than captured from the
                            // bind argument, so it matches the row's current place if items moved
                            // after binding.
                            int pos = viewHolder.getLayoutPosition();
                            mListener.onMyItemClickListener(holder.itemView, pos);
                        }
                    });
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The header adds no extra row, because it uses datas index 0 itself.
        return datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Any non-null mType makes position 0 a header. Otherwise every row, position 0 included,
        // is an item.
        if (mType != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }

        return TYPE_ITEM;
    }

    /**
     * Both layouts share this holder. Lookups for ids that the inflated layout lacks return null,
     * and each bind branch reads only its own type's views.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public ImageView mInteractionUserImg;
        public ImageView mIcon;
        public ImageView mInteractionImg;
        public TextView mInteractionName;
        public TextView mInteractionUserName;
        public TextView mName;
        public TextView mInteractionTime;
        public TextView mInteractionCollectionCount;
        public LinearLayout mLineRoot;

        public ChildViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mInteractionImg = (ImageView) itemView.findViewById(R.id.img_interaction);
            mInteractionName = (TextView) itemView.findViewById(R.id.tv_interaction_name);
            mInteractionUserImg = (ImageView) itemView.findViewById(R.id.img_user);
            mInteractionUserName = (TextView) itemView.findViewById(R.id.tv_nickname);
            mInteractionTime = (TextView) itemView.findViewById(R.id.tv_time);
            mInteractionCollectionCount = (TextView) itemView.findViewById(R.id.tv_collection);
            mLineRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }

    private void getRandomHeight(List<InteractionEntity> lists) {
        heights = new ArrayList<>();
        // The loop runs size+1 times because of i <= size. For 3 entities it adds 4 heights.
        for (int i = 0; i <= lists.size(); i++) {
            // hcount is never reset, so only the first setData on this adapter gives index 0 the
            // fixed 334, and later calls draw it randomly like the rest.
            if (mType != null && hcount == 0) {
                hcount++;
                heights.add(334);
            }else{
                // Math.random() in [0,1) times 150 plus 200, truncated, gives 200 to 349. For
                // example, 0.5 gives 275.
                heights.add((int)( 200+Math.random()*150));
            }
            // Logs a random Height constant on each pass, and the logged value has no effect on
            // heights.
            LogUtil.d("getRandomHeight", "--------------------" + String.valueOf(RecyclerAdapter.Enums.random(Height.class)));
        }
    }

}
