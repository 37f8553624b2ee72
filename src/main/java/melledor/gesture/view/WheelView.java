/*
 * Vertical picker built on ScrollView: a highlight view slides over a column of item rows while
 * the content scrolls to keep it centred. Callers set items with setItems and then call commit to
 * build one row per item, either from the WheelViewInteface or as a default TextView. Drag
 * distances and fling offsets both go through scrollViewBy and scrollViewTo, which scroll the
 * content and move the highlight, and updateSelectedView turns the highlight's Y into
 * selectedIndex, reporting changes through onScrollItemChanged. When a drag ends or a fling comes
 * to rest, selectItem snaps to the current index and onSelected reports it.
 */
package melledor.gesture.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melledor.gesture.Util;
import melledor.gesture.detector.MelledorGestureTouchDetector;

public class WheelView<T> extends ScrollView implements MelledorGestureTouchDetector.OnScrollListener {

  public static final String TAG = WheelView.class.getSimpleName();

  public enum SCROLL_DIRECTION {
    DIRECTION_UP,
    DIRECTION_DOWN
  }

  private static final int DIRECTION_UP = -1;
  private static final int DIRECTION_DOWN = 1;
  /**
   * Only assigned here, so getDirection yields 1 and drag offsets are subtracted from the
   * highlight's Y with their own sign.
   */
  private SCROLL_DIRECTION direction = SCROLL_DIRECTION.DIRECTION_DOWN;
  private Context context;
  /**
   * Column of item rows, stacked in relViews above selectedView.
   */
  private LinearLayout views;
  //处理快速滑动的效果
  int flingY;


  /**
   * Fallback row height in raw pixels, used when the first row has no positive layout height.
   */
  private int DEFAULT_ITEM_HEIGHT = 50;
  private int DEFAULT_DISPLAY_ITEM = 5;
  /**
   * 项目界面集合
   */
  private ArrayList<View> itemList;
  /**
   * 滚动内容集合
   */
  List<T> items;
  /**
   * 要显示多少个 item
   */
  int displayItemCount = DEFAULT_DISPLAY_ITEM;
  /**
   * 选中项位置
   */
  int selectedIndex = 0;
  /**
   * 前一个选中项位置
   */
  private int previousSelectedIndex;
  /**
   * 单个UI 高度
   */
  int itemHeight = 0;

  private int textSize = 20;
  /**
   * Single direct child of the ScrollView, stacking the highlight and the row column at the same
   * origin.
   */
  private RelativeLayout relViews;
  /**
   * Highlight bar one row high; its Y in content coordinates decides the selected index.
   */
  private View selectedView;
  private OnFlingRunnable onFlingRunnable;
  private WheelViewInteface<T> onWheelViewInteface;

  /**
   * 高宽
   */
  private int layoutHeight;
  private int layoutWidth;

