/*
 * Lists courses with their download summary, binding one cached row per item. The state given at
 * construction picks the figures: 0 shows the count of sections still downloading and their byte
 * total, and any other value shows the downloaded count and total. Covers are fetched by the
 * shared BaseApp image loader from a URL built on Constants.SERVER.
 */
package org.elmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.elmenex.main.BaseApp;
import org.elmenex.main.R;
import org.elmenex.model.CourseModel;
import org.elmenex.util.Constants;
import org.elmenex.util.Helper;

public class DownloadCourseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read by reference on every bind; after the caller changes it, notifyDataSetChanged is needed
     * before the rows show it.
     */
    public List<CourseModel> dataList;
    /**
     * 0 selects the downloading figures; every other value falls to the downloaded branch.
     */
    private int downloadState;

    public DownloadCourseAdapter(Context context, List<CourseModel> list,
            int mState) {
        this.mContext = context;
        this.dataList = list;
        this.downloadState = mState;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // View lookups run once per inflated row; later binds take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_download_course, null);
            holder = new Holder();
            holder.cover = (ImageView) convertView
                    .findViewById(R.id.item_down_course_cover);
            holder.title = (TextView) convertView
                    .findViewById(R.id.item_down_course_title);
            holder.org = (TextView) convertView
                    .findViewById(R.id.item_down_course_org);
            holder.down_load_info = (TextView) convertView
                    .findViewById(R.id.item_down_course_load_info);
            holder.video_total_size = (TextView) convertView
                    .findViewById(R.id.item_down_course_video_size);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every text is set on each bind, so a recycled row never keeps another course's values.
        CourseModel course = dataList.get(position);
        holder.title.setText(course.getResource_name());
        holder.org.setText(course.getCustomer_name());
        if (downloadState == 0) {
            holder.down_load_info.setText("正在下载"
                    + course.getDownloadingCount() + "节");
            holder.video_total_size.setText("共"
                    + Helper.byteToMB(course.getDownloadingFileLength()));
        } else {
            holder.down_load_info.setText("已下载"
                    + course.getDownloadedCount() + "节");
            holder.video_total_size.setText("共"
                    + Helper.byteToMB(course.getDownloadedFileLength()));
        }
        String imgUrl = Constants.SERVER + "/image/upload_web/" + course.getLogic_image();
        // displayImage returns before the image arrives; the shared list options decide how the
        // cover looks while loading.
        BaseApp.imageLoader.displayImage(imgUrl, holder.cover, BaseApp.options_list);
        return convertView;
    }

    final class Holder {
        ImageView cover;
        TextView title;
        TextView org;
        TextView down_load_info;
        TextView video_total_size;
    }
}
