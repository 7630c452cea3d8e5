/*
 * Builds the "more" screen: a header with both corner buttons hidden and six tappable text rows.
 * init registers this fragment as the click listener of each row, and onClick switches on the
 * tapped view's id. Five rows create a new OC_Website_Activity with a page address and header
 * title in its arguments and push it through the parent BaseContainerFragment. The remaining row
 * opens an email chooser with a prefilled recommendation message.
 */
package com.evdator.online_coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdator.tab.BaseContainerFragment;
import com.evdator.utils.OC_Constants;
import com.lorrovik.onlinecoach.R;

public class OC_Info_Activity extends Fragment implements View.OnClickListener {
    /**
     * Taken from the inflated view so resource strings can be read in init and onClick.
     */
    private Context context;
    /**
     * Kept as fields only to be bound and given listeners in init; onClick tells them apart by
     * view id.
     */
    private TextView txtWebsiteBesuchen, txtWeitere, txtFeedback, txtHilfe,
            txtUnsere, txtImpressum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oc_info, container, false);
        context = view.getContext();
        init(view);
        return view;
    }

    private void init(View view) {
        Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
        Button btnRight = (Button) view.findViewById(R.id.btnRight);
        // Both header buttons are hidden, so this screen offers no back or action button of its
        // own.
        btnLeft.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.INVISIBLE);

        TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        txtHeader.setText(context.getResources().getString(R.string.mehr));
        txtWebsiteBesuchen = (TextView) view.findViewById(R.id.txtWebsite);
        txtWeitere = (TextView) view.findViewById(R.id.txtWeitere);
        txtFeedback = (TextView) view.findViewById(R.id.txtFeedback);
        txtHilfe = (TextView) view.findViewById(R.id.txtHilfe);
        txtImpressum = (TextView) view.findViewById(R.id.txtImpre);
        txtUnsere = (TextView) view.findViewById(R.id.txtUnsere);

        // Each row routes to onClick below; every one of these six ids has a case there.
        txtWebsiteBesuchen.setOnClickListener(this);
        txtWeitere.setOnClickListener(this);
        txtFeedback.setOnClickListener(this);
        txtHilfe.setOnClickListener(this);
        txtImpressum.setOnClickListener(this);
        txtUnsere.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtWebsite:
                OC_Website_Activity fragment = new OC_Website_Activity();
                Bundle bundle = new Bundle();
                // Every page row passes its address under OC_Constants.URL and its header title
                // under "text".
                bundle.putString(OC_Constants.URL, "http://fitness-site.example");
                bundle.putString("text", context.getResources().getString(R.string.website_besuchen));
                // Arguments are attached before the fragment is handed to the container, so they
                // are present when the new fragment is created and shown; true is passed as
                // replaceFragment's second argument.
                fragment.setArguments(bundle);
                ((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true);

                break;
            case R.id.txtFeedback:
                // Feedback opens a web page in the same page fragment rather than a mail composer,
                // with its own page address and title.
                OC_Website_Activity feedfragment = new OC_Website_Activity();
                Bundle feedbundle = new Bundle();
                feedbundle.putString(OC_Constants.URL, "http://app.exercise-portal.example/display?page=disclaimer");
                feedbundle.putString("text", context.getResources().getString(R.string.feedback));
                feedfragment.setArguments(feedbundle);
                ((BaseContainerFragment) getParentFragment()).replaceFragment(feedfragment, true);

                break;

            case R.id.txtWeitere:
                // Builds a plain-text ACTION_SEND with a fixed recipient, subject and
                // recommendation text that ends in a download link, and lets the user pick the
                // sending app through a chooser.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@fitness-site.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "online-coach App");
                email.putExtra(Intent.EXTRA_TEXT, "Ich benutze die onlinie-coach App um neue Übungs- und Trainingsideen zu bekommen. Die App ist einfach und übersichtlich und hilft mir meinen Trainingsalltag effizient zu bewältigen - hier kannst du sie downloaden:"
                        + "https://itunes.apple.com/us/app/online-coach/id912315153?ls=1&mt=8");
                // startActivity here is the fragment's own and needs the fragment to be attached
                // to an activity.
                startActivity(Intent.createChooser(email, "Send Email"));

                break;

            case R.id.txtHilfe:
                // Help, imprint and partners below repeat the website row's steps, differing only
                // in the page parameter and the header string.
                OC_Website_Activity hilfefragment = new OC_Website_Activity();
                Bundle hilfebundle = new Bundle();
                hilfebundle.putString(OC_Constants.URL, "http://app.exercise-portal.example/display?page=Hilfe");
                hilfebundle.putString("text", context.getResources().getString(R.string.hilfe));
                hilfefragment.setArguments(hilfebundle);
                ((BaseContainerFragment) getParentFragment()).replaceFragment(hilfefragment, true);

                break;

            case R.id.txtImpre:
                OC_Website_Activity imprefragment = new OC_Website_Activity();
                Bundle imprebundle = new Bundle();
                imprebundle.putString(OC_Constants.URL, "http://app.exercise-portal.example/display?page=Impressum");
                imprebundle.putString("text", context.getResources().getString(R.string.impressum));
                imprefragment.setArguments(imprebundle);
                ((BaseContainerFragment) getParentFragment()).replaceFragment(imprefragment, true);


                break;

            case R.id.txtUnsere:
                OC_Website_Activity partfragment = new OC_Website_Activity();
                Bundle partbundle = new Bundle();
                partbundle.putString(OC_Constants.URL, "http://app.exercise-portal.example/display?page=unserePartner");
                partbundle.putString("text", context.getResources().getString(R.string.unsere_partner));
                partfragment.setArguments(partbundle);
                ((BaseContainerFragment) getParentFragment()).replaceFragment(partfragment, true);

                break;

        }
    }
}
