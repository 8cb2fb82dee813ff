/*
 * Adapts BasePickerDialog into a date picker. Callers register one of the narrower PickListener
 * subtypes, and setPickListener checks its runtime type to choose which base callback to
 * subscribe, forwarding only the strings that listener takes. The base class's general setters and
 * listener setters are re-exposed as final and deprecated. Renamed wrappers such as setDate and
 * setDateWithZeroTime fill fixed values into the fields they do not take. setItemListener installs
 * an adapter that turns wheel events into ItemPickListener calls, and show() opens the dialog
 * through showPicker.
 */
package com.go.flo.view;

import android.app.Activity;

import com.go.flo.util.Logger;

/**
 * 日期选择对话框
 */
public class DatePickerDialog extends BasePickerDialog {

	/**
	 * DatePicker 回调是可以指定回调为几个参数，从而使用不同类型的子类，具体参照 setPickListener 函数。
	 */
	public interface PickListener{
	}
	
	/**
	 * Receives the first two strings of the base OnDatePickedListener callback; see
	 * setPickListener.
	 */
	public interface OnHourMinutePickListener extends PickListener{
		void onHourMinutePicked(String hour, String minute);
	}
	
	/**
	 * Served through the base OnDateTimePickedListener; hour and minute are dropped.
	 */
	public interface OnYearMonthDayPickListener extends PickListener{
		void onDatePicked(String year, String month, String day);
	}
	
	/**
	 * Served through the base OnTimePickedListener, which passes year and month in its first two
	 * arguments.
	 */
	public interface OnYearMonthPickListener  extends PickListener{
		void onYearMonthPicked(String year, String month);
	}
	
	
	
	/**
	 * Picker 滚动时的回调，参照 setItemListener 函数。
	 * */
	public static interface ItemPickListener{
		/**
		 * The tag is the scrollWheel index from the base listener, passed on unchanged.
		 */
		void onItemScrolled(int tag, String year);
		void onItemSelected(int tag, String year);
		void onItemChanged(int tag, String year);
	}
	
    /**
     * <code>Activity</code> For create dialog 
     */
    public DatePickerDialog(final Activity context, final int enterAnimation) {
        // The third base argument is fixed at -1 for every instance of this dialog.
        super(context, enterAnimation, -1);

    }

    /**
     * Declared final so subclasses cannot reroute the general five-field setter; setDate is the
     * narrower entry point.
     */
    @Override
    @Deprecated
    public final void setDateTime(String year, String month, String day, String hour, String minute) {
        super.setDateTime(year, month, day, hour, minute);
    }

    /**
     * Set date, leaving hour and minute empty.
     */
    public void setDate(String year, String month, String day) {
        // Hour and minute are passed as empty strings, not null.
        super.setDateTime(year, month, day, "", "");
    }

    @Override
    @Deprecated
    public final void setStartDate(int year, int month, int day) {
        super.setStartDate(year, month, day);
    }

    @Override
    @Deprecated
    public final void setEndDate(int year, int month, int day) {
        super.setEndDate(year, month, day);
    }

    /**
     * Forwards to the base setStartDate, so the date set here fills the start-date slot.
     */
    public void setDefaultDate(int year, int month, int day) {
        super.setStartDate(year, month, day);
    }

    /**
     * Hour, minute and second go into the year, month and day parameters of the base setEndDate,
     * in that order.
     */
    public void setDefaultTime(int hour, int minute, int second) {
        super.setEndDate(hour, minute, second);
    }

    @Override
    @Deprecated
    public final void setDateTimeFields(int year, int month, int day, int hour, int minute) {
        super.setDateTimeFields(year, month, day, hour, minute);
    }

    /**
     * Hour and minute are both fixed at 0.
     */
    public void setDateWithZeroTime(int year, int month, int day) {
        super.setDateTimeFields(year, month, day, 0, 0);
    }
    
    
    
    
    @Override
    @Deprecated
    public final void setOnWheelChangeListener(OnWheelChangeListener wheelListener) {
    	super.setOnWheelChangeListener(wheelListener);
	}
    
    @Override
    @Deprecated
    public final void setPickListener(PickerListener pickListener) {
    	super.setPickListener(pickListener);
    }
	
	/**
	 * 用于监听Picker滚动时的回调。参照{@link ItemPickListener}
	 * */
	public  void setItemListener(final ItemPickListener listener) {
		// A null listener is ignored, so any wheel listener already installed stays in place.
		if( listener != null ){
			// Only the select, scroll and change events are forwarded; start and stop events are
			// dropped.
			super.setOnWheelChangeListener(new OnWheelChangeListener() {
				
				@Override
				public void onWheelStopped(int scrollWheel, String value) {
				}
				
				@Override
				public void onWheelStarted(int scrollWheel, String value) {
				}
				
				@Override
				public void onWheelSelected(int scrollWheel, String value) {
					listener.onItemSelected(scrollWheel, value);
				}
				
				// A scroll is reported as onItemScrolled, not onItemChanged.
				@Override
				public void onWheelScrolled(int scrollWheel, String value) {
					listener.onItemScrolled(scrollWheel, value);
				}
				
				@Override
				public void onWheelChanged(int scrollWheel, String value) {
					listener.onItemChanged(scrollWheel, value);
				}
			});
		}
	}
	
	/**
	 * 根据 listener 的类型选择对应的回调
	 * */
	public void setPickListener(final PickListener listener){
		// A null listener is ignored and the previous callback is kept.
		if( listener != null ){
			// The checks run in this order and only the first match is subscribed. A listener that
			// implements both the year-month-day and year-month interfaces is served only as
			// year-month-day.
			if( listener instanceof OnYearMonthDayPickListener){
				Logger.logInfo("DatePicker", "1.listener instanceof OnYearMonthDayPickListener");
				super.setOnDateTimePickedListener(new OnDateTimePickedListener() {
					
					@Override
					public void onDateTimePicked(String year, String month, String day, String hour,
							String minute) {
						Logger.logInfo("DatePicker", "4.onDateTimePicked:" + year + "-" + month + "-" + day);
						((OnYearMonthDayPickListener) listener).onDatePicked(year,month,day);
					}
					
				});
			}else if( listener instanceof OnHourMinutePickListener){
				// The first two strings of the date callback are forwarded as the hour and minute
				// arguments.
				super.setOnDatePickedListener(new OnDatePickedListener() {
					
					@Override
					public void onDatePicked(String year, String month, String day, String hour) {
						((OnHourMinutePickListener)listener).onHourMinutePicked(year,month);
					}
				});
			}else if( listener instanceof OnYearMonthPickListener){
				// Only the first two of the four strings are forwarded.
				super.setOnTimePickedListener(new OnTimePickedListener() {
					
					@Override
					public void onTimePicked(String year, String month, String day, String hour) {
						((OnYearMonthPickListener)listener).onYearMonthPicked(year,month);
					}
				});
			}
		}
	}
    
    
    
    public void show() {
        super.showPicker();
    }

}
