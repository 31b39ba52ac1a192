/*
 * Shows and edits the signed-in user's profile. Startup fills the fields in layers: stored
 * social-login data, then the saved login record, then the server profile from getProfile, with
 * each later layer overwriting the one before. Picking a picture sets picOnly and tapping a text
 * field sets allDetails, and Save uses those two flags to choose one of three update calls. A
 * successful update closes this screen and opens a fresh copy of it, which reloads from the
 * server. Logout clears the shared preferences file and also signs out of any social provider the
 * user came in through.
 */
package com.evvarix.grocmart;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.helper.RealPathUtil;
import com.evvarix.grocmart.models.GetProfileBean;
import com.evvarix.grocmart.models.GetProfileResponse;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.models.UpdateProfilePicResponse;
import com.evvarix.grocmart.models.UpdateProfileResponse;
import com.evvarix.grocmart.retrofitpack.ApiInterface;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.jgabrielfreitas.core.BlurImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the connection-failure listener because enableAutoManage in onCreate needs one;
 * onConnectionFailed is empty, so connection failures are not handled.
 */
public class ProfileActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{

    ImageView imgProfilePic, imgSelect;
    EditText edtName, edtEmail, edtMobile;
    Button btnSaveChanges;
    TextView txtAddName, txtAddEmail, txtAddMobile, txtFemale, txtMale, txtSelectDate;
    LinearLayout lnMyAddress, lnLogout;
    RelativeLayout rlParent;
    /**
     * gender holds the text of the last tapped gender label; bday holds an accepted birth date as
     * day/month/year with a one-based month. Both start empty.
     */
    String gender="", bday="";
    ConstraintLayout conResetPassword;
    BlurImageView imProfileBack;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Toolbar toolbar;

    /**
     * An empty fbId or googleId means the user did not sign in through that provider; these two
     * values decide both the prefill in onCreate and the extra sign-out steps in the logout
     * listener.
     */
    String fbId="", googleId="", userId="", userName="",
            userEmail="",fbName="", fbEmail="", fbPic="",
            googleName="", googleEmail="", googlePic="";
    ArrayList<GetProfileBean> getProfileBeans = new ArrayList<>();
    /**
     * imageFile is set only in onActivityResult, and picOnly becomes true at the same moment. So
     * whenever picOnly is true, the upload methods can read the file.
     */
    File imageFile;
    boolean picOnly = false;
    /**
     * Set by tapping any of the three edit fields. Neither flag is reset in this class; after a
     * successful save the screen restarts, and the new copy starts with both flags false.
     */
    boolean allDetails = false;
    String name="", mobile="", email="", image="";
    GoogleApiClient googleApiClient;
    private GoogleSignInOptions gso;
    /**
     * Holds only the getProfile subscription. onDestroy clears it.
     */
    CompositeDisposable requests = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imProfileBack = findViewById(R.id.img_back);
        // The blurred backdrop later gets the same picture as the round avatar, in setDetails,
        // setFbDetails and setGoogleDetails.
        imProfileBack.setBlur(5);

        imgProfilePic = findViewById(R.id.img_profile_pic);
        edtName = findViewById(R.id.edt_name);
        edtEmail = findViewById(R.id.edt_email);
        // Not focusable, so the email cannot be typed into. Its click listener below still sets
        // allDetails.
        edtEmail.setFocusable(false);
        edtMobile = findViewById(R.id.edt_mobile);
        btnSaveChanges = findViewById(R.id.btn_save_changes);
        conResetPassword = findViewById(R.id.con_reset_password);

        txtAddName = findViewById(R.id.txt_add_name);
        txtAddEmail = findViewById(R.id.txt_add_email);
        txtAddMobile = findViewById(R.id.txt_add_mobile);
        imgSelect = findViewById(R.id.select_pic);
        // The same "GROCMART" file holds the provider ids, names and pictures read here, and the
        // logout listener clears all of it.
        preferences = getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        fbId = preferences.getString("fbLoginId","");
        googleId = preferences.getString("googleLoginId","");
        Log.e("FbId", "=========== "+fbId);
        Log.e("GoogleId", "=========== "+googleId);

