/*
 * Builds the account screen: a profile header with name, email and picture, or else a login
 * prompt, plus rows that open orders, profile editing, sharing, store rating and a privacy page.
 * Which views show is decided once in onCreateView, from the stored profile object and from the
 * Facebook and Google login ids read from the "GROCMART" preferences. When those ids are set, the
 * Facebook and then the Google details are written over the stored profile's name and email, so
 * the last source applied wins. The clicks wired here either start an activity with a slide
 * animation or hand an intent to the system.
 */
package com.evvarix.grocmart.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.LoginActivity;
import com.evvarix.grocmart.MyOrders;
import com.evvarix.grocmart.ProfileActivity;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.models.LoginBean;

public class GeneralFragment extends Fragment {

    Button btnLoginNow;
    RelativeLayout rlLoginNow;
    LinearLayout lnProfile;
    LinearLayout lnMyOrders, lnShare, lnRateApp, lnSettings, lnTermofUse, lnPrivacyPolicy, lnFollowFb, lnFollowTwitter, lnPro;
    TextView txtEditProfile;
    private View view;
    TextView nameTv, emailTv;
    ImageView imgProfilePic;
    SharedPreferences preferences;
    String userId = "", userName = "", userEmail = "";
    String fbLoginId = "", fbName = "", fbEmail = "", fbPic = "";
    String googleLoginId = "", googleName = "", googleEmail = "", googlePic = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_general, container, false);
        txtEditProfile = view.findViewById(R.id.txt_edit_profile);
        lnMyOrders = view.findViewById(R.id.ln_gen_my_orders);
        lnShare = view.findViewById(R.id.ln_gen_share);
        lnRateApp = view.findViewById(R.id.ln_gen_rate_app);
        lnSettings = view.findViewById(R.id.ln_gen_settings);
        lnTermofUse = view.findViewById(R.id.ln_gen_terms_of_use);
        lnPrivacyPolicy = view.findViewById(R.id.ln_gen_privacy_policy);
        lnFollowFb = view.findViewById(R.id.ln_gen_follow_on_facebook);
        lnFollowTwitter = view.findViewById(R.id.ln_gen_follow_on_twitter);
        rlLoginNow = view.findViewById(R.id.rl_login_now);
        btnLoginNow = view.findViewById(R.id.btn_login_now);
        // The host activity is finished before LoginActivity starts, so going back from login does
        // not return to this screen.
        btnLoginNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        lnProfile = view.findViewById(R.id.ln_profile);
        nameTv = view.findViewById(R.id.name_tv);
        emailTv = view.findViewById(R.id.email_tv);
        imgProfilePic = view.findViewById(R.id.img_profile_pic);
        lnPro = view.findViewById(R.id.ln_pro);

        // This private "GROCMART" file holds the social login ids read here and the details read
        // in setFbDetails and setGoogleDetails. Missing keys read as empty strings.
        preferences = getActivity().getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        fbLoginId = preferences.getString("fbLoginId", "");
        googleLoginId = preferences.getString("googleLoginId", "");

        // When no profile is stored, this whole block is skipped and the header and login prompt
        // keep the visibility they were inflated with.
        if (GlobalSharedPrefManager.getInstance(getActivity()).getUserProfileDetails() != null) {

            LoginBean loginBean = GlobalSharedPrefManager.getInstance(getActivity()).getUserProfileDetails();
            userId = loginBean.getUserId();
            String userName = loginBean.getUserFullname();
            String userEmail = loginBean.getUserEmail();
            // lnPro is hidden whenever a stored profile exists, whichever login id is set.
            lnPro.setVisibility(View.GONE);

            // The first non-empty id, checked in the order user id, Facebook id, Google id, shows
            // the profile header and hides the login prompt. Only when all three are empty is the
            // prompt shown and the edit link hidden.
            if (!userId.equalsIgnoreCase("")) {
                lnProfile.setVisibility(View.VISIBLE);
                rlLoginNow.setVisibility(View.GONE);

            } else if (!fbLoginId.equalsIgnoreCase("")) {
                lnProfile.setVisibility(View.VISIBLE);
                rlLoginNow.setVisibility(View.GONE);

            } else if (!googleLoginId.equalsIgnoreCase("")) {
                lnProfile.setVisibility(View.VISIBLE);
                rlLoginNow.setVisibility(View.GONE);

            } else {
                lnProfile.setVisibility(View.GONE);
                rlLoginNow.setVisibility(View.VISIBLE);
                txtEditProfile.setVisibility(View.GONE);
            }

            // The name and email labels are set only for non-empty values, so an empty value
            // leaves the text the layout already had.
            if (!userName.equalsIgnoreCase("")) {
                nameTv.setText(userName);
            }

            if (!userEmail.equalsIgnoreCase("")) {
                emailTv.setText(userEmail);
            }
        }

        // These checks run even when no profile is stored, but they change only the labels, the
        // picture and lnPro, never the header or prompt visibility. If both ids are set, the
        // Google details run last and overwrite the Facebook name, email and picture.
        if (!fbLoginId.equalsIgnoreCase("")) {
            setFbDetails();
            lnPro.setVisibility(View.GONE);

        }

        if (!googleLoginId.equalsIgnoreCase("")) {
            setGoogleDetails();
            lnPro.setVisibility(View.GONE);


        }

        // Opens ProfileActivity on top of this screen, without finishing the host activity.
        txtEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });

        //Hide Keyboard Softinput while loading this fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        lnMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MyOrders.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });


        lnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the share chooser is caught and ignored,
                // so a failed share leaves the screen unchanged.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "GrocMart");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "YOUR_APPLICATION_ID" + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {


                }
            }
        });


        lnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // falls back to the same details page over http.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags keep the store screen out of this app's history and launch it as a
                // separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }

            }
        });

        // Opens the privacy page with ACTION_VIEW, in whatever app handles https links.
        lnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://company.example/privacy-policy";
                Intent i = new Intent(Intent.ACTION_VIEW);
                Uri u = Uri.parse(url);
                i.setData(u);
                startActivity(i);

            }
        });
        return view;
    }

    /**
     * Fills the header from the stored Facebook name, email and picture URL, and sets a label to
     * empty when its stored value is empty. The picture shows the logo while it loads and if the
     * load fails.
     */
    private void setFbDetails() {

        fbName = preferences.getString("fbName", "");
        fbEmail = preferences.getString("fbEmail", "");
        fbPic = preferences.getString("fbProfilePic", "");

        if (!fbName.equalsIgnoreCase("")) {
            nameTv.setText(fbName);
        } else {
            nameTv.setText("");
        }

        if (!fbEmail.equalsIgnoreCase("")) {
            emailTv.setText(fbEmail);
        } else {
            emailTv.setText("");
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logo1)
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(this)
                .load(fbPic)
                .apply(options)
                .fitCenter()
                .into(imgProfilePic);
    }

    /**
     * Works like setFbDetails but reads the Google keys. onCreateView calls it after setFbDetails,
     * so its values take precedence when both logins are present.
     */
    private void setGoogleDetails() {

        googleEmail = preferences.getString("googleEmail", "");
        googleName = preferences.getString("googleName", "");
        googlePic = preferences.getString("googleProfilePic", "");

        if (!googleName.equalsIgnoreCase("")) {
            nameTv.setText(googleName);
        } else {
            nameTv.setText("");
        }

        if (!googleEmail.equalsIgnoreCase("")) {
            emailTv.setText(googleEmail);
        } else {
            emailTv.setText("");
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logo1)
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(this)
                .load(googlePic)
                .apply(options)
                .fitCenter()
                .into(imgProfilePic);
    }
}
