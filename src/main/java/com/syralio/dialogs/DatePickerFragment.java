/*
 * Builds a date picker dialog that opens on today and refuses earlier days, reporting the chosen
 * date to the hosting activity.
 */
package com.syralio.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);


        // The host activity is cast to OnDateSetListener, so hosting this fragment in any other
        // activity throws ClassCastException.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                (DatePickerDialog.OnDateSetListener) getActivity(), mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(mCalendar.getTime().getTime());
        Log.d("picker timestamp", "" + mCalendar.getTime().getTime());



        return datePickerDialog;
    }
}