  public WheelView(Context context) {
    super(context);
    itemList = new ArrayList<>();
    init(context);
  }

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    itemList = new ArrayList<>();
    init(context);
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    itemList = new ArrayList<>();
    init(context);
  }

  @Deprecated
  public void createAllView() {
    initData();
  }

  public void commit() {
    initData();
  }

  /**
   * Copies the elements into the wheel's own list, so later changes to the caller's list don't
   * reach the wheel; rows appear only after commit.
   */
  public void setItems(List<T> list) {
    if (null == items) {
      items = new ArrayList<T>();
    }
    items.clear();
    items.addAll(list);
  }

  private void init(Context context) {
    this.context = context;
    setVerticalScrollBarEnabled(false);
    relViews = new RelativeLayout(context);
    // ScrollView takes a single child, so the highlight and the rows share relViews.
    addView(relViews);

    selectedView = new View(context);

    views = new LinearLayout(context);
    views.setOrientation(LinearLayout.VERTICAL);
    // Added before views so the rows are drawn on top of the highlight.
    relViews.addView(selectedView);
    relViews.addView(views);

    setSelectedViewColor(Color.parseColor("#CCFFFFFF"));


    // Fling frames move the highlight like drag steps; when the fling comes to rest the wheel
    // snaps to selectedIndex and reports the selection.
    onFlingRunnable = new OnFlingRunnable(context, new OnFlingRunnable.Callback() {

      @Override public void started() {
        Log("OnFlingRunnable -- started");
      }

      @Override public void update(int offset) {
        Log("OnFlingRunnable -- update : " + offset);
        scrollViewBy(offset);
      }

      @Override public void stopped() {
        Log("OnFlingRunnable -- stopped");
        selectItem(selectedIndex);
        onSelectedCallBack();
      }

    });
  }

  /**
   * Replaces the item views with a row for each item. items must be set first, or this throws.
   */
  private void initData() {
    itemList.clear();
    views.removeAllViews();
    for (int i = 0; i < items.size(); ++i) {
      itemList.add(createView(items.get(i), i));
      views.addView(itemList.get(i));
    }
    // Reports the current selection against the freshly built rows straight away.
    onScrollChanged(previousSelectedIndex, selectedIndex);
  }

  public int getTextSize() {
    return textSize;
  }

  public void setTextSize(int size) {
    this.textSize = size;
  }

  /**
   * Asks the WheelViewInteface for a row first, and builds a default single-line TextView only
   * when no interface is set or it returns null. The default row's tag is its index and its height
   * is its measured text height plus padding.
   */
  private View customView(T item, int index) {
    View view = null;
    if (onWheelViewInteface != null) {
      view = onWheelViewInteface.onCreateItemView(item, index);
    }
    if (view == null) {
      TextView tv = new TextView(context);
      tv.setSingleLine(true);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      tv.setText(item.toString());
      tv.setGravity(Gravity.LEFT);
      tv.setTag(index);
      tv.setTextColor(Color.LTGRAY);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      // 4 dp of padding on each side, converted to pixels.
      int padding = dip2px(4);
      tv.setPadding(padding, padding, padding, padding);
      tv.setLayoutParams(
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getViewMeasuredHeight(tv)));
      view = tv;
    }
    return view;
  }

  /**
   * Only the row created while itemHeight is 0 fixes itemHeight, from its positive layout height
   * or else the 50-pixel default; later rows don't change it, and because initData never resets
   * itemHeight a second commit keeps the first height.
   */
  private View createView(T item, int index) {
    View tv = customView(item, index);
    if (0 == itemHeight) {
      if (tv.getLayoutParams() != null && tv.getLayoutParams().height > 0) {
        itemHeight = tv.getLayoutParams().height;
      } else {
        itemHeight = DEFAULT_ITEM_HEIGHT;
      }
      relViews.setLayoutParams(
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      views.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
      // The highlight is sized to exactly one row.
      selectedView.setLayoutParams(
            new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
    }
    return tv;
  }

  /**
   * The target is the highlight's current Y minus the offset times the direction multiplier; with
   * the highlight at 200 and an offset of 30 the target is 170.
   */
  private void scrollViewBy( final float y) {
    scrollViewTo((int) selectedView.getY() - (int) y*getDirection());
  }




  /**
   * Scrolls the content so that the target stays centred, and clamps at both ends. Example:
   * layoutHeight 250 and itemHeight 50 give centerY 100. With content 500, canMoveY is 250, so
   * newPositionY 400 scrolls to 250 and newPositionY 50 scrolls to 0.
   */
  private void scrollViewTo(int newPositionY) {
    float totalHeigh = getChildAt(0).getHeight();

    //第一个可以点击的Y 轴位置
    float centerY = layoutHeight / 2 - itemHeight / 2;

    //单独滑动view 可滑动区域
    float canMoveY = totalHeigh - layoutHeight;
    float lastPositionY = canMoveY + centerY;

    smoothScrollTo(0,newPositionY);
    if (newPositionY > lastPositionY) {

      smoothScrollTo(0, (int)canMoveY);

    } else if (newPositionY <= centerY) {
      smoothScrollTo(0, 0);

    } else {
      smoothScrollTo(0, (int)(newPositionY - centerY));
    }
    // The highlight follows the requested target even where the content is clamped, so near either
    // end it moves off the centre line.
    updateSelectedView(newPositionY);
  }

  /**
   * Places the highlight at the target, held between 0 and the last row's top, and derives the
   * index from the highlight's vertical middle. With layoutHeight 250, itemHeight 50 and content
   * 500 (centerY 100, lastPositionY 350), target -20 puts the highlight at 0, middle 25, index 0.
   * Target 480 puts it at 450, middle 475, index 9.
   */
  private void updateSelectedView(int newPositionY) {
    float positionHeight = 0;
    //选中的时候的位置
    float totalHeigh = getChildAt(0).getHeight();

    //第一个可以点击的Y 轴位置
    float centerY = layoutHeight / 2 - itemHeight / 2;

    //单独滑动view 可滑动区域
    float canMoveY = totalHeigh - layoutHeight;
    float lastPositionY = canMoveY + centerY;

    if (newPositionY > lastPositionY) {
      if (newPositionY >= totalHeigh - itemHeight) {
        selectedView.setY(totalHeigh - itemHeight);
      } else {
        selectedView.setY(newPositionY);
      }
      positionHeight = selectedView.getY() + itemHeight / 2;
    } else if (newPositionY <= centerY) {
      if (newPositionY < 0) {
        selectedView.setY(0);
      } else {
        selectedView.setY(newPositionY);
      }
      positionHeight = selectedView.getY() + itemHeight / 2;
    } else {
      selectedView.setY(newPositionY);
      // In the middle band the middle is read from the visible centre plus the current scroll
      // offset; with getScrollY 100 it is 225, index 4.
      positionHeight = centerY + itemHeight / 2 + getScrollY();
    }
    // Integer division picks the row whose span contains the middle.
    int index = (int) (positionHeight / itemHeight);
    // previousSelectedIndex is overwritten on every call, not only on a change, and the listener
    // fires before selectedIndex takes the new value.
    previousSelectedIndex = selectedIndex;
    if (index != selectedIndex) {
      onScrollChanged(previousSelectedIndex, index);
    }
    selectedIndex = index;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * Reports the current pair at once, then posts the move so it runs later on the UI thread. The
   * target is the row's top, position times itemHeight, e.g. 3 × 50 = 150, which scrollViewTo then
   * centres and clamps.
   */
  public void selectItem(final int position) {
    onScrollChanged(previousSelectedIndex, selectedIndex);
    if (selectedView != null) {
      selectedView.post(new Runnable() {
        @Override public void run() {
          scrollViewTo(itemHeight * position);
        }
      });
    }
  }

  /**
   * Calls onSelected only when a listener is set and selectedIndex is below items.size(); items
   * must already be set.
   */
  private void onSelectedCallBack() {
    if (null != onWheelViewListener && selectedIndex < items.size()) {
      onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
    }
  }

  /**
   * Applies the same bounds check to the new index; the listener receives itemList itself, the
   * live row views.
   */
  private void onScrollChanged(int previousSelectedIndex, int index) {
    if (null != onWheelViewListener && index < items.size()) {
      onWheelViewListener.onScrollItemChanged(previousSelectedIndex, index, items.get(index)
            , itemList);
    }
  }

  private OnWheelViewListener<T> onWheelViewListener;

  public void setOnWheelViewListener(OnWheelViewListener<T> onWheelViewListener) {
    this.onWheelViewListener = onWheelViewListener;
  }

  public void setOnWheelViewInterface(WheelViewInteface<T> onWheelViewInteface) {
    this.onWheelViewInteface = onWheelViewInteface;
  }

  /**
   * Rounds to the nearest pixel: with density 2.625, 4 dp is 10.5 and becomes 11.
   */
  private int dip2px(float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  private int getViewMeasuredHeight(View view) {
    // Width is unconstrained and height is bounded by Integer.MAX_VALUE >> 2, since a MeasureSpec
    // keeps its mode in the top two bits and the size must fit the remaining 30.
    int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int expandSpec =
          MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    view.measure(width, expandSpec);
    return view.getMeasuredHeight();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The wheel takes the exact sizes offered by the parent, whatever super measured.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
          MeasureSpec.getSize(heightMeasureSpec));

    // Layout params are rebuilt only when the offered size differs from the last one stored.
    int newLayoutHeight = MeasureSpec.getSize(heightMeasureSpec);
    int newLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
    // take dimensions
    if (newLayoutHeight != layoutHeight || newLayoutWidth != layoutWidth) {
      layoutHeight = newLayoutHeight;
      layoutWidth = newLayoutWidth;
      onMeasureUpdateLayoutSize();
    }
  }

  /**
   * Caps the wheel's height at displayItemCount rows, never above the measured height: 5 rows of
   * 50 give 250, which stands under a 300 height and is cut to 200 under a 200 height. The width
   * is kept. The parent must use LinearLayout params, or the cast fails.
   */
  private void onMeasureUpdateLayoutSize() {
    int displayHeight = itemHeight * displayItemCount;
    if (displayHeight > layoutHeight) {
      displayHeight = layoutHeight;
    }
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
    setLayoutParams(new LinearLayout.LayoutParams(lp.width, displayHeight));
  }

  public void setSelectedViewColor(int color) {
    selectedView.setBackgroundColor(color);
  }

  /**
   * Overrides the View method so the drawable goes on the highlight bar rather than on the wheel's
   * own background.
   */
  public void setBackgroundResource(int id) {
    selectedView.setBackgroundResource(id);
  }

  /**
   * Read only when the measured size next changes, so set it before layout.
   */
  public void setDisplayItemCount(int displayItemCount) {
    this.displayItemCount = displayItemCount;
  }

  public void scrollToTop() {
    selectItem(0);
  }

  public void scrollToBottom() {
    selectItem(items.size());
  }

  /**
   * Requires items to be set and selectedIndex within range, as items.get is called without a
   * check.
   */
  public T getSeletedItem() {
    return items.get(selectedIndex);
  }

  //----- OnScrollListener -----

  @Override public void onStart(final MotionEvent event) {

  }

  @Override
  public void onMove(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY,
        final boolean isDrag) {
    // Only drag moves with a vertical component scroll the wheel; other moves are ignored.
    if (isDrag && distanceY != 0) {
      scrollViewBy(distanceY);
    }
  }

  /**
   * On release the wheel snaps to the row under the highlight and reports it.
   */
  @Override public void onMoveEnd(final MotionEvent event) {
    selectItem(selectedIndex);
    onSelectedCallBack();
  }

  /**
   * 快速滑动
   * @param e1
   * @param e2
   * @param velocityX
   * @param velocityY
   */
  @Override
  public void onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
        final float velocityY) {
    // Velocity is negated and halved, with the cast applied before the division: velocityY 1201.5
    // gives -1201 / 2 = -600. Within this class, flingY is read only by the log.
    flingY = (int)(velocityY*-1) / 2;
    Log("onFling OnFlingRunnable = " + flingY + " selectedIndex = " + selectedIndex
          + " previousSelectedIndex = " + previousSelectedIndex);
    onFlingRunnable.onFling((int) (velocityY * -1) / 2);
    // start must follow onFling so the first frame reads the new Scroller state.
    onFlingRunnable.start();
  }

  //----- OnFlingRunnable -----

  public static class OnFlingRunnable implements Runnable {

    interface Callback {

      /**
       * did start fling
       */
      void started();

      /**
       * did not stop scroll
       *
       * @param offset scroll offset since the last update
       */
      void update(int offset);

      /**
       * did stop scroll
       */
      void stopped();
    }

    /**
     * Roughly one frame at 60 Hz between runs.
     */
    private static final int DELAY_MILLIS = 16;
    private Scroller mScroller;
    private Callback mCallback;
    private int mPreviousPosition;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the wheel.
     */
    private Handler handler = new Handler();
    private boolean isStart;


    public boolean isStart(){
      return  isStart;
    }

    public OnFlingRunnable(Context context, Callback callback) {
      this.mCallback = callback;
      // Offsets are read off this Scroller, which flings from position 0.
      this.mScroller = new Scroller(context, new AccelerateInterpolator());
      this.isStart = false;
    }

    void start() {
      Log.e(TAG,"start OnFlingRunnable");
      isStart = true;
      mPreviousPosition = 0;
      // Clearing pending posts first keeps a second fling from running two frame loops at once.
      handler.removeCallbacks(this);
      handler.postDelayed(this, DELAY_MILLIS);
    }

    /**
     * Reports stopped before dropping pending frames; through WheelView's callback this snaps to
     * the selected row.
     */
    void stop() {
      mPreviousPosition = 0;
      mCallback.stopped();
      handler.removeCallbacks(this);
      isStart = false;
    }

    void onFling(int y) {
      Log.e(TAG,"onFling OnFlingRunnable -- y = " + y);
      // Flings from y 0 with the given vertical velocity and no bounds, so only the Scroller's
      // deceleration ends it.
      mScroller.fling(0, 0, 0, y, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
            Integer.MAX_VALUE);
      Log.e(TAG,"OnFlingRunnable -- onFling : getCurrY = " + mScroller.getCurrY()
            + " getFinalY = " + mScroller.getFinalY() + " getStartY = " + mScroller.getStartY());
    }

    /**
     * Each frame forwards the change in the Scroller's Y since the last frame, and stops the fling
     * once Y no longer moves; a zero-velocity fling therefore ends on its first frame. While the
     * previous position is 0 the frame reports started and forwards no offset, so that frame's
     * movement is not scrolled.
     */
    @Override public void run() {
      mScroller.computeScrollOffset();
      int position = mScroller.getCurrY();

      if (mPreviousPosition - position == 0) {
        stop();
      } else {
        if (mPreviousPosition == 0) {
          mCallback.started();
        } else {
          mCallback.update(position - mPreviousPosition);
        }
        mPreviousPosition = mScroller.getCurrY();
        handler.postDelayed(this, DELAY_MILLIS);
      }
    }
  }

  private void Log(String msg) {
    // Logs only when Util.DEBUG is set.
    if (Util.DEBUG)
      Log.i(TAG, msg);
  }


  public void onResume() {
  }


  /**
   * Ends a running fling, which through the callback snaps and reports the selection; does nothing
   * when no fling is running.
   */
  public void onStop() {
    if(onFlingRunnable != null && onFlingRunnable.isStart()){
      onFlingRunnable.stop();
    }
  }

  /**
   * Maps the enum to a sign multiplier, -1 for up and 1 for down.
   */
  private int getDirection() {
    switch (direction) {
      case DIRECTION_UP:
        return DIRECTION_UP;

      case DIRECTION_DOWN:
        return DIRECTION_DOWN;
    }
    return DIRECTION_UP;
  }

  //----- interface -----
  public interface OnWheelViewListener<T> {
    void onSelected(int selectedIndex, T item);

    /**
     * Gets both indexes, the new item and the live list of row views.
     */
    void onScrollItemChanged(int previousSelectedIndex, int selectedIndex, T item, ArrayList<View> views);
  }

  public interface WheelViewInteface<T> {
    /**
     * Returning null falls back to the default TextView row; on the first row built, a positive
     * layout height on the returned view sets itemHeight.
     */
    View onCreateItemView(T t, int position);
  }
}
