/*
 * Implements a search screen: a text field, tappable chips for past searches, and a suggestion
 * list that fills in as the user types. Past searches are read from shared preferences as one
 * semicolon-separated string in onResume and drawn as chips by refreshHisList. Each text change
 * goes through textWatcher to associate, which requests suggestions and shows them only if the
 * reply still matches the field's text. Submitting by keyboard, by button, by chip or by
 * suggestion all end in SearchHelper.openSearch. When the fragment is opened with the mock flag,
 * the button doubles as a cancel button that finishes the activity while the field is empty.
 */
package com.prilavik.partner.search

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.prilavik.library_common.constant.AnalyticsConst
import com.prilavik.library_common.constant.ApiConst
import com.prilavik.library_common.constant.AppConst
import com.prilavik.library_common.constant.PreferenceKeys
import com.prilavik.library_common.f.DensityUtil
import com.prilavik.library_framework.prefs.SharePrefManager
import com.prilavik.partner.BaseFragment
import com.prilavik.partner.R
import com.prilavik.partner.analytics.EventTracker
import com.prilavik.partner.bean.IntelligentWord
import com.prilavik.android.framework.http.HttpProxy
import com.prilavik.android.framework.http.response.GsonResponseHandler
import com.prilavik.partner.util.SearchHelper
import com.prilavik.partner.view.FlowLayout
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.Collections

@NBSInstrumented
class SearchFragment : BaseFragment(), View.OnClickListener {

    private var edtSearch: EditText? = null
    private var btnSearch: TextView? = null
    private var historyFlowLayout: FlowLayout? = null
    private var cleanHistoryButton: TextView? = null
    private var resultContainer: LinearLayout? = null
    private var searchSupLayout: LinearLayout? = null
    private var clearImage: ImageView? = null // 清空搜索词的按钮

    private var wordsListView: ListView? = null
    private var wordsAdapter: IntelligentWordAdapter? = null

    /**
     * Read once from the arguments in initView; when true, the button label follows whether the
     * field is empty, and onClick uses that label to choose between searching and finishing the
     * activity.
     */
    private var isMockActivity: Boolean = false

