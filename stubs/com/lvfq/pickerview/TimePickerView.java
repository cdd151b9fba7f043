// Stand-in for the lvfq pickerview library (com.lvfq.pickerview): only the picker type the app passes.
package com.lvfq.pickerview;

public class TimePickerView {

    public enum Type {
        /**
         * Only this type is given here. The real enum has several more.
         */
        YEAR_MONTH_DAY
    }
}
