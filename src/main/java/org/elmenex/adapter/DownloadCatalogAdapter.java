/*
 * Backs an expandable list of chapter groups and their sections, showing download totals for each
 * section from the shared DownloadManager. downloadState picks the mode: 1 shows only the summed
 * file size, and 0 shows a progress bar, byte counts and a status icon built from every video of
 * the section. In mode 0, getChildView hooks a DownloadRequestCallBack into each video's live
 * HttpHandler and tags it with a weak reference to the row's ChildHolder. Download events then
 * call ChildHolder.refresh, which reads the manager again. controlDownload toggles a section
 * between stopped and resumed, and XDownloadListener tells the host when a section totals SUCCESS
 * or a resume needs a redraw.
 */
package org.elmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.elmenex.download.DownloadManager;
import org.elmenex.download.DownloadService;
import org.elmenex.main.R;
import org.elmenex.model.ChapterChildModel;
import org.elmenex.model.ChapterParentModel;
import org.elmenex.model.VideoModel;
import org.elmenex.util.Helper;

public class DownloadCatalogAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    public List<ChapterParentModel> parentChapterData;
    private List<ChapterParentModel> childChapterData;
    /**
     * Display mode, fixed at construction; only 0 and 1 change what rows show, and any other value
     * leaves rows with just their title set.
     */
    private int downloadState = -1;
    /**
     * Shared manager from DownloadService; every row query, stop and resume goes through it.
     */
    DownloadManager downloadManager;
    /**
     * Optional; each call site checks it for null, so the adapter also runs without a host
     * listener.
     */
    private XDownloadListener xDownloadListener;
    public void setxDownloadListener(XDownloadListener xDownloadListener) {
        this.xDownloadListener = xDownloadListener;
    }

    /**
     * The list is stored by reference, so edits made to it by the caller show on the next redraw.
     */
    public DownloadCatalogAdapter(Context context, List<ChapterParentModel> list, int downloadState) {
        this.mContext = context;
        this.parentChapterData = list;
        this.downloadState = downloadState;
        downloadManager = DownloadService.getDownloadManager(mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws if either position is out of range; ids below are plain positions because
        // hasStableIds is false.
        return parentChapterData.get(groupPosition).getChildChapterList()
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        final ChapterChildModel childChapter = (ChapterChildModel) getChild(groupPosition, childPosition);
        ChildHolder childHolder = null;
        // New row: inflate, inject the annotated views into a fresh holder, and fill it at once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_down_catalog_child, null);
            childHolder = new ChildHolder(childChapter, groupPosition);
            ViewUtils.inject(childHolder, convertView);
            convertView.setTag(childHolder);
            childHolder.refresh();
        } else {
            // Recycled row: the holder may have shown another section, so both its group position
            // and its section are replaced before it redraws.
            childHolder = (ChildHolder) convertView.getTag();
            childHolder.groupPosition = groupPosition;
            childHolder.update(childChapter);
        }
        if (downloadState == 0) {//更新用于显示进度的视图
            List<VideoModel> videoList = downloadManager.getChapterDownloadVideoList(childChapter.getChapter_id(), downloadState);//是否需要更改下载状态
            // Only videos with a live handler can be wired; the rest show whatever the manager
            // holds at the next refresh.
            for (VideoModel v : videoList) {
                HttpHandler<File> handler = v.getHandler();
                if (handler != null) {
                    RequestCallBack<File> callBack = handler.getRequestCallBack();
                    if (callBack instanceof DownloadManager.ManagerCallBack) {
                        DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                        // A manager callback with no base gets a refresher; one whose base came
                        // from type 0 has it replaced and is marked type 1, and any other type
                        // keeps its base unchanged.
                        if (managerCallBack.getBaseCallBack() == null) {
                            managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
                        } else if (managerCallBack.getCallBackFromType() == 0) {
                            managerCallBack.setCallBackFromType(1);
                            managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
                        }
                    }
                    // The tag is rewritten on every bind, so events reach the holder that most
                    // recently showed this section; the weak reference lets a discarded row be
                    // collected.
                    callBack.setUserTag(new WeakReference<ChildHolder>(childHolder));
                }
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards the empty list only; with groups present, groupPosition must still be in range.
        if (parentChapterData.size() > 0) {
            return parentChapterData.get(groupPosition).getChildChapterList()
                    .size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ParentHolder parentHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_down_catalog_parent, null);
            parentHolder = new ParentHolder();
            parentHolder.parent_title = (TextView) convertView
                    .findViewById(R.id.catalog_down_parent_title);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        // Title is set on every call because a recycled row keeps the previous group's text.
        ChapterParentModel parentChapter = (ChapterParentModel) getGroup(groupPosition);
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

    /**
     * Always queries the section's videos with state 0, whatever downloadState is. Example: states
     * [SUCCESS, LOADING] reduce to LOADING, so the listed videos are stopped; [SUCCESS, CANCELLED]
     * reduce to CANCELLED and are resumed with a fresh refresher. A SUCCESS total falls to default
     * and does nothing.
     */
    public void controlDownload(ChapterChildModel child) {
        List<VideoModel> videoList = downloadManager.getChapterDownloadVideoList(child.getChapter_id(),
                0);
        List<HttpHandler.State> stateList = new ArrayList<HttpHandler.State>();
        for (int i = 0; i < videoList.size(); i++) {
            stateList.add(videoList.get(i).getState());
        }

        HttpHandler.State state;
        state = getState(stateList);//求出这个小节的下载总状态
        switch (state) {
        case WAITING:
        case STARTED:
        case LOADING:
            try {//控制下载
                // A DbException from the manager is logged and swallowed, so the caller gets no
                // sign the toggle did not happen.
                downloadManager.stopDownload(videoList);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            break;

        case FAILURE:
        case CANCELLED:
            try {
                downloadManager.resumeDownload(videoList, new DownloadRequestCallBack());
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (xDownloadListener != null) {
                xDownloadListener.notifyDataSetChanged();//点击时，需要更改显示
            }
            break;

        default:
            break;
        }
    }

    /**
     * Reduces many video states to one by first match in a fixed order: LOADING, CANCELLED,
     * FAILURE, STARTED, then WAITING. One paused video thus outranks any number of started or
     * waiting ones. SUCCESS results when none of those five occur, so an empty list yields
     * SUCCESS.
     */
    private HttpHandler.State getState(List<HttpHandler.State> stateList) {
        HttpHandler.State state;
        if (stateList.contains(HttpHandler.State.LOADING)) {
            state = HttpHandler.State.LOADING;
        } else if (stateList.contains(HttpHandler.State.CANCELLED)) {
            state = HttpHandler.State.CANCELLED;
        } else if (stateList.contains(HttpHandler.State.FAILURE)) {
            state = HttpHandler.State.FAILURE;
        } else if (stateList.contains(HttpHandler.State.STARTED)) {
            state = HttpHandler.State.STARTED;
        } else if (stateList.contains(HttpHandler.State.FAILURE) || stateList.contains(HttpHandler.State.WAITING)) {
            state = HttpHandler.State.WAITING;
        } else {
            state = HttpHandler.State.SUCCESS;
        }
        return state;
    }

    final class ChildHolder {
        @ViewInject(R.id.catalog_down_child_title)
        TextView child_title;
        @ViewInject(R.id.catalog_down_progressbar)
        ProgressBar progressBar;
        @ViewInject(R.id.catalog_down_progress_size_tv)
        TextView progress_size;
        @ViewInject(R.id.catalog_down_control_img)
        ImageView download_icon;
        private ChapterChildModel mChildInfo;
        /**
         * List fetched by the latest refresh; overwritten on every call.
         */
        private List<VideoModel> videoList;
        /**
         * Handed back in downloadSuccess; getChildView resets it when the row is reused.
         */
        private int groupPosition;

        public ChildHolder(ChapterChildModel childChapter, int groupPosition) {
            this.mChildInfo = childChapter;
            this.groupPosition = groupPosition;
        }

        public void update(ChapterChildModel childChapter) {
            mChildInfo = childChapter;
            refresh();
        }

        /**
         * Rebuilds the row entirely from the manager rather than from event arguments, so any
         * callback can trigger it and mChildInfo decides which section is shown.
         */
        public void refresh() {
            child_title.setText(mChildInfo.getChapterName());
            long sum_file_size = 0;
            long sum_download_size = 0;
            videoList = downloadManager.getChapterDownloadVideoList(
                    mChildInfo.getChapter_id(), downloadState);
            // Mode 1: progress views hidden, only the summed size of all videos is shown.
            if (downloadState == 1) {
                progressBar.setVisibility(View.GONE);
                download_icon.setVisibility(View.GONE);
                for (int i = 0; i < videoList.size(); i++) {
                    sum_file_size += videoList.get(i).getFileSize();
                }
                progress_size.setText(Helper.byteToMB(sum_file_size));
            } else if (downloadState == 0) {
                progressBar.setVisibility(View.VISIBLE);
                download_icon.setVisibility(View.VISIBLE);
                List<HttpHandler.State> stateList = new ArrayList<HttpHandler.State>();//对应下载状态不为已下载，即正在下载
                // One pass sums sizes and progress over all videos and gathers their states for
                // the aggregate icon.
                for (int i = 0; i < videoList.size(); i++) {
                    sum_file_size += videoList.get(i).getFileSize();
                    sum_download_size += videoList.get(i).getProgress();
                    stateList.add(videoList.get(i).getState());
                }
                LogUtils.i("refresh()" + sum_download_size + "/"
                        + sum_file_size);
                progress_size.setText(Helper.byteToMB(sum_download_size) + "/"
                        + Helper.byteToMB(sum_file_size));
                // Multiplying before dividing keeps the percent from truncating to 0: 30 MB done
                // of 120 MB gives 100*30/120 = 25. A zero total, as with an empty video list,
                // shows 0 instead of dividing by zero.
                if(sum_file_size > 0){
                    progressBar.setProgress((int) (100 * sum_download_size
                            / sum_file_size));    
                } else {
                    progressBar.setProgress(0);
                }
                
                HttpHandler.State state = getState(stateList);
                switch (state) {
                case WAITING:
                    download_icon.setImageResource(R.drawable.icon_waiting);
                    break;
                case STARTED:
                    download_icon
                            .setImageResource(R.drawable.icon_downloading);
                    break;
                case LOADING:
                    download_icon
                            .setImageResource(R.drawable.icon_downloading);
                    break;
                case FAILURE:
                    download_icon
                            .setImageResource(R.drawable.icon_pause_smaller);
                    break;
                case CANCELLED:
                    download_icon
                            .setImageResource(R.drawable.icon_pause_smaller);
                    break;
                case SUCCESS:
                    // Runs on every refresh that finds this total, including one over an empty
                    // list, so the host can hear about the same section more than once.
                    if (xDownloadListener != null) {
                        xDownloadListener.downloadSuccess(mChildInfo, groupPosition);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    final class ParentHolder {
        TextView parent_title;
    }
    
    /**
     * Ignores the event arguments; each event only redraws the tagged row if that row still
     * exists.
     */
    private class DownloadRequestCallBack extends RequestCallBack<File> {

        private void refreshListItem() {
            if (userTag == null) {
                return;
            }
            // getChildView sets this tag as a WeakReference to a ChildHolder; the get below is
            // null once the holder has been collected.
            WeakReference<ChildHolder> tag = (WeakReference<ChildHolder>) userTag;
            ChildHolder holder = tag.get();
            if (holder != null) {
                holder.refresh();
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

    public interface XDownloadListener {
        void downloadSuccess(ChapterChildModel childChapter, int groupPosition);//某个小节下载成功
        void notifyDataSetChanged();//点击某个小节下载按钮时通知
    }
}
