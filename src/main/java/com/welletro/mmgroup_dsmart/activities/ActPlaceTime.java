/*
 * Lets the user pick a delivery date and a time slot before going on to checkout. The date starts
 * as today in dd-MM-yyyy and can be changed through a material date picker that rejects past days.
 * The slot comes from a radio group and stays at the default in timeValue until a button is
 * checked. Both the checkout button and its surrounding frame pass the two values to ActCheckOut
 * as the "datevalue" and "timevalue" extras, while the amount and quantity labels near the button
 * are hidden on this screen.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.customview.TypefaceUtil;
import com.welletro.mmgroup_dsmart.interfaces.IItemClickListener;
import com.welletro.mmgroup_dsmart.network.MmPreferenceManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ActPlaceTime extends ActBaseCompat implements View.OnClickListener, IItemClickListener, RadioGroup.OnCheckedChangeListener {
    EditText address, city, state;
    TextView email, mobile, pincode, username;
    private TextView tvFromDate, tvFromTime;
    private Button checkout;
    /**
     * Slot text sent to checkout; onCheckedChanged replaces it with the checked button's label, so
     * this default holds only while nothing has been checked.
     */
    String timeValue = "9 AM to 11 AM";
    private MmPreferenceManager mmPreferenceManager;
    private FrameLayout item_counter;
    private TextView totalQty;
    private TextView itemCountTextView, item_count, checkOutAmount;
    private FrameLayout checkout_envelop;
    private float delamt;

    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_placetime);
        initialize();

    }


    private void initialize() {
        setTitle("Delivery Options");
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "font/RobotoCondensedRegular.ttf");
        showBackButton(true);
        mmPreferenceManager = new MmPreferenceManager(getApplicationContext());
        checkout = (Button) findViewById(R.id.checkout);
        checkout.setOnClickListener(this);
        // The button label is set in code to read Continue, whatever the layout says.
        checkout.setText("Continue");

        checkout_envelop = (FrameLayout) findViewById(R.id.checkout_envelop);
        checkout_envelop.setOnClickListener(this);
        checkOutAmount = (TextView) findViewById(R.id.checkout_amount);
        totalQty = (TextView) findViewById(R.id.total_qty);
        checkOutAmount.setVisibility(View.GONE);
        totalQty.setVisibility(View.GONE);

        tvFromDate = (TextView) findViewById(R.id.tvFromDate);
        // The field starts filled with today's date, so the empty check in onClick passes unless
        // the text is cleared.
        tvFromDate.setText(getCurrentDate());

        tvFromDate.setOnClickListener(this);

        radioGroup = findViewById(R.id.rgroup);
        // The listener fires only for checks made after this registration, so a button already
        // checked by the layout does not update timeValue.
        radioGroup.setOnCheckedChangeListener(this);

    }

    /**
     * Formats the current moment in the device's default time zone with the same dd-MM-yyyy
     * pattern the date picker writes, so ActCheckOut gets one format either way.
     */
    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    @Override
    public void onClick(View view) {
        // The checkout button and the frame around it run identical branches: each requires a
        // non-empty date, then starts ActCheckOut with the date text and the slot.
        switch (view.getId()) {
            case R.id.checkout:
                if (tvFromDate.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Choose Date and Time", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ActCheckOut.class);
                    intent.putExtra("datevalue", tvFromDate.getText().toString());
                    intent.putExtra("timevalue", timeValue);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                }

                break;
            case R.id.tvFromDate:
                showDatePicker(tvFromDate);
                break;
            case R.id.checkout_envelop:
                if (tvFromDate.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Choose Date and Time", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), ActCheckOut.class);
                    intent.putExtra("datevalue", tvFromDate.getText().toString());
                    intent.putExtra("timevalue", timeValue);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                }

                break;
        }
    }


    private void timecheck() {
        String fromtime = tvFromTime.getText().toString();
        String totime;
        totime = tvFromTime.getText().toString();
    }

    /**
     * Opens the picker at today and writes the chosen date into tView; the listener runs only when
     * the user confirms, so cancelling leaves the field unchanged.
     */
    private void showDatePicker(final TextView tView) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1; day 5 with monthOfYear 2 gives 05-03-
                // followed by the year.
                tView.setText(getTwoDigit(dayOfMonth) + "-" + getTwoDigit((monthOfYear + 1)) + "-" + year);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be chosen.
        datePickerDialog.setMinDate(now);
        datePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    private void showTimePicker(final TextView tView) {
        Calendar now = Calendar.getInstance();

        now.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {

                String aMpM = "AM";

                if (hourOfDay < 12) {
                    aMpM = "AM";
                } else {
                    aMpM = "PM";
                }

                tView.setTag(getTwoDigit(hourOfDay) + ":" + getTwoDigit(minute));
                if (hourOfDay > 12) {
                    hourOfDay -= 12;
                }

                tView.setText(getTwoDigit(hourOfDay) + ":" + getTwoDigit(minute) + " " + aMpM);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        tpd.setTimeInterval(1, 5);
        tpd.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tpd.show(getFragmentManager(), "TimePickerDialog");
    }

    /**
     * Pads single digits with a leading zero so dates match dd-MM: 7 becomes 07, while 12 stays
     * 12.
     */
    private String getTwoDigit(int dateTime) {
        if (dateTime < 10) {
            return "0" + dateTime;
        } else
            return String.valueOf(dateTime);
    }


    private String getDateTime(String time) {
        String time24Hr = time.replace("AM", "").replace("PM", "").trim();
        String dateString = "" + time24Hr + ":00";

        SimpleDateFormat sdfUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
        sdfUTC.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
        try {
            SimpleDateFormat sdfLocal = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdfLocal.setTimeZone(TimeZone.getTimeZone("Asia/Singapore"));
            Date mDate = sdfLocal.parse(dateString);
            String newDateString = sdfUTC.format(mDate);
            //Return the converted date
            return newDateString.replace("GMT", "");

        } catch (ParseException e) {
            e.printStackTrace();
            return "N/A";
        }
    }


    @Override
    public void onItemClick(Object item, int position, Object object) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finishAfterTransition();
                break;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Looks up the checked button by id and copies its label into timeValue, so the radio text
        // itself is what checkout receives.
        RadioButton btn = group.findViewById(group.getCheckedRadioButtonId());
        timeValue = btn.getText().toString();

    }
}
