// Stand-in for the Flyme support library's MultiChoiceView (outside code, not served): the bar
// shown in multi-choice mode, with a close item, a title and a select-all item.
package flyme.support.v7.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiChoiceView extends LinearLayout {

    private final TextView closeItem;
    private final TextView title;
    private final TextView selectAllItem;

    public MultiChoiceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        closeItem = addItem(context, 0);
        title = addItem(context, 1);
        title.setGravity(Gravity.CENTER);
        selectAllItem = addItem(context, 0);
    }

    private TextView addItem(Context context, float weight) {
        TextView v = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        addView(v, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return v;
    }

    public View getCloseItemView() {
        return closeItem;
    }

    public View getSelectAllView() {
        return selectAllItem;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnCloseItemClickListener(View.OnClickListener listener) {
        closeItem.setOnClickListener(listener);
    }

    public void setOnSelectAllItemClickListener(View.OnClickListener listener) {
        selectAllItem.setOnClickListener(listener);
    }
}
