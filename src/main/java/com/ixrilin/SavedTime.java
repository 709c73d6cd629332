/*
 * Shows how much time was saved, per day and per location, from a list of SavedTimeBean entries
 * that AppPreferences stores in serialized form, and lets the user clear that log. onCreate reads
 * and deserializes the list, then manageSavedTimeList adds up the totals, groups the entries by
 * date and then by location name, and attaches SavedTimeAdapter. The adapter draws one row per
 * date, with a nested line for each location. The clear button opens a Yes/No dialog that rewrites
 * the stored list and then closes the screen.
 */
package com.ixrilin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilin.bean.SavedTimeBean;
import com.ixrilin.bean.SavedTimeByLocationBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.ObjectSerializer;
import com.ixrilin.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class SavedTime extends BaseClass {
    ListView lvSavedTime;
    /**
     * Built from scratch on each manageSavedTimeList call: one entry per distinct date, in the
     * order dates first appear, each holding one summed SavedTimeBean per location name.
     */
    ArrayList<SavedTimeByLocationBean> savedTimeByLocList;
    ArrayList<SavedTimeBean> savedTimeList;
    /**
     * Sums over every entry; the displayed total is savedTime minus callTime.
     */
    long savedTime = 0;
    long callTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.saved_time);
        Utils.addAdMob(this);
        setHeader("Saved Times");
        setTouchNClick(R.id.btnClearLog);
        // Constructed before any of the static AppPreferences getters and setters below are
        // called.
        new AppPreferences(this);
        this.lvSavedTime = (ListView) findViewById(R.id.list_saved_time);
        try {
            // If deserialization throws, the stack trace is printed and savedTimeList stays null,
            // so no totals are shown and no adapter is set.
            this.savedTimeList = (ArrayList) ObjectSerializer.deserialize(AppPreferences.getSavedTimeList());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty or missing list skips manageSavedTimeList, so the list view keeps no adapter
        // and the total text view is not set.
        if (this.savedTimeList != null && this.savedTimeList.size() > 0) {
            manageSavedTimeList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnClearLog:
                String msg = "Are you sure, you want to clear the saved time log?";
                Utils.showDialog(this, "Clear Log", msg, "Yes", "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (SavedTime.this.savedTimeList != null && SavedTime.this.savedTimeList.size() > 0) {
                            // Taken before clear() because the last entry is the running session's
                            // record; it is the same object manageSavedTimeList may already have
                            // updated with the elapsed time, so that value is what gets written
                            // back.
                            SavedTimeBean bean = SavedTime.this.savedTimeList.get(SavedTime.this.savedTimeList.size() - 1);
                            SavedTime.this.savedTimeList.clear();
                            // Keep the entry of the session still running
                            if (AppPreferences.getStartTime() != 0) {
                                SavedTime.this.savedTimeList.add(bean);
                            }
                            try {
                                // If serialization fails, the stored list is left unchanged, but
                                // the toast is still shown and the screen still finishes.
                                String savedTimeList = ObjectSerializer.serialize(SavedTime.this.savedTimeList);
                                AppPreferences.setSavedTimeList(savedTimeList);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(SavedTime.this, "Saved Time Log Cleared.", Toast.LENGTH_SHORT).show();
                        // Finishing happens even when there was nothing to clear, so the user
                        // always leaves the screen after confirming.
                        SavedTime.this.finish();
                    }
                }, true).show();
                break;
            default:
                break;
        }
    }

    /**
     * Makes one pass that adds every entry into the grand totals and merges it into its date
     * group. Aggregation uses fresh SavedTimeBean copies, so stored entries are only changed for
     * the running-session case. For example, two entries for the same date at "Home" with
     * saved/call times of 3600000/600000 and 1800000/0 merge into one Home line of 5400000/600000,
     * shown as 4800000 ms.
     */
    private void manageSavedTimeList() {
        int count = 0;
        this.savedTime = 0L;
        this.callTime = 0L;
        this.savedTimeByLocList = new ArrayList<>();
        for (SavedTimeBean bean : this.savedTimeList) {
            Log.d("saved", String.valueOf(bean.getSavedTime()));
            count++;
            // The last entry is the session still running; count it up to now
            if (count == this.savedTimeList.size()) {
                Log.d("last time", System.currentTimeMillis() + "-" + AppPreferences.getStartTime());
                // A start time of 0 means no session is running, so the last entry keeps its
                // stored saved time.
                if (AppPreferences.getStartTime() != 0) {
                    bean.setSavedTime(System.currentTimeMillis() - AppPreferences.getStartTime());
                    this.savedTimeList.set(count - 1, bean);
                }
            }
            this.savedTime += bean.getSavedTime();
            this.callTime += bean.getCalTime();
            String date = bean.getDate();
            boolean duplicate = false;
            if (this.savedTimeByLocList.size() > 0) {
                for (int i = 0; i < this.savedTimeByLocList.size(); i++) {
                    SavedTimeByLocationBean sBean = this.savedTimeByLocList.get(i);
                    if (date.equals(sBean.getDate())) {
                        duplicate = true;
                        ArrayList<SavedTimeBean> sList = sBean.getSavedTimeList();
                        String locName = bean.getLocationName();
                        boolean dupLoc = false;
                        if (sList != null && sList.size() > 0) {
                            for (int j = 0; j < sList.size(); j++) {
                                SavedTimeBean sb = sList.get(j);
                                // Location names are unique within a group because new names are
                                // appended only when no match is found, so at most one bean is
                                // updated here.
                                if (locName.equals(sb.getLocationName())) {
                                    dupLoc = true;
                                    sb.setSavedTime(sb.getSavedTime() + bean.getSavedTime());
                                    sb.setCalTime(sb.getCalTime() + bean.getCalTime());
                                }
                            }
                        }
                        if (!dupLoc) {
                            SavedTimeBean stBean = new SavedTimeBean();
                            stBean.setLocationName(bean.getLocationName());
                            stBean.setSavedTime(bean.getSavedTime());
                            stBean.setCalTime(bean.getCalTime());
                            sList.add(stBean);
                        }
                    }
                }
            }
            // No group with this date exists yet, so a new group is started with this entry as its
            // only location.
            if (!duplicate) {
                SavedTimeByLocationBean sBean = new SavedTimeByLocationBean();
                sBean.setDate(date);
                ArrayList<SavedTimeBean> sList = new ArrayList<>();
                SavedTimeBean stBean = new SavedTimeBean();
                stBean.setLocationName(bean.getLocationName());
                stBean.setSavedTime(bean.getSavedTime());
                stBean.setCalTime(bean.getCalTime());
                sList.add(stBean);
                sBean.setSavedTimeList(sList);
                this.savedTimeByLocList.add(sBean);
            }
        }
        Log.d("time", this.savedTime + "===" + Utils.convertMillisToHours(this.savedTime));
        Log.d("time", this.callTime + "===" + Utils.convertMillisToHours(this.callTime));
        // If the summed saved time is 0, the total text view is left as the layout defines it.
        if (this.savedTime != 0) {
            TextView tvTotalTime = (TextView) findViewById(R.id.txtTotalSavedTime);
            tvTotalTime.setText(Utils.convertMillisToHours(this.savedTime - this.callTime));
        }
        this.lvSavedTime.setAdapter(new SavedTimeAdapter());
    }

    private class SavedTimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SavedTime.this.savedTimeByLocList.size();
        }

        @Override
        public Object getItem(int position) {
            return SavedTime.this.savedTimeByLocList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SavedTimeByLocationBean bean = SavedTime.this.savedTimeByLocList.get(position);
            View row = convertView;
            if (row == null) {
                row = SavedTime.this.getLayoutInflater().inflate(R.layout.row_saved_time, parent, false);
            }
            TextView tvDate = (TextView) row.findViewById(R.id.txtDate);
            TextView tvTimeSaved = (TextView) row.findViewById(R.id.txtTimeSaved);
            LinearLayout llSavedTime = (LinearLayout) row.findViewById(R.id.llSavedTime);
            // A recycled row still holds the location lines of the date it showed before, so they
            // are removed before new ones are added.
            llSavedTime.removeAllViews();
            // The group date is compared as a string with today's value from Utils.getDateOnly, so
            // the dates must use the same format for "Today" to appear.
            if (bean.getDate().equals(Utils.getDateOnly(System.currentTimeMillis()))) {
                tvDate.setText("Today");
            } else {
                tvDate.setText(bean.getDate());
            }
            ArrayList<SavedTimeBean> stList = bean.getSavedTimeList();
            long timeSavedByDate = 0;
            if (stList != null && stList.size() > 0) {
                for (int i = 0; i < stList.size(); i++) {
                    SavedTimeBean stBean = stList.get(i);
                    // Each location's net time is its saved time minus its call time; the date
                    // heading shows the sum of these values for that date.
                    long time = stBean.getSavedTime() - stBean.getCalTime();
                    timeSavedByDate += time;
                    // Inflated without a parent and added straight into llSavedTime, so a new
                    // child view is made for each location every time getView runs.
                    View chRow = SavedTime.this.getLayoutInflater().inflate(R.layout.row_saved_loc_time, null);
                    TextView tvLoc = (TextView) chRow.findViewById(R.id.txtLoc);
                    TextView tvTimeSavedByLoc = (TextView) chRow.findViewById(R.id.txtTimeSavedBylocation);
                    tvLoc.setText((i + 1) + ". " + stBean.getLocationName());
                    tvTimeSavedByLoc.setText(Utils.convertMillisToHours(time));
                    llSavedTime.addView(chRow);
                }
            }
            tvTimeSaved.setText(Utils.convertMillisToHours(timeSavedByDate));
            return row;
        }
    }
}
