/*
 * Shows the exercises saved in the local OC_Database one at a time, using the same layout and
 * pager scheme as the package exercise screen. onCreateView loads the saved list at once, and
 * setData draws the first item only when that list is non-empty. The move buttons step intList
 * within 0..countList-1 and rebuild the header, pager data and button visibility on each step. The
 * save button here inserts directly, without a confirmation dialog.
 */
package com.evdator.online_coach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lorrovik.onlinecoach.R;

import java.util.ArrayList;
import java.util.List;

public class OC_My_Exercise_Activity extends Fragment implements View.OnClickListener {
    private Context context;
    private Button btnRight, btnVideo;
    private TextView txtHeader;


    private Exercise_Adapter exerciseAdapter;

    /**
     * listExercise is the stored list read at creation; listMyExercise is refreshed by each
     * checkExerciseId call; tmpListExercise feeds the pager adapter.
     */
    private List<Entity_Exercise> listExercise, listMyExercise, tmpListExercise = new ArrayList<Entity_Exercise>();
    private int countList = 0, intList = 0;
    private ViewPager viewPager;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oc_exercise, container, false);
        context = view.getContext();
        init(view);
        // database must be created before setData, because setTmpList calls checkExerciseId, which
        // reads it.
        database = new OC_Database(context);
        listExercise = database.getMyExercise();
        setData();
        return view;
    }

    private void setData() {
        // An empty store leaves countList 0, so the header and pager stay as inflated and both
        // move buttons do nothing.
        countList = listExercise.size();
        if (countList > 0) {
            setTmpList();
            setAdapter();
        }
    }

    private void init(View view) {
        Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
        btnRight = (Button) view.findViewById(R.id.btnRight);
        btnVideo = (Button)view.findViewById(R.id.btnPlayVideo);
        txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        Button btnLeftMove = (Button) view.findViewById(R.id.btnLeftMove);

        Button btnRightMove = (Button) view.findViewById(R.id.btnRightMove);


        btnLeftMove.setOnClickListener(this);
        btnRightMove.setOnClickListener(this);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
    }

    // data view pager
    private void setTmpList() {
        // One-based position, e.g. intList 1 of 4 saved exercises gives "2/4".
        txtHeader.setText((intList + 1) + "/" + countList);
        tmpListExercise.clear();
        // The current exercise is added twice, so the pager shows two identical pages.
        tmpListExercise.add(listExercise.get(intList));
        tmpListExercise.add(listExercise.get(intList));
        if (!listExercise.get(intList).getYoutube_url().equals(""))
            btnVideo.setVisibility(View.VISIBLE);
        else
            btnVideo.setVisibility(View.INVISIBLE);
        String exerciseId = listExercise.get(intList).getId();
        // Items here come from the same store that checkExerciseId reads, so the current id is
        // found there and the save button ends up hidden.
        if (checkExerciseId(exerciseId))
            btnRight.setVisibility(View.INVISIBLE);
        else
            btnRight.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {
        exerciseAdapter = new Exercise_Adapter(context, tmpListExercise);
        viewPager.setAdapter(exerciseAdapter);
    }

    private OC_Database database;

    private boolean checkExerciseId(String Id) {
        // Also replaces listMyExercise, which the play-video case reads its address from by index.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                ((BaseContainerFragment)getParentFragment()).popFragment();
                break;
            case R.id.btnRight:
                OC_Database database = new OC_Database(context);
                // Saves without a confirmation dialog; with countList 0 the guard skips the
                // insert.
                if (intList >= 0 && intList < countList) {
                    database.insertExercise(listExercise.get(intList));
                    btnRight.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btnPlayVideo:
                String url = listMyExercise.get(intList).getYoutube_url();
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
                // Steps forward only while a later item exists; with 4 items, intList 3 stays
                // because 3 < 3 is false.
                if (intList < countList - 1 && intList >= 0) {
                    intList++;
                    setTmpList();
                    setAdapter();
                }
                break;
        }
    }
}
