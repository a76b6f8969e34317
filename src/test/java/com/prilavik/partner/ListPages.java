package com.prilavik.partner;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

/** Pages of rows for the stand-in server's answerNext, and what a RecyclerView shows of them. */
public final class ListPages {

    /** The rows of a page: n rows titled "name 1".."name n", each also holding the given fields (or ""). */
    public static String rows(String name, int n, String fields) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // Example: rows("a", 2, ",\"x\":1") gives {"title":"a 1","x":1},{"title":"a 2","x":1}.
            // Non-empty fields must start with a comma. Name is not escaped, and n <= 0 gives "".
            rows.append(i > 1 ? "," : "").append("{\"title\":\"").append(name).append(' ').append(i).append('"').append(fields).append('}');
        }
        return rows.toString();
    }

    /** The text of the row's view textId, or null while that row is not laid out. */
    public static String text(RecyclerView list, int position, int textId) {
        // Rows that are off screen or not yet bound have no holder, so callers poll until this is
        // non-null.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView text = row == null ? null : (TextView) row.itemView.findViewById(textId);
        return text == null ? null : text.getText().toString();
    }

    /** Whether the row at position is the footer of a failed load. */
    public static boolean failedFooterAt(RecyclerView list, int position) {
        // Compared this way round, a null text is simply false.
        return "网络出错了,请下拉重试".equals(text(list, position, R.id.common_load_more_tv));
    }
}
