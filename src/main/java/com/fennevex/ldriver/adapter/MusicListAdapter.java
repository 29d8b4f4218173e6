/*
 * Lists audio programs and lets each row download its file to external storage in the background,
 * with progress shown in that row. Row views are cached per audio address in viewMap instead of
 * being recycled, so a row's progress bar, percentage text and running DownloadTask stay tied to
 * one item across redraws. A click on a row's download area builds the URL, starts a DownloadTask
 * on a new thread and hides the icon. The task's progress listener posts messages that UIHandler
 * applies to the holder carried in each message. setSelection highlights one row.
 */
package com.fennevex.ldriver.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevex.common.download.DownloadProgressListener;
import com.fennevex.common.download.FileDownloader;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.model.gson.MusicListEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicListAdapter extends BaseAdapter{
	private Context mContext;
	private List<MusicListEntity> mDatas;
	/**
	 * Maps each item's AUDIO value to its row view. Entries are never removed, so items sharing an
	 * AUDIO value share one view.
	 */
	private Map<Object,View> viewMap = new HashMap<Object, View>();
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that creates the adapter.
	 */
	private Handler handler = new UIHandler();
	/**
	 * The holder of the row bound most recently; each row's click listener, download task and
	 * progress messages keep their own row's holder.
	 */
	private ViewHolder holder;
	/**
	 * The latest download; each row's holder keeps its own, and a click on a downloading row calls
	 * exit() on that row's task.
	 */
	private DownloadTask task;
	/**
	 * -1 highlights no row, since no position equals it.
	 */
	private int mSelectPosition = -1;
	public MusicListAdapter(Context context) {
		mContext = context;
	}
	/**
	 * Does not refresh the list. The new items show on the next notifyDataSetChanged, such as the
	 * one setSelection makes.
	 */
	public void setData(List<MusicListEntity> listEntities) {
		mDatas = listEntities;
	}
	public void setSelection(int position) {
		mSelectPosition = position;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * With no list this returns the Integer 0 instead of an item. A position past the end is
	 * clamped, so with 3 items, position 5 returns item 2.
	 */
	@Override
	public Object getItem(int position) {
		int pos = 0;
		if (mDatas == null) {
			return  pos;
		} else {
			if (position >= mDatas.size()) {
				pos = mDatas.size() - 1;
			} else {
				pos = position;
			}
		}
		return mDatas.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	  holder = null;
		// convertView is ignored. The cached view for this item's AUDIO value is reused, or a new
		// one is inflated and cached.
		View view = viewMap.get(mDatas.get(position).getAUDIO());
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_music_list, null);
			holder.iv_download = (RelativeLayout)view.findViewById(R.id.iv_download);
			holder.iv_del = (ImageView)view.findViewById(R.id.iv_del);
			holder.tv_topic = (TextView)view.findViewById(R.id.tv_topic);
			holder.tv_anchor = (TextView)view.findViewById(R.id.tv_anchor);
			holder.tv_guest = (TextView)view.findViewById(R.id.tv_guest);
			holder.tv_duration = (TextView)view.findViewById(R.id.tv_duration);
			holder.iv_download_icon = (ImageView)view.findViewById(R.id.iv_download_icon);
			holder.tv_download = (TextView)view.findViewById(R.id.tv_download);
			holder.progressbar = (ProgressBar)view.findViewById(R.id.progressbar);
			holder.ll_root = (LinearLayout)view.findViewById(R.id.ll_root);
			view.setTag(holder);
			viewMap.put(mDatas.get(position).getAUDIO(),view);
		}else {
			holder = (ViewHolder)view.getTag();
		}
		// The background is set on every bind, because a cached view keeps whatever color an
		// earlier selection gave it.
		if (mSelectPosition == position) {
			holder.ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.music_item_back));
		} else {
			holder.ll_root.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		holder.tv_duration.setText(mDatas.get(position).getSUMMARY());
		holder.tv_anchor.setText(mDatas.get(position).getANCHOR());
		holder.tv_guest.setText(mDatas.get(position).getGUEST());
		holder.tv_topic.setText(mDatas.get(position).getTOPIC());
		final ViewHolder rowHolder = holder;
		holder.iv_download.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // A visible icon means no download has been started from this row. Once a
				 // download starts the icon is hidden, and a further click stops the row's task.
				 if(rowHolder.iv_download_icon.getVisibility() == View.VISIBLE){
					 String path = "http://" + mDatas.get(position).getAUDIO();
					 String filename = path.substring(path.lastIndexOf('/') + 1);
					 try {
						filename = URLEncoder.encode(filename, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					 path = path.substring(0, path.lastIndexOf("/")+1) + filename;
					 // Without mounted external storage only a toast is shown and the icon stays
					 // visible, so the row can be tapped again.
					 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							 File savDir = Environment.getExternalStorageDirectory();
							 download(path, savDir, rowHolder);
							 rowHolder.iv_download_icon.setVisibility(View.INVISIBLE);
					 	} else {
					 		Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_LONG).show();
					 	}
					} else {
					 rowHolder.task.exit();
				 }
			}
		});
		return view;
	}
	
	/**
	 * Runs on a new thread and replaces the previous task reference; the row keeps its own.
	 */
	private void download(String path , File saveDir, ViewHolder rowHolder) {
		task = new DownloadTask(path, saveDir, rowHolder);
		rowHolder.task = task;
		new Thread(task).start();
	}

	private final class DownloadTask implements Runnable {  
	    private String path;  
	    private File saveDir;  
	    private FileDownloader loader;  
	    private ViewHolder holder;
	    public DownloadTask(String path, File saveDir, ViewHolder holder) {  
	        this.path = path;  
	        this.saveDir = saveDir;  
	        this.holder = holder;
	    }  
	      
	    /** 
	     * 退出下载 
	     */  
	    public void exit() {  
	        if(loader!=null) loader.exit();  
	    }  
	    /**
	     * FileDownloader calls this with the downloaded size. Each call posts a PROCESSING message
	     * that carries this task's holder and the size under the key size.
	     */
	    DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {  
	        @Override  
	        public void onDownloadSize(int size) {    
	            Message msg = new Message();  
	            msg.what = PROCESSING;  
	            msg.obj = holder;
	            msg.getData().putInt("size", size);  
	            handler.sendMessage(msg);  
	        }  
	    };  
	    public void run() {  
	        try {  
	            // 实例化一个文件下载器  
	            loader = new FileDownloader(mContext, path, saveDir, 3);  
	            // 设置进度条最大值  
	            holder.progressbar.setMax(loader.getFileSize());  
	            // The file size from the loader becomes the progress bar maximum, which UIHandler
	            // compares progress against to detect completion.
	            loader.download(downloadProgressListener);  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	            // Any failure, whether in creating the loader or in downloading, posts a FAILURE
	            // message with no holder. Only a toast follows, and the row's icon stays hidden.
	            handler.sendMessage(handler.obtainMessage(FAILURE));// 发送一条空消息对象  
	        }  
	    }  
	  
	}  
	
	private final class UIHandler extends Handler {  
	    public void handleMessage(Message msg) {  
	        switch (msg.what) {  
	        case PROCESSING: // 更新进度  
	        	ViewHolder holder = (ViewHolder) msg.obj;
	        	holder.progressbar.setProgress(msg.getData().getInt("size"));
	        	// The percentage is progress over max, truncated. For example, 512 of 2048 gives
	        	// 0.25, shown as 25%.
	        	float num = (float) holder.progressbar.getProgress() / (float) holder.progressbar.getMax();
	        	int result = (int)(num * 100);
	        	holder.tv_download.setText(result+"%");
	            // The success toast fires when the reported size equals the file size set as max.
	            if(holder.progressbar.getProgress() == holder.progressbar.getMax()) {  
	                Toast.makeText(mContext, "下载成功", Toast.LENGTH_LONG).show();  
	            }  
	            break;  
	        case FAILURE: // 下载失败  
	            Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();  
	            break;  
	        }  
	    }  
	}
	
	class ViewHolder {
		RelativeLayout iv_download;
		ImageView iv_del;
		TextView tv_duration;
		TextView tv_guest;
		TextView tv_anchor;
		TextView tv_topic;
		ImageView iv_download_icon;
		TextView tv_download;
		LinearLayout ll_root;
		public ProgressDialog progressBar;
		ProgressBar progressbar;
		DownloadTask task;
	}
}