        rlParent = findViewById(R.id.rl_parent);
        txtFemale = findViewById(R.id.txt_female);
        txtMale = findViewById(R.id.txt_male);
        txtSelectDate = findViewById(R.id.txt_select_date);
        lnLogout = findViewById(R.id.ln_my_logout);
        lnMyAddress = findViewById(R.id.ln_my_address);



        // The order matters because later writes win. The Facebook and Google values are written
        // first, then the saved login record overwrites any non-empty name or email, and
        // getProfile's response overwrites all of them later.
        if (!fbId.equalsIgnoreCase("")){
            setFbDetails();
        }

        if (!googleId.equalsIgnoreCase("")){
            setGoogleDetails();
        }

        // Without a saved login record, userId stays empty and the getProfile call further down is
        // skipped.
        if (GlobalSharedPrefManager.getInstance(this).getUserProfileDetails() != null) {
            LoginBean loginBean = GlobalSharedPrefManager.getInstance(this).getUserProfileDetails();
            userId = loginBean.getUserId();
            String userFullname = loginBean.getUserFullname();
            String userEmail = loginBean.getUserEmail();

            // equalsIgnoreCase is called on the stored name and email, so both must be non-null.
            // An empty value leaves the field's earlier content and visibility unchanged.
            if (!userFullname.equalsIgnoreCase("")) {
                edtName.setText(userFullname);
                edtName.setVisibility(View.VISIBLE);
                txtAddName.setVisibility(View.GONE);
            }
            if (!userEmail.equalsIgnoreCase("")) {
                edtEmail.setText(userEmail);
                edtEmail.setVisibility(View.VISIBLE);
                txtAddEmail.setVisibility(View.GONE);
            }

        }

