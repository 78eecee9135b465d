/*
 * Keeps the indicator dots in the index fragment in step with the pager: on each page selection
 * one dot is highlighted and all the others are reset.
 */
package app.job.fragment;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.galvabex.zhongjie.R;

// 头部滚动栏页面切换监听器
public class DotIndicatorPageListener implements ViewPager.OnPageChangeListener {

    public final JobIndexFragment owner;

    public DotIndicatorPageListener(JobIndexFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    // 设置引导小圆点的焦点
    @Override
    public void onPageSelected(int position) {
        // Dot i stands for page i, and every child is cast to ImageView. If the position is past
        // the last dot, no dot is highlighted.
        int count = owner.dotsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView view = (ImageView) owner.dotsLayout.getChildAt(i);
            // 自适应相对应位置的item
            if (i == position) {
                view.setImageResource(R.drawable.dot_gray6);
            } else {
                view.setImageResource(R.drawable.dot_grayc);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
