/*
 * Draws an hourly temperature polyline over a child row, with value labels, dots and a time axis,
 * and lets the user scroll it sideways by drag and fling. updateData maps the temperatures to
 * point positions, recomputes the scroll bound and passes the list to a HourTrendInfoView first
 * child. Touch events and Scroller steps both put a distance in mMove and call changeMoveAndValue
 * or countMoveEnd. Those methods shift mOffset, clamp it between mMaxOffset and zero, push it to
 * the first child as an IScrollListener and request a redraw. Drawing adds mOffset to each stored
 * point's x, so the stored points never move.
 */
package com.quavafen.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quavafen.weather.business.weather.WeatherIndexBean;
import com.obraren.sceneadsdk.util.graphics.PxUtils;

import java.util.ArrayList;
import java.util.List;

public class HourTrendLayout extends FrameLayout {
    public static final String TAG = "HourTrendLayout";

    /**
     * Unshifted pixel positions, one per hour in list order; index i matches mDataList entry i and
     * the child row's i-th item.
     */
    private List<PointF> mValuePointList = new ArrayList<>();
    private List<PointF> mControlPointList = new ArrayList<>();

    private List<WeatherIndexBean.HoursWeatherInfosBean> mDataList = new ArrayList<>();

    private Path mPath = new Path();
    private Path mPathLine = new Path();
    private Paint mLinePaint = new Paint();
    private Paint mTimelinePaint = new Paint();
    private Paint mTextPaint = new Paint();
    private static final float SMOOTHNESS = 0.25F;

    /**
     * Movement between two dispatched events, previous position minus current, used only to choose
     * between horizontal and vertical handling.
     */
    int mMoveX, mMoveY;

    /**
     * Temperature extremes of the current list, reset before each scan; with an empty list they
     * stay at these sentinels.
     */
    private int max = Integer.MIN_VALUE;
    private int min = Integer.MAX_VALUE;

    /**
     * Lowest allowed mOffset, set by calOffset; it is positive when all points fit inside the
     * width.
     */
    private int mMaxOffset;

    private Scroller mScroller;

    private VelocityTracker mVelocityTracker;

    private int mMinVelocity;
    /**
     * Horizontal shift added to every point while drawing, kept within [mMaxOffset, 0]; at zero
     * the first hour sits at the left padding.
     */
    private int mOffset = 0;
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Pixels to subtract from mOffset on this step: mLastX minus the new x, so a finger moving
     * right gives a negative value and raises mOffset toward zero.
     */
    private int mMove = 0;
    int mLastDispatchX, mLastDispatchY;
    private int mTouchSlop; //判定为拖动的最小移动像素数
    private int perHourWidth = PxUtils.dip2px(50);
    private int tempHeight = PxUtils.dip2px(60);
    /**
     * Hour index the offset points at; it is reset on each offset change and clamped to the list
     * range.
     */
    private int currentPointIndex = 0;
    private int graphTextHeight = PxUtils.dip2px(30); //上下边距
    private int graphLineWidth = PxUtils.dip2px(1);
    private int graphPadding = PxUtils.dip2px(25);
    private int mRadius = PxUtils.dip2px(2);
    private int textMargin = PxUtils.dip2px(8);
    /**
     * Y position of the time axis line; tick marks and hour labels are drawn below it.
     */
    private int timeLineHeight = PxUtils.dip2px(153);

    public HourTrendLayout(Context context) {
        super(context);
        init();
    }

    public HourTrendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourTrendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HourTrendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(PxUtils.dip2px(11));

