/*
 * Binds a flat list of courses to rows showing cover image, title, organisation, learner count and
 * price, reusing row views through a Holder kept in each view's tag.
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

public class CourseAdapter extends BaseAdapter {
	private Context mContext;
	private int dataType;
	public List<CourseModel> dataList;
	
	public CourseAdapter(Context context, List<CourseModel> dataList,int dataType) {
		this.mContext = context;
		this.dataList = dataList;
		this.dataType = dataType;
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
		Holder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course, null);
			holder = new Holder();
			holder.cover = (ImageView) convertView.findViewById(R.id.item_course_will_cover);
			holder.title = (TextView) convertView.findViewById(R.id.item_course_will_title);
			holder.org = (TextView) convertView.findViewById(R.id.item_course_will_org);
			holder.time_tv = (TextView) convertView.findViewById(R.id.item_course_will_start_time);
			holder.study_count = (TextView) convertView.findViewById(R.id.item_course_will_people_num);
			holder.price = (TextView) convertView.findViewById(R.id.it_course_price_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		CourseModel course = dataList.get(position);
		holder.title.setText(course.getResource_name());
		holder.org.setText(course.getCustomer_name());
		// Learner count is shown with the suffix "人".
		holder.study_count.setText(course.getStudy_count()+"人");
		// A price above 0 is shown with the yuan sign, e.g. 25 becomes "￥25"; 0 or below shows
		// "免费".
		String priceText = course.getPrice() > 0 ? "￥" + course.getPrice() : "免费";
		holder.price.setText(priceText);
		// The start-time view is always hidden in this list.
		holder.time_tv.setVisibility(View.GONE);
		// Cover URL joins Constants.SERVER, the upload path and the course's image name, then the
		// shared image loader fills the cover view using the list display options.
		String imgUrl = Constants.SERVER + "/image/upload_web/"+course.getLogic_image();
		BaseApp.imageLoader.displayImage(imgUrl, holder.cover, BaseApp.options_list);
		return convertView;
	}

	final class Holder {
		ImageView cover;
		TextView title;
		TextView org;
		TextView price;
		TextView time_tv;
		TextView study_count;
	}
}
