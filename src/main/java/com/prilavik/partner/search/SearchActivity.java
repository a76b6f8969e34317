/*
 * Runs the search entry screen, where the user either types a query or taps a saved history entry.
 * History is stored by SearchHistoryStore under "search_history" as one semicolon-separated
 * string. onResume splits it into historyList and then rebuilds one chip per entry in
 * historyLayout. A text watcher switches the search button between two labels depending on whether
 * the field is empty. Searches are started from the button, the keyboard action or a chip, and all
 * three go through SearchHelper.openSearch with the field's text.
 */
package com.prilavik.partner.search;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.android.framework.util.DisplayUtil;
import com.prilavik.partner.view.FlowLayout;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.storage.SearchHistoryStore;
import com.prilavik.partner.util.SearchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
  private EditText searchEdit;
  private TextView searchButton;
  private TextView cleanHistoryButton;
  private ImageView clearButton;
  private FlowLayout historyLayout;
  private LinearLayout resultContainer;
  private LinearLayout supLayout;
  /**
   * In-memory copy of the stored history, kept index-aligned with the chips in historyLayout. Chip
   * click handlers look entries up in it by position.
   */
  private List<String> historyList = new ArrayList<>();

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // Here s is the text before the edit, but onTextChanged runs afterwards with the new text,
      // so the label finally reflects the new content.
      if (TextUtils.isEmpty(s)) {
        searchButton.setText("取消");
      } else {
        searchButton.setText("搜索");
      }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Here s is the new text: an empty field gets the label that makes the button close the
      // screen, and any text gets "搜索", which onClick treats as a search request.
      if (TextUtils.isEmpty(s)) {
        searchButton.setText("取消");
      } else {
        searchButton.setText("搜索");
      }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Both the list and the chips are emptied first because refreshHistoryViews only appends, so
    // coming back to this screen would otherwise duplicate every entry.
    historyList.clear();
    historyLayout.removeAllViews();
    String history = SearchHistoryStore.get("search_history");
    if (!TextUtils.isEmpty(history)) {
      // For example "shoes;bags" becomes two entries. A string that is empty or null skips this
      // step, leaving the list empty.
      String[] historyArr = history.split(";");
      Collections.addAll(historyList, historyArr);
    }
    refreshHistoryViews();
  }

  private void initViews() {
    historyLayout = (FlowLayout) findViewById(R.id.search_history_list);
    cleanHistoryButton = (TextView) findViewById(R.id.search_cleanhis);
    searchButton = (TextView) findViewById(R.id.search_btn);
    searchEdit = (EditText) findViewById(R.id.search_edt);
    supLayout = (LinearLayout) findViewById(R.id.search_sup);
    resultContainer = (LinearLayout) findViewById(R.id.search_result_container);
    clearButton = (ImageView) findViewById(R.id.search_clear);
    cleanHistoryButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    supLayout.setOnClickListener(this);
    clearButton.setOnClickListener(this);
    searchEdit.addTextChangedListener(textWatcher);
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Either the IME send action or an Enter key event triggers a search, and only when the
        // field holds text.
        if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          if (!TextUtils.isEmpty(searchEdit.getText())) {
            SearchHelper.openSearch(SearchActivity.this, searchEdit.getText().toString());
          }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
      }
    });
    // historyList is still empty here when called from onCreate, so no chips are added yet;
    // onResume fills the list and builds them.
    refreshHistoryViews();
  }

  /**
   * Adds one styled, single-line chip per history entry to historyLayout without removing the
   * existing ones, so callers must clear the layout first.
   */
  private void refreshHistoryViews() {
    for (int i = 0; i < historyList.size(); i++) {
      TextView historyTextView = new TextView(getActivity());
      historyTextView.setTextColor(Color.parseColor("#333333"));
      historyTextView.setTextSize(13);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        historyTextView.setGravity(4);
      }
      historyTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_search_words));
      int tvpadding = DisplayUtil.dp2Px(getActivity(), 3);
      int tvSidepadding = DisplayUtil.dp2Px(getActivity(), 8);
      int tvmargin = DisplayUtil.dp2Px(getActivity(), 10);
      historyTextView.setPadding(tvSidepadding, tvpadding, tvSidepadding, tvpadding);
      historyTextView.setSingleLine(true);
      historyTextView.setEllipsize(TextUtils.TruncateAt.END);

      historyTextView.setText(historyList.get(i));
      FlowLayout.FlowLayoutParams params = new FlowLayout.FlowLayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, tvmargin, tvmargin, 0);
      historyTextView.setLayoutParams(params);
      // The index is copied into a final local so each click handler reads its own entry from
      // historyList when tapped.
      final int position = i;
      historyTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Setting the text also fires the watcher, so the button label changes to the search
          // label before the search opens.
          searchEdit.setText(historyList.get(position));
          SearchHelper.openSearch(SearchActivity.this, searchEdit.getText().toString());
        }
      });
      historyLayout.addView(historyTextView);
    }
    // The history container is shown only when at least one chip was added.
    resultContainer.setVisibility(historyLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.search_clear:
        searchEdit.setText("");
        break;
      case R.id.search_btn:
        // The label set by the watcher decides the action: with text the button searches, and with
        // an empty field it closes the screen.
        if (searchButton.getText().equals("搜索")) {
          SearchHelper.openSearch(this, searchEdit.getText().toString());
        } else {
          finish();
        }
        break;
      case R.id.search_sup:
        SearchSupActivity.start(getActivity());
        break;
      case R.id.search_cleanhis:
        // Writing an empty string means the next onResume finds no history and builds no chips.
        SearchHistoryStore.put("search_history", "");
        historyList.clear();
        historyLayout.removeAllViews();
        resultContainer.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }
}
