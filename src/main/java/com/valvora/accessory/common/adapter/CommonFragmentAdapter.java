package com.valvora.accessory.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * PagerAdapter可以使用Fragment来作为页面，
 */

public class CommonFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    /**
     * CommonFragmentAdapter构造函数
     *
     * @param fm        FragmentManager
     * @param fragments 需要由Pager管理的Fragment列表
     */
    public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    /**
     * 一共需要显示几个fragment
     *
     * @return fragments列表大小
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * adpater需要管理的fragment
     *
     * @param position 现在获取的fragment章节
     * @return 返回fragments对应章节的fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获得某个Fragment的标题
     *
     * @param position pager fragment位置
     * @return 空字符串
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty, so a bound tab strip shows no text.
        return "";
    }


    /**
     * PAGER_ADAPTER里每个页面(fragment)的位置, 当fragment有更新操作的时候
     * 要重新加载整个fragmentPagerAdapter, 这个时候getItemPosition()要返回
     * POSITION_NONE(-2). 默认返回是POSITION_UNCHANGE(-1).
     */
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }

}