        // The client asks for the email scope and is auto-managed by this activity: it connects
        // and disconnects with the activity's lifecycle and reports failures to
        // onConnectionFailed.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        lnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole preferences file is cleared, including the provider ids. The fbId and
                // googleId fields were read in onCreate, so the provider checks below still see
                // the values from before the clear.
                editor = getSharedPreferences("GROCMART", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.apply();
                finish();
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                // A Facebook user is also logged out of the Facebook SDK's LoginManager before
                // LoginActivity is started.
                if (!fbId.equalsIgnoreCase("")){
                    LoginManager.getInstance().logOut();
                    finish();
                    Intent loginIntent = new Intent(ProfileActivity.this, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }

                if (!googleId.equalsIgnoreCase("")){
                    // Google sign-out runs asynchronously. By the time the callback arrives, the
                    // preferences are already cleared and LoginActivity has already been started
                    // above. A failed sign-out only shows a toast.
                    Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    if (status.isSuccess()) {
                                        Toast.makeText(ProfileActivity.this, "Loged out from google account", Toast.LENGTH_SHORT).show();
                                        finish();
                                        Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                    } else {
                                        Toast.makeText(ProfileActivity.this, "Something wrong in google account", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }

            }
        });

        txtSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        txtMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gender becomes the label's own text. The chosen label turns dark_gray and
                // the other turns gray; the female handler below mirrors this.
                gender = txtMale.getText().toString();
                txtFemale.setTextColor(getResources().getColor(R.color.gray));
                txtMale.setTextColor(getResources().getColor(R.color.dark_gray));
            }
        });

        txtFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = txtFemale.getText().toString();
                txtMale.setTextColor(getResources().getColor(R.color.gray));
                txtFemale.setTextColor(getResources().getColor(R.color.dark_gray));
            }
        });

        lnMyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, MyAddresses.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // The server profile is requested only when the saved login record supplied a user id.
        if (!userId.equalsIgnoreCase("")) {
            getProfile();
        }


        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission is missing, isReadStoragePermissionGranted sends a request
                // with code 3 and returns false. The picker then opens from
                // onRequestPermissionsResult if the user grants it.
                if (isReadStoragePermissionGranted()) {
                    getImage();
                }
            }
        });

        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Save chooses by the two flags. With both set, it validates and sends the text
                // fields and the image together. With only picOnly, it uploads the picture with no
                // validation. With only allDetails, it validates and sends the text fields. With
                // neither set, nothing happens. Validation stops at the first empty field, checked
                // in the order name, mobile, email; for example, a filled name and an empty mobile
                // marks only the mobile field.
                if (picOnly && allDetails){
                    if (edtName.getText().toString().equalsIgnoreCase("")){
                        edtName.setError("Required");
                    }else if (edtMobile.getText().toString().equalsIgnoreCase("")){
                        edtMobile.setError("Required");
                    }
                    else if (edtEmail.getText().toString().equalsIgnoreCase("")){
                        edtEmail.setError("Required");
                    }else{
                        name = edtName.getText().toString();
                        mobile = edtMobile.getText().toString();
                        email = edtEmail.getText().toString();
                       updateAllDetails();
                    }
                }
                else if (picOnly){
                    updateProfilePic();
                }
                else if (allDetails){
                    if (edtName.getText().toString().equalsIgnoreCase("")){
                        edtName.setError("Required");
                    }else if (edtMobile.getText().toString().equalsIgnoreCase("")){
                        edtMobile.setError("Required");
                    }
                    else if (edtEmail.getText().toString().equalsIgnoreCase("")){
                        edtEmail.setError("Required");
                    }else{
                        name = edtName.getText().toString();
                        mobile = edtMobile.getText().toString();
                        email = edtEmail.getText().toString();
                       updateProfile();
                    }
                }
            }
        });

        // These three listeners are the only place allDetails becomes true, so Save treats the
        // text fields as edited only after one of them has received a click.
        edtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allDetails= true;
            }
        });

        edtMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allDetails= true;
            }
        });

        edtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allDetails= true;
            }
        });


        // This screen finishes before ChangePassword opens, so going back from there does not
        // return here.
        conResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(ProfileActivity.this, ChangePassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    /**
     * Sends the user id, the three text values and the picked image as one multipart request. The
     * image part is named "image", uses the file's own name and a wildcard media type. The
     * filename body is only logged. The call runs on a new thread and its result is delivered on
     * the main thread. On success the screen finishes and restarts to show the server's data; the
     * server's message is shown as a toast on success and on refusal, and network errors show a
     * generic retry toast.
     */
    private void updateAllDetails() {

        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), imageFile.getName());
        Log.e("Image", " === "+filename);

        ApiInterface apiInterface = RetroClient.getApiService();
        Log.e("userId ","==== "+userId);
        Observable<UpdateProfileResponse> responseObservable = apiInterface.updateAllDetails(userId, name, mobile, email, body);
        responseObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UpdateProfileResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(UpdateProfileResponse updateProfileResponse) {

                        if (updateProfileResponse.isResponse()){
                            finish();
                            Intent intent = new Intent(ProfileActivity.this, ProfileActivity.class);
                            startActivity(intent);
                            makeToast(updateProfileResponse.getMessage());
                        }else {
                            makeToast(updateProfileResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the text fields and the image field with no file. Like the other update methods, it
     * restarts the screen on success and toasts the server message or a retry prompt.
     */
    private void updateProfile() {

        ApiInterface apiInterface = RetroClient.getApiService();
        Observable<UpdateProfileResponse> responseObservable = apiInterface.updateProfile(userId, name, mobile, image, email);
        responseObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UpdateProfileResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(UpdateProfileResponse updateProfileResponse) {

                        if (updateProfileResponse.isResponse()) {
                            finish();
                            Intent intent = new Intent(ProfileActivity.this, ProfileActivity.class);
                            startActivity(intent);
                            makeToast(updateProfileResponse.getMessage());
                        } else {
                            makeToast(updateProfileResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uploads only the picked image for userId, built the same way as in updateAllDetails. The
     * response handling matches the other two update methods.
     */
    private void updateProfilePic() {

        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), imageFile.getName());
        Log.e("Image", " === "+filename);

        ApiInterface apiInterface = RetroClient.getApiService();
        Log.e("userId ","==== "+userId);
        Observable<UpdateProfilePicResponse> responseObservable = apiInterface.updateProfilePic(userId, body);
        responseObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UpdateProfilePicResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(UpdateProfilePicResponse updateProfilePicResponse) {

                        if (updateProfilePicResponse.isResponse()){
                            finish();
                            Intent intent = new Intent(ProfileActivity.this, ProfileActivity.class);
                            startActivity(intent);
                            makeToast(updateProfilePicResponse.getMessage());
                        }else {
                            makeToast(updateProfilePicResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--"+e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runtime permissions exist from API 23 (M). On newer versions a missing permission starts an
     * asynchronous request with code 3 and returns false right away, so the caller must not open
     * the picker itself. On older versions the permission is granted at install time.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("permission", "Permission is granted1");
                return true;
            } else {

                Log.v("permission", "Permission is revoked1");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("permission", "Permission is granted1");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Either code opens the picker when the first result is granted. A denial, or a
            // cancelled request with no results, leaves the screen unchanged.
            case 2:
                // Code 2 is handled the same way as code 3, which isReadStoragePermissionGranted
                // sends.
                Log.d("permission", "External storage2");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("permission", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission

                    getImage();

                }
                break;

            case 3:
                Log.d("permission", "External storage1");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("permission", "Permission: " + permissions[0] + "was " + grantResults[0]);

                    //resume tasks needing this permission
                    getImage();
                }
                break;
        }
    }

    /**
     * Opens the system content picker for any MIME type. Request code 1 is the one
     * onActivityResult checks for.
     */
    private void getImage() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {

            String realPath = RealPathUtil.getRealPath(this, data.getData());
            Log.e("path", " ===== "+realPath);
            imageFile = new File(realPath);
            picOnly = true;
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.logo1).error(R.drawable.logo1).
                    diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
            Glide.with(this).load(realPath).apply(requestOptions).fitCenter().into(imgProfilePic);
        }
    }

    /**
     * Fetches the profile for userId and hands the result to setDetails. The subscription is added
     * to requests, so onDestroy can drop it before a late response reaches the views.
     */
    private void getProfile() {

        ApiInterface apiInterface = RetroClient.getApiService();
        Observable<GetProfileResponse> responseObservable = apiInterface.getProfile(userId);
        responseObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<GetProfileResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(GetProfileResponse getProfileResponse) {
                        if (getProfileResponse.isResponse()){
                            // The cast needs getData to return an ArrayList at runtime; any other
                            // List type would throw ClassCastException here.
                            getProfileBeans = (ArrayList<GetProfileBean>) getProfileResponse.getData();
                            setDetails();
                        }else {
                            makeToast(getProfileResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "--"+e.getMessage());
                        makeToast("Please try again");

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // A profile that arrives after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    /**
     * Reads only the first entry of getProfileBeans, so the server must return at least one entry,
     * and its name, email and phone must be non-null for the equalsIgnoreCase checks. A non-empty
     * value fills its field, and an empty one shows the matching "add" prompt.
     */
    private void setDetails() {
        if (!getProfileBeans.get(0).getUserFullname().equalsIgnoreCase("")) {
            edtName.setText(getProfileBeans.get(0).getUserFullname());
            edtName.setVisibility(View.VISIBLE);
            txtAddName.setVisibility(View.GONE);
        } else {
            txtAddName.setVisibility(View.VISIBLE);
        }
        if (!getProfileBeans.get(0).getUserEmail().equalsIgnoreCase("")) {
            edtEmail.setText(getProfileBeans.get(0).getUserEmail());
            edtEmail.setVisibility(View.VISIBLE);
            txtAddEmail.setVisibility(View.GONE);
        } else {
            txtAddEmail.setVisibility(View.VISIBLE);
        }
        // Unlike name and email, a non-empty phone does not change any visibility here.
        if (!getProfileBeans.get(0).getUserPhone().equalsIgnoreCase("")) {
            edtMobile.setText(getProfileBeans.get(0).getUserPhone());
        } else {
            txtAddMobile.setVisibility(View.VISIBLE);
        }

        // The picture address is a fixed upload folder followed directly by the stored file name;
        // a stored name "a.jpg" becomes that folder path ending in "/a.jpg".
        String imageUrl = "https://store.example/uploads/profile/"+getProfileBeans.get(0).getUserImage();
        // The logo is shown while the picture loads and if it fails. The disk cache keeps both the
        // original and the resized images.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.logo1).error(R.drawable.logo1).
                diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(this).load(imageUrl).apply(requestOptions).fitCenter().into(imgProfilePic);

        Glide.with(this).load(imageUrl).apply(requestOptions).fitCenter().into(imProfileBack);
    }

    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the Facebook name, email and picture saved by the login flow. An empty name or email
     * hides its edit field and shows the "add" prompt instead. The stored picture value is passed
     * straight to Glide for both the avatar and the backdrop.
     */
    private void setFbDetails() {
        fbName = preferences.getString("fbName", "");
        fbEmail = preferences.getString("fbEmail", "");
        fbPic =preferences.getString("fbProfilePic","");

        if (!fbName.equalsIgnoreCase("")){
            edtName.setText(fbName);
            txtAddName.setVisibility(View.GONE);
        }else {
            edtName.setVisibility(View.GONE);
            txtAddName.setVisibility(View.VISIBLE);
        }
        if (!fbEmail.equalsIgnoreCase("")){
            edtEmail.setText(fbEmail);
            txtAddEmail.setVisibility(View.GONE);
        }else {
            edtEmail.setVisibility(View.GONE);
            txtAddEmail.setVisibility(View.VISIBLE);
        }


        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.logo1).error(R.drawable.logo1).
                diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(this).load(fbPic).apply(requestOptions).fitCenter().into(imgProfilePic);

        Glide.with(this).load(fbPic).apply(requestOptions).fitCenter().into(imProfileBack);

    }

    /**
     * Does the same as setFbDetails, using the Google keys. It runs after setFbDetails in
     * onCreate, so if both ids were stored, the Google values win.
     */
    private void setGoogleDetails() {


        googleEmail = preferences.getString("googleEmail", "");
        googleName = preferences.getString("googleName", "");
        googlePic = preferences.getString("googleProfilePic","");

        if (!googleName.equalsIgnoreCase("")){
            edtName.setText(googleName);
            txtAddName.setVisibility(View.GONE);
        }else {
            edtName.setVisibility(View.GONE);
            txtAddName.setVisibility(View.VISIBLE);
        }
        if (!googleEmail.equalsIgnoreCase("")){
            edtEmail.setText(googleEmail);
            txtAddEmail.setVisibility(View.GONE);
        }else {
            edtEmail.setVisibility(View.GONE);
            txtAddEmail.setVisibility(View.VISIBLE);
        }


        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.logo1).error(R.drawable.logo1).
                diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(this).load(googlePic).apply(requestOptions).fitCenter().into(imgProfilePic);

        Glide.with(this).load(googlePic).apply(requestOptions).fitCenter().into(imProfileBack);

    }

    /**
     * The dialog opens on today's date. A date is accepted only if it is not after the moment
     * exactly five years before now.
     */
    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(ProfileActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                // Calendar months are zero-based. A pick of day 7 with month index 2 in year Y is
                // stored below as "7/3/Y".
                GregorianCalendar gregorianCalendar = new GregorianCalendar(year,month,dayOfMonth);

                // This holds the current time minus five years, with the time of day included. The
                // picked date is at midnight, so a date exactly five years back still counts as
                // before the limit and is accepted, while any later day is rejected.
                Calendar minAdultAge = new GregorianCalendar();
                minAdultAge.add(Calendar.YEAR, -5);
                Log.e("Date", "========= "+minAdultAge);
                Log.e("Date", "========= "+gregorianCalendar);
                // A rejected date resets the label to "Select" and leaves bday at its previous
                // value.
                if (minAdultAge.before(gregorianCalendar)){
                    Toast.makeText(ProfileActivity.this, "Please enter valid date of birth", Toast.LENGTH_SHORT).show();
                    txtSelectDate.setText("Select");
                }else {

                    bday = dayOfMonth + "/" + (month + 1) + "/" + year;
                    txtSelectDate.setText(bday);
                }
            }
        }, year, month, day);

        dialog.setMessage("Date of birth");
        dialog.show();

    }

    /**
     * Back does not call the default handler. It finishes this screen and starts HomeActivity with
     * clear-task flags, so Home becomes the only activity in the new task, and the slide plays in
     * reverse.
     */
    @Override
    public void onBackPressed() {

        finish();
        Intent intent = new Intent(ProfileActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar's up arrow takes the same path as Back. The call still falls through to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home){
            finish();
            Intent intent = new Intent(ProfileActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by the enableAutoManage registration in onCreate. A connection failure is ignored
     * here, so it surfaces only as a failed status in the logout sign-out callback.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