        mLinePaint.setStrokeWidth(graphLineWidth);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setShader(null);
        mLinePaint.setColor(Color.parseColor("#ffffff"));
        mTimelinePaint.setAntiAlias(true);
        mTimelinePaint.setStrokeWidth(PxUtils.dip2px(0.5f));
        mTimelinePaint.setColor(Color.parseColor("#1affffff"));
        // Flings run through this Scroller, and computeScroll reads its position on each frame.
        mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator(), false);
    }

    public void updateData(List<WeatherIndexBean.HoursWeatherInfosBean> dataList) {
        Log.e(TAG, "updateData: ");
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        max = Integer.MIN_VALUE;
        min = Integer.MAX_VALUE;

        for (WeatherIndexBean.HoursWeatherInfosBean data : this.mDataList) {
            if (data.getTemperatureInt() > max) {
                max = data.getTemperatureInt();
            }
            if (data.getTemperatureInt() < min) {
                min = data.getTemperatureInt();
            }
        }

        // Temperatures are mapped into the band from graphTextHeight down to tempHeight: the
        // height passed is 60dp - 30dp = 30dp and the top is 30dp, which leaves room above each
        // point for its label.
        calculateValuePoint(max, perHourWidth, tempHeight - graphTextHeight, graphTextHeight);
        // The bound depends on the point count, so it is recomputed here as well as in
        // onSizeChanged; before the first layout getWidth() is 0, and the size change corrects
        // that.
        calOffset();
        if (getChildCount() > 0) {
            // Only a HourTrendInfoView first child gets the same list, which keeps its items
            // index-aligned with the points.
            if (getChildAt(0) instanceof HourTrendInfoView) {
                HourTrendInfoView view = (HourTrendInfoView) getChildAt(0);
                view.updateData(dataList);
            }
        }
        invalidate();
    }

    /**
     * @param maxData 最大值
     * @param itemWidth 每个Item宽度
     * @param maxHeight 最大高度
     * @param topTextHeight 顶部文字区域的高度
     */
    private void calculateValuePoint(float maxData, float itemWidth, float maxHeight, float topTextHeight) {
        mValuePointList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            WeatherIndexBean.HoursWeatherInfosBean indexWeatherDataBean = mDataList.get(i);
            // x steps by itemWidth from graphPadding. For y, with max 30, min 20 and a 25° hour,
            // (30 - 25) / 10 = 0.5 of maxHeight below topTextHeight, less the line width, so the
            // warmest hour sits highest. Math.max(..., 1) keeps equal temperatures from dividing
            // by zero and puts them all on the top line.
            float x = i * itemWidth + graphPadding;//x轴坐标
            //根据温度相对于最大值的比率得到y坐标
            float y = (maxData - indexWeatherDataBean.getTemperatureInt()) / Math.max(maxData - min, 1) * maxHeight + topTextHeight - graphLineWidth;
            Log.d(TAG, "calculateValuePoint: " + x + "," + itemWidth+","+graphPadding);
            mValuePointList.add(new PointF(x, y));
        }
        Log.e(TAG, "calculateValuePoint: " + mDataList.toString());
        Log.e(TAG, "calculateValuePoint: " + mValuePointList.toString());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is only known after layout, so the scroll bound is refreshed whenever it
        // changes.
        calOffset();

    }

    /**
     * The bound is the view width minus the polyline span and both paddings. With a width of 1000
     * px, 24 hours at 150 px and 75 px padding: 1000 - 150 * 23 - 150 = -2600, so at the lowest
     * offset the last point sits 75 px from the right edge.
     */
    private void calOffset() {
        int hourOffset = perHourWidth * (mValuePointList.size() - 1);
        mMaxOffset = getWidth() - hourOffset - graphPadding * 2;
        Log.e(TAG, "onSizeChanged: " + mMaxOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the graph is painted over the row.
        super.dispatchDraw(canvas);
        // With an empty list there are no points, and only the children are drawn.
        if (mValuePointList.size() < 1) {
            return;
        }
        drawGraph(canvas);

    }

    Rect rect = new Rect();

    private void drawGraph(Canvas canvas) {
        Log.d(TAG, "mMaxOffset: " + mMaxOffset + "mOffset: " + mOffset);
        // The polyline is rebuilt on every frame from the shifted positions, because mOffset
        // changes between draws.
        mPathLine.reset();
        // The same paint fills the dots here and is switched back to STROKE for the polyline at
        // the end.
        mLinePaint.setStyle(Paint.Style.FILL);

        //绘制时间轴
        canvas.drawLine(0, timeLineHeight, getWidth(), timeLineHeight, mTimelinePaint);
        for (int i = 0; i < mValuePointList.size(); i++) {
            PointF pointF = mValuePointList.get(i);

            String temp = mDataList.get(i).getTemperature();
            // The text bounds give the label's centre, so the label is centred over the point and
            // sits textMargin above it; the degree sign goes just past that width and 5 px higher.
            mTextPaint.getTextBounds(temp, 0, temp.length(), rect);
            //绘制文字
            canvas.drawText(temp, pointF.x + mOffset - rect.centerX(), pointF.y - textMargin, mTextPaint);
            canvas.drawText("°", pointF.x + mOffset + rect.centerX(), pointF.y - textMargin - 5, mTextPaint);

            //绘制圆点
            canvas.drawCircle(pointF.x + mOffset, pointF.y, mRadius, mLinePaint);
            //绘制折线
            if (i == 0) {
                mPathLine.moveTo(pointF.x + mOffset, pointF.y);
            } else {
                mPathLine.lineTo(pointF.x + mOffset, pointF.y);
            }

            //绘制时间
            String time = mDataList.get(i).getTime();
            mTextPaint.getTextBounds(time, 0, time.length(), rect);
            // Each hour gets a 15 px tick down from the axis, with its time label centred 22dp
            // below the axis.
            canvas.drawLine(pointF.x + mOffset, timeLineHeight, pointF.x + mOffset, timeLineHeight + 15, mTimelinePaint);
            canvas.drawText(time, pointF.x + mOffset - rect.centerX(), timeLineHeight + PxUtils.dip2px(22), mTextPaint);
        }

        mLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPathLine, mLinePaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            // A new gesture starts with interception blocked, so the parent can't take the first
            // moves before the direction is known.
            case MotionEvent.ACTION_DOWN:
                //请求不拦截，由该View自行处理事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //横向拖动时由该View处理，否则交由外层处理
                mMoveX = mLastDispatchX - x;
                mMoveY = mLastDispatchY - y;
                // The view keeps the gesture only when the move is at least as horizontal as it is
                // vertical and reaches the touch slop; otherwise the parent, for example a
                // vertical scroller, may intercept. The deltas are measured from the previous
                // event, because mLastDispatch is updated on every event below.
                if (Math.abs(mMoveX) >= Math.abs(mMoveY) && Math.abs(mMoveX) >= mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        mLastDispatchX = x;
        mLastDispatchY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getX();
        // The tracker is created on the first touch and fed every event, so a velocity can be read
        // on release.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = x;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag step: moving 30 px right gives mMove = -30, and changeMoveAndValue raises
                // mOffset by 30.
                mMove = mLastX - x;
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // countMoveEnd applies and clamps the last step and zeroes mLastX, and only then
                // does the fling start at x 0, which matches that zero in computeScroll. Returning
                // false skips the mLastX update below, so the zero is kept.
                mMove = mLastX - x;
                countMoveEnd();
                countVelocityTracker();
                return false;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void countVelocityTracker() {
        // Velocity is in pixels per second; below the system's minimum fling speed no fling
        // starts.
        mVelocityTracker.computeCurrentVelocity(1000);
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            // The fling runs over an open x range starting at 0; the Scroller only supplies step
            // positions, and clamping to the graph bounds happens in changeMoveAndValue.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    /**
     * 计算当前的偏移量以及偏移量对应的数据点，并将偏移量放回正常范围内
     */
    private void countMoveEnd() {
        mOffset = mOffset - mMove;
        // Index trace: mMaxOffset -2600 over 24 points gives pointOffset -108 by integer division,
        // and mOffset -500 then gives -500 / -108 = 4.
        int pointOffset = mValuePointList.isEmpty() ? 0 : mMaxOffset / mValuePointList.size();
        currentPointIndex = pointOffset == 0 ? 0 : Math.round(Math.abs(mOffset / pointOffset));
        //通过偏移量来计算当前x位置指向第几个数据
        if (currentPointIndex >= mValuePointList.size()) {
            currentPointIndex = mValuePointList.size() - 1;
        } else if (currentPointIndex < 0) {
            currentPointIndex = 0;
        }
        // With a negative mMaxOffset, offsets below it are raised to it and positive ones are
        // lowered to zero.
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }
        // Zeroing mLastX makes the first fling step in computeScroll measure from 0, where the
        // fling starts.
        mLastX = 0;
        mMove = 0;
        notifyValueChange();
        postInvalidate();
    }

    /**
     * 一边滑动手指一边切换值与偏移量
     */
    private void changeMoveAndValue() {
        // This runs live during drags and on each fling step, moving mOffset by the latest mMove.
        mOffset = mOffset - mMove;
        int pointOffset = mValuePointList.isEmpty() ? 0 : mMaxOffset / mValuePointList.size();
        currentPointIndex = pointOffset == 0 ? 0 : Math.round(Math.abs(mOffset / pointOffset));
        //通过偏移量来计算当前x位置指向第几个数据
        if (currentPointIndex >= mValuePointList.size()) {
            currentPointIndex = mValuePointList.size() - 1;
        } else if (currentPointIndex < 0) {
            currentPointIndex = 0;
        }
        //还需要判断是否超出边界值
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            mMove = 0;
            // At either bound the running fling is stopped, so computeScrollOffset then returns
            // false and no more steps come.
            mScroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            mMove = 0;
            mScroller.forceFinished(true);
        }
        notifyValueChange();
        postInvalidate();
    }

    /**
     * Only the first child follows the offset, and only when it implements IScrollListener.
     */
    private void notifyValueChange() {
        if (getChildCount()>0){
            if (getChildAt(0) instanceof IScrollListener){
                IScrollListener listener = (IScrollListener) getChildAt(0);
                listener.scroll(mOffset);
            }
        }
    }

    /**
     * Called while drawing; each fling step ends in postInvalidate, which draws again and calls
     * this again, so the fling moves forward frame by frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // At the final position the step is settled through countMoveEnd. Otherwise mMove is
            // the distance since the last step: going from 0 to 40 px gives mMove -40, and mOffset
            // rises by 40.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                mMove = mLastX - mScroller.getCurrX();
                countMoveEnd();
            } else {
                int x = mScroller.getCurrX();
                mMove = mLastX - x;
                changeMoveAndValue();
                mLastX = x;
            }
        }
    }
}
