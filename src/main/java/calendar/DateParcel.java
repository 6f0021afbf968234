package calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * DateParcel is a wrapper class for an array of integers which has 3 memubers describing a date (day, month and year).
 */
public class DateParcel implements Parcelable {

    private int year, month, day;

    public DateParcel(int year,int month,int day){
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getDay() {
        return day;
    }
    public int daysFromToday(){
        Calendar cal = Calendar.getInstance();
        DateParcel today_ = new DateParcel(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );


        // Both dates are built at midnight by toMillis, so the difference is whole days give or take
        // a daylight saving shift; rounding to the nearest day absorbs that shift in either direction.
        long diffInMillisec=(this.toMillis() - today_.toMillis());
        return (int) Math.round(diffInMillisec / (double) (1000 * 60 * 60 * 24));

    }
    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public long toMillis(){
        // Date takes a year offset from 1900 and a zero-based month, the same month numbering
        // Calendar.MONTH gives in daysFromToday.
        Date date = new Date(this.year,this.month, this.day);

        return date.getTime();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The parcel layout is year, month, day in that order; the Parcel constructor reads the
        // same indices, so both must change together.
        int array[] = {this.year, this.month, this.day};
        parcel.writeIntArray(array);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DateParcel(Parcel in){
        // readIntArray needs an array of the written length, here three, or reading fails.
        int array[] = new int[3];
        in.readIntArray(array);
        this.day=array[2];
        this.month=array[1];
        this.year=array[0];
    }

    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator(){
                @Override
                public DateParcel createFromParcel(Parcel source) {
                    return new DateParcel(source);
                }

                @Override
                public DateParcel[] newArray(int size) {
                    return new DateParcel[size];
                }
            };

}
