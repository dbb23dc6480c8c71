/*
 * Shows the app's settings as a list and sends each tapped row to another screen, a format-picker
 * dialog or an email action. onCreateView calls initView, which sets up the connection check, the
 * banner, SharedUtil and the RecyclerView with its tap listener. onResume then fills settingsMenus
 * from stored preferences and refreshes the adapter. A tap passes the row's name to
 * displayActivity, which matches it against fixed labels. Screen launches bump a shared
 * interstitial counter and go through Intertial_44.AdShowQue when online, or a plain startActivity
 * when offline, while the two format dialogs store the chosen pattern and rewrite row 1 or 2 of
 * settingsMenus in place.
 */
package com.example.expensemanager.tracker.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.expensemanager.tracker.Category;
import com.example.expensemanager.tracker.Country;
import com.example.expensemanager.tracker.Database;
import com.example.expensemanager.tracker.PaymentMode;
import com.example.expensemanager.tracker.R;
import com.example.expensemanager.tracker.Suggestion;
import com.example.expensemanager.tracker.adapter.DatesRecyclerAdapter;
import com.example.expensemanager.tracker.adapter.SettingsRecyclerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.example.expensemanager.tracker.common.RecyclerItemClickListener;
import com.example.expensemanager.tracker.database.SharedUtil;
import com.example.expensemanager.tracker.model.DateType;
import com.example.expensemanager.tracker.model.Settings;
import com.example.expensemanager.tracker.util.CommonIntent;
import com.myads.app_advertise.AddUtils_1.All_Banner_Data;
import com.myads.app_advertise.AddUtils_1.Banner_11;
import com.myads.app_advertise.AddUtils_1.ConnectionDetector;
import com.myads.app_advertise.AddUtils_1.Intertial_44;
import com.myads.app_advertise.RateLib.AppRater;

import java.util.ArrayList;

/**
 * All state lives in fields that initView sets. cd, sharedUtil and settingsRecyclerAdapter must
 * exist before onResume or any tap uses them, which the onCreateView then initView order provides.
 */
public class SettingsFragment extends Fragment{

    private static final String TAG = "SettingsFragment";

    RecyclerView recyclerView;


    // app version
    String versionName = "1.0";


    SettingsRecyclerAdapter settingsRecyclerAdapter;


    SharedUtil sharedUtil;
    /**
     * Ordered rows of the settings list, rebuilt in onResume. The dialogs overwrite positions 1
     * and 2 directly, so the add order in onResume fixes what those indices mean.
     */
    ArrayList<Settings> settingsMenus;

    /**
     * Connection check that decides, in displayActivity, between the ad-queue path and a direct
     * startActivity.
     */
    ConnectionDetector cd;
    /**
     * Container handed to the banner in Addbind; initView looks it up from the inflated layout
     * before Addbind runs.
     */
    RelativeLayout rl_b_ad;


