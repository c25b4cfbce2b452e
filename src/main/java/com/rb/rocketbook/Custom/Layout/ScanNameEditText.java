/*
 * Edit field for renaming a scan after bindScan. Losing focus saves the name: checkNameLength
 * rejects names longer than 236 characters, then renameScan writes a changed name to the database
 * and passes the OCR titles and the counted character inserts and deletes to the scan manager. The
 * IME Done action and the Back key move focus to a chosen view, which triggers that save. Start
 * and finish listeners are told when editing begins and ends.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Core.AppLog;
import com.rb.rocketbook.Model.Scan;
import com.rb.rocketbook.Model.ScanOCR;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.SimpleTextWatcher;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ViewUtils;

import java.util.List;

import toasts.ToastUtils;

public class ScanNameEditText extends AppCompatEditText {

    /**
     * Static map from scan id to a name that failed the length check, shared by all instances, so
     * a rebind shows the rejected text instead of the stored name.
     */
    private static final LongSparseArray<String> nameCache = new LongSparseArray<>();

    private final App appCore = App.getInstance();
    private Scan scan;
    private String originalTitle;
    private FinishEditingListener finishEditingListener = null;
    private StartEditingListener startEditingListener = null;
    private View focusTargetView;

    /**
     * Running totals of characters added and removed since the last rename; renameScan passes them
     * on and then resets them.
     */
    private int insertedCount = 0;
    private int deletedCount = 0;

    /**
     * Does nothing when the typed text equals the current name; otherwise it updates the title in
     * the database and reloads the text from getCurrentScanName.
     */
    private void renameScan() {
        final String newName = ViewUtils.getText(this, true);
        final String oldName = getCurrentScanName();
        if (!StringUtils.isEqual(newName, oldName)) {
            AppLog.info("ScanNameEditText", "changing scan name, old: " + oldName + " new: " + newName);

            appCore.getDb().updateScanTitle(newName, scan);
            setText(getCurrentScanName());

            AppLog.info("ScanNameEditText", "new scan name is: " + getCurrentScanName());

            boolean decodings = false;
            String ocrTitle = oldName;
            String ocrRawTitle = oldName;

            // OCR titles come from the first OCR entry only when it overrides the title, otherwise
            // both stay as the old name; a first entry whose title is not a valid name sets the
            // decodings flag.
            List<ScanOCR> ocrList = appCore.getDb().getOcrList(scan);
            if (ocrList.size() != 0) {
                ScanOCR entry = ocrList.get(0);
                if (entry.override_title) {
                    ocrTitle = entry.title;
                    ocrRawTitle = entry.raw_title;
                }
                if (!StringUtils.isValidName(entry.title)) {
                    decodings = true;
                }
            }

            appCore.getScanManager().updateOcrTitles(ocrRawTitle, ocrTitle, newName, decodings,
                    deletedCount, insertedCount, originalTitle);

            insertedCount = 0;
            deletedCount = 0;

            // The toast appears only when the typed name had invalid characters and the name now
            // shown differs from it.
            if (!StringUtils.isValidName(newName) && !StringUtils.isEqual(getCurrentScanName(), newName)) {
                ToastUtils.show(getContext(), R.string.error_invalid_characters_replaced, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * A cached over-long name takes precedence over the scan's safe name; a scan must already be
     * bound.
     */
    private String getCurrentScanName() {
        return nameCache.get(scan.id, scan.getSafeName());
    }

    private void finishEditing() {
        ViewUtils.hideKeyboard(this);
        clearEditorFocus();
    }

    private void clearEditorFocus() {
        if (focusTargetView != null) {
            focusTargetView.setFocusable(true);
            focusTargetView.setFocusableInTouchMode(true);
            focusTargetView.requestFocus();
        }
    }

    /**
     * On focus loss an over-long name is only logged, so nothing is saved, but the finish listener
     * still runs.
     */
    private void onEditorFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            try {
                saveName();
            } catch (FilenameTooLongException e) {
                AppLog.warn("ScanNameEditText", "auto save: filename too long");
            }

            if (finishEditingListener != null) {
                finishEditingListener.onFinishEditing();
            }
        } else if (startEditingListener != null) {
            startEditingListener.onStartEditing();
        }
    }

    /**
     * Done hides the keyboard and moves focus away, which leads to the save in
     * onEditorFocusChanged; other actions return false and keep their default handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            finishEditing();
            return true;
        }
        return false;
    }

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Net counts per change: replacing 3 characters with 5 adds 2 inserted and none
            // deleted, while deleting 4 adds 4 deleted.
            insertedCount += Math.max(0, count - before);
            deletedCount += Math.max(0, before - count);
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = this::onEditorAction;
    private final OnFocusChangeListener focusChangeListener = this::onEditorFocusChanged;

    public ScanNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches the typed name under the scan id before the check, so a thrown exception leaves the
     * over-long text cached, while a name that passes removes the entry. With no bound scan there
     * is no check.
     */
    public void checkNameLength() throws FilenameTooLongException {
        if (scan != null) {
            final String name = ViewUtils.getText(this, true);
            nameCache.put(scan.id, name);
            if (name.length() > 236) {
                throw new FilenameTooLongException(name);
            }
            nameCache.delete(scan.id);
        }
    }

    public void saveName() throws FilenameTooLongException {
        checkNameLength();
        renameScan();
    }

    public void bindScan(Scan scan, String originalTitle) {
        this.scan = scan;
        this.originalTitle = originalTitle;

        // The watcher is removed around setText so the bound name is not counted as an edit, and
        // removing it first keeps a rebind from adding it twice.
        removeTextChangedListener(textWatcher);
        setText(getCurrentScanName());
        setEnabled(true);
        setOnEditorActionListener(editorActionListener);
        setOnFocusChangeListener(focusChangeListener);
        setSelectAllOnFocus(true);
        addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back moves focus to the target view before the IME handles the key, so closing the
        // keyboard this way also ends editing and saves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearEditorFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFinishEditingListener(FinishEditingListener listener) {
        finishEditingListener = listener;
    }

    public void setStartEditingListener(StartEditingListener listener) {
        startEditingListener = listener;
    }

    public void setViewToLooseFocus(View view) {
        focusTargetView = view;
    }

    public interface FinishEditingListener {
        void onFinishEditing();
    }

    public interface StartEditingListener {
        void onStartEditing();
    }

    /**
     * getCause builds a new Throwable holding the rejected name each time it is called.
     */
    public static class FilenameTooLongException extends Exception {

        private final String fileName;

        private FilenameTooLongException(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public synchronized Throwable getCause() {
            return new Throwable(fileName);
        }

        @Override
        public String getMessage() {
            return "filename exceeds 236 chars";
        }
    }

}
