/*
 * Holds a copy of the suggestion words and the current keyword, and renders each word in a
 * TextView row with the first case-insensitive match of the keyword coloured. updateData replaces
 * both together and refreshes the list; clear empties the words but keeps the keyword.
 */
package com.prilavik.partner.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilavik.partner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The typing suggestions under the search box, with the typed keyword marked in each word.
 */
public class IntelligentWordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter: updateData copies the caller's list into it, so later changes to the
     * caller's list only show after the next update, while getWords hands out this internal list
     * itself.
     */
    private List<String> words = new ArrayList<>();
    private String keyword;

    public IntelligentWordAdapter(Context context, List<String> words, String keyword) {
        this.context = context;
        updateData(words, keyword);
    }

    public List<String> getWords() {
        return words;
    }

    /**
     * keyword must not be null, since getView lowercases it for every row.
     */
    public void updateData(List<String> words, String keyword) {
        this.words.clear();
        this.words.addAll(words);
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void clear() {
        words.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row's root view is cast to TextView below, so item_search_word must be a single
            // TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_word, parent, false);
        }
        String word = words.get(position);
        SpannableString text = new SpannableString(word);
        // Both sides are lowercased, so "iPhone" with keyword "iph" matches at 0 and the span then
        // covers keyword.length() characters, here 0 to 3.
        int start = word.toLowerCase().indexOf(keyword.toLowerCase());
        // No match leaves the word without colour.
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#F85B58")), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