    /**
     * Names must match the labels added in onResume exactly, since a Java string switch compares
     * with equals. "Date Format" and "Time Format" open dialogs, "Contact Us" goes to
     * CommonIntent.sendEmail, and the rest launch an activity. AppRater.goes() runs first on every
     * tap, whatever the branch.
     */
    public void displayActivity(String name){


        AppRater.goes();

        switch (name){

            // Unknown entries open the currency screen as well
            case "Currency":
            // Putting default next to "Currency" does not change matching: Java tries every case
            // label first, so "Category" still reaches its own branch below and only a name
            // matching no label lands here.
            default:

                // The static interstitial counter is bumped before the connectivity check, so it
                // also grows on offline taps; the new value goes to AdShowQue along with the
                // target activity class.
                All_Banner_Data.ads_count_Inter++;
                if (cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, getContext(), (AppCompatActivity) getActivity(), Country.class, "", All_Banner_Data.ads_count_Inter);
                } else {

                    Intent intent = new Intent(getActivity(), Country.class);
                    // startActivity is called only when the package manager finds an activity for
                    // the intent; if none resolves, the tap simply does nothing rather than
                    // throwing ActivityNotFoundException.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }

                }

                break;

            // Same counter and online/offline split as the currency branch with PaymentMode as the
            // target; the Database, Category and Suggestion branches below repeat it with their
            // own classes.
            case "Payment Mode":

                All_Banner_Data.ads_count_Inter++;
                if (cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, getContext(), (AppCompatActivity) getActivity(), PaymentMode.class, "", All_Banner_Data.ads_count_Inter);
                } else {

                    Intent intent = new Intent(getActivity(), PaymentMode.class);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }

                }
                break;

            case "Database":

                All_Banner_Data.ads_count_Inter++;
                if (cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, getContext(), (AppCompatActivity) getActivity(), Database.class, "", All_Banner_Data.ads_count_Inter);
                } else {

                    Intent intent = new Intent(getActivity(), Database.class);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }

                }
                break;

            case "Category":

                All_Banner_Data.ads_count_Inter++;
                if (cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, getContext(), (AppCompatActivity) getActivity(), Category.class, "", All_Banner_Data.ads_count_Inter);
                } else {

                    Intent intent = new Intent(getActivity(), Category.class);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }

                }
                break;

            case "Date Format":
                // The host activity is the dialog's context, and the title string is shown in the
                // popup header.
                showDateTypeDialog(getActivity(), "Select Date Format");
                break;


            case "Time Format":
                showTimeFormatDialog(getActivity(), "Select Time Format");
                break;

            case "Suggestion":

                All_Banner_Data.ads_count_Inter++;
                if (cd.isConnectingToInternet()) {
                    Intertial_44.AdShowQue(0, getContext(), (AppCompatActivity) getActivity(), Suggestion.class, "", All_Banner_Data.ads_count_Inter);
                } else {

                    Intent intent = new Intent(getActivity(), Suggestion.class);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }

                }
                break;

            case "Contact Us":

                // This branch and the two dialog branches leave the interstitial counter
                // untouched.
                CommonIntent.sendEmail(getActivity());

                break;
        }
    }


    /**
     * Builds all view-level state from the inflated layout. The connection check and banner come
     * first, then SharedUtil, then the list, so every field is set before onResume or a tap needs
     * it.
     */
    private void initView(View v){

        cd = new ConnectionDetector(getActivity());
        rl_b_ad = (RelativeLayout) v.findViewById(R.id.rl_b_ad);
        Addbind();

        // onResume and both format dialogs read and write preferences through this instance.
        sharedUtil = new SharedUtil(getActivity());

        // Retries the setup until it succeeds
        while (true) {
            // An exception anywhere in this block, from the package lookup or the view setup, is
            // printed and the whole block runs again from the top. Each pass recreates the list,
            // adapter, divider and touch listener; the return below is the only exit.
            try {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                String packageName = packageInfo.packageName;
                int versionCode = packageInfo.versionCode;
                // Replaces the "1.0" default with the installed package's version name.
                versionName = packageInfo.versionName;




                // Starts empty; rows are added only in onResume, so the first notifyDataSetChanged
                // below draws nothing.
                settingsMenus = new ArrayList<>();
                recyclerView = (RecyclerView) v.findViewById(R.id.settingsRecyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                // Draws a divider between rows; the orientation set on the manager afterwards is
                // VERTICAL, the same as its default.
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setHasFixedSize(true);
                settingsRecyclerAdapter = new SettingsRecyclerAdapter(getActivity(), settingsMenus);
                recyclerView.setAdapter(settingsRecyclerAdapter);
                settingsRecyclerAdapter.notifyDataSetChanged();




                // The tapped position indexes the current settingsMenus. After onResume, position
                // 2 gives "Time Format" and opens the time dialog, and position 0 gives
                // "Currency".
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        displayActivity(settingsMenus.get(position).getName());
                    }
                }));
                return;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ok passes null to both password setters on SharedUtil, writes a "Password" row into position
     * 1 and refreshes only that row. The negative button only dismisses.
     */
    private void showConfirmation(Context context){
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("Are you sure you want to remove password?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        sharedUtil.addPassword(null);
                        sharedUtil.addPasswordResponse(null);
                        settingsMenus.set(1, new Settings(R.mipmap.ic_launcher, "Password", "Add Password"));
                        settingsRecyclerAdapter.notifyItemChanged(1);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }


    /**
     * Increments the static banner counter, then constructs Banner_11 with rl_b_ad and the new
     * count. The constructor call is the whole action; the object is held only in a local.
     */
    private void Addbind() {

        All_Banner_Data.ads_count_BANNER++;
        Banner_11 banner_11 = new Banner_11(0,getActivity(), rl_b_ad, All_Banner_Data.ads_count_BANNER);
    }


    /**
     * Shows nine fixed date patterns with the stored one pre-marked. Done stores the marked
     * pattern and rewrites row 1 of the settings list.
     */
    private void showDateTypeDialog(final Context context, String title){

        final ArrayList<DateType> dateTypes = new ArrayList<>();
        dateTypes.add(new DateType(false, "dd-MM-yyyy"));
        dateTypes.add(new DateType(false, "dd-MMM-yyyy"));
        dateTypes.add(new DateType(false, "dd-MMMM-yyyy"));
        dateTypes.add(new DateType(false, "MM-dd-yyyy"));
        dateTypes.add(new DateType(false, "MMM-dd-yyyy"));
        dateTypes.add(new DateType(false, "MMMM-dd-yyyy"));
        dateTypes.add(new DateType(false, "yyyy-MM-dd"));
        dateTypes.add(new DateType(false, "yyyy-MMM-dd"));
        dateTypes.add(new DateType(false, "yyyy-MMMM-dd"));


        // Each preset equal to the stored pattern is replaced by a selected copy, so a stored
        // "yyyy-MM-dd" marks index 6. A stored value that matches no preset leaves all nine
        // unmarked.
        for(int i = 0; i < dateTypes.size(); i++){
            if(sharedUtil.getSelectDateType().equals(dateTypes.get(i).getName())){
                dateTypes.set(i, new DateType(true, dateTypes.get(i).getName()));
            }
        }



        // Plain Dialog without a title bar; setCancelable(true) lets back or an outside tap close
        // it without saving anything.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_dateformat_type);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);

        TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);
        Button btn_done = (Button) dialog.findViewById(R.id.btn_done);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        final DatesRecyclerAdapter datesRecyclerAdapter = new DatesRecyclerAdapter(context, dateTypes);
        recyclerView.setAdapter(datesRecyclerAdapter);
        datesRecyclerAdapter.notifyDataSetChanged();



        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every entry flagged selected is stored in turn, so if several are flagged the
                // last one stays stored. If none is flagged, nothing is saved and the row is
                // unchanged. Row 1 is filled by reading sharedUtil after the write, so it shows
                // exactly what was stored.
                for(int i = 0; i < dateTypes.size(); i++){
                    if(dateTypes.get(i).isSelected()){
                        sharedUtil.addSelectDateType(dateTypes.get(i).getName());
                        settingsMenus.set(1, new Settings(R.mipmap.ic_launcher, "Date Format", sharedUtil.getSelectDateType()));
                        settingsRecyclerAdapter.notifyDataSetChanged();
                    }
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }




    /**
     * Same flow as showDateTypeDialog, but with two time patterns, the popup1 layout,
     * addSelectTimeFormat for storage and row 2 as the target.
     */
    private void showTimeFormatDialog(final Context context, String title){

        final ArrayList<DateType> dateTypes = new ArrayList<>();
        // The pattern strings are stored verbatim and shown as the Time Format row's value, so a
        // change here changes what is saved.
        dateTypes.add(new DateType(false, "hh:mm a"));
        dateTypes.add(new DateType(false, "HH:mm"));


        for(int i = 0; i < dateTypes.size(); i++){
            if(sharedUtil.getSelectTimeFormat().equals(dateTypes.get(i).getName())){
                dateTypes.set(i, new DateType(true, dateTypes.get(i).getName()));
            }
        }



        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup1);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorAccent);

        TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);
        Button btn_done = (Button) dialog.findViewById(R.id.btn_done);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        final DatesRecyclerAdapter datesRecyclerAdapter = new DatesRecyclerAdapter(context, dateTypes);
        recyclerView.setAdapter(datesRecyclerAdapter);
        datesRecyclerAdapter.notifyDataSetChanged();



        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes index 2, which matches "Time Format" in onResume's add order.
                for(int i = 0; i < dateTypes.size(); i++){
                    if(dateTypes.get(i).isSelected()){
                        sharedUtil.addSelectTimeFormat(dateTypes.get(i).getName());
                        settingsMenus.set(2, new Settings(R.mipmap.ic_launcher, "Time Format", sharedUtil.getSelectTimeFormat()));
                        settingsRecyclerAdapter.notifyDataSetChanged();
                    }
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }







    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment host adds the returned view itself. initView
        // must finish before the return so that onResume finds sharedUtil and the adapter.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Clearing first keeps repeated resumes from adding duplicate rows. Rebuilding here picks
        // up values changed on other screens, such as a currency chosen in Country, when the user
        // comes back.
        settingsMenus.clear();
        // Positions follow add order: 0 Currency, 1 Date Format, 2 Time Format, then Category,
        // Payment Mode, Database, Suggestion and Contact Us. That makes eight rows, and each title
        // must equal a case label in displayActivity.
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Currency", sharedUtil.getCountryCurrency().getCurrency()));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Date Format", sharedUtil.getSelectDateType()));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Time Format", sharedUtil.getSelectTimeFormat()));

        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Category", "Add Categories"));
        
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Payment Mode", "Add Payment Mode"));

        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Database", "Import, Export, Delete"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Suggestion", "Send a suggestion"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Contact Us", "Email us"));



        // A single full refresh after all eight adds redraws every row with the values just read.
        settingsRecyclerAdapter.notifyDataSetChanged();

    }
}
