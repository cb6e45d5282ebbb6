/*
 * Feeds an expandable list of course chapters: each group row shows a numbered chapter title, and
 * each child row shows a section's title, duration, study mark and a download-state widget. Child
 * rows are bound through a ChildHolder whose refresh reads the section's downloaded videos from
 * the shared DownloadManager and picks a checkbox, lock or progress icon from showDownloadView,
 * login state and isElective. getChildView also attaches a CATRequestCallBack to each active
 * download handler, with a weak reference to the holder as user tag, so download events redraw
 * that row. Ticking a checkbox marks the section selected and reports it to the XCatalogListener.
 */
package org.elmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.elmenex.download.DownloadManager;
import org.elmenex.download.DownloadService;
import org.elmenex.main.BaseApp;
import org.elmenex.main.R;
import org.elmenex.model.ChapterChildModel;
import org.elmenex.model.ChapterParentModel;
import org.elmenex.model.VideoModel;
import org.elmenex.ui.CatalogStateView;
import org.elmenex.util.Helper;

public class CatalogAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	public List<ChapterParentModel> parentChapterData;
	private List<ChapterParentModel> childChapterData;
	private boolean isElective = false;//当前登录用户是否选修该课程
	private boolean showDownloadView = false;//目录是否处于下载页显示状态
	private XCatalogListener xCatalogListener;
	/**
	 * Shared download manager, queried for a section's videos on every child bind and every holder
	 * refresh.
	 */
	DownloadManager downloadManager;
	
	public CatalogAdapter(Context context, List<ChapterParentModel> parentChapterData) {
		this.mContext = context;
		this.parentChapterData = parentChapterData;
		downloadManager = DownloadService.getDownloadManager(mContext);
	}
	
	/**
	 * Only rebinds the visible rows; refresh reads this flag at bind time to choose the state
	 * widget.
	 */
	public void setElective(boolean isElective){
		this.isElective = isElective;
		super.notifyDataSetChanged();
	}
	
	/**
	 * Switches rows between selectable checkboxes and plain state icons, then rebinds the visible
	 * rows.
	 */
	public void setDownloadViewEabled(boolean enabled){
		showDownloadView = enabled;
		super.notifyDataSetChanged();
	}
	
	public boolean getDownloadViewEabled(){
		return showDownloadView;
	}
	
	public void setOnXCatalogListener(XCatalogListener xCatalogListener){
		this.xCatalogListener = xCatalogListener;
	}

	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return parentChapterData.get(groupPosition).getChildChapterList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; with hasStableIds returning false the list does not expect them
		// to survive data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,	boolean isLastChild, View convertView, ViewGroup parent) {
		final ChapterChildModel childChapter = parentChapterData
				.get(groupPosition).getChildChapterList().get(childPosition);
		// Parent name and index are copied onto the child model on every bind, so the model later
		// passed to the listener carries its chapter context.
		childChapter.setParentName(parentChapterData.get(groupPosition).getChapterName());
		childChapter.setParentIndex(parentChapterData.get(groupPosition).getIndex());
		
		final ChildHolder childHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catalog_child, null);
			// Holder and click listener are created only for a fresh view; the listener reads the
			// current model from the state view's tag rather than the captured childChapter,
			// because a recycled view is later rebound to other sections.
			childHolder = new ChildHolder(childChapter);
			ViewUtils.inject(childHolder, convertView);
			childHolder.child_catalog_state .setStateCbClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					cb.setChecked(cb.isChecked());
					ChapterChildModel childChapter = (ChapterChildModel) childHolder.child_catalog_state.getTag();
					childChapter.setSelected(cb.isChecked());
					if(xCatalogListener != null){
						xCatalogListener.updateChecked(cb.isChecked(), childChapter);
					}
					
				}
			});
			convertView.setTag(childHolder);
			childHolder.child_catalog_state.setTag(childChapter);
			childHolder.refresh();
		}else{
			childHolder = (ChildHolder) convertView.getTag();
			// Recycled view: retag the state view with the new model so the click listener updates
			// the right section, then rebind the holder.
			childHolder.child_catalog_state.setTag(childChapter);
			childHolder.update(childChapter);
		}
		List<VideoModel> videoList = downloadManager.getChapterDownloadVideoList(childChapter.getChapter_id(), 0);
		// Each of this section's downloads that has a live handler gets its callback routed to a
		// CATRequestCallBack for this row.
		for(VideoModel video : videoList){
			HttpHandler<File> handler = video.getHandler();
			if(handler != null){
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				if(callBack instanceof DownloadManager.ManagerCallBack){
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
					// With no inner callback, one is installed; with one whose from-type is 1, it
					// is replaced and the type set to 0; any other existing inner callback is
					// kept.
					if(managerCallBack.getBaseCallBack() == null){
						managerCallBack.setBaseCallBack(new CATRequestCallBack());
					}else{
						if(managerCallBack.getCallBackFromType() == 1){
							managerCallBack.setCallBackFromType(0);
							managerCallBack.setBaseCallBack(new CATRequestCallBack()); 
						}
					}
				}
				// The user tag is reset on every bind so events refresh whichever holder now shows
				// this section; the weak reference does not keep the holder alive after its view
				// goes.
				callBack.setUserTag(new WeakReference<ChildHolder>(childHolder));
			}
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With no groups at all this returns 0 instead of indexing the list.
		return parentChapterData.size() > 0 ? parentChapterData.get(groupPosition).getChildChapterList().size() : 0;
	}

	@Override
	public ChapterParentModel getGroup(int groupPosition) {
		return parentChapterData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentChapterData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		ParentHolder parentHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catalog_parent, null);
			parentHolder = new ParentHolder();
			parentHolder.parent_num = (TextView) convertView.findViewById(R.id.catalog_parent_num_tv);
			parentHolder.parent_title = (TextView) convertView.findViewById(R.id.catalog_parent_title);
			convertView.setTag(parentHolder);
		} else {
			parentHolder = (ParentHolder) convertView.getTag();
		}
		ChapterParentModel parentChapter = getGroup(groupPosition);
		// Shown number is the 1-based group position, e.g. position 0 shows "1".
		parentHolder.parent_num.setText((groupPosition+1) + "");
		parentHolder.parent_title.setText(parentChapter.getChapterName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	final class ParentHolder {
		TextView parent_num;
		TextView parent_title;
	}

	
	/**
	 * Fields are filled by ViewUtils from the annotated ids; child is the section currently bound
	 * and is swapped by update.
	 */
	final class ChildHolder {
		@ViewInject(R.id.catalog_child_title)
		TextView child_title;
		@ViewInject(R.id.catalog_child_state)
		CatalogStateView child_catalog_state; 
		@ViewInject(R.id.catalog_child_study_state_img)
		ImageView child_study_state;
		@ViewInject(R.id.catalog_child_total_time_tv)
		TextView child_video_time;

		private List<VideoModel> videoList;
		private ChapterChildModel child;
		
		public ChildHolder(ChapterChildModel child) {
			this.child = child;
		}

		public void update(ChapterChildModel child) {
			this.child = child;
			refresh();
		}
		
		public void refresh() {
			child_title.setText(child.getChapterName());
			// Video length is divided by 1000 before being passed as seconds, e.g. 90000 becomes
			// 90.
			child_video_time.setText(Helper.secondsToTime(child.getVideo_time_length()/1000));
			
			// A has_study of 0 shows a hollow circle; any other value shows a green one.
			if(child.getHas_study() == 0){
				child_study_state.setImageResource(R.drawable.icon_hollow_circle);
			}else{
				child_study_state.setImageResource(R.drawable.icon_green_circle);
			}
			
			// Cached on the holder because showStateIcon reads this list and must run after this
			// assignment.
			videoList = downloadManager.getChapterDownloadVideoList(child.getChapter_id());
			if (showDownloadView) {// 处于下载页面可以选择
				if (videoList.size() == 0) {//未下载
					child_catalog_state.setCatalogChecked(child.isSelected());	
				} else {
					child_catalog_state.setStateCbEabled(false);
					showStateIcon();
				}
			} else {
				// Outside download mode the checkbox is always disabled; undownloaded sections
				// show a lock when logged out, otherwise the state image is disabled for elective
				// users and enabled for others.
				child_catalog_state.setStateCbEabled(false);
				if (videoList.size() == 0) {//未下载的状态
					if(BaseApp.isLogin){
						if(isElective){
							child_catalog_state.setStateImgEabled(false);
						}else{
							child_catalog_state.setStateImgEabled(true);
						}
					}else{
						child_catalog_state.setImageResource(R.drawable.catalog_lock);
					}
				} else {
					showStateIcon();
				}
			}
		}
		
		/**
		 * Collapses all video states into one and maps it to an icon: STARTED, LOADING, FAILURE
		 * and CANCELLED share the downloading icon, while WAITING and SUCCESS have their own.
		 */
		private void showStateIcon(){
			List<HttpHandler.State> stateList = new ArrayList<HttpHandler.State>();
			for(int i = 0; i < videoList.size(); i++){
				stateList.add(videoList.get(i).getState());
			}
			HttpHandler.State state = getState(stateList);
			
			switch (state) {
			case WAITING:
				child_catalog_state.setImageResource(R.drawable.catalog_download_wait);
				break;
			case STARTED:
				child_catalog_state.setImageResource(R.drawable.catalog_downloading);
				break;
			case LOADING:
				child_catalog_state.setImageResource(R.drawable.catalog_downloading);
				break;
			case FAILURE:
				child_catalog_state.setImageResource(R.drawable.catalog_downloading);
				break;
			case CANCELLED:
				child_catalog_state.setImageResource(R.drawable.catalog_downloading);
				break;
			case SUCCESS:
				child_catalog_state.setImageResource(R.drawable.catalog_downloaded);
				break;
			default:
				break;
			}
		}
	}
	
	// Combines the states of a chapter's videos into one state for the icon
	private State getState(List<HttpHandler.State> stateList){
		// Precedence is LOADING, CANCELLED, FAILURE, STARTED, then WAITING; SUCCESS results only
		// when none are present, e.g. [SUCCESS, WAITING, LOADING] gives LOADING and an empty list
		// gives SUCCESS.
		HttpHandler.State state = State.SUCCESS;
		if(stateList.contains(State.LOADING)){
			state = State.LOADING;
		}else if(stateList.contains(State.CANCELLED)){
			state = State.CANCELLED;
		}else if(stateList.contains(State.FAILURE)){
			state = State.FAILURE;
		}else if(stateList.contains(State.STARTED)){
			state = State.STARTED;
		}else if(stateList.contains(State.FAILURE) || stateList.contains(State.WAITING)){
			state = State.WAITING;
		}else{
			state = State.SUCCESS;
		}
		return state;
	}
	
	
	/**
	 * Every download event just refreshes the holder named by the user tag; nothing happens if the
	 * tag is unset or the holder has been collected.
	 */
	private class CATRequestCallBack extends RequestCallBack<File> {
		
		private void refreshListItem() {
			if (userTag != null) {
				WeakReference<ChildHolder> tag = (WeakReference<ChildHolder>) userTag;
				ChildHolder holder = tag.get();
				if (holder != null) {
					holder.refresh();
				}
			}
		}

		@Override
		public void onStart() {
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();

		}

	}
	
	/**
	 * Receives the new checkbox state and the section model each time a row's checkbox is clicked.
	 */
	public interface XCatalogListener{
		public void updateChecked(boolean checked, ChapterChildModel child);
	}

}