    override fun getMainLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initView() {
        arguments?.let {
            isMockActivity = it.getBoolean(KEY_IS_MOCK_ACTIVITY, false)
        }
        historyFlowLayout = rootView.findViewById(R.id.search_history_list) as FlowLayout
        cleanHistoryButton = rootView.findViewById(R.id.search_cleanhis) as TextView
        btnSearch = rootView.findViewById(R.id.search_btn) as TextView
        // In mock mode the button starts out with the cancel label because the field is still
        // empty at this point.
        if (isMockActivity) {
            btnSearch!!.text = "取消"
        }

        edtSearch = rootView.findViewById(R.id.search_edt) as EditText
        searchSupLayout = rootView.findViewById(R.id.search_sup) as LinearLayout
        resultContainer = rootView.findViewById(R.id.search_result_container) as LinearLayout
        clearImage = rootView.findViewById(R.id.search_clear) as ImageView
        cleanHistoryButton!!.setOnClickListener(this)
        btnSearch!!.setOnClickListener(this)
        searchSupLayout!!.setOnClickListener(this)
        clearImage!!.setOnClickListener(this)

        // 监听键盘回车
        edtSearch!!.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (!TextUtils.isEmpty(edtSearch!!.text)) {
                    SearchHelper.openSearch(activity, edtSearch!!.text.toString())
                }
            }
            // Returning false leaves the editor's own handling of the action in place after the
            // search is opened.
            false
        }

        // Draws chips from whatever searchHistory holds at this point; onResume rebuilds the list
        // from preferences afterwards.
        refreshHisList()

        wordsListView = rootView.findViewById(R.id.words_list_view) as ListView
        wordsListView!!.setOnItemClickListener { parent, itemView, position, id ->
            if (wordsAdapter != null && wordsAdapter!!.getWords() != null) {
                // The size check keeps an empty word list from being indexed; position is used
                // directly as an index into the adapter's words.
                val size = wordsAdapter!!.getWords()!!.size
                if (size > 0) {
                    val word = wordsAdapter!!.getWords()!![position]
                    // Setting the text fires textWatcher, so picking a suggestion also sends a new
                    // suggestion request for that word.
                    setSearchKeyWords(word)
                    SearchHelper.openSearch(activity, word)
                }
            }
        }


        edtSearch!!.addTextChangedListener(textWatcher)
    }

    companion object {
        /**
         * Argument key for the mock flag read in initView.
         */
        val KEY_IS_MOCK_ACTIVITY = "key_is_mock_activity"
    }

    override fun onResume() {
        super.onResume()
        // 刷新搜索历史列表
        searchHistory.clear()
        historyFlowLayout!!.removeAllViews()
        val preferencesHelper = SharePrefManager.getDefaultInstance(context)
        val historyKey = PreferenceKeys.getSearchHistoryKey()
        val searchHistoryStr = preferencesHelper.getString(historyKey, "")
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            // dropLastWhile removes only trailing empty pieces, so "a;b;" gives ["a", "b"], while
            // "a;;b" keeps the empty middle entry and produces an empty chip.
            val split = searchHistoryStr.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            Collections.addAll(searchHistory, *split)
        }
        refreshHisList()
    }

    /**
     * Appends one chip per entry without removing existing chips, so callers clear
     * historyFlowLayout before calling it.
     */
    private fun refreshHisList() {
        val size = searchHistory.size
        for (i in 0 until size) {
            val textView = TextView(context)
            textView.setTextColor(Color.parseColor("#333333"))
            textView.textSize = 13f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.gravity = 4
            }
            textView.background = context!!.resources.getDrawable(R.drawable.bg_search_words)
            val dp3 = DensityUtil.dp2px(context!!, 3f)
            val dp8 = DensityUtil.dp2px(context!!, 8f)
            val dp10 = DensityUtil.dp2px(context!!, 10f)
            textView.setPadding(dp8, dp3, dp8, dp3)
            textView.isSingleLine = true
            textView.ellipsize = TextUtils.TruncateAt.END
            val text = searchHistory[i]
            textView.text = text
            textView.layoutParams = FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, dp10, dp10, 0)
            }
            // The listener reads searchHistory[i] at click time rather than capturing the string,
            // so it uses the list's contents at the moment of the click.
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setSearchKeyWords(searchHistory[i])
                    SearchHelper.openSearch(context, searchHistory[i])
                }
            })
            historyFlowLayout!!.addView(textView)
        }

        // The history section is hidden whenever no chips were added, for example when the stored
        // string is empty.
        resultContainer!!.visibility = if (historyFlowLayout!!.childCount > 0) View.VISIBLE
        else View.GONE
    }

    /**
     * Holds the parsed history entries in stored order; shared by refreshHisList, the chip
     * listeners and the clear-history branch of onClick.
     */
    private val searchHistory = ArrayList<String>()
    override fun onClick(v: View) {
        NBSEventTraceEngine.onClickEventEnter(v, this)
        if (v == clearImage) {
            edtSearch!!.setText("")
        } else if (v == cleanHistoryButton) {
            EventTracker.track(AnalyticsConst.SEARCH_CLEAR)
            // Storing an empty string makes onResume treat the history as absent on later visits.
            SharePrefManager.getDefaultInstance(context).putStringAsync(PreferenceKeys.getSearchHistoryKey(), "")
            searchHistory.clear()
            historyFlowLayout!!.removeAllViews()
            resultContainer!!.visibility = View.GONE
        } else if (v == btnSearch) {
            // The branch is chosen by the button's current label, so any label other than the
            // search label finishes the activity.
            if (btnSearch!!.text == "搜索") {// 进行搜索
                if (!TextUtils.isEmpty(edtSearch!!.text)) {
                    SearchHelper.openSearch(context, edtSearch!!.text.toString())
                }
            } else {
                activity!!.finish()
            }
        } else if (v == searchSupLayout) {
            EventTracker.track(AnalyticsConst.SEARCH_HELP)
            val intent = Intent(context, SearchSupActivity::class.java)
            startActivity(intent)
        }
        NBSEventTraceEngine.onClickEventExit()
    }


    /**
     * beforeTextChanged sees the old text and onTextChanged the new text. Typing a first letter
     * therefore sets the cancel label and then the search label, so the label ends up matching the
     * new text.
     */
    private val textWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (isMockActivity) {
                if (TextUtils.isEmpty(s)) {
                    btnSearch!!.text = "取消"
                } else {
                    btnSearch!!.text = "搜索"
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (TextUtils.isEmpty(s)) { // 清空联想词信息
                if (isMockActivity) {
                    btnSearch!!.text = "取消"
                }

                // The list is hidden only if an adapter exists; before the first successful reply
                // there is nothing to clear.
                if(wordsAdapter != null) {
                    wordsAdapter!!.clear()
                    wordsListView!!.visibility = View.GONE
                }
            } else {
                if (isMockActivity) {
                    btnSearch!!.text = "搜索"
                }
                // Any exception from building or sending the request is printed and swallowed, so
                // a typing event never crashes the screen.
                try {
                    associate(s.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Does nothing unless the INTELLGENT_WORDS_ENABLE flag is on; otherwise it sends one GET with
     * the keyword as q for every text change.
     */
    private fun associate(keyword: String) {
        if (AppConst.INTELLGENT_WORDS_ENABLE) {
            HttpProxy.getInstance(context)
                .get()
                .url(ApiConst.INTELLIGENT_WORDS)
                .addParam("q", keyword)
                .tag(this)
                .enqueue(object : GsonResponseHandler<IntelligentWord>() {

                    // On failure the list is left as it was, which may still show suggestions for
                    // an earlier keyword.
                    override fun onFailure(code: Int, error_msg: String) {}

                    override fun onSuccess(code: Int, response: IntelligentWord?) {
                        // A reply for a keyword no longer in the field is dropped.
                        if (keyword != edtSearch!!.text.toString()) return
                        // Suggestions are shown only when the HTTP code is 200 and meta.code is 0;
                        // an empty result leaves the current list and its visibility unchanged.
                        if (code == 200 && response != null) {
                            val meta = response.meta
                            if (meta.code == 0) {
                                val results = response.results
                                if (results != null && results.size > 0) {
                                    // The adapter is created on the first non-empty reply and
                                    // reused through updateData afterwards.
                                    if (wordsAdapter == null) {
                                        wordsAdapter = IntelligentWordAdapter(context, results, keyword)
                                        wordsListView!!.adapter = wordsAdapter
                                    } else {
                                        wordsAdapter!!.updateData(results, keyword)
                                    }
                                    wordsListView!!.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                })
        }
    }


    /**
     * Only calls super; no views or requests are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


    // 联想词列表显示时将其隐藏并清空，返回 true；否则返回 false
    fun interceptHideIntelligentWords(): Boolean {
        // The list becomes visible only in onSuccess, after wordsAdapter has been assigned, so the
        // adapter is non-null whenever this branch runs.
        if (wordsListView!!.visibility == View.VISIBLE) {
            wordsListView!!.visibility = View.GONE
            wordsAdapter!!.clear()
            return true
        }
        return false
    }


    /**
     * Setting the text fires textWatcher, which updates the mock button label and requests
     * suggestions for the new text.
     */
    fun setSearchKeyWords(s: String) {
        edtSearch!!.setText(s)
    }


}
