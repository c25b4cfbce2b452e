/*
 * Lets the signed-in user edit a stored profile of name, birthday, gender, occupation with its
 * details, and picture. Two ProfileData objects carry the state: savedProfile mirrors what the
 * ParseUser holds, and editedProfile collects changes from text watchers and picker dialogs.
 * refreshFields redraws the views from them, and saveProfile writes the user fields and uploads
 * any pending picture. A picture travels from the chooser (request 5000) into the cp_picture cache
 * file, is downscaled, and is then cropped by UCrop into tmp_profile.png; while that file exists
 * it counts as an unsaved change. When launched with EDIT_PROFILE_FLOW, promptNextIncompleteField
 * opens the next empty field after each step until the profile is complete or a picker is
 * cancelled.
 */
package com.rb.rocketbook.Profile;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;
import com.parse.ParseUser;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.Core.CustomEditText;
import com.rb.rocketbook.Manager.ImageManager;
import com.rb.rocketbook.Profile.ProfileOptions.CustomOption;
import com.rb.rocketbook.Profile.ProfileOptions.Degree;
import com.rb.rocketbook.Profile.ProfileOptions.Gender;
import com.rb.rocketbook.Profile.ProfileOptions.Grade;
import com.rb.rocketbook.Profile.ProfileOptions.Industry;
import com.rb.rocketbook.Profile.ProfileOptions.Major;
import com.rb.rocketbook.Profile.ProfileOptions.OccupationType;
import com.rb.rocketbook.Profile.ProfileOptions.Option;
import com.rb.rocketbook.Profile.ProfileOptions.Role;
import com.rb.rocketbook.Profile.ProfileOptions.Subject;
import com.rb.rocketbook.Scan.HudView;
import com.rb.rocketbook.Utilities.FileUtils;
import com.rb.rocketbook.Utilities.ListUtils;
import com.rb.rocketbook.Utilities.SelectionHolder;
import com.rb.rocketbook.Utilities.SimpleTextWatcher;
import com.rb.rocketbook.Utilities.StreamUtils;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ViewUtils;
import com.rb.rocketbook.Utilities.SafeFileOutputStream;
import com.rb.rocketbook.Custom.Layout.LayoutBase;
import com.rb.rocketbook.Custom.Layout.TooltipBuilder;
import com.yalantis.ucrop.UCrop;
import compat.ColorResources;
import ui.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relies on inherited members from BaseActivity: app for the current user and picture manager,
 * setLoading for the busy state, and requestPermission for the storage permission.
 */
public class EditProfileActivity extends BaseActivity {

    /**
     * Shared static format for stored birthdays, such as "1990/05/17"; Locale.US keeps the digits
     * and separators the same on every device locale, so strings parse back identically.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    /**
     * Starts expanded so the occupation detail fields show on first draw; the arrow toggles it and
     * choosing a new occupation forces it back to true.
     */
    private final AtomicBoolean occupationExpanded = new AtomicBoolean(true);
    /**
     * savedProfile is the last known stored state; editedProfile holds in-progress edits, and
     * hasUnsavedChanges compares the two with StringUtils.areEqual.
     */
    private final ProfileData savedProfile = new ProfileData();
    private final ProfileData editedProfile = new ProfileData();

    private View profileImageContainer;
    private ImageView profileImage;
    private EditText nameField;
    private EditText emailField;
    private View emailHelpButton;
    private TextView ageText;
    private TextView genderText;
    private TextView occupationText;

    private View occupationArrow;
    private View occupationExtraFields;
    private View occupationExtraText;
    private View occupationExtraField1;
    private View occupationExtraField2;
    private CustomEditText tellUsMoreField;
    private TextView tellUsMoreCounter;

    private View saveButton;
    private LayoutBase tooltip;

    /**
     * True only while the guided setup runs; cancelling any picker or reaching a complete profile
     * sets it back to false, which stops further automatic prompts.
     */
    private boolean editFlowActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setToolbarBackEnabled(true);

        findViewById(R.id.close_button).setOnClickListener(this::onCloseClicked);
        profileImage = findViewById(R.id.profile_image);
        profileImageContainer = findViewById(R.id.profile_image_container);
        nameField = findViewById(R.id.profile_name);
        emailField = findViewById(R.id.profile_email);
        emailHelpButton = findViewById(R.id.profile_email_question_mark);
        ageText = findViewById(R.id.profile_age);
        genderText = findViewById(R.id.profile_gender);
        occupationText = findViewById(R.id.profile_occupation);
        occupationArrow = findViewById(R.id.profile_occupation_arrow);
        occupationExtraFields = findViewById(R.id.profile_occupation_extra_fields);
        occupationExtraText = findViewById(R.id.profile_occupation_extra_text);
        occupationExtraField1 = findViewById(R.id.profile_occupation_extra_field_1);
        occupationExtraField2 = findViewById(R.id.profile_occupation_extra_field_2);
        tellUsMoreField = findViewById(R.id.tell_us_more);
        tellUsMoreCounter = findViewById(R.id.tell_us_more_counter);
        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(this::onSaveClicked);

        nameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps editedProfile.name in step with every keystroke, so the back-press check
                // sees a typed name even before the field loses focus.
                editedProfile.name = ViewUtils.getText(nameField, true);
            }
        });
        nameField.setOnEditorActionListener(this::onNameEditorAction);
        nameField.setOnFocusChangeListener(this::onNameFocusChanged);
        emailHelpButton.setOnClickListener(this::onEmailHelpClicked);
        ageText.setOnClickListener(this::onBirthdayClicked);
        genderText.setOnClickListener(this::onGenderClicked);
        occupationText.setOnClickListener(this::onOccupationClicked);
        occupationArrow.setOnClickListener(this::onOccupationExpandClicked);

        // Together with the raw TYPE_CLASS_TEXT input type, the keyboard offers a Done action
        // instead of inserting newlines.
        tellUsMoreField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        tellUsMoreField.setRawInputType(InputType.TYPE_CLASS_TEXT);
        profileImageContainer.setOnClickListener(this::onPhotoClicked);
        ViewUtils.applyScrollOptions(findViewById(R.id.scroll_container_root), new ViewUtils.ScrollOptions().clipChildren(false).smoothScroll(true));
        ViewUtils.applyScrollOptions(occupationExtraFields, new ViewUtils.ScrollOptions().clipChildren(false).smoothScroll(true));
        ViewUtils.applyScrollOptions(occupationExtraText, new ViewUtils.ScrollOptions().clipChildren(false).smoothScroll(true));
        ViewUtils.applyScrollOptions(findViewById(R.id.profile_occupation_container), new ViewUtils.ScrollOptions().clipChildren(false).nestedScroll(true));
        // A crop left from an earlier session would make hasUnsavedChanges report a pending
        // picture and would be shown as the avatar, so it is removed before anything reads it.
        FileUtils.delete(getTempFile("tmp_profile.png"));

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the guided prompting stays off and the screen works as a plain
            // editor.
            editFlowActive = intent.getBooleanExtra("EDIT_PROFILE_FLOW", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops an unsaved crop so it cannot be taken for a pending change the next time the
        // screen opens.
        FileUtils.delete(getTempFile("tmp_profile.png"));
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays are matched by position, so the index of READ_EXTERNAL_STORAGE is
        // looked up, and grantResults is bounds-checked because it can be shorter or empty when
        // the request is interrupted.
        int readPermIndex = Arrays.asList(permissions).indexOf(Manifest.permission.READ_EXTERNAL_STORAGE);
        if ((readPermIndex >= 0)
                && (readPermIndex < grantResults.length)
                && (grantResults[readPermIndex] == PackageManager.PERMISSION_GRANTED)) {
            // Re-entering the picker flow now that the permission is held; the request code is not
            // checked, so any grant of this permission restarts picking.
            pickProfileImage();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Order matters: syncFromUser first shows the cached user data at once, refreshUser then
        // fetches fresh data and syncs again when it arrives, and only afterwards does the guided
        // flow look for the next empty field.
        super.onResume();
        app.refresh();
        syncFromUser();
        refreshUser();
        promptNextIncompleteField();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // 5000 is the chooser started in pickProfileImage. A camera app writes straight into
        // cp_picture through EXTRA_OUTPUT and may return no data, while a gallery app returns a
        // content Uri that is copied into the same file, so both paths end with the image in
        // photoFile.
        if (requestCode == 5000) {
            File photoFile = getCacheFile("cp_picture", false);

            // A cancelled or failed pick discards the partial file and ends the guided flow, so
            // the picker is not reopened right away.
            if (resultCode != RESULT_OK) {
                FileUtils.delete(photoFile);
                resetEditFlow();
                return;
            }

            Uri imageUri = (resultData == null) ? null : resultData.getData();
            if (imageUri != null) {
                // The file is reset and prepared before copying so no bytes from an older picture
                // remain; a failed copy deletes it, which makes processPickedImage return false
                // below.
                FileUtils.reset(photoFile);
                ImageManager.prepareFile(photoFile);

                try (InputStream inStream = this.getContentResolver().openInputStream(imageUri);
                     OutputStream outStream = new SafeFileOutputStream(photoFile)) {
                    StreamUtils.copy(inStream, outStream);
                } catch (Exception e) {
                    FileUtils.delete(photoFile);
                }
            }

            // Returns false when no image file exists, for example when a camera app produced
            // nothing, and the guided flow is ended in that case too.
            if (!processPickedImage(photoFile)) {
                resetEditFlow();
            }
            return;
        }

        // The camera or gallery copy is no longer needed once UCrop finishes. On a non-OK result
        // the crop output is deleted, and loadProfileImage then shows the new crop if it exists,
        // otherwise the stored avatar.
        if (requestCode == UCrop.REQUEST_CROP) {
            File cameraPhotoFile = getTempFile("cp_picture");
            FileUtils.delete(cameraPhotoFile);

            File editedPhotoFile = getTempFile("tmp_profile.png");
            if (resultCode != RESULT_OK) {
                FileUtils.delete(editedPhotoFile);
                resetEditFlow();
            }

            loadProfileImage();
            return;
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    private File getTempFile(String name) {
        return getCacheFile(name, false);
    }

    /**
     * Prefers the external cache directory and falls back to the internal cache when it is missing
     * or not writable; with clear set, the file is passed to FileUtils.reset before the File is
     * returned.
     */
    private File getCacheFile(String name, boolean clear) {
        File tmpCacheDir = getExternalCacheDir();
        if ((tmpCacheDir == null) || (!tmpCacheDir.canWrite())) {
            tmpCacheDir = getCacheDir();
        }

        File cacheFile = new File(tmpCacheDir, name);
        if (clear) {
            FileUtils.reset(cacheFile);
        }

        return cacheFile;
    }

    /**
     * Returns false at once for a missing file; otherwise it starts the busy indicator and chains
     * downscaleImage, createCropper and startCrop through the Task calls, returning true while
     * that chain is still pending.
     */
    private boolean processPickedImage(File photoFile) {
        if (!photoFile.exists()) {
            return false;
        }

        setLoading(true);
        // The loading state set just above is cleared in startCrop, the last link of this chain.
        Task.e(() -> downscaleImage(photoFile))
                .j(t -> createCropper(photoFile, t))
                .k(this::startCrop, Task.k);

        return true;
    }

    /**
     * The crop target tmp_profile.png is cleared first. The crop is square and capped at 1024 by
     * 1024 pixels, so a 3000 by 2000 photo yields at most a 1024 pixel square PNG at quality 100,
     * with a circular overlay on the crop screen.
     */
    private UCrop createCropper(File photoFile, Task task) throws Exception {
        Uri sourceUri = Uri.fromFile(photoFile);
        File croppedProfilePhoto = getCacheFile("tmp_profile.png", true);
        ImageManager.prepareFile(croppedProfilePhoto);
        Uri destinationUri = Uri.fromFile(croppedProfilePhoto);
        UCrop.Options opt = new UCrop.Options();
        opt.setCircleDimmedLayer(true);
        opt.setCompressionFormat(Bitmap.CompressFormat.PNG);
        opt.setCompressionQuality(100);
        opt.setHideBottomControls(true);
        opt.setToolbarColor(ColorResources.getColor(this, R.color.dark_grey_blue));
        opt.setStatusBarColor(ColorResources.getColor(this, R.color.dark));
        opt.setToolbarWidgetColor(0xFFFFFFFF);
        opt.setToolbarTitle("Crop Image");

        return UCrop.of(sourceUri, destinationUri)
                .withOptions(opt)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(1024, 1024);
    }

    /**
     * inJustDecodeBounds reads only the image dimensions without allocating pixels, so the size
     * check costs little even for large photos.
     */
    private Object downscaleImage(File photoFile) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // The image is shrunk only when both halves exceed the screen. On a 1080 by 2340 screen, a
        // 4000 by 3000 photo is kept because 1500 is not above 2340, while a 6000 by 8000 photo is
        // downscaled since 3000 > 1080 and 4000 > 2340.
        if (((options.outWidth / 2) > width) && ((options.outHeight / 2) > height)) {
            Bitmap bitmapToDownscale = ViewUtils.decodeScaledBitmap(photoFile.getAbsolutePath(), width, height);

            try (OutputStream photoOutputStream = new SafeFileOutputStream(photoFile)) {
                // The downscaled bitmap overwrites the same file as JPEG, which is the file
                // createCropper uses as its source; the bitmap is recycled in finally whether or
                // not the write succeeds.
                bitmapToDownscale.compress(Bitmap.CompressFormat.JPEG, 100, photoOutputStream);
            } catch (Exception e) {
                // A failed downscale is ignored.
            } finally {
                bitmapToDownscale.recycle();
            }
        }
        // Gives nothing to the next step; createCropper reads the file again.
        return null;
    }

    private Object startCrop(Task task) throws Exception {
        // Clears the busy state set in processPickedImage before the crop screen opens.
        setLoading(false);

        // The object from task.s() is cast to UCrop; when it is null no crop starts, and the
        // screen only leaves its loading state.
        UCrop uCrop = (UCrop) task.s();
        if (uCrop != null) {
            uCrop.start(EditProfileActivity.this);
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // Pending edits, either changed fields or a cropped picture not yet uploaded, require a
        // confirmation before leaving.
        if (hasUnsavedChanges()) {
            AppDialog promptDialog = new AppDialog(this, AppDialog.DialogType.MESSAGE);
            promptDialog.setTextValue(R.id.title, null);
            promptDialog.setTextResource(R.id.message, R.string.edit_profile_discard_changes);
            promptDialog.setClickListener(R.id.cancel, (view) -> dismissAndIgnore(promptDialog, view));
            // confirmDiscard calls super.onBackPressed directly, skipping this check so the prompt
            // does not open again.
            promptDialog.setClickListener(R.id.ok, (view) -> confirmDiscard(promptDialog, view));
            promptDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When task.w() is true the temp picture is kept, so hasUnsavedChanges still reports it and
     * saving can be tried again; otherwise the file is deleted and the uploaded picture is no
     * longer a pending change.
     */
    @SuppressWarnings("SameReturnValue")
    private Object onProfileImageSaved(File photoFile, Task task) throws Exception {
        setLoading(false);
        if (task.w()) {
            ToastUtils.show(this, "Failed to save profile picture.", Toast.LENGTH_LONG);
        } else {
            FileUtils.delete(photoFile);
            ToastUtils.show(this, "Changes saved.", Toast.LENGTH_LONG);
        }

        // Re-syncs from the user and moves the guided flow on, which may now find the profile
        // complete.
        syncFromUser();
        promptNextIncompleteField();
        return null;
    }

    /**
     * Continuation of the user fetch in refreshUser; the fetched data reaches the screen through
     * syncFromUser.
     */
    private Object onUserRefreshed(com.parse.boltsinternal.Task task) throws Exception {
        syncFromUser();
        return null;
    }

    /**
     * Continuation of the avatar fetch in refreshUser; redraws the picture once its Uri may have
     * changed.
     */
    private Object onAvatarUrlLoaded(Task task) throws Exception {
        loadProfileImage();
        return null;
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void onEmailHelpClicked(View view) {
        showTooltip();
    }

    private void onBirthdayClicked(View view) {
        showBirthdayPicker();
    }

    private void onGenderClicked(View view) {
        showGenderPicker();
    }

    private void onOccupationClicked(View view) {
        showOccupationPicker();
    }

    private void onOccupationExpandClicked(View view) {
        // Flips the stored state first because updateOccupationFields reads it to choose
        // visibility and the arrow rotation.
        occupationExpanded.set(!occupationExpanded.get());
        updateOccupationFields();
    }

    /**
     * Returns false so the editor action still gets its default handling; clearing focus triggers
     * onNameFocusChanged.
     */
    private boolean onNameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            nameField.clearFocus();
        }
        return false;
    }

    /**
     * Leaving the name field ends that step: the keyboard is hidden, fields are redrawn, and
     * during the guided flow the next empty field, such as the birthday picker, opens.
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            ViewUtils.hideKeyboard(this, nameField);
            refreshFields();
            promptNextIncompleteField();
        }
    }

    private void onPhotoClicked(View view) {
        pickProfileImage();
    }

    private void onSaveClicked(View view) {
        saveProfile();
    }

    private void onTooltipDismissed(LayoutBase tooltipLayoutBase) {
        dismissTooltip();
    }

    /**
     * The current gender is preselected. Cancelling ends the guided flow, and because a cancelled
     * dialog is also dismissed, the dismiss listener then finds the flow off and opens nothing; OK
     * dismisses only, so the next empty field is prompted.
     */
    private void showGenderPicker() {
        Dialog genderDialog = createListDialog(R.string.edit_profile_select_your_gender,
                R.array.profile_gender_entries,
                R.array.profile_gender_values,
                editedProfile.gender,
                this::onGenderSelected);
        genderDialog.setOnCancelListener(this::onGenderDialogCancel);
        genderDialog.setOnDismissListener(this::onGenderDialogDismiss);
        genderDialog.show();
    }

    /**
     * Works like the gender picker: the cancel listener ends the guided flow, and the dismiss
     * listener moves it to the next empty field.
     */
    private void showOccupationPicker() {
        AppDialog occupationDialog = new AppDialog(this, AppDialog.DialogType.OCCUPATION);
        occupationDialog.setTextValue(R.id.title, null);
        setupOccupationDialog(occupationDialog,
                editedProfile.occupation,
                this::onOccupationSelected);
        occupationDialog.setOnCancelListener(this::onOccupationDialogCancel);
        occupationDialog.setOnDismissListener(this::onOccupationDialogDismiss);
        occupationDialog.show();
    }

    private void showBirthdayPicker() {
        AppDialog birthdayDialog = new AppDialog(this, AppDialog.DialogType.DATE_PICKER);
        birthdayDialog.setTextResource(R.id.title, R.string.edit_profile_your_birthday);
        // The latest selectable birthday is today at midnight minus six years, so a user must be
        // at least six years old by calendar date.
        Calendar maxDate = Calendar.getInstance();
        clearTime(maxDate);
        maxDate.add(Calendar.YEAR, -6);
        DatePicker datePicker = birthdayDialog.findViewById(R.id.date_picker);
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.setSpinnersShown(true);
        datePicker.setCalendarViewShown(false);
        Calendar date = parseBirthday(editedProfile.birthday);
        // With no stored or parseable birthday the picker starts in 1990 on today's month and day.
        if (date == null) {
            date = Calendar.getInstance();
            clearTime(date);
            date.set(Calendar.YEAR, 1990);
        }
        // Calendar months are zero based, and DatePicker.init takes the same zero-based month, so
        // the value passes through unchanged.
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        // Cancel calls cancel(), which ends the guided flow, while OK only dismisses, so the flow
        // continues to the next field.
        birthdayDialog.setClickListener(R.id.cancel, (view) -> cancelBirthdayDialog(birthdayDialog, view));
        birthdayDialog.setClickListener(R.id.ok, (view) -> onBirthdaySet(datePicker, birthdayDialog, view));
        birthdayDialog.setOnCancelListener(this::onBirthdayDialogCancel);
        birthdayDialog.setOnDismissListener(this::onBirthdayDialogDismiss);
        birthdayDialog.show();
    }

    /**
     * The non-null check prevents a second tooltip from stacking on a visible one; the field is
     * cleared again in dismissTooltip.
     */
    private void showTooltip() {
        if (tooltip != null) {
            return;
        }

        tooltip = new LayoutBase.Builder(emailHelpButton, emailHelpButton)
                .backgroundColor(R.color.black_50)
                .onDismiss(this::onTooltipDismissed)
                .tooltipStyle(EditProfileActivity::styleTooltip)
                .build();

        tooltip.show();
    }

    /**
     * Static and used by method reference, so the style callback holds no reference to the
     * activity.
     */
    private static void styleTooltip(TooltipBuilder.TooltipBuilderStyle style) {
        style.text(R.string.edit_profile_edit_email_not_supported)
                .textColor(R.color.white)
                .style(R.style.EditProfileTooltip)
                .margin(StringUtils.dpToPx(5.0F))
                .padding(StringUtils.dpToPx(15.0F))
                .side(TooltipBuilder.Side.LEFT)
                .textSize(StringUtils.applyDimension(22.0F, 1))
                .align(TooltipBuilder.Align.START)
                .maxWidth(StringUtils.dpToPx(260.0F));
    }

    /**
     * Nulling the field lets the next help tap build a new tooltip.
     */
    private void dismissTooltip() {
        if (tooltip != null) {
            tooltip.dismiss();
        }
        tooltip = null;
    }

    /**
     * Calendar.getInstance carries the current time of day, which clearTime zeroes. Picker values
     * 1990, month index 4, day 17 become "1990/05/17" in editedProfile, and refreshFields then
     * shows the age derived from it.
     */
    private void onBirthdaySet(DatePicker datePicker, AppDialog birthdayDlg, View view) {
        Calendar date = Calendar.getInstance();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        clearTime(date);
        editedProfile.birthday = dateFormat.format(date.getTime());
        refreshFields();
        birthdayDlg.dismiss();
    }

    private static void dismissPicker(AppDialog occupationDlg, View view) {
        occupationDlg.dismiss();
    }

    private void onGenderSelected(String gender) {
        editedProfile.gender = gender;
        refreshFields();
    }

    /**
     * Details belong to one occupation type, so they are cleared when the occupation changes, and
     * the section is expanded so the new type's fields show at once.
     */
    private void onOccupationSelected(String occupation) {
        editedProfile.occupation = occupation;
        editedProfile.details.clear();
        occupationExpanded.set(true);
        refreshFields();
    }

    /**
     * Each detail setter clears all details first, so only the fields of the current occupation
     * branch survive; a new degree also drops any earlier major.
     */
    private void onDegreeSelected(String degree) {
        editedProfile.details.clear();
        editedProfile.details.degree = degree;
        updateOccupationFields();
    }

    /**
     * degree was captured when the fields were built; a null one keeps the degree already stored,
     * so choosing a major preserves it across the clear.
     */
    private void onMajorSelected(Degree degree, String major) {
        editedProfile.details.clear();
        editedProfile.details.degree = degree != null ? degree.getValue(this) : editedProfile.details.degree;
        editedProfile.details.major = major;
        updateOccupationFields();
    }

    private void onGradeSelected(Option subject, String grade) {
        editedProfile.details.clear();
        // A custom subject is kept by its label, which holds the user's typed text, while a listed
        // subject is kept by its value.
        editedProfile.details.subject = subject != null ? (subject instanceof CustomOption ? subject.getLabel(this) : subject.getValue(this)) : editedProfile.details.subject;
        editedProfile.details.grade = grade;
        updateOccupationFields();
    }

    /**
     * Reached through promptOtherSubject, so subject is either a listed value or the free text
     * typed for the other subject.
     */
    private void onSubjectSelected(Grade grade, String subject) {
        editedProfile.details.clear();
        editedProfile.details.grade = grade != null ? grade.getValue(this) : editedProfile.details.grade;
        editedProfile.details.subject = subject;
        updateOccupationFields();
    }

    private void onIndustrySelected(String industry) {
        editedProfile.details.clear();
        editedProfile.details.industry = industry;
        updateOccupationFields();
    }

    /**
     * The industry captured at build time is reapplied after the clear so choosing a role keeps
     * it.
     */
    private void onRoleSelected(Industry industry, String role) {
        editedProfile.details.clear();
        editedProfile.details.industry = industry != null ? industry.getValue(this) : editedProfile.details.industry;
        editedProfile.details.role = role;
        updateOccupationFields();
    }

    private void onGenderDialogCancel(DialogInterface dialog) {
        resetEditFlow();
    }

    private void onGenderDialogDismiss(DialogInterface dialog) {
        promptNextIncompleteField();
    }

    private void onOccupationDialogCancel(DialogInterface dialog) {
        resetEditFlow();
    }

    private void onOccupationDialogDismiss(DialogInterface dialog) {
        promptNextIncompleteField();
    }

    private void onBirthdayDialogCancel(DialogInterface dialog) {
        resetEditFlow();
    }

    private void onBirthdayDialogDismiss(DialogInterface dialog) {
        promptNextIncompleteField();
    }

    /**
     * Calls the superclass directly so the unsaved-changes check in this class's onBackPressed is
     * skipped.
     */
    private void confirmDiscard(AppDialog promptDialog, View view) {
        promptDialog.dismiss();
        super.onBackPressed();
    }

    private static void dismissAndIgnore(AppDialog promptDialog, View view) {
        promptDialog.dismiss();
    }

    private static void cancelBirthdayDialog(AppDialog birthdayDialog, View view) {
        birthdayDialog.cancel();
    }

    private static void cancelDialog(AppDialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Ends the guided flow; promptNextIncompleteField then does nothing until the screen is
     * started again with the extra.
     */
    private void resetEditFlow() {
        if (editFlowActive) {
            editFlowActive = false;
        }
    }

    /**
     * Either a cropped picture waiting to be uploaded or any difference between the edited and
     * saved fields counts.
     */
    private boolean hasUnsavedChanges() {
        return getTempFile("tmp_profile.png").exists() || !StringUtils.areEqual(editedProfile, savedProfile);
    }

    /**
     * An unrecognised or empty occupation hides the arrow and both detail areas. Student, educator
     * and worker use the two list fields, while creative and other use the free-text box, each
     * shown only while expanded.
     */
    private void updateOccupationFields() {
        OccupationType occupationType = OccupationType.fromValue(this, editedProfile.occupation);
        boolean occupationSelected = (occupationType != null);

        if (!occupationSelected) {
            occupationArrow.setVisibility(View.GONE);
            occupationExtraFields.setVisibility(View.GONE);
            occupationExtraText.setVisibility(View.GONE);
            return;
        }

        boolean expanded = occupationExpanded.get();
        occupationArrow.setVisibility(View.VISIBLE);
        animateArrow(occupationArrow, expanded);

        boolean isVisible = false;
        switch (occupationType) {
            case STUDENT:
            case EDUCATOR:
            case WORKER: {
                occupationExtraText.setVisibility(View.GONE);
                occupationExtraFields.setVisibility(expanded ? View.VISIBLE : View.GONE);
                break;
            }
            case CREATIVE:
            case OTHER: {
                occupationExtraFields.setVisibility(View.GONE);
                occupationExtraText.setVisibility(expanded ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                occupationArrow.setVisibility(View.GONE);
                occupationExtraFields.setVisibility(View.GONE);
                occupationExtraText.setVisibility(View.GONE);
                return;
            }
        }

        // This method runs on every refresh, so old watchers are removed first; otherwise they
        // would pile up and a watcher for one occupation would keep writing after switching to
        // another.
        tellUsMoreField.clearTextWatchers();
        tellUsMoreField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        tellUsMoreField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from the 150-character limit: with 42 characters typed, 108 remain
                // and the plural string for 108 is shown. This watcher is attached before setText
                // below, so loading stored text also updates the counter.
                int remainingChars = 150 - tellUsMoreField.length();
                String text = getResources().getQuantityString(R.plurals.edit_profile_characters_count,
                        remainingChars,
                        remainingChars);
                tellUsMoreCounter.setText(text);
            }
        });

        switch (occupationType) {
            case STUDENT: {
                Degree degree = Degree.fromValue(this, editedProfile.details.degree);
                Major major = Major.fromValue(this, editedProfile.details.major);
                setupExtraField(occupationExtraField1,
                        R.string.edit_profile_extra_degree_prefix,
                        R.string.edit_profile_select_degree,
                        R.array.profile_occupation_degree_entries,
                        R.array.profile_occupation_degree_values,
                        degree,
                        (s) -> onDegreeSelected(s));
                setupExtraField(occupationExtraField2,
                        R.string.edit_profile_extra_major_prefix,
                        R.string.edit_profile_select_major,
                        R.array.profile_occupation_major_entries,
                        R.array.profile_occupation_major_values,
                        major,
                        (s) -> onMajorSelected(degree, s));
                // The major field applies only to bachelors, masters and PhD degrees; for any
                // other or missing degree it is hidden.
                isVisible = (degree == Degree.BACHELORS) || (degree == Degree.MASTERS) || (degree == Degree.PHD);
                break;
            }

            case EDUCATOR: {
                Grade grade = Grade.fromValue(this, editedProfile.details.grade);
                Option subject = Subject.fromValue(this, editedProfile.details.subject);
                setupExtraField(occupationExtraField1,
                        R.string.edit_profile_extra_grade_prefix,
                        R.string.edit_profile_select_grade,
                        R.array.profile_occupation_grade_entries,
                        R.array.profile_occupation_grade_values,
                        grade,
                        (s) -> onGradeSelected(subject, s));
                setupExtraField(occupationExtraField2,
                        R.string.edit_profile_extra_subject_prefix,
                        R.string.edit_profile_select_subject,
                        R.array.profile_occupation_subject_entries,
                        R.array.profile_occupation_subject_values,
                        subject,
                        (s) -> promptOtherSubject(grade, subject, s));
                // The subject field appears once any grade is chosen.
                isVisible = (grade != null);
                break;
            }

            case WORKER: {
                Industry industry = Industry.fromValue(this, editedProfile.details.industry);
                Role role = Role.fromValue(this, editedProfile.details.role);
                setupExtraField(occupationExtraField1,
                        R.string.edit_profile_extra_industry_prefix,
                        R.string.edit_profile_select_industry,
                        R.array.profile_occupation_industry_entries,
                        R.array.profile_occupation_industry_values,
                        industry,
                        (s) -> onIndustrySelected(s));
                setupExtraField(occupationExtraField2,
                        R.string.edit_profile_extra_role_prefix,
                        R.string.edit_profile_select_role,
                        R.array.profile_occupation_role_entries,
                        R.array.profile_occupation_role_values,
                        role,
                        (s) -> onRoleSelected(industry, s));
                // The role field is offered only for corporation and start-up industries.
                isVisible = ((industry == Industry.CORPORATION) || (industry == Industry.START_UP));
                break;
            }

            case CREATIVE: {
                // The stored text is loaded before the watcher below is attached, so loading
                // itself does not pass through the details reset in that watcher.
                tellUsMoreField.setText(editedProfile.details.creative);
                tellUsMoreField.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        editedProfile.details.clear();
                        editedProfile.details.creative = ViewUtils.getText(tellUsMoreField, false);
                    }
                });
                break;
            }

            case OTHER: {
                tellUsMoreField.setText(editedProfile.details.other);
                tellUsMoreField.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        editedProfile.details.clear();
                        editedProfile.details.other = ViewUtils.getText(tellUsMoreField, false);
                    }
                });
                break;
            }

            default: {
                break;
            }
        }

        // isVisible stays false for creative and other, so the second list field is hidden for
        // them.
        occupationExtraField2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the label for the current value, or "-" when none is set; tapping opens the list
     * picker with that value preselected, and the arrow inside the field rotates while the picker
     * is open.
     */
    private void setupExtraField(View field, int prefixResId, int titleResId, int entriesId, int valuesId, Option value, StringCallback callback) {
        TextView prefix = field.findViewById(R.id.prefix);
        EditText textField = field.findViewById(R.id.field);
        View textFieldArrow = field.findViewById(R.id.arrow);
        String innerValue = (value == null) ? null : value.getValue(this);
        field.setOnClickListener(v -> showListPicker(titleResId, entriesId, valuesId, innerValue, callback, textFieldArrow, v));
        textField.setText((value == null) ? "-" : value.getLabel(this));
        prefix.setText(prefixResId);

        // The inner text views are made non-focusable and non-editable so taps reach the
        // container's click listener instead of opening a keyboard.
        List<EditText> fieldTexts = ViewUtils.findViews(field, EditText.class);
        for (EditText fieldText : fieldTexts) {
            fieldText.setFocusable(false);
            fieldText.setFocusableInTouchMode(false);
            fieldText.setClickable(false);
            fieldText.setMovementMethod(null);
            fieldText.setKeyListener(null);
        }
    }

    /**
     * The arrow turns open when the dialog shows and closes on dismiss; cancelling also ends the
     * guided flow.
     */
    private void showListPicker(int titleResId, int entriesId, int valuesId, String currValue, StringCallback callback, View pickerArrow, View view) {
        AppDialog pickerDialog = createListDialog(titleResId, entriesId, valuesId, currValue, callback);
        pickerDialog.setOnShowListener((dlg) -> onDialogShown(pickerArrow, dlg));
        pickerDialog.setOnDismissListener((dlg) -> onDialogDismissed(pickerArrow, dlg));
        pickerDialog.setOnCancelListener(this::onDialogCancelled);
        pickerDialog.show();
    }

    /**
     * entries are the labels shown and values the stored strings, taken as parallel arrays at the
     * same index. The item whose value equals currValue is checked, and confirmListSelection maps
     * any out-of-range position to null.
     */
    private AppDialog createListDialog(int titleResId, int entriesId, int valuesId, String currValue, StringCallback callback) {
        AppDialog listPicker = new AppDialog(this, AppDialog.DialogType.LIST_VIEW);
        listPicker.setTextResource(R.id.title, titleResId);
        String[] entries = getStringArray2(entriesId);
        String[] values = getStringArray2(valuesId);

        ListView listView = listPicker.findViewById(R.id.list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dialog_edit_profile_list_view_item, entries);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(Arrays.asList(values).indexOf(currValue), true);

        listPicker.setClickListener(R.id.cancel, (view2) -> cancelDialog(listPicker, view2));
        listPicker.setClickListener(R.id.ok, (view2) -> confirmListSelection(listView, callback, values, listPicker, view2));

        return listPicker;
    }

    private String[] getStringArray2(int resId) {
        return this.getResources().getStringArray(resId);
    }

    private void onDialogCancelled(DialogInterface dlg) {
        resetEditFlow();
    }

    private void onDialogDismissed(View resultSelArrow, DialogInterface dlg) {
        animateArrow(resultSelArrow, false);
        promptNextIncompleteField();
    }

    private void onDialogShown(View resultSelArrow, DialogInterface dlg) {
        animateArrow(resultSelArrow, true);
    }

    /**
     * With nothing checked or a position outside values the callback receives null, so confirming
     * an empty selection clears that detail; a null callback only dismisses.
     */
    private static void confirmListSelection(ListView listView, StringCallback callback, String[] values, AppDialog listPicker, View view) {
        int position = listView.getCheckedItemPosition();
        if (callback != null) {
            callback.accept(((position >= 0) && (position < values.length)) ? values[position] : null);
        }
        listPicker.dismiss();
    }

    /**
     * 180 degrees points the arrow open and 0 closed, with a slightly shorter animation when
     * closing.
     */
    private void animateArrow(View arrow, boolean open) {
        if (arrow != null) {
            arrow.animate()
                    .setDuration(open ? 200 : 175)
                    .rotation(open ? 180 : 0)
                    .start();
        }
    }

    /**
     * The SelectionHolder keeps the tentative choice while the dialog is open; each tap stores a
     * resource string and reruns OccupationRunnable to redraw the highlighted option, and only OK
     * passes the choice on.
     */
    private void setupOccupationDialog(AppDialog occupationDlg, String result, StringCallback callback) {
        SelectionHolder<String> msgHolder = new SelectionHolder<>(result);
        View studentOccupation = occupationDlg.findViewById(R.id.student_occupation);
        View educatorOccupation = occupationDlg.findViewById(R.id.educator_occupation);
        View workingOccupation = occupationDlg.findViewById(R.id.working_occupation);
        View creativeOccupation = occupationDlg.findViewById(R.id.creative_occupation);
        View otherOccupation = occupationDlg.findViewById(R.id.other_occupation);

        Runnable updateSelection = new OccupationRunnable(this,
                msgHolder,
                studentOccupation,
                educatorOccupation,
                workingOccupation,
                creativeOccupation,
                otherOccupation);

        studentOccupation.setOnClickListener(v -> selectStudent(msgHolder, updateSelection, v));
        educatorOccupation.setOnClickListener(v -> selectEducator(msgHolder, updateSelection, v));
        workingOccupation.setOnClickListener(v -> selectWork(msgHolder, updateSelection, v));
        creativeOccupation.setOnClickListener(v -> selectCreative(msgHolder, updateSelection, v));
        otherOccupation.setOnClickListener(v -> selectOther(msgHolder, updateSelection, v));

        // Runs once so the option matching the current occupation is highlighted when the dialog
        // opens.
        updateSelection.run();
        // The Cancel button cancels the dialog, so the guided flow ends and does not reopen this
        // picker while no occupation is set.
        occupationDlg.setClickListener(R.id.cancel, (view2) -> cancelDialog(occupationDlg, view2));
        occupationDlg.setClickListener(R.id.ok, (view) -> confirmOccupationSelection(msgHolder, callback, result, occupationDlg, view));
    }

    /**
     * Each select method stores the string that setOccupationSelected compares against, so the
     * tapped view becomes the highlighted one.
     */
    private void selectOther(SelectionHolder<String> msgHolder, Runnable updateSelection, View v) {
        msgHolder.set(getString(R.string.uo_other));
        updateSelection.run();
    }

    private void selectWork(SelectionHolder<String> msgHolder, Runnable updateSelection, View v) {
        msgHolder.set(getString(R.string.uo_work));
        updateSelection.run();
    }

    private void selectEducator(SelectionHolder<String> msgHolder, Runnable updateSelection, View v) {
        msgHolder.set(getString(R.string.uo_educator));
        updateSelection.run();
    }

    private void selectStudent(SelectionHolder<String> msgHolder, Runnable updateSelection, View v) {
        msgHolder.set(getString(R.string.uo_student));
        updateSelection.run();
    }

    private void selectCreative(SelectionHolder<String> msgHolder, Runnable updateSelection, View v) {
        msgHolder.set(getString(R.string.uo_creative));
        updateSelection.run();
    }

    /**
     * The callback fires only when the choice differs from the starting one, because
     * onOccupationSelected clears the details; confirming the same occupation leaves them intact.
     */
    private static void confirmOccupationSelection(SelectionHolder<String> msgHolder, StringCallback callback, String result, AppDialog occupationDlg, View view) {
        String msgResult = msgHolder.get();
        if ((callback != null) && (!StringUtils.areEqual(msgResult, result))) {
            callback.accept(msgResult);
        }
        occupationDlg.dismiss();
    }

    /**
     * Exactly one view is selected when the holder matches one of the five resource strings; a
     * null or unmatched value leaves all of them unselected.
     */
    private void setOccupationSelected(SelectionHolder<String> occupationHolder, View student, View educator, View work, View creative, View other) {
        String occupation = occupationHolder.get();
        student.setSelected(StringUtils.areEqual(occupation, getString(R.string.uo_student)));
        educator.setSelected(StringUtils.areEqual(occupation, getString(R.string.uo_educator)));
        work.setSelected(StringUtils.areEqual(occupation, getString(R.string.uo_work)));
        creative.setSelected(StringUtils.areEqual(occupation, getString(R.string.uo_creative)));
        other.setSelected(StringUtils.areEqual(occupation, getString(R.string.uo_other)));
    }

    /**
     * Marks the occupation view matching the holder's value as selected; used by {@link OccupationRunnable}.
     */
    public static void updateOccupationSelection(EditProfileActivity activity, SelectionHolder<String> occupationHolder, View student,
            View educator, View work, View creative, View other) {
        activity.setOccupationSelected(occupationHolder, student, educator, work, creative, other);
    }

    /**
     * Any subject other than the other entry is passed straight on. For the other entry an input
     * dialog opens, prefilled with an earlier custom label; cancelling it, or confirming empty
     * text, still records the plain other value through notifyCancelled, and this dialog does not
     * end the guided flow.
     */
    private void promptOtherSubject(Grade grade, Option currentSubject, String result) {
        StringCallback subjectCallback = (subject) -> onSubjectSelected(grade, subject);
        Option subject = Subject.fromValue(this, result);
        if (subject != Subject.OTHER) {
            subjectCallback.accept(result);
        } else {
            AppDialog subjectDialog = new AppDialog(this, AppDialog.DialogType.INPUT_FIELD);
            subjectDialog.setTextValue(R.id.title, Subject.OTHER.getLabel(this));
            subjectDialog.setOnCancelListener((dlg) -> notifyCancelled(subjectCallback, result, dlg));

            EditText inputField = subjectDialog.findViewById(R.id.input_field);
            subjectDialog.setClickListener(R.id.ok, (view) -> confirmCustomInput(inputField, subjectDialog, subjectCallback, view));
            inputField.setHint(R.string.edit_profile_optional);
            inputField.setText((currentSubject instanceof CustomOption) ? currentSubject.getLabel(this) : null);
            inputField.setOnEditorActionListener((v, ac, k) -> onInputEditorAction(inputField, v, ac, k));
            inputField.setOnFocusChangeListener((v, h) -> onInputFocusChanged(inputField, v, h));
            subjectDialog.show();
        }
    }

    private static void notifyCancelled(StringCallback subjectCallback, String result, DialogInterface dlg) {
        subjectCallback.accept(result);
    }

    private static boolean onInputEditorAction(EditText inputField, TextView v, int ac, KeyEvent k) {
        if (ac == EditorInfo.IME_ACTION_DONE) {
            inputField.clearFocus();
        }
        return false;
    }

    private void onInputFocusChanged(EditText inputField, View view, boolean h) {
        if (!h) {
            ViewUtils.hideKeyboard(this, inputField);
            inputField.clearFocus();
        }
    }

    /**
     * Empty input goes through cancel(), so notifyCancelled records the plain other value;
     * non-empty text is passed on as the subject, for example "Robotics".
     */
    private static void confirmCustomInput(EditText inputField, AppDialog customDialog, StringCallback subjectCallback, View view) {
        String userInput = ViewUtils.getText(inputField, true);
        if (StringUtils.isEmpty(userInput)) {
            customDialog.cancel();
        } else {
            subjectCallback.accept(userInput);
            customDialog.dismiss();
        }
    }

    /**
     * Picking stops here unless the permission call reports Granted or Request_Accepted; a grant
     * that arrives later re-enters through onRequestPermissionsResult.
     */
    private void pickProfileImage() {
        PermissionResult permissionResult = this.requestPermission(Collections.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE), 0, false, false);
        if ((permissionResult != PermissionResult.Granted) && (permissionResult != PermissionResult.Request_Accepted)) {
            return;
        }

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        List<Intent> intentConverter = ListUtils.map(this.getPackageManager().queryIntentActivities(pickIntent, 0), (x) -> buildGalleryIntent(pickIntent, x));

        Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // cp_picture is cleared before the camera writes into it, and the URI permission is
        // granted so the camera app can write there; onActivityResult then reads this same file.
        Uri outputUri = HudView.getUriForFile(this, getCacheFile("cp_picture", true));
        chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        HudView.grantUriPermission(this, outputUri, chooserIntent);

        List<Intent> fromCameraIntentConverter = ListUtils.map(this.getPackageManager().queryIntentActivities(chooserIntent, 0), (x) -> buildCameraIntent(chooserIntent, x));
        List<Intent> intents = new ArrayList<>();
        intents.addAll(fromCameraIntentConverter);
        intents.addAll(intentConverter);

        // Camera entries are listed first and gallery entries after; the last one becomes the
        // chooser's main target and the rest are passed as extra choices. With no matching apps an
        // empty Intent is used.
        Intent selection = intents.isEmpty() ? new Intent() : intents.remove(intents.size() - 1);
        String title = getString(R.string.edit_profile_choose_profile_picture);
        Intent chooser = Intent.createChooser(selection, title);
        // EXTRA_ALTERNATE_INTENTS exists only from API 23; older releases take the extra choices
        // through EXTRA_INITIAL_INTENTS.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            chooser.putExtra(Intent.EXTRA_ALTERNATE_INTENTS, intents.toArray(new Parcelable[0]));
        } else {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
        }

        // The request code must match the 5000 handled in onActivityResult.
        startActivityForResult(chooser, 5000);
    }

    /**
     * Copies the base intent and pins it to one resolved activity; buildCameraIntent below does
     * the same for camera apps.
     */
    private static Intent buildGalleryIntent(Intent pickIntent, ResolveInfo x) {
        Intent intent = new Intent(pickIntent);
        intent.setComponent(new ComponentName(x.activityInfo.packageName, x.activityInfo.name));
        intent.setPackage(x.activityInfo.packageName);
        return intent;
    }

    private static Intent buildCameraIntent(Intent chooserIntent, ResolveInfo x) {
        Intent intent2 = new Intent(chooserIntent);
        intent2.setComponent(new ComponentName(x.activityInfo.packageName, x.activityInfo.name));
        intent2.setPackage(x.activityInfo.packageName);
        return intent2;
    }

    /**
     * Completion is judged from the stored user, while the next field is chosen from editedProfile
     * in the order name, birthday, gender, occupation, picture. The picture step is skipped while
     * a crop is pending. Once all five stored fields are set, the flow turns itself off and shows
     * the setup dialog.
     */
    private void promptNextIncompleteField() {
        if (editFlowActive) {
            ProfileCompletion profileCompletion = ProfileCompletion.fromCurrentUser();
            if (profileCompletion.isComplete()) {
                editFlowActive = false;
                ProfileSetupDialog profileSetupDialog = new ProfileSetupDialog(this);
                profileSetupDialog.setClickListener(R.id.button, (v) -> dismissPrompt(profileSetupDialog, v));
                profileSetupDialog.show();
            } else {
                if (StringUtils.isEmpty(editedProfile.name)) {
                    nameField.requestFocus();
                } else if (StringUtils.isEmpty(editedProfile.birthday)) {
                    showBirthdayPicker();
                } else if (StringUtils.isEmpty(editedProfile.gender)) {
                    showGenderPicker();
                } else if (StringUtils.isEmpty(editedProfile.occupation)) {
                    showOccupationPicker();
                } else if (!profileCompletion.hasPicture() && !getTempFile("tmp_profile.png").exists()) {
                    pickProfileImage();
                }
            }
        }
    }

    private static void dismissPrompt(ProfileSetupDialog profileSetupDialog, View v) {
        profileSetupDialog.dismiss();
    }

    private void saveProfile() {
        ParseUser user = app.getCurrentUser();
        if ((user == null)) {
            ToastUtils.show(this, "ERROR: Unable to perform changes.", Toast.LENGTH_LONG);
            return;
        }

        // Merges savedProfile into editedProfile first, as refreshFields does, before deciding
        // whether anything changed.
        editedProfile.mergeFrom(savedProfile);
        if (!hasUnsavedChanges()) {
            ToastUtils.show(this, "No changes were made.", Toast.LENGTH_LONG);
            return;
        }

        // An empty name is not written, so clearing the name keeps the stored one; the other
        // fields are removed from the user when empty.
        if (!StringUtils.isEmpty(editedProfile.name)) {
            user.put("name", editedProfile.name);
        }
        StringUtils.isEmpty(editedProfile.email);
        if (!StringUtils.isEmpty(editedProfile.birthday)) {
            user.put("birthday", editedProfile.birthday);
        } else {
            user.remove("birthday");
        }
        if (!StringUtils.isEmpty(editedProfile.gender)) {
            user.put("gender", editedProfile.gender);
        } else {
            user.remove("gender");
        }
        // Occupation and its details are stored or removed together, so details never remain
        // without an occupation.
        if (!StringUtils.isEmpty(editedProfile.occupation)) {
            user.put("occupation", editedProfile.occupation);
            user.put("occupationDetails", editedProfile.details.value());
        } else {
            user.remove("occupation");
            user.remove("occupationDetails");
        }

        // With savedProfile now holding the edited values, the next check turns on whether
        // tmp_profile.png still exists. saveEventually queues the user save in the Parse SDK.
        savedProfile.copyFrom(editedProfile);
        user.saveEventually();
        ParseSync.flush();

        // A pending crop is uploaded with the loading state shown, and onProfileImageSaved
        // finishes the save; otherwise the save is reported at once.
        if (hasUnsavedChanges()) {
            File photoFile = getTempFile("tmp_profile.png");
            setLoading(true);
            app.getProfilePictureManager().upload(photoFile)
                    .k((t) -> onProfileImageSaved(photoFile, t), Task.k);
        } else {
            syncFromUser();
            promptNextIncompleteField();
            ToastUtils.show(this, "Changes saved.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Runs two refreshes side by side: the user fetch re-syncs the fields and the avatar fetch
     * reloads the picture, each in its own continuation.
     */
    private void refreshUser() {
        if (app.getCurrentUser() != null) {
            app.getCurrentUser().fetchInBackground().continueWith(this::onUserRefreshed, Task.k);
        }

        app.getProfilePictureManager().fetch()
                .y(this::onAvatarUrlLoaded, Task.k);
    }

    /**
     * Synchronized on the activity because it is called both from onResume and from fetch
     * continuations. savedProfile is replaced and the views redrawn only when the user data
     * actually differs, so an identical refetch leaves the fields as they are.
     */
    private void syncFromUser() {
        synchronized (EditProfileActivity.this) {
            ParseUser user = app.getCurrentUser();
            if (user == null) {
                return;
            }

            ProfileData userProfile = new ProfileData();
            userProfile.name = ProfileStep.getName(user);
            userProfile.email = ProfileStep.getEmail(user);
            userProfile.birthday = ProfileStep.getBirthday(user);
            userProfile.gender = ProfileStep.getGender(user);

            userProfile.occupation = ProfileStep.getOccupation(user);
            userProfile.details.clone(ProfileStep.getOccupationDetails(user));

            if (!StringUtils.areEqual(userProfile, savedProfile)) {
                savedProfile.copyFrom(userProfile);
                loadProfileImage();
                refreshFields();
            }
        }
    }

    private void loadProfileImage() {
        // Default image until a picture is available.
        profileImage.setImageResource(2131230941);

        File tempProfileImage = getTempFile("tmp_profile.png");
        // A pending crop takes priority over the stored avatar, so the user sees the picture that
        // will be uploaded.
        if (tempProfileImage.exists()) {
            profileImage.setImageURI(Uri.fromFile(tempProfileImage));
            return;
        }

        Uri avatarUrl = app.getProfilePictureManager().getImageUri();
        if (avatarUrl != null) {
            profileImage.setImageURI(avatarUrl);
        }
    }

    /**
     * Expects "yyyy/MM/dd"; a null or malformed string makes parse throw, which is logged and
     * turned into a null result. The time is zeroed so the result compares by day.
     */
    public static Calendar parseBirthday(String dateData) {
        try {
            Date date = dateFormat.parse(dateData);
            if (date != null) {
                Calendar calendarInstance = Calendar.getInstance();
                calendarInstance.setTime(date);
                clearTime(calendarInstance);
                return calendarInstance;
            }
        } catch (Exception ignored) {
            AppLog.error("EditProfileActivity", "failed to parse data");
        }

        return null;
    }

    /**
     * Returns -1 when the birthday cannot be parsed, which refreshFields shows as "-".
     */
    public static int getAge(String dob) {
        return yearsSince(parseBirthday(dob));
    }

    /**
     * Starts at -1 and steps the current time back one year while it is still after the birth
     * date. For someone born at midnight ten years ago today, ten steps reach today's date ten
     * years back, still after midnight, so an eleventh step ends the loop with 10; a day earlier
     * it gives 9.
     */
    private static int yearsSince(Calendar calendarInstance) {
        int years = -1;
        if (calendarInstance != null) {
            Calendar currentTime = Calendar.getInstance();
            while (currentTime.after(calendarInstance)) {
                currentTime.add(Calendar.YEAR, -1);
                years++;
            }
        }
        return years;
    }

    private void refreshFields() {
        // Merges first so that a field left unset in editedProfile shows the saved value; setting
        // the name text fires its watcher, which writes the same name back.
        editedProfile.mergeFrom(savedProfile);

        nameField.setText(editedProfile.name);
        emailField.setText(editedProfile.email);

        int age = getAge(editedProfile.birthday);
        // A negative age means no usable birthday and is shown as "-", the same placeholder used
        // for gender and occupation.
        ageText.setText((age < 0) ? "-" : String.format("%s", age));

        Gender gender = Gender.fromValue(this, editedProfile.gender);
        genderText.setText((gender == null) ? "-" : gender.getLabel(this));

        OccupationType occupationType = OccupationType.fromValue(this, editedProfile.occupation);
        occupationText.setText((occupationType == null) ? "-" : occupationType.getLabel(this));

        updateOccupationFields();
    }

    /**
     * Zeroing the time makes date comparisons and formatted birthdays depend only on the calendar
     * day.
     */
    public static void clearTime(Calendar calInstance) {
        calInstance.set(Calendar.HOUR_OF_DAY, 0);
        calInstance.set(Calendar.MINUTE, 0);
        calInstance.set(Calendar.SECOND, 0);
        calInstance.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Reads only the stored user and the picture manager, not the screen's unsaved edits, so a
     * field counts as complete only after it has been saved.
     */
    public static class ProfileCompletion {
        private final ParseUser user;

        private ProfileCompletion(ParseUser user) {
            this.user = user;
        }

        boolean isComplete() {
            return computeCompletion() >= 100;
        }

        /**
         * Each of the five checks adds one point, scaled to a percentage: with name, birthday and
         * gender set, the result is 3 / 5 * 100 = 60; all five give exactly 100.
         */
        float computeCompletion() {
            float completion = 0;
            boolean[] profileFields = new boolean[]{
                    hasName(),
                    hasBirthday(),
                    hasGender(),
                    hasOccupation(),
                    hasPicture()
            };

            for (boolean profileField : profileFields) {
                completion += (profileField ? 1 : 0);
            }

            return completion / profileFields.length * 100;
        }

        private boolean hasName() {
            return !StringUtils.isEmpty(ProfileStep.getName(user));
        }

        private boolean hasBirthday() {
            return !StringUtils.isEmpty(ProfileStep.getBirthday(user));
        }

        private boolean hasGender() {
            return !StringUtils.isEmpty(ProfileStep.getGender(user));
        }

        private boolean hasOccupation() {
            return !StringUtils.isEmpty(ProfileStep.getOccupation(user));
        }

        /**
         * Asks the profile picture manager rather than a user field, so a picture counts once the
         * manager reports one.
         */
        private boolean hasPicture() {
            return App.getInstance().getProfilePictureManager().hasPicture();
        }

        static ProfileCompletion fromCurrentUser() {
            return new ProfileCompletion(App.getInstance().getCurrentUser());
        }
    }

    /**
     * Single-method callback so pickers can take lambdas and method references; list pickers pass
     * null when nothing valid is selected.
     */
    private interface StringCallback {
        void accept(String value);
    }
}
