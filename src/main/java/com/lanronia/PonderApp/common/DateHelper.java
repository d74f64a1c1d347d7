/*
 * Date and time helpers: they format the current or an offset time with SimpleDateFormat patterns,
 * parse strings back to Date, measure seconds elapsed, and render a second count in day, hour,
 * minute and second units. Each method creates its own SimpleDateFormat and Calendar, so no
 * formatter state is shared between calls, and all of them use the device's default time zone. The
 * dialog methods read any existing text from a TextView to seed their pickers, then write the
 * picked value back to that same TextView in a fixed string form.
 */
package com.lanronia.PonderApp.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.biz.CallBack;
import com.lanronia.PonderApp.special.datetimepicker.StringWheelAdapter;
import com.lanronia.PonderApp.special.datetimepicker.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DateHelper {
    /** 默认日期格式 **/
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Dotted variant of the date pattern, not used by any method here.
     */
    public static final String DEFAULT_DATE_PATTERN_1 = "yyyy.MM.dd";
    
    /**
     * Seventeen digits down to milliseconds, so two calls within the same millisecond produce the
     * same name.
     */
    public static final String DATE_TO_FILENAME= "yyyyMMddHHmmssSSS";
    /** 默认日期年份格式 **/
    public static final String DEFAULT_DATE_YEAR = "yyyy";

    /** 默认日期时间格式 **/
    public static final String DEFAULT_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 完整日期格式 **/
    public static final String DEFAULT_DATE_FULL_TIME = "yyyy-MM-dd HH:mm:ss SSS";
    
    /** 默认时间格式 **/
    public static final String DEFAULT_TIME = "HH:mm";

    /**
     * Expects a yyyy-MM-dd string and returns it in DEFAULT_DATE_TIME_PATTERN form at the last
     * second of that day.
     */
    public static String getDayMaxTime(String s){
        return (s + " 23:59:59");
    }

    /**
     * Same as getDayMaxTime, but at the first second of the day.
     */
    public static String getDayMinTime(String  s){
        return s + " 00:00:00";
    }

    public static String  toName(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat   format   =   new   SimpleDateFormat(DATE_TO_FILENAME);
        return format.format(cal.getTime());
    }
    
    public static String getYMDHMS(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat   format   =   new   SimpleDateFormat(DEFAULT_DATE_TIME_PATTERN);
        return format.format(cal.getTime());
    }
    
    public static String getYear(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat   format   =   new   SimpleDateFormat(DEFAULT_DATE_YEAR);
        return format.format(cal.getTime());
    }
    
    public static String getYMDHM(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat   format   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(cal.getTime());
    }
    
    /**
     * datetype is a Calendar field constant: Calendar.YEAR with 20 moves twenty years ahead, and a
     * negative count moves back. Month and year overflow is carried by Calendar.add.
     */
    public static String getYMDByAdd(int datetype, int days) {
	        Calendar c = Calendar.getInstance();
	        c.add(datetype, days);
	        SimpleDateFormat date_format = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
	        return date_format.format(c.getTime());
	    }
	 
	    /**
	     * A null date starts from the current time, so the result then matches the two-argument
	     * overload.
	     */
	    public static String getYMDByAdd(Date curdatetime,int datetype, int days) {
	        Calendar c = Calendar.getInstance();
	        if (curdatetime!=null) c.setTime(curdatetime);
	        c.add(datetype, days);
	        SimpleDateFormat date_format = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
	        return date_format.format(c.getTime());
	    }
    
    public static String getYMD(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat   format   =   new   SimpleDateFormat(DEFAULT_DATE_PATTERN);
        return format.format(cal.getTime());
    }
    /**
     * 获取距今的秒数
     * @param ago
     * @return
     */
    public static  long getBeforeTimeByDate(Date ago){

        // ago must be non-null, because Calendar.setTime dereferences it.
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(ago);

        // Positive for past dates and negative for future ones. The millisecond difference is
        // truncated toward zero, so 1999 ms gives 1.
        return (((cal.getTimeInMillis() - cal2.getTimeInMillis())) / (1000));
    }

    /**
     * The string must match DEFAULT_DATE_TIME_PATTERN; otherwise strtoDateTime returns null and
     * getBeforeTimeByDate fails on it.
     */
    public static  long getBeforeTimeByStr(String agoStr){
        return getBeforeTimeByDate(strtoDateTime(agoStr));
    }

    /**
     * Returns null for null, empty or unparseable input, so callers must check the result before
     * using it.
     */
    public static Date strtoDateTime(String a){
        if((a!=null) && (!a.equals(""))){

            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_TIME_PATTERN);

            try {
                Date date = sdf.parse(a);
                return date;
            } catch (ParseException e) {
            }
        }
        return null;
    }

    /**
     * Date-only counterpart of strtoDateTime, with the same null results.
     */
    public static Date strtoDate(String a){
        if((a!=null) && (!a.equals(""))){

            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_PATTERN);

            try {
                Date date = sdf.parse(a);
                return date;
            } catch (ParseException e) {
            }
        }
        return null;
    }

    /**
     * 获取随机文件名
     * @param fileName
     * @return
     */
    public static String getRandomFileName(String fileName) {
        // nextInt(9999) gives 0 to 9998 without padding, so the suffix is one to four digits and
        // the name length varies. The extension with its dot comes from the original file name.
        Random rand = new Random();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(DATE_TO_FILENAME);
        return format.format(cal.getTime()) + rand.nextInt(9999)+ StringUtil.getExtentionIncludeDot(fileName);
    }

    /**
     * 获取某月的天数。
     * @return
     */
    public static int getMonthHasDay(int i){
        // i is a zero-based Calendar.MONTH value, applied to the current year, so February gives
        // 28 or 29 depending on that year.
        Calendar calendar = Calendar.getInstance();
        // day 1 first, so the 29th to 31st cannot roll a short month into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, i);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//当月的天数
        return days;
    }

    /**
     * Zero-based, as Calendar.MONTH is: January is 0.
     */
    public static int getNowMonth(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

    public static String getYMDHMSsss(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat   format   =   new SimpleDateFormat(DEFAULT_DATE_FULL_TIME);
        return format.format(cal.getTime());
    }
    
    public static String getHourMin() {
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME);
        Calendar cal = Calendar.getInstance();
        String time = sdf.format(cal.getTime());
        return time;
    }
    
    
    /**
     * Only the two largest non-zero units are shown. 90061 seconds gives sec 1, min 1501, then
     * hours 25 and min 1, then days 1 and hours 1, so the text is "1天1小时" and the minute and
     * second are dropped. Zero gives "0秒".
     */
    public static String TransToDays(long second){
    	String str = "";
    	long days = 0;
    	long hours = 0;
    	long sec = 0;
    	long min = 0;
    	
    	sec = second % 60;
    	// Whole minutes; after this step the remaining values are split by 60 and then by 24.
    	min = (second - sec) / 60;
    	hours = (min - min % 60) / 60;
    	min = min % 60;
    	days = (hours - hours % 24) / 24;
    	hours = hours % 24;
    	
    	if(days>0) {
    		str = days + "天";
    		str += hours>0 ? hours + "小时" : "";
    	} else if (hours > 0) {
    		str = hours + "小时";
    		str += min > 0 ? min + "分钟" : "";
    	} else if (min > 0) {
    		str = min + "分钟";
    		str += sec > 0 ? sec + "秒" : "";
    	} else {
    		str = sec + "秒";
    	}
    	
    	return str;
    }

    /**
     * Manual check only: it prints the date twenty years from today.
     */
    public static void main(String[] args) {
        getBeforeTimeByStr("2014-08-25 15:30:34");
        System.out.println(getYMDByAdd(Calendar.YEAR, 20));
    }
    
    
    
    public static void pickDatetime(Activity act, final TextView textView) {
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View timepickerview = inflater.inflate(R.layout.time_picker, null);
		Calendar cal = Calendar.getInstance();

		int year_num = cal.get(Calendar.YEAR);
		int monthOfYear = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int mins = cal.get(Calendar.MINUTE);
		int secs = cal.get(Calendar.SECOND);

		final String originDate = textView.getText().toString();
		// The text is expected as yyyy-MM-dd, optionally followed by HH:mm:ss. Removing separators
		// leaves 8 or 14 digits, which are cut at fixed offsets.
		if (originDate.length() > 0) {
			String org = originDate.replace("-", "").replace(" ", "")
					.replace(":", "");
			year_num = Integer.parseInt(org.substring(0, 4));
			monthOfYear = Integer.parseInt(org.substring(4, 6));
			day = Integer.parseInt(org.substring(6, 8));
			if(org.length()>8){
				hour = Integer.parseInt(org.substring(8, 10));
				mins = Integer.parseInt(org.substring(10, 12));
				secs = Integer.parseInt(org.substring(12, 14));
			}
		}

		final WheelView wv_year = (WheelView) timepickerview
				.findViewById(R.id.yearwheel);
		final WheelView wv_month = (WheelView) timepickerview
				.findViewById(R.id.monthwheel);
		final WheelView wv_day = (WheelView) timepickerview
				.findViewById(R.id.daywheel);
		final WheelView wv_hour = (WheelView) timepickerview.findViewById(R.id.hourwheel);
		final WheelView wv_mins = (WheelView) timepickerview.findViewById(R.id.minutewheel);
		final WheelView wv_secs = (WheelView) timepickerview.findViewById(R.id.secondwheel);

		String[] alternativeText;

		// The year wheel holds twenty years starting ten before the current one, so year Y+3 maps
		// to index 13.
		alternativeText = new String[20];
		for (int i = 0; i < alternativeText.length; i++) {
			alternativeText[i] = String
					.valueOf(i + cal.get(Calendar.YEAR) - 10);

		}

		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = String.valueOf(i + 1);
			if (months[i].length() < 2) {
				months[i] = "0" + months[i];
			}
		}
		// Always 31 day entries, whatever month is selected.
		String[] days = new String[31];
		for (int i = 0; i < days.length; i++) {
			days[i] = String.valueOf(i + 1);
			if (days[i].length() < 2) {
				days[i] = "0" + days[i];
			}
		}
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.valueOf(i);
			if (hours[i].length() < 2) {
				hours[i] = "0" + hours[i];
			}
		}
		String[] minsecs = new String[60];
		for (int i = 0; i < minsecs.length; i++) {
			minsecs[i] = String.valueOf(i);
			if (minsecs[i].length() < 2) {
				minsecs[i] = "0" + minsecs[i];
			}
		}

		AlertDialog.Builder pickBuilder = new AlertDialog.Builder(act);
		pickBuilder.setView(timepickerview);

		wv_year.setAdapter(new StringWheelAdapter(alternativeText));
		wv_year.setCurrentItem(year_num - (cal.get(Calendar.YEAR) - 10));
		wv_year.setCyclic(true);
		wv_year.setInterpolator(new AnticipateOvershootInterpolator());
		wv_month.setAdapter(new StringWheelAdapter(months));
		// The month read from the text is one-based, while the wheel position is zero-based.
		wv_month.setCurrentItem(monthOfYear - 1);
		wv_month.setCyclic(true);
		wv_month.setInterpolator(new AnticipateOvershootInterpolator());
		wv_day.setAdapter(new StringWheelAdapter(days));
		wv_day.setCurrentItem(day - 1);
		wv_day.setCyclic(true);
		wv_day.setInterpolator(new AnticipateOvershootInterpolator());
		wv_hour.setAdapter(new StringWheelAdapter(hours));
		wv_hour.setCurrentItem(hour);
		wv_hour.setCyclic(true);
		wv_hour.setInterpolator(new AnticipateOvershootInterpolator());
		wv_mins.setAdapter(new StringWheelAdapter(minsecs));
		wv_mins.setCurrentItem(mins);
		wv_mins.setCyclic(true);
		wv_mins.setInterpolator(new AnticipateOvershootInterpolator());
		wv_secs.setAdapter(new StringWheelAdapter(minsecs));
		wv_secs.setCurrentItem(secs);
		wv_secs.setCyclic(true);
		wv_secs.setInterpolator(new AnticipateOvershootInterpolator());

		pickBuilder.setTitle(MyApplication.getInstance().getContext().getString(R.string.date_choose));
		pickBuilder.setPositiveButton(MyApplication.getInstance().getContext().getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						StringBuffer sb = new StringBuffer();
						// The output follows DEFAULT_DATE_TIME_PATTERN, because every wheel value
						// except the year is zero-padded to two digits.
						sb.append(wv_year.getCurrentItemValue()).append("-")
								.append(wv_month.getCurrentItemValue())
								.append("-")
								.append(wv_day.getCurrentItemValue())
								.append(" ")
								.append(wv_hour.getCurrentItemValue())
								.append(":")
								.append(wv_mins.getCurrentItemValue())
								.append(":")
								.append(wv_secs.getCurrentItemValue());
						textView.setText(sb);
						dialog.cancel();
					}
				});
		pickBuilder.setNeutralButton(MyApplication.getInstance().getContext().getString(R.string.button_clear),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// Clearing leaves an empty text, which the next call treats as no seed and
						// starts from the current time.
						textView.setText("");
						dialog.cancel();
					}
				});
		pickBuilder.show();
	}
    
    /**
	 * 选择日期
	 * @param activity
	 * @param type  0: 选择日期；1：选择时间；
	 * @param textView
	 */
	public static void showTimeDialog(final Activity activity,final int type,final TextView textView) {
		// A cancel-only dialog with no callbacks.
		showTimeDialog(activity, type, textView, false, null, null);
	}
	
	/**
	 * 选择日期
	 * @param activity
	 * @param type  0: 选择日期；1：选择时间；
	 * @param textView
	 * @param callBack 选择结束操作
	 * @param cancelCallBack 取消选择操作
	 */
	public static void showTimeDialog(final Activity activity,final int type,final TextView textView, final boolean clearable, final CallBack callBack, final CallBack cancelCallBack) {
		Calendar cal = Calendar.getInstance();
		// A date is seeded only when the text parses as yyyy-MM-dd. Other text, including the time
		// dialog's own output, leaves the current date and time.
		if(!StringUtil.isEmpty(textView.getText().toString())){
			Date date = DateHelper.strtoDate(textView.getText().toString());
			// 文本无法解析为日期时使用当前时间
			if(date!=null) cal.setTime(date);
		}
		if(type==0){
			// The listener is null because the positive button below replaces it and reads the
			// picker directly.
			final DatePickerDialog mDialog = new DatePickerDialog(activity, null,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			mDialog.setButton( DialogInterface.BUTTON_POSITIVE, MyApplication.getInstance().getContext().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DatePicker datePicker =  mDialog.getDatePicker();  
						int year =  datePicker.getYear();  
						int month =  datePicker.getMonth();
						int day = datePicker.getDayOfMonth();
						// DatePicker months are zero-based, so month 2 and day 5 are written as
						// "-03-05".
						textView.setText(year+"-"+((month+1)<10?"0"+(month+1):(month+1))+"-"+(day<10?"0"+day:day));
						if(callBack!=null) callBack.execute();
				}
			});
			// When clearable, the negative button clears the text and never runs cancelCallBack.
			if(clearable){
				mDialog.setButton( DialogInterface.BUTTON_NEGATIVE, MyApplication.getInstance().getContext().getString(R.string.button_clear), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						textView.setText("");
					}
				});
			}else{
				mDialog.setButton( DialogInterface.BUTTON_NEGATIVE, MyApplication.getInstance().getContext().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(cancelCallBack!=null) cancelCallBack.execute();
					}
				});
			}
			mDialog.show();
		}else{
			// Any type other than 0 opens a 24-hour time picker.
			new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Hour and minute are not padded, so 9:05 is written as "9:5:00".
					textView.setText(hourOfDay+":"+minute+":00");
					if(callBack!=null) callBack.execute();
				}
			}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
		}
	}
}
