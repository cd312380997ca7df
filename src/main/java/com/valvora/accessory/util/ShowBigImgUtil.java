/*
 * Animates an image pager in both directions between a thumbnail's on-screen rect and the visible
 * area of its parent FrameLayout. init stores the views and creates finalBounds and globalOffset.
 * showPhotoView or showHeadView then record the thumbnail rects, copy the current one into
 * hideRect, load the URLs, measure the layout and start the grow animation. hidePhotoView or
 * hidePhotoAnimator pick a target rect and run the shrink. Both directions share one animator
 * field, so each new run cancels the one in progress.
 */
package com.valvora.accessory.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvora.accessory.common.adapter.ImgPagerAdapter;
import com.valvora.accessory.view.RecyclerViewPager;

import java.util.List;

public class ShowBigImgUtil{
    public static final int mDuration=200;//动画时间
    public ImgPagerAdapter mImgAdapter;//Adapter
    public RecyclerViewPager mVpPager;//viewpager
    public FrameLayout mFlyLayout;//大图上级布局，主要用于处理本iv宽高参数
    public TextView mTvImgCount;//顶部数字
    public View mViewBg;//背景
    /**
     * curRect is the list entry itself, not a copy.
     */
    public Context mContext;public Rect curRect;
    /**
     * Filled by getGlobalVisibleRect and then shifted in place into layout-local coordinates, so
     * it must be measured again before each animation.
     */
    public Rect finalBounds;
    public Point globalOffset;
    public DecelerateInterpolator interpolator;//补间动画，先快后慢
    public AnimatorSet animator;//开启动画
    public List<Rect> rectList;//List<Rect>
    public int mCurrentItem;//当前跳转位置postion
    /**
     * A separate copy of the starting rect that the hide paths fall back to; some of those paths
     * move it in place.
     */
    public Rect hideRect;//gone的引用
    /**
     * Passed with mCurrentItem to Util.isRight and Util.isLeft; a value above 1 enables the
     * right-edge shift in calculateLocationRect.
     */
    public int mRow=1;//列数
    /**
     * Types 0 and 2 hide toward hideRect, and other types hide toward an entry of rectList.
     */
    public int  mType=0;//类型：单张/多张


