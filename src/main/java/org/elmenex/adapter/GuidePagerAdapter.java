/*
 * Feeds a ViewPager the intro pages, one per image, each with a big and a small caption taken from
 * arrays at the same index. Only the last page shows the start button, whose click calls
 * XGuideListener.goHome when a listener is set. A page is built once, added to the pager, and
 * found again later by child index, because destroyItem leaves pages in place.
 */
package org.elmenex.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.elmenex.main.R;

public class GuidePagerAdapter extends PagerAdapter {

    /**
     * Both title arrays need at least as many entries as guideImgs, or instantiateItem throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] bigTitles;
    private String[] smallTitles;
    private int[] guideImgs;
    private Context mContext;
    private LayoutInflater mInflater;
    private XGuideListener xGuideListener;

    public void setxGuideListener(XGuideListener xGuideListener) {
        this.xGuideListener = xGuideListener;
    }

    public GuidePagerAdapter(Context context, int[] guide_imgs,
            String[] big_title, String[] small_title) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.guideImgs = guide_imgs;
        this.bigTitles = big_title;
        this.smallTitles = small_title;
    }

    @Override
    public int getCount() {
        // A null image array gives an empty pager; the title arrays play no part in the count.
        return guideImgs != null ? guideImgs.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager no page keeps its position, so every notifyDataSetChanged makes it
        // request all pages again.
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Finds an existing page by child index; this matches position only while pages are added
        // in order 0, 1, 2 and never removed.
        View view = ((ViewPager) container).getChildAt(position);
        Holder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_guide, null);
            holder = new Holder();
            holder.guide_img = (ImageView) view.findViewById(R.id.item_guide_img);
            holder.guide_title_big = (TextView) view.findViewById(R.id.item_guide_title_big);
            holder.guide_title_small = (TextView) view.findViewById(R.id.item_guide_title_small);
            holder.guide_start_home_btn = (Button) view.findViewById(R.id.guide_start_home_btn);
            // The listener is read at click time, so setxGuideListener also takes effect for pages
            // built earlier.
            holder.guide_start_home_btn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (xGuideListener != null) {
                        xGuideListener.goHome();
                    }
                }
            });
            view.setTag(holder);
            ((ViewPager) container).addView(view);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.guide_img.setImageResource(guideImgs[position]);
        holder.guide_title_big.setText(bigTitles[position]);
        holder.guide_title_small.setText(smallTitles[position]);
        // Example with 3 images: positions 0 and 1 hide the button, and position 2 shows it.
        if (position == getCount() - 1) {
            holder.guide_start_home_btn.setVisibility(View.VISIBLE);
        } else {
            holder.guide_start_home_btn.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    final class Holder {
        ImageView guide_img;
        TextView guide_title_big;
        TextView guide_title_small;
        Button guide_start_home_btn;
    }
    
    public interface XGuideListener {
        void goHome();
    }

}
