/*
 * A compound search bar that inflates its own layout into itself. It wires up three pieces: an
 * edit field, a clear icon and a search button. A text watcher enables the search button and sets
 * its colour from the current text. A click on the button is passed to every registered
 * OnSearchListener. An optional preset search content keeps the button enabled even when the field
 * is empty.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

import java.util.ArrayList;
import java.util.List;

public class VideoCustomSearchView extends LinearLayout implements View.OnClickListener {
    protected ImageView clearIcon;
    protected Context context;
    protected EditText searchEdit;
    protected InputMethodManager inputMethodManager;
    /**
     * Created on the first addOnSearchListener call. Null means no listener has been added.
     */
    private List<OnSearchListener> listeners;
    private TextView searchButton;
    private View searchIcon;
    private String searchContent;
    private Handler handler;

    public VideoCustomSearchView(Context context) {
        super(context);
        init(context);
    }

    public VideoCustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCustomSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.handler = new Handler();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // and the call returns this. That is why the later findViewById on this finds the same
        // views.
        View rootView = layoutInflater.inflate(AppResources.layout.mc_search_layout_button, this);
        searchEdit = (EditText) rootView.findViewById(AppResources.id.mc_search_edit);
        searchEdit.setHintTextColor(this.context.getResources().getColor(AppResources.color.vb_black_35_color));
        clearIcon = (ImageView) rootView.findViewById(AppResources.id.mc_search_icon_input_clear);
        clearIcon.setOnClickListener(clearClickListener);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchIcon = rootView.findViewById(AppResources.id.mc_search_icon);
        searchButton = (TextView) findViewById(AppResources.id.mc_search_textView);
        searchButton.setOnClickListener(this);
        // The button starts disabled until the text watcher sees text or a preset search content.
        searchButton.setEnabled(false);
        // The single-argument setTextSize takes scaled pixels (sp).
        searchButton.setTextSize(15);
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchButton.setTextColor(this.context.getResources().getColor(AppResources.color.vb_video_color));
    }

    public void setSearchButtonColor(int color) {
        // Takes a colour resource id, not a packed colour value.
        searchButton.setTextColor(context.getResources().getColor(color));
    }

    public void setEditHint(String hit) {
        searchEdit.setHint(hit);
    }

    public void setEditActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        searchEdit.setOnEditorActionListener(onEditorActionListener);
    }

    public void setEditText(String text) {
        if (null != searchEdit) {
            searchEdit.setText(text);
            if(text != null) {
                // Puts the cursor after the last character. Null text skips this step.
                searchEdit.setSelection(text.length());
            }
        }
    }

    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the field triggers the text watcher, which disables and greys the button
            // unless a search content has been set.
            setEditText("");
        }
    };

    public void setCancelButtonVisiable(int visiable) {
        clearIcon.setVisibility(visiable);
    }

    public void setEditTextOnClickListener(View.OnClickListener listener) {
        searchEdit.setOnClickListener(listener);
    }

    public void setButtonEnable(boolean enable) {
        searchButton.setEnabled(enable);
    }

    public void setEdittextSelectAll(){
        searchEdit.selectAll();
    }

    @Override
    public void onClick(View v) {
        // Clicks before any listener is added are ignored.
        if (listeners == null) {
            return;
        }
        for (OnSearchListener listener : listeners) {
            listener.onSearch();
        }
    }

    public interface OnSearchListener {
        public void onSearch();
    }

    /**
     * Listeners are appended in order, duplicates are kept, and there is no way to remove one.
     */
    public void addOnSearchListener(OnSearchListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnSearchListener>();
        }
        listeners.add(listener);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty preset content keeps the button enabled whatever the field holds. The
            // colour is left as it was in this case.
            if (!TextUtils.isEmpty(searchContent)) {
                searchButton.setEnabled(true);
            } else if (s != null && s.toString().length() > 0) {
                searchButton.setEnabled(true);
                searchButton.setTextColor(context.getResources().getColor(AppResources.color.vb_video_color));
            } else {
                searchButton.setEnabled(false);
                searchButton.setTextColor(context.getResources().getColor(AppResources.color.vb_black_40_color));
            }
        }
    };

    /**
     * The button state is not recomputed here; the new value takes effect on the next text change.
     */
    public void setSearchContent(String content) {
        this.searchContent = content;
    }

}