    /**
     * 开启动画
     */
    public AnimatorListenerAdapter showAnimatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Restores the background and counter hidden when the show started. It clears animator
            // so a later call does not cancel a finished set.
            if (mViewBg==null) return ;
            ViewHelper.setAlpha(mViewBg,1);
            if (mTvImgCount!=null) mTvImgCount.setVisibility(View.VISIBLE);
            animator = null;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };

    public AnimatorListenerAdapter hideAnimatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            onHidePhotoAnimationEnd();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };

    /**
     * 计算最终的Rect
     */
    private void calculateLocationRect(Rect startRect,Rect finalBounds,float startScale){
        // Widens startRect in place toward finalBounds' aspect ratio at startScale. For example,
        // bounds of 1080x1920 at scale 0.2 give a start size of 216x384.
        if (startRect==null||finalBounds==null) return;
        final float startWidth=startScale*finalBounds.width();
        final float startHeight=startScale*finalBounds.height();
        final float finalRatio=(float)finalBounds.width()/(float)finalBounds.height();
        final float startRatio=(float)startRect.width()/(float)startRect.height();
        // A 200x200 rect has ratio 1, which is above 0.5625, so the else branch runs: the top and
        // bottom each move out by (384-200)/2 = 92, and widthOffSet is 8.
        if (finalRatio>startRatio){//上下铺满,左右有隐藏
            float widthOffSet=(startWidth-startRect.width())/2;
            // Compound assignment narrows the float back to int, truncating toward zero.
            startRect.left-=widthOffSet;
            startRect.right+=widthOffSet;
        }else{
            float heightOffSet=(startHeight-startRect.height())/2;
            startRect.top-=heightOffSet;
            startRect.bottom+=heightOffSet;
            float widthOffSet=(startWidth-startRect.width())/2;
            //左右铺满, 上下有隐藏,处理最左侧、最右侧
            if (mRow>1&&Util.isRight(mCurrentItem,mRow)){//最右侧处理
                startRect.left-=(startWidth-startRect.width());
            }else if (Util.isRight(mCurrentItem,mRow)||Util.isLeft(mCurrentItem,mRow)){//最左测,不处理
            }else{//左右中间
                // Reached only when both isRight and isLeft fail; in every other case the width
                // keeps its value.
                startRect.left-=widthOffSet;
                startRect.right+=widthOffSet;
            }
        }
    }

    /**
     * 计算最终的缩放比例
     */
    private float getHideRatio(Rect startRect,int width,int height){
        // A return of 0 makes the hide animation scale the pager to nothing.
        if (mFlyLayout==null||startRect==null) return 0;
        // Zero sizes fall back to the layout's current size; the one caller passes
        // dip2px(mContext, 0) for both.
        if (width==0||height==0){
            width=mFlyLayout.getWidth();
            height=mFlyLayout.getHeight();
        }
        float endWidth=DisplayUtil.getInstance(). getScreenWidth(mContext);
        float dimensionScale=(float)endWidth/(float)width;
        if (width>=height){
            float ratio=Util.getHeightRatio(height, startRect, dimensionScale);//宽比较大，获取高比例
            // If the scaled width still falls short of the target rect, the width-based ratio is
            // used instead; the other branch mirrors this with heights.
            if (width*ratio*dimensionScale<startRect.width()){//隐藏超过右距离
                ratio= Util.getWidthRatio(width,startRect,dimensionScale);
            }
            return ratio;
        }else{
            float ratio=Util.getWidthRatio(width,startRect,dimensionScale);//高比较大，获取宽比例
            if (height*ratio*dimensionScale<startRect.height()){//隐藏超过下距离
                ratio=Util.getHeightRatio(height, startRect, dimensionScale);
            }
            return ratio;
        }
    }

    /**
     * 隐藏动画结束
     */
    private void onHidePhotoAnimationEnd() {
        if (mVpPager == null || mFlyLayout == null) {
            return;
        }
        animator = null;
        mVpPager.clearAnimation();
        // Hiding the layout also hides the pager inside it.
        mFlyLayout.setVisibility(View.GONE);
    }

    private void showPhotoAnimator(Rect startRect) {
        if (mVpPager == null || mFlyLayout == null || mViewBg == null||startRect==null) {
            return;
        }
        // Cancelling an AnimatorSet also calls its listeners' onAnimationEnd, so a cancelled hide
        // hides the layout; the setVisibility call below must come after this.
        if (animator!=null) animator.cancel();//取消上一次动画
        // The start rect and finalBounds are moved by the same offset, so both become relative to
        // mFlyLayout; a copy is moved, so the caller's rect keeps its bounds for the hide.
        startRect = new Rect(startRect);
        startRect.offset(-globalOffset.x, -globalOffset.y);
        // Because of this in-place shift, both show methods call getGlobalVisibleRect right before
        // calling here.
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        mFlyLayout.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(mViewBg,0);
        if (mTvImgCount!=null) mTvImgCount.setVisibility(View.GONE);
        float dimensionScale = Util.getShowRatio(startRect,finalBounds);
        calculateLocationRect(startRect,finalBounds,dimensionScale);
        // With the pivot at the top-left, View.X and View.Y are the visible corner of the scaled
        // pager, so they animate straight from the rect's left and top.
        mVpPager.setPivotX(0);
        mVpPager.setPivotY(0);

        animator = new AnimatorSet();
        animator.play(ObjectAnimator.ofFloat(mVpPager, View.X, startRect.left, finalBounds.left)).with(
                ObjectAnimator.ofFloat(mVpPager, View.Y, startRect.top,  finalBounds.top)).with(
                ObjectAnimator.ofFloat(mVpPager, View.SCALE_X, dimensionScale,1f)).with(
                ObjectAnimator.ofFloat(mVpPager, View.SCALE_Y, dimensionScale,1f));

        animator.setDuration(mDuration);
        animator.setInterpolator(interpolator);
        animator.addListener(showAnimatorListener);
        animator.start();
    }

    /**
     * 隐藏动画开始
     */
    public void hidePhotoAnimator(Rect finalRect) {
        if (mVpPager == null || mFlyLayout == null || mViewBg == null) {
            return;
        }
        // With no target given, multi-image types use the rect at mCurrentItem, or the last rect
        // when that index is invalid or its entry is null.
        if (finalRect==null){
            if (mType!=0&&mType!=2){//放到最后显示位置/恢复当前
                if (rectList==null||mCurrentItem<=-1||rectList.size()<=mCurrentItem||rectList.get(mCurrentItem)==null){
                    if (rectList!=null&&rectList.size()>0) finalRect=rectList.get(rectList.size()-1);
                }else{
                    finalRect=rectList.get(mCurrentItem);
                }
            }else{//单张图片
                finalRect=hideRect;
            }
        }
        // A negative left or top is replaced by rect 3 when the list holds at least four rects;
        // otherwise hideRect is used with its left set to 0 in place.
        if (finalRect!=null&&(finalRect.left<0||finalRect.top<0)){//view被销毁(滑出屏幕,left或者top参数<0)
            if (rectList!=null&&rectList.size()>=4){
                finalRect=rectList.get(3);
            }else{
                finalRect=hideRect;
                finalRect.left=0;
            }
        }else if (finalRect!=null&&finalRect.left>DisplayUtil.getInstance(). getScreenWidth(mContext)){//view滑到右侧
            finalRect=hideRect;
            finalRect.offsetTo(DisplayUtil.getInstance(). getScreenWidth(mContext), finalRect.top);
        }

        if (finalRect==null) return;
        // A cancelled show runs its end callback, which makes the background opaque and shows the
        // counter; the next two lines undo that.
        if (animator!=null) animator.cancel();//取消上一次动画
        ViewHelper.setAlpha(mViewBg,0);
        if (mTvImgCount!=null) mTvImgCount.setVisibility(View.GONE);
        // Measured again because the show left finalBounds shifted; finalRect is also shifted in
        // place, which changes the object the caller or rectList holds.
        mFlyLayout.getGlobalVisibleRect(finalBounds, globalOffset);
        finalRect.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        mVpPager.setPivotX(0);
        mVpPager.setPivotY(0);

        animator = new AnimatorSet();

        float dimensionScale=getHideRatio(finalRect,DisplayUtil.getInstance(). dip2px(mContext,0),DisplayUtil.getInstance(). dip2px(mContext,0));

        calculateLocationRect(finalRect,finalBounds,dimensionScale);
        // The single-value X and Y animators start from wherever the pager is when the hide
        // begins.
        animator.play(ObjectAnimator.ofFloat(mVpPager, View.X, finalRect.left)).with(
                ObjectAnimator.ofFloat(mVpPager, View.Y, finalRect.top)).with(
                ObjectAnimator.ofFloat(mVpPager, View.SCALE_X, 1f, dimensionScale)).with(
                ObjectAnimator.ofFloat(mVpPager, View.SCALE_Y, 1f, dimensionScale));

        animator.setDuration(mDuration);
        animator.setInterpolator(interpolator);
        animator.addListener(hideAnimatorListener);
        animator.start();
    }
    /**
     * Unlike the null-target path, this uses the index passed in rather than mCurrentItem, and
     * falls back to hideRect when rectList is missing or empty.
     */
    public void hidePhotoView(int currentItem){//恢复原图,最后一个快速滑动返回首页、手动返回、手势返回
        if (mType==0||mType==2){//单张
            hidePhotoAnimator(hideRect);
        }else{//多张
            if (rectList==null||currentItem<=-1||rectList.size()<=currentItem||rectList.get(currentItem)==null){
                if (rectList!=null&&rectList.size()>0) hidePhotoAnimator(rectList.get(rectList.size()-1));
                else hidePhotoAnimator(hideRect);//恢复起始
            }else{
                hidePhotoAnimator(rectList.get(currentItem));
            }
        }
    }

    public void init(Context context,ImgPagerAdapter imgAdapter, RecyclerViewPager vpPager,FrameLayout flyout, TextView tvImgCount,View rlBg){
        this.mContext=context;
        this.mImgAdapter=imgAdapter;
        this.mVpPager=vpPager;
        this.mFlyLayout=flyout;
        this.mTvImgCount=tvImgCount;
        this.mViewBg=rlBg;
        finalBounds=new Rect();
        // globalOffset is dereferenced without a null check when showing, so init must come first.
        globalOffset = new Point();
    }

    public void setCurrentItem(int currentItem){
        mCurrentItem=currentItem;
    }

    /**
     * 显示图片
     */
    public void showPhotoView(List<String> urlList, int currentItem, List<Rect> rectList,int row,int paddingLeft,int type){
        if (mImgAdapter==null||mVpPager==null||mFlyLayout==null||rectList==null) return;
        mRow=row;
        this.rectList=rectList;
        this.mType=type;
        // Type 0 starts from the first rect and types 1 and 2 from the current item's rect; any
        // other type keeps curRect from an earlier call.
        if (type==0) {//单张
            curRect=rectList.get(0);
        }else if(type==1||type==2){//多张、
            curRect=rectList.get(currentItem);
        }
        hideRect=new Rect();
        hideRect.set(curRect.left,curRect.top,curRect.right,curRect.bottom);//setRect,否则内联的curRect会变
        this.mCurrentItem=currentItem;
        mImgAdapter.replaceImages(urlList,paddingLeft);
        mVpPager.scrollToPosition(currentItem);
        mFlyLayout.getGlobalVisibleRect(finalBounds, globalOffset);
        showPhotoAnimator(curRect);
        if (mImgAdapter!=null&&mTvImgCount!=null){
            // The counter is one-based: index 2 of 5 items reads 3/5.
            mTvImgCount.setText((mCurrentItem+1)+"/"+mImgAdapter.getItemCount());
        }
    }

    /**
     * 显示Header图片
     */
    public void showHeadView(List<String> urlList, int currentItem, List<Rect> rectList,int row){
        // Unlike showPhotoView, this always starts from the current item's rect, loads images
        // without padding, and leaves mType unchanged.
        if (mImgAdapter==null||mVpPager==null||mFlyLayout==null||rectList==null||rectList.size()<=currentItem) return;
        mRow=row;
        this.rectList=rectList;
        this.curRect=rectList.get(currentItem);
        hideRect=new Rect();
        hideRect.set(curRect.left,curRect.top,curRect.right,curRect.bottom);
        this.mCurrentItem=currentItem;
        mImgAdapter.replaceHeadImages(urlList);
        mVpPager.scrollToPosition(currentItem);
        mFlyLayout.getGlobalVisibleRect(finalBounds, globalOffset);
        showPhotoAnimator(curRect);
        if (mImgAdapter!=null&&mTvImgCount!=null){
            mTvImgCount.setText((mCurrentItem+1)+"/"+mImgAdapter.getItemCount());
        }
    }
}
