/*
 * Shows the exercises of one package one at a time in a pager and lets the user save the current
 * one to a local store. onCreateView reads the package id argument and, only when a connection is
 * reported, starts PackageExercise, which fetches and parses the list off the main thread; its
 * onPostExecute then sets countList and draws the first item. The left and right move buttons step
 * intList, and each step reruns setTmpList and setAdapter to rebuild the header, the pager data
 * and the visibility of the video and save buttons. The save button asks for confirmation before
 * inserting the exercise through OC_Database.
 */
package com.evdator.online_coach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdator.adapter.Exercise_Adapter;
import com.evdator.entity.Entity_Exercise;
import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Database;
import com.evdator.utils.OC_System;
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OC_Exercise_Activity extends Fragment implements View.OnClickListener {
    private Context context;
    private Button btnRight, btnPlayVideo;
    private TextView txtHeader;
    private final String TAG = "OC_Exercise_Activity";
    private Exercise_Adapter exerciseAdapter;
    /**
     * listExercise is assigned only by PackageExercise and stays null until a response with code
     * "1"; tmpListExercise is the list handed to the pager adapter and is cleared and refilled on
     * each move.
     */
    private List<Entity_Exercise> listExercise, listMyExercise, tmpListExercise = new ArrayList<Entity_Exercise>();
    private Entity_Exercise entityExercise;
    /**
     * countList is the number of fetched exercises and intList the zero-based index of the one on
     * screen; the move handlers keep intList within 0..countList-1.
     */
    private int countList = 0, intList = 0;
    private ViewPager viewPager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard left open from the previous screen; context was already set in
        // onCreateView, which runs before this callback.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oc_exercise, container, false);
        context = view.getContext();
        init(view);

        // getArguments() must be non-null here; a null package_id or no connection leaves the
        // screen unfilled with countList at 0.
        String id = getArguments().getString("package_id");
        if (id != null) {
            if (OC_System.connectionStatus(context)) {
                new PackageExercise().execute(id);
            }
        }
        // database is assigned after the task starts, but onPostExecute runs on the main thread
        // after this method returns, so checkExerciseId finds it set.
        database = new OC_Database(context);
        return view;
    }

    private void init(View view) {
        Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
        btnRight = (Button) view.findViewById(R.id.btnRight);
        btnPlayVideo = (Button) view.findViewById(R.id.btnPlayVideo);
        txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        Button btnLeftMove = (Button) view.findViewById(R.id.btnLeftMove);
        Button btnRightMove = (Button) view.findViewById(R.id.btnRightMove);

        btnLeftMove.setOnClickListener(this);
        btnRightMove.setOnClickListener(this);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnPlayVideo.setOnClickListener(this);
    }

    // data view pager
    private void setTmpList() {
        // The header shows a one-based position, e.g. intList 0 with 3 exercises gives "1/3".
        txtHeader.setText((intList + 1) + "/" + countList);
        tmpListExercise.clear();
        // The pager gets the current exercise twice, so it holds two identical pages rather than
        // the whole list.
        tmpListExercise.add(listExercise.get(intList));
        tmpListExercise.add(listExercise.get(intList));
        if (!listExercise.get(intList).getYoutube_url().equals(""))
            btnPlayVideo.setVisibility(View.VISIBLE);
        else
            btnPlayVideo.setVisibility(View.INVISIBLE);
        // The save button is hidden when this exercise id is already in the local store, so saving
        // is only offered for exercises not yet stored.
        String exerciseId = listExercise.get(intList).getId();
        if (checkExerciseId(exerciseId))
            btnRight.setVisibility(View.INVISIBLE);
        else
            btnRight.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {
        // A new adapter is built on every move; the field keeps only the latest one.
        exerciseAdapter = new Exercise_Adapter(context, tmpListExercise);
        viewPager.setAdapter(exerciseAdapter);
    }

    private OC_Database database;

    private boolean checkExerciseId(String Id) {
        // Reloads the stored exercises on every call and compares ids by string equality,
        // returning true on the first match; an empty store gives false.
        listMyExercise = database.getMyExercise();

        int length = listMyExercise.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (listMyExercise.get(i).getId().equals(Id))
                    return true;
            }
        }

        return false;
    }

    private void showAlert(Context context) {
        // The button labelled with R.string.no is registered as the positive button and only
        // closes the dialog, while the one labelled R.string.yes is the negative button and
        // performs the save.
        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.achtung))
                .setMessage(
                        context.getResources().getString(
                                R.string.willst_du_die_ubung))
                .setPositiveButton(
                        context.getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(
                        context.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                OC_Database database = new OC_Database(context);
                                // With no list loaded countList is 0, so this check skips the
                                // insert; after saving, the save button is hidden for the current
                                // exercise.
                                if (intList >= 0 && intList < countList) {
                                    database.insertExercise(listExercise
                                            .get(intList));
                                    btnRight.setVisibility(View.INVISIBLE);
                                }
                            }
                        }).create();
        alert.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back returns to the previous screen through the enclosing container's fragment
            // stack.
            case R.id.btnLeft:
                ((BaseContainerFragment) getParentFragment()).popFragment();

                break;

            case R.id.btnRight:
                showAlert(context);
                break;
            case R.id.btnPlayVideo:
                // Opens the current exercise's video address with whichever app handles
                // ACTION_VIEW for it.
                String url = listExercise.get(intList).getYoutube_url();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(i);

                break;
            case R.id.btnLeftMove:
                // Steps back only when not on the first item; at intList 0 nothing changes.
                if (intList < countList && intList > 0) {
                    intList--;
                    setTmpList();
                    setAdapter();
                }
                break;

            case R.id.btnRightMove:
                // Steps forward only while a later item exists; with 3 exercises, intList 2 stays
                // put because 2 < 2 is false.
                if (intList < countList - 1 && intList >= 0) {
                    intList++;
                    setTmpList();
                    setAdapter();
                }
                break;
        }
    }

    class PackageExercise extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String urls = "http://app.exercise-portal.example/services/exercisesbypackage";
            String[] nameRequest = new String[]{"packageid"};
            // The package id passed to execute is sent under the parameter name packageid; a null
            // response falls through to return null.
            String response = OC_System.sendRequest(urls, nameRequest, params);
            OC_System.logInfo(TAG, response + "");
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Only code "1" builds a new list and returns "1"; any other code returns the
                    // response's description text, which onPostExecute ignores.
                    if (code != null && code.equals("1")) {
                        listExercise = new ArrayList<Entity_Exercise>();
                        JSONArray array = jsonObject.getJSONArray("info");
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            entityExercise = new Entity_Exercise();
                            // jsonObject is reassigned to each array item; the top-level object is
                            // not read again on the success path.
                            jsonObject = array.getJSONObject(i);
                            entityExercise.setId(jsonObject.getString("id"));
                            entityExercise.setName(jsonObject.getString("name"));
                            entityExercise.setContent(jsonObject
                                    .getString("content"));
                            entityExercise.setTime(jsonObject.getString("time"));
                            entityExercise.setYoutube_url(jsonObject.getString("youtube_url"));
                            OC_System.logError(TAG, jsonObject.getString("youtube_url") + "");

                            // Only the first entry of img_thumb300 is kept; an empty array throws
                            // JSONException, which stops the parse and makes the task return null.
                            entityExercise.setImg(jsonObject.getJSONArray(
                                    "img_thumb300").getString(0));
                            listExercise.add(entityExercise);
                        }
                        return code;
                    }
                    return jsonObject.getString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The order of checks matters: listExercise stays null unless the code was "1", so
            // isEmpty is reached only after that check passes.
            if (s != null && s.equals("1") && !listExercise.isEmpty()) {
                countList = listExercise.size();
                setTmpList();
                setAdapter();
            }
        }
    }
}
