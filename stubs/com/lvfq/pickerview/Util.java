// Stand-in for the lvfq pickerview library (com.lvfq.pickerview): the date picker is Android's
// DatePickerDialog, and the chosen date is handed back in the caller's pattern.
package com.lvfq.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Util {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String format,
                                        final TimerPickerCallBack callBack) {
        // The type argument is ignored here, so only a date is ever picked.
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                date.set(year, month, dayOfMonth);
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.getDefault()).format(date.getTime()));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
