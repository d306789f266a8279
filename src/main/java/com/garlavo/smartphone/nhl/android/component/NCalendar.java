/*
 * A month calendar widget built entirely in code, made of a nav bar (previous button, year
 * spinner, month spinner, next button), a weekday header, a grid of day buttons and an OK bar.
 * Every control reads and writes the one shared Calendar, mCalendar, and each change ends in
 * refresh(). That method rebuilds the grid for mCalendar's month and then resyncs the spinners
 * through setNavBar. In MODE_ALL the grid is shown and tapping a day reports that date. In any
 * other mode the grid is hidden, and the OK button reports the first day of the month picked in
 * the spinners.
 */
package com.garlavo.smartphone.nhl.android.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlavo.smartphone.nhl.android.premium.R;

import java.util.Calendar;

public class NCalendar extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Context mContext;
    private LinearLayout mTable;
    private View header;
    private Spinner mMonthSpinner;
    private Spinner mYearSpinner;

    private Button mPrevMonthButton;
    private Button mNextMonthButton;
    private Button mCurrentCell;
    private Button mOkButton;
    private RelativeLayout mOkButtonLayout;

    private Calendar mCalendar;
    private float mDensity;

    private OnSelectedListener mOnSelectedListener;

    /**
     * Values for setMode. refresh treats every value other than MODE_ALL as month mode.
     */
    public static final int MODE_ALL = 1;
    public static final int MODE_MONTH = 2;

    private int mode = MODE_ALL;

    public NCalendar(Context context) {
        super(context);
        initCalendar(context, null);
    }

    /**
     * attrs go only to the superclass and not to initCalendar, so a widget inflated from XML
     * always starts at the current date.
     */
    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCalendar(context, null);
    }

    /**
     * The given Calendar is stored as is, unlike setCalendar, which clones it, so navigation in
     * the widget changes the caller's object.
     */
    public NCalendar(Context context, Calendar calendar) {
        super(context);
        initCalendar(context, calendar);
    }

    public void onClick(Calendar calendar) {
    }

    /**
     * Order matters here: mContext and mDensity must be set before makeNavBar and makeHeader use
     * them, and refresh runs last because it reads header, mTable, mOkButtonLayout and both
     * spinners.
     */
    private void initCalendar(Context context, Calendar calendar) {

        if (calendar == null) {
            mCalendar = Calendar.getInstance();
        } else {
            mCalendar = calendar;
        }

        mContext = context;

        // Scales header and row heights from dp to pixels; for example, at a density of 2.0 a 35
        // dp header is 70 pixels tall.
        mDensity = context.getApplicationContext().getResources().getDisplayMetrics().density; // 获得屏幕密度

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        addView(makeNavBar());
        header = makeHeader();
        addView(header);

        mTable = new LinearLayout(mContext);
        mTable.setOrientation(VERTICAL);
        mTable.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        mTable.setBackgroundColor(Color.WHITE);
        addView(mTable);

        // add a button to confirm the calendar
        mOkButton = new Button(mContext);
        // This width and these margins are raw pixels, not scaled by mDensity as the header and
        // rows are.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(120,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 120;
        lp.rightMargin = 120;
        mOkButton.setTextSize(16);
        mOkButton.setLayoutParams(lp);
        mOkButton.setText("OK");
        mOkButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // 按钮被按，则回调监听器的onSelected方法
                // 直接从其上面的两个Spinner上获取日期数据
                int year = mYearSpinner.getSelectedItemPosition() + 1990;
                int month = mMonthSpinner.getSelectedItemPosition();
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, month);
                // The day is forced to 1 after year and month are set, so a current day of 31
                // cannot push a chosen February into March when the Calendar next recomputes.
                mCalendar.set(Calendar.DATE, 1);
                // 回调监听器的onSelected方法
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(mCalendar);
                }
            }
        });
        mOkButtonLayout = new RelativeLayout(mContext);
        mOkButtonLayout.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        mOkButtonLayout.setBackgroundColor(Color.WHITE);
        mOkButtonLayout.addView(mOkButton);
        addView(mOkButtonLayout);

        // 调用refresh() 在界面上添加组件
        refresh();
    }

    // 提供一些和Calendar类相关的方法
    public Calendar getCalendar() {
        // Returns the live instance, so a caller's edits become visible at the next refresh.
        return mCalendar;
    }

    /**
     * Cloning keeps the widget's later navigation off the caller's object; a null argument throws
     * NullPointerException at clone().
     */
    public void setCalendar(Calendar calendar) {
        mCalendar = (Calendar) calendar.clone();
        refresh();
    }

    // 对外提供设置和获取mode的方法
    public void setMode(int mode) {
        // The grid and OK bar are shown or hidden at once, because refresh applies the mode.
        this.mode = mode;
        refresh();
    }

    public int getMode() {
        return this.mode;
    }

    // 设置导航栏上显示的日期
    private void setNavBar() {
        // The year must lie between 1990 and the spinner's last year, or the computed selection
        // index falls outside the adapter.
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        // The index lines up with the year spinner, which lists 1990 to next year.
        mYearSpinner.setSelection(year - 1990);
        mMonthSpinner.setSelection(month);
    }

    // 生成的日历控件的导航栏，由两个Button和两个Spinner组成
    private LinearLayout makeNavBar() {

        // The bar uses mContext and sets up both spinners, so it must run after mContext is
        // assigned. The button and spinner sizes here are raw pixels.
        LinearLayout navBar = new LinearLayout(mContext);
        navBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        navBar.setBackgroundColor(Color.WHITE);
        navBar.setPadding(10, 10, 10, 5);

        mPrevMonthButton = new Button(mContext);
        mPrevMonthButton.setLayoutParams(new LayoutParams(50,
                LayoutParams.WRAP_CONTENT));
        mPrevMonthButton.setBackgroundResource(R.drawable.button_left2);
        navBar.addView(mPrevMonthButton);

        // Year Spinner
        mYearSpinner = new Spinner(mContext);
        mYearSpinner.setLayoutParams(new LayoutParams(100,
                LayoutParams.WRAP_CONTENT));
        // Entries hold 1990 to next year inclusive. The 1990 offset here must match setNavBar,
        // onItemSelected and the OK handler.
        String[] years = new String[Calendar.getInstance().get(Calendar.YEAR) + 2 - 1990];

        for (int i = 1990; i < 1990 + years.length; i++) {
            years[i - 1990] = String.valueOf(i);
        }

        ArrayAdapter<String> adapterY = new ArrayAdapter<String>(
                mContext,
                android.R.layout.simple_spinner_item,
                years);
        adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mYearSpinner.setAdapter(adapterY);
        navBar.addView(mYearSpinner);

        // Month Spinner
        mMonthSpinner = new Spinner(mContext);
        mMonthSpinner.setLayoutParams(new LayoutParams(100,
                LayoutParams.WRAP_CONTENT));

        ArrayAdapter<String> adapterM = new ArrayAdapter<String>(
                mContext,
                android.R.layout.simple_spinner_item,
                MONTH_SHORT_TITLE);
        adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mMonthSpinner.setAdapter(adapterM);

        navBar.addView(mMonthSpinner);

        mNextMonthButton = new Button(mContext);
        mNextMonthButton.setLayoutParams(new LayoutParams(50,
                LayoutParams.WRAP_CONTENT));
        mNextMonthButton.setBackgroundResource(R.drawable.button_right2);
        navBar.addView(mNextMonthButton);

        // Both buttons share this class's onClick(View), which tells them apart by comparing
        // references.
        mPrevMonthButton.setOnClickListener(this);
        mNextMonthButton.setOnClickListener(this);

        mYearSpinner.setOnItemSelectedListener(this);
        mMonthSpinner.setOnItemSelectedListener(this);
        return navBar;
    }

    // 这个对象主要监听上面的两个按钮
    public void onClick(View v) {
        // Moving back clamps the day to the target month's length; for example, from 31 March the
        // result is February 28 or 29 rather than a lenient roll into March.
        if (v == mPrevMonthButton) { // 处理上一个月的情况
            int newYear = mCalendar.get(Calendar.YEAR);
            int newMonth = mCalendar.get(Calendar.MONTH);
            int newDate = mCalendar.get(Calendar.DATE);
            // Update month
            if (newMonth >= 1) {
                // January wraps to December of the year before; no lower bound on the year is
                // checked here.
                newMonth--;
            } else {
                newYear--;
                newMonth = 11;
            }
            newDate = Math.min(newDate, getMonthDays(newYear, newMonth));
            mCalendar.set(Calendar.YEAR, newYear);
            mCalendar.set(Calendar.MONTH, newMonth);
            mCalendar.set(Calendar.DATE, newDate);
            refresh();
        } else if (v == mNextMonthButton) { // 处理下一个月的情况
            int newYear = mCalendar.get(Calendar.YEAR);
            int newMonth = mCalendar.get(Calendar.MONTH);
            int newDate = mCalendar.get(Calendar.DATE);
            // December of the year spinner's last year stays, for no later year is listed.
            if (newMonth < 11) {
                newMonth++;
            } else if (newYear < 1990 + mYearSpinner.getCount() - 1) {
                newYear++;
                newMonth = 0;
            }
            newDate = Math.min(newDate, getMonthDays(newYear, newMonth));
            mCalendar.set(Calendar.YEAR, newYear);
            mCalendar.set(Calendar.MONTH, newMonth);
            mCalendar.set(Calendar.DATE, newDate);
            refresh();
        }
    }

    /**
     * Indexed by Calendar.MONTH, so 0 is January. The February entry is never read, because
     * getMonthDays handles month 1 itself.
     */
    private static int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
            30, 31};

    /**
     * month is 0-based; for example, (any year, 3) gives monthDays[3] = 30, and month 1 goes to
     * isLeapYear.
     */
    private int getMonthDays(int year, int month) {
        return (month != 1) ? monthDays[month] : (isLeapYear(year) ? 29 : 28);
    }

    /**
     * Tests run in order: a multiple of 1000 is leap, any other multiple of 100 is not, and any
     * other multiple of 4 is. For example, 1996 gives true at the third test and 1900 gives false
     * at the second.
     */
    private boolean isLeapYear(int year) {
        if ((year % 1000) == 0) {
            return true;
        } else if ((year % 100) == 0) {
            return false;
        } else if ((year % 4) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // 分别处理年和月的选择
        if (parent == mYearSpinner) {
            // Position 0 is 1990 because the year array starts there.
            int year = position + 1990; // 年份的始末需要和生成的String[]数组对应上
            // The day is clamped as in onClick, so 29 February stays in February and, below,
            // 31 October becomes 30 November.
            mCalendar.set(Calendar.DATE, Math.min(mCalendar.get(Calendar.DATE), getMonthDays(year, mCalendar.get(Calendar.MONTH))));
            mCalendar.set(Calendar.YEAR, year); // 进而改变mCalendar
            refresh();
        } else if (parent == mMonthSpinner) {
            int month = position;
            // The clamp uses the current year and the new month before MONTH is set; for example,
            // 31 January with March picked keeps 31.
            mCalendar.set(Calendar.DATE, Math.min(mCalendar.get(Calendar.DATE), getMonthDays(mCalendar.get(Calendar.YEAR), month)));
            mCalendar.set(Calendar.MONTH, month); // 进而改变mCalendar
            refresh();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The index equals Calendar.MONTH (0 is "JAN"), so a spinner position can be used directly as
     * a month value.
     */
    private static String[] MONTH_SHORT_TITLE = {"JAN", "FEB", "MAR", "APR",
            "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC",};

    // 时间表的头部
    private View makeHeader() {
        // The seven labels run Sunday to Saturday, matching refresh, where column 0 is Sunday
        // because it subtracts 1 from DAY_OF_WEEK.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                (int) (35 * mDensity)));

        layout.setBackgroundColor(Color.WHITE);

        layout.addView(makeHeaderText("Sun"));
        layout.addView(makeHeaderText("Mon"));
        layout.addView(makeHeaderText("Tue"));
        layout.addView(makeHeaderText("Wed"));
        layout.addView(makeHeaderText("Thu"));
        layout.addView(makeHeaderText("Fri"));
        layout.addView(makeHeaderText("Sat"));

        return layout;
    }

    /**
     * Width 0 with weight 1 splits the row evenly into seven columns. makeCell uses the same
     * layout, so the header lines up with the day cells.
     */
    private View makeHeaderText(String header) {
        TextView tv = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LayoutParams.FILL_PARENT, 1f);
        lp.setMargins(1, 1, 1, 1);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setText(header);
        tv.setTextSize(16);
        tv.setBackgroundColor(0xff666666);
        return tv;
    }

    /**
     * Row height is 40 dp scaled by mDensity, the same rule as the header.
     */
    private LinearLayout makeRow() { // 添加行
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (40 * mDensity));
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    /**
     * Every cell shares mClickListener, which reads the day back from the button text.
     */
    private View makeCell(String title) { // 添加一个日期单元格
        Button b = new Button(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LayoutParams.FILL_PARENT, 1);
        lp.setMargins(1, 1, 1, 1);
        b.setLayoutParams(lp);
        b.setGravity(Gravity.CENTER);
        b.setBackgroundResource(R.drawable.button_calendar);
        b.setTextColor(Color.BLACK);
        b.setText(title);
        b.setTextSize(18);

        b.setOnClickListener(mClickListener);
        return b;
    }

    /**
     * Blank padding cells have empty text and are ignored. mCurrentCell is not null here because
     * refresh always marks the cell for mCalendar's day, which lies between 1 and the month's
     * length. Listeners receive mCalendar itself.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        public void onClick(View v) {
            Button b = (Button) v;
            String dateText = b.getText().toString();

            if (dateText != null && !"".equals(dateText)) {
                mCurrentCell.setBackgroundResource(R.drawable.button_calendar);
                mCurrentCell = b;
                mCurrentCell.setBackgroundResource(R.drawable.button_pressed);
                mCalendar.set(Calendar.DATE, Integer.valueOf(dateText));
                // 按钮被按，则回调监听器的onSelected方法
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(mCalendar);
                }
            }
        }

    };

    /**
     * Rebuilds the grid in place: existing rows and buttons are reused, only missing ones are
     * created, and surplus rows are removed at the end.
     */
    public void refresh() {

        // 设置Mode
        if (mode == MODE_ALL) {
            header.setVisibility(View.VISIBLE);
            mTable.setVisibility(View.VISIBLE);
            mOkButtonLayout.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.GONE);
            mTable.setVisibility(View.GONE);
            mOkButtonLayout.setVisibility(View.VISIBLE);
        }

        // temp is only used to find the weekday of the first day of mCalendar's month.
        Calendar temp = Calendar.getInstance();
        temp.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                1);

        // Calendar.DAY_OF_MONTH -> 01-31
        int days = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Note: Calendar.DAY_OF_WEEK starts with Sunday -> 1
        // the week starts with Sunday, compute index of first day
        int firstDay = temp.get(Calendar.DAY_OF_WEEK) - 1;
        // For example, a 31-day month starting on Saturday has firstDay 6, and (31 + 6) / 7 = 5.29
        // rounds up to 6 rows, while a 28-day month starting on Sunday needs exactly 4.
        int rows = (int) Math.ceil(((double) (days + firstDay) / 7));
        temp.add(Calendar.MONTH, -1);

        // Day Buttons
        int nextDay = 1;
        // Cell i sits in row i / 7 at column i % 7, and weekRow ends as the number of rows used.
        LinearLayout row = null;
        int weekRow = 0;
        // 确保日部分有 rows x 7个
        int rows7Days = rows * 7;

        //重置前一个CurrentCell
        if (mCurrentCell != null) {
            mCurrentCell.setBackgroundResource(R.drawable.button_calendar);
        }

        // Cells before firstDay or at firstDay + days and beyond are blanked; the cells in between
        // get day numbers counted from 1.
        for (int i = 0; i < rows7Days; ++i) {
            if (i % 7 == 0) {
                row = (LinearLayout) mTable.getChildAt(weekRow);
                if (row == null) {
                    row = makeRow();
                    mTable.addView(row);
                }
                weekRow++;
            }
            // The cell is null only in a newly made row. Cells are appended in column order, so
            // the child index always equals the column.
            View view = row.getChildAt(i % 7);
            if (view != null) {
                if (i % 7 == 0) {
                    ((Button) view).setTextColor(Color.RED); // 星期天 -> 大红
                } else if (i % 7 == 6) {
                    ((Button) view).setTextColor(Color.BLUE); // 星期六 -> 大蓝
                } else {
                    ((Button) view).setTextColor(Color.BLACK); // 其他工作日,黑色
                }
            }

            // Clearing both text and background removes numbers and highlights left over from the
            // previous month.
            if (i < firstDay) { // i < firstDay ->刚开始的部分或者空
                if (view == null) {
                    view = makeCell("");
                    row.addView(view);
                } else {
                    Button b = (Button) view;
                    b.setText("");
                    b.setBackgroundResource(R.drawable.button_calendar);
                }
            } else if (i >= firstDay + days) { // 结尾部分或者空
                if (view == null) {
                    view = makeCell("");
                    row.addView(view);
                } else {
                    Button b = (Button) view;
                    b.setText("");// 清空其显示的text
                    b.setBackgroundResource(R.drawable.button_calendar);
                }
            } else {
                int day = nextDay;
                nextDay++;
                if (view == null) {
                    view = makeCell(String.valueOf(day));
                    row.addView(view);
                } else {
                    Button b = (Button) view;
                    b.setText(String.valueOf(day));
                }

                // For example, if mCalendar's day is 15, the cell showing 15 becomes mCurrentCell
                // and gets the pressed background.
                if (day == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                    mCurrentCell = (Button) view;
                    mCurrentCell.setBackgroundResource(R.drawable.button_pressed);
                }
            }
        }

        // Remove remain Day views, from the last one so indexes stay valid
        for (int i = 5; i >= weekRow; i--) {
            // Rows can number at most 6 (indexes 0 to 5). After a 4-row month follows a 6-row one,
            // indexes 5 and then 4 are removed.
            row = (LinearLayout) mTable.getChildAt(i);
            if (row != null) {
                mTable.removeViewAt(i);
            }
        }
        // This runs last so the spinners show the year and month just drawn.
        setNavBar();
    }

    // 加入一个生成在OK Button上的OnSelectedListener Interface和相应的方法
    public interface OnSelectedListener {
        /**
         * Called from day taps and from the OK button, each time with the widget's own mCalendar
         * instance.
         */
        public void onSelected(Calendar calendar);
    }

    /**
     * Passing null turns callbacks off, since both callers check for null before calling.
     */
    public void setOnSelectedListener(OnSelectedListener l) {
        mOnSelectedListener = l;
    }

}
