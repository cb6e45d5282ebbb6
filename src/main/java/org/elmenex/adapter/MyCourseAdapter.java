/*
 * Lists the user's courses with a time badge whose form depends on the type given at construction.
 * Type 1 shows the total week count in gray on white. Types 0 and 2 ask Helper for the course's
 * time state and show the start date, the current week over the total, or the total over itself,
 * each on its own background. The price view is always hidden, and the cover is loaded from a URL
 * on Constants.SERVER.
 */
package org.elmenex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

public class MyCourseAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseModel> dataList;
    /**
     * Only 0, 1 and 2 change the badge; any other value leaves time_tv as the row last had it.
     */
    private int myCourseType;

    /**
     * Replaces the list reference and redraws at once; the list must not be null, since getCount
     * calls size on it.
     */
    public void setCourseData(List<CourseModel> course_list) {
        this.dataList = course_list;
        super.notifyDataSetChanged();
    }

    public MyCourseAdapter(Context context, List<CourseModel> list, int type) {
        this.mContext = context;
        this.dataList = list;
        this.myCourseType = type;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course, null);
            holder = new Holder();
            holder.cover = (ImageView) convertView.findViewById(R.id.item_course_will_cover);
            holder.title = (TextView) convertView.findViewById(R.id.item_course_will_title);
            holder.org = (TextView) convertView.findViewById(R.id.item_course_will_org);
            holder.time_tv = (TextView) convertView.findViewById(R.id.item_course_will_start_time);
            holder.study_count = (TextView) convertView.findViewById(R.id.item_course_will_people_num);
            holder.price = (TextView) convertView.findViewById(R.id.it_course_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CourseModel course = dataList.get(position);
        holder.title.setText(course.getResource_name());
        holder.org.setText(course.getCustomer_name());
        holder.study_count.setText(course.getStudy_count() + "人");
        // Total weeks from start to end as Helper counts them; used by type 1 and by the started
        // and ended badges.
        int weekcount = Helper.getWeekCount(course.getS_time(), course.getE_time());
        if (myCourseType == 1) {
            holder.time_tv.setText("共" + weekcount + "周");
            holder.time_tv.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.gray2)));
            holder.time_tv.setBackgroundColor(Color.WHITE);
        } else if (myCourseType == 2 || myCourseType == 0) {
            // Badge form follows the 0, 1 or 2 result of Helper.getTimeState; any other result
            // leaves the text unchanged.
            int courseType = Helper.getTimeState(course.getS_time(), course.getE_time());
            if (courseType == 0) {//没开始，显示开课时间
                holder.time_tv.setText(Helper.converToDate(course.getS_time()) + "开课");
                holder.time_tv.setBackgroundResource(R.drawable.icon_time_bg);
            } else if (courseType == 1) {//开始了显示当前周数和总周数
                // The current time, in whole seconds, is passed as the end, so in week 3 of a
                // 10-week course the badge reads 3/10周.
                int cur_count = Helper.getWeekCount(course.getS_time(), System.currentTimeMillis() / 1000);
                holder.time_tv.setText(cur_count + "/" + weekcount + "周");
                holder.time_tv.setBackgroundResource(R.drawable.icon_time_bg2);
            } else if (courseType == 2) {//课程结束了显示总共多少周
                // An ended course shows its total over itself, e.g. 10/10周.
                holder.time_tv.setText(weekcount + "/" + weekcount + "周");
                holder.time_tv.setBackgroundResource(R.drawable.icon_time_bg3);
            }
        }
        // Set on every bind, since no row in this list shows a price.
        holder.price.setVisibility(View.GONE);
        String imgUrl = Constants.SERVER + "/image/upload_web/" + course.getLogic_image();
        BaseApp.imageLoader.displayImage(imgUrl, holder.cover, BaseApp.options_list);
        return convertView;
    }

    final class Holder {
        ImageView cover;
        TextView title;
        TextView org;
        TextView time_tv;
        TextView study_count;
        TextView price;
    }
}
